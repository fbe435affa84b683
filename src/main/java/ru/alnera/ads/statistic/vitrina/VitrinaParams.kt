package ru.alnera.ads.statistic.vitrina

/**
 * Request and creative counters of the current slot that vitrina ad events carry.
 */
object VitrinaParams {
    @Volatile
    var adRequestNum: Int = 0
    @Volatile
    var creativeNum: Int = 0

    fun dropValues() {
        adRequestNum = 0
        creativeNum = 0
    }
}
