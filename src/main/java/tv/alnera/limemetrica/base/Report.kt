/*
 * Each constant here is declared with its value text.
 */
package tv.alnera.limemetrica.base

enum class Report(val value: String)
