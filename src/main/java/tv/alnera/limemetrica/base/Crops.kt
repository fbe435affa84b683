/*
 * Every constant here carries a value string set at declaration.
 */
package tv.alnera.limemetrica.base

enum class Crops(val value: String)
