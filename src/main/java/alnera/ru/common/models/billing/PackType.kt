/*
 * Classifies a pack as ads, VOD or channel, each with a numeric code.
 */
package alnera.ru.common.models.billing

/**
 * numberType is separate from ordinal: Ads has ordinal 0 but numberType 20.
 */
enum class PackType(val numberType: Int) {
    Ads(20),
    Vod(30),
    Channel(10)
}
