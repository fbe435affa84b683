package ru.alnera.ads.statistic.enums.dat

/**
 * Steps of the Dat SDK's start for a channel.
 */
enum class DatInit(val value: String) {
    PROCESS("инициализация"),
    SUCCESS("успех")
}
