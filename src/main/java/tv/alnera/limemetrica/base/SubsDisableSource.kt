/*
 * Enum whose constants are each declared with value text.
 */
package tv.alnera.limemetrica.base

enum class SubsDisableSource(val value: String)
