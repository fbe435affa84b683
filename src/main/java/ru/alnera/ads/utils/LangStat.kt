package ru.alnera.ads.utils

/**
 * Interface language reported with the ad statistics.
 */
enum class LangStat {
    RU,
    EN
}
