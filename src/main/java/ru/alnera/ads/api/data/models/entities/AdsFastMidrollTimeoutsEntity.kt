/*
 * Holds one string key paired with one required integer value as an immutable data record.
 */
package ru.alnera.ads.api.data.models.entities

data class AdsFastMidrollTimeoutsEntity (
    val key: String,
    val value: Int,
)
