package ru.alnera.ads.models.adsdata

/**
 * Where a block comes from: the app's own ad config or the vitrina ad service.
 */
enum class AdOwner {
    LIME,
    VITRINA
}
