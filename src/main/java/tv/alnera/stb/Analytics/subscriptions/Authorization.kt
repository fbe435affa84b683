/*
 * Yes/no authorization flag, each value carrying a localized description string.
 */
package tv.alnera.stb.Analytics.subscriptions

enum class Authorization(val description: String) {
    YES("да"),
    NO("нет")
}
