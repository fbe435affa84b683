/*
 * Single constant Banner, whose value is the Russian word for banner.
 */
package tv.alnera.limemetrica.base

enum class AdvertBlockType(val value: String) {
    Banner("баннер")
}
