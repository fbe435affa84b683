/*
 * Every constant of this enum is built with value text.
 */
package tv.alnera.limemetrica.base

enum class Problem(val value: String)
