/*
 * Enum carrying one value string per constant, set at declaration.
 */
package tv.alnera.limemetrica.base

enum class BannerPosition(val value: String)
