/*
 * Turns a boolean permission flag into Positive or Negative, each exposing its report label
 * through value.
 */
package tv.alnera.limemetrica.base

enum class Allow(val value: String) {

    Positive("разрешен"),
    Negative("запрещен");

    companion object {

        fun getByBoolean(allowed: Boolean): Allow {
            return if (allowed) Positive else Negative
        }
    }
}
