package com.infolink.limeiptv.di.models

import android.content.Context
import android.os.Build
import tv.alnera.vitrinaevents.utils.getDeviceType

/**
 * The device as the own metrica reports it (read back as MetricaDeviceInfoData).
 */
class DeviceInfoData(context: Context) {
    val manufacturer: String = Build.MANUFACTURER ?: ""
    val model: String = Build.MODEL ?: ""
    val osVersion: String = Build.VERSION.RELEASE ?: ""
    val deviceType: String = getDeviceType(context)
}
