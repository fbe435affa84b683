package ru.alnera.ads.statistic.enums

/**
 * Why a slot showed no ad.
 */
enum class BadSlotCause(val value: String) {
    UNAVAILABLE("нет рекламы"),
    DEMO("демо"),
    TIMEOUT("таймаут"),
    NOT_WEB_VIEW("нет webview"),
    SUBSCRIPTION("подписка")
}
