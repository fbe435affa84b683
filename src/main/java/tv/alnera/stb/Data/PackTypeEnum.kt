/*
 * Enumerates pack kinds, each carrying a Russian display string in value.
 */
package tv.alnera.stb.Data

enum class PackTypeEnum(
    val value: String
) {
    DISABLE_ADS("отключить рекламу"),
    CHANNEL_PACKAGES("пакет каналов"),
    VOD_PACKAGES("пакет кино"),
    NONE("нет")
}
