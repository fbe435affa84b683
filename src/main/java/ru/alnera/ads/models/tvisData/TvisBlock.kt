package ru.alnera.ads.models.tvisData

/**
 * A TVIS overlay block: its VAST url, in the order given by sort.
 */
data class TvisBlock(
    val id: String,
    val url: String,
    val sort: Int
)
