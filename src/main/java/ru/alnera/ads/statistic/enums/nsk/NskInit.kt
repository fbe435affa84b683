package ru.alnera.ads.statistic.enums.nsk

/**
 * Steps of the Nsk SDK's start for a channel.
 */
enum class NskInit(val value: String) {
    PROCESS("инициализация"),
    SUCCESS("успех")
}
