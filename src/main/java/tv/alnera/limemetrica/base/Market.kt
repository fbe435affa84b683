/*
 * Single-constant enum whose value is a Russian text.
 */
package tv.alnera.limemetrica.base

enum class Market(val value: String) {
    YooMoney("юмани")
}
