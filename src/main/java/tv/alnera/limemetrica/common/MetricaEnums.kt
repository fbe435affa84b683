/*
 * Groups the small label enums whose constants carry the exact text that goes into analytics
 * payloads. Several expose getByBoolean, so callers turn a flag into a label without branching.
 * MetricaTheme is a sealed hierarchy rather than an enum, so the system theme can embed the
 * resolved base theme in its label.
 */
package tv.alnera.limemetrica.common

class MetricaEnums {

    enum class PinCode(val value: String) {
        Installed("установлен"),
        NotInstalled("не установлен")
    }

    enum class OnlineMode(val value: String) {
        Online("онлайн"),
        Demo("демо"),
        Archive("архив");

        companion object {
            /**
             * Demo takes precedence over the online flag: (true, true) gives Demo, (true, false)
             * gives Online and (false, false) gives Archive. A caller that always passes false for
             * isDemo never gets Demo.
             */
            fun getByBoolean(isOnline: Boolean, isDemo: Boolean) = when {
                isDemo -> Demo
                isOnline -> Online
                else -> Archive
            }
        }
    }

    enum class Orientation(val value: String) {
        Portrait("вертикальная"),
        Landscape("горизонтальная");

        companion object {
            fun getByBoolean(isPortrait: Boolean) = if (isPortrait) Portrait else Landscape
        }
    }

    enum class Quality(val value: String) {
        Auto("авто"),
        Low("низкое"),
        High("высокое")
    }

    enum class LoginByPINCode(val value: String) {
        Included("вкл"),
        Shutdown("выкл")
    }

    enum class BaseEnumTheme(val value: String) {
        System("системная"),
        Dark("темная"),
        Light("светлая")
    }

    /**
     * Reply gives the "да"/"нет" pair, while Answer below gives the "вкл"/"выкл" pair; each
     * payload key uses one of them, so swapping them changes the reported text.
     */
    enum class Reply(val value: String) {
        Positive("да"),
        Negative("нет");

        companion object {
            fun getByBoolean(isPositive: Boolean) = if (isPositive) Positive else Negative
        }
    }

    enum class Profile(val value: String) {
        Base("основной"),
        Kids("детский"),
        Adult("взрослый")
    }

    enum class Time(val value: String) {
        Moscow("московское"),
        Local("местное");

        companion object {
            fun getByBoolean(isMoscow: Boolean) = if (isMoscow) Moscow else Local
        }
    }

    enum class Answer(val value: String) {
        Positive("вкл"),
        Negative("выкл");

        companion object {
            fun getByBoolean(isPositive: Boolean) = if (isPositive) Positive else Negative
        }
    }

    sealed class MetricaTheme(val value: String) {

        /**
         * The label joins the prefix and the base theme, e.g. SystemTheme(BaseEnumTheme.Dark)
         * gives "системная:темная"; the subclasses are internal, so only this module can create
         * them.
         */
        internal class SystemTheme(secondaryValue: BaseEnumTheme) : MetricaTheme(
            "системная:${secondaryValue.value}"
        )

        internal class DarkTheme : MetricaTheme("темная")

        internal class LightTheme : MetricaTheme("светлая")
    }

    enum class PromoAuthAction(val value: String) {
        Login("вход"),
        Register("регистрация"),
    }
}
