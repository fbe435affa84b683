/*
 * Enum type with a value string fixed per constant.
 */
package tv.alnera.limemetrica.base

enum class RestoreSubsPlace(val value: String)
