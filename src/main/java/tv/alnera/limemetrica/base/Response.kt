/*
 * Turns a success flag into a result label; the playlist-update setting event uses it.
 */
package tv.alnera.limemetrica.base

enum class Response(val value: String) {
    Positive("успешно"),
    Negative("ошибка");

    internal companion object {
        fun getByBoolean(isPositive: Boolean) = if (isPositive) Positive else Negative
    }
}
