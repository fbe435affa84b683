/*
 * Constants of this enum each take a value string.
 */
package tv.alnera.limemetrica.base

enum class QuestSource(val value: String)
