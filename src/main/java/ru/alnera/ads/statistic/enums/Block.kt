package ru.alnera.ads.statistic.enums

enum class Block(val value: String) {
    VIDEO("видео"),
    INTERSTITIAL("интерстишл")
}
