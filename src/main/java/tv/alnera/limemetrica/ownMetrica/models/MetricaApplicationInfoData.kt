package tv.alnera.limemetrica.ownMetrica.models

/** Read from the app's ApplicationInfoData by its JSON names. */
data class MetricaApplicationInfoData(
    val packageName: String = "",
    val appVersionName: String = "",
    val applicationId: Int = 0,
)
