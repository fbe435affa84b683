/*
 * Turns a boolean consent flag into Agree or Disagree, each exposing its report label through
 * value.
 */
package tv.alnera.limemetrica.base

enum class AgreeState(val value: String) {

    Agree("согласен"),
    Disagree("несогласен");

    companion object {

        fun getByBoolean(agree: Boolean): AgreeState {
            return if (agree) Agree else Disagree
        }
    }
}
