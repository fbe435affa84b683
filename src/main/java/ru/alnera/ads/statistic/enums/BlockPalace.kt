package ru.alnera.ads.statistic.enums

/**
 * Where in the viewing an ad block is played.
 */
enum class BlockPalace(val value: String) {
    PRE("пре"),
    MID35("мид35"),
    POST("пост"),
    PAUSE("пауза"),
    EXIT("выходФС"),
    CHANNEL_LIST("список каналов")
}
