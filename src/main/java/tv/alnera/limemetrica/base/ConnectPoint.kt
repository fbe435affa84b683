/*
 * Enum type; each constant is declared with value text.
 */
package tv.alnera.limemetrica.base

enum class ConnectPoint(val value: String)
