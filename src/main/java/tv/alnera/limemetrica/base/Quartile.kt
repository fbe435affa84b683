/*
 * Four quartile constants, first through complete, each with Russian value text.
 */
package tv.alnera.limemetrica.base

enum class Quartile(val value: String) {
    FirstQuartile("первая четверть"),
    MidQuartile("половина"),
    ThirdQuartile("третья четверть"),
    CompleteQuartile("до конца")
}
