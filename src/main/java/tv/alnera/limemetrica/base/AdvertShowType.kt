/*
 * Single constant Mid35, whose value is a Russian text.
 */
package tv.alnera.limemetrica.base

enum class AdvertShowType(val value: String) {
    Mid35("мидролл")
}
