package tv.alnera.limemetrica.ownMetrica.models

import javax.inject.Inject
import javax.inject.Named

/**
 * What the own metrica sends with each event, put together by Hilt from AppModule's values.
 */
data class OwnMetricaData @Inject constructor(
    val deviceInfo: MetricaDeviceInfoData,
    val applicationInfo: MetricaApplicationInfoData,
    @Named("deviceId") val deviceId: String,
    @Named("platform") val platform: String,
    @Named("gaid") val gaid: String,
    @Named("session_id") val sessionId: String,
    @Named("installation_id") val installationId: String,
)
