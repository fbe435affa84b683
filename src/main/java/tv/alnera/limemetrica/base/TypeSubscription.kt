/*
 * Each constant of this enum carries a value string.
 */
package tv.alnera.limemetrica.base

enum class TypeSubscription(val value: String)
