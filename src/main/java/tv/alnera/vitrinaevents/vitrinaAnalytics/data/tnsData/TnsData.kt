/*
 * Holds the values TnsEvent substitutes into TNS URL templates.
 */
package tv.alnera.vitrinaevents.vitrinaAnalytics.data.tnsData

data class TnsData(
    var tnsAPP: String = "",
    var tnsADVID: String = "",
    var tnsDVID: String = "",
    var tnsFTS: Long = 0,
    var tnsVTS: Long = 0,
)
