package ru.alnera.ads.statistic.enums

enum class FailureType {
    NO_AD,
    MAX_PREROLL_LENGTH,
    ERROR
}
