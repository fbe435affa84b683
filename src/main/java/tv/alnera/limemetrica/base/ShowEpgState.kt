/*
 * Enum whose constants each pass value text to the constructor.
 */
package tv.alnera.limemetrica.base

enum class ShowEpgState(val value: String)
