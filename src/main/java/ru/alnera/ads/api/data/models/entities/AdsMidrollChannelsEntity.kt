package ru.alnera.ads.api.data.models.entities

/**
 * Wraps one required Int; two instances are equal exactly when their values match.
 */
data class AdsMidrollChannelsEntity(
    val value: Int //uuid канала, по которому он определяется для показа мидролла.
)
