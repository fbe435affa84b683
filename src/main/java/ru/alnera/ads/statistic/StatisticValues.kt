/*
 * Shared statistics constants: the log tag and the blocked step name.
 */
package ru.alnera.ads.statistic

class StatisticValues {
    companion object {
        const val ADS_STAT_TAG = "ads_statistic"
        const val BLOCKED = "заблокирован"
    }
}
