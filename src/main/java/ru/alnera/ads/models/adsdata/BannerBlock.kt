/*
 * An AdsBlock that also carries an orientation; every other argument passes unchanged to the
 * AdsBlock constructor.
 */
package ru.alnera.ads.models.adsdata

class BannerBlock(
    id: String,
    url: String,
    code: String,
    typeSdk: String,
    typeIdentity: String,
    enableCache: Boolean,
    sort: Int,
    applovinSdkKey: String?,
    val orientation: Int
) : AdsBlock(id, url, code, typeSdk, typeIdentity, enableCache, sort, applovinSdkKey)
