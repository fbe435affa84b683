/*
 * Two constants, each carrying a Russian value text.
 */
package tv.alnera.limemetrica.base

enum class SideBarEvent(val value: String) {
    SHARE("поделиться"),
    TELEGRAM("телеграм")
}
