package ru.alnera.ads.statistic.vitrina

/**
 * What the vitrina events of one ad request tell about it; noBanner is "1" when the answer held no
 * ad and "0" when it held one.
 */
data class VitrinaParamsData(
    var noBanner: String? = null,
    var creativeNum: Int? = null,
    var adRequestNum: Int? = null,
    var adCreativeBannerId: String? = null,
    var creativeSrcUrl: String? = null,
    var creativeSrcType: String? = null,
    var vastUrl: String? = null,
    var erid: String? = null,
    var isAdPod: Boolean? = null,
    var adMarkupBeginTsMsec: Long? = null
) {
    val isNoBanner: String? get() = noBanner
}

fun VitrinaParamsData.incrementRequestNum() {
    adRequestNum = ++VitrinaParams.adRequestNum
}

fun VitrinaParamsData.incrementCreativeNum() {
    creativeNum = ++VitrinaParams.creativeNum
}
