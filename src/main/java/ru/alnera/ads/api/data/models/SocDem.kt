package ru.alnera.ads.api.data.models

/**
 * Social-demography answer for a channel (and the programme being watched), as its source gave it.
 */
data class SocDem(
    val channelId: Int,
    val epgId: Long?,
    val url: String,
    val data: String
)
