/*
 * Enum with a value string required for each constant.
 */
package tv.alnera.limemetrica.base

enum class SideBarSource(val value: String)
