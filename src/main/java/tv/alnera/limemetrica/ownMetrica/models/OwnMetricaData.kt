package tv.alnera.limemetrica.ownMetrica.models

/**
 * What the own metrica sends with each event.
 */
data class OwnMetricaData(
    val deviceInfo: MetricaDeviceInfoData,
    val applicationInfo: MetricaApplicationInfoData,
    val deviceId: String,
    val platform: String,
    val gaid: String,
    val sessionId: String,
    val installationId: String,
)
