/*
 * Enum with a value string fixed for each constant.
 */
package tv.alnera.limemetrica.base

enum class ChannelDisplay(val value: String)
