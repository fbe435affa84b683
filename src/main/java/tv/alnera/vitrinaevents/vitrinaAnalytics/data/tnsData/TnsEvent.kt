/*
 * Fills TNS counter URL templates by plain text replacement from one TnsData.
 */
package tv.alnera.vitrinaevents.vitrinaAnalytics.data.tnsData

/**
 * Fills a TNS counter URL template ({{TNS_...}} placeholders) with the data.
 */
class TnsEvent(private val tnsData: TnsData) {
    /**
     * Each placeholder is replaced wherever it occurs. DVTP and MAC become empty, IDFA gets the
     * ADVID value, and placeholders not listed here are left as they are.
     */
    fun generateUrl(template: String): String = template
        .replace("{{TNS_FTS}}", tnsData.tnsFTS.toString())
        .replace("{{TNS_VTS}}", tnsData.tnsVTS.toString())
        .replace("{{TNS_DVTP}}", "")
        .replace("{{TNS_ADVID}}", tnsData.tnsADVID)
        .replace("{{TNS_IDFA}}", tnsData.tnsADVID)
        .replace("{{TNS_DVID}}", tnsData.tnsDVID)
        .replace("{{TNS_MAC}}", "")
        .replace("{{TNS_APP}}", tnsData.tnsAPP)
}
