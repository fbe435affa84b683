package tv.alnera.limemetrica.ownMetrica.models

/** Read from the app's DeviceInfoData by its JSON names. */
data class MetricaDeviceInfoData(
    val manufacturer: String = "",
    val model: String = "",
    val osVersion: String = "",
    val deviceType: String = "",
)
