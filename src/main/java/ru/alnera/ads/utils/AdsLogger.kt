package ru.alnera.ads.utils

import android.util.Log
import ru.alnera.ads.models.adsdata.FullScreenBlock

object AdsLogger {

    private const val DEFAULT_TAG = "ads_standalone"

    fun v(tag: String = DEFAULT_TAG, message: String) = Log.v(tag, message)
    fun d(tag: String = DEFAULT_TAG, message: String) = Log.d(tag, message)
    fun i(tag: String = DEFAULT_TAG, message: String) = Log.i(tag, message)
    fun w(tag: String = DEFAULT_TAG, message: String) = Log.w(tag, message)
    fun e(tag: String = DEFAULT_TAG, message: String) = Log.e(tag, message)

    fun adsDataLog(block: FullScreenBlock): String =
        "id=${block.id} typeSdk=${block.typeSdk} sort=${block.sort} slot=${block.slotType} url=${block.url}"
}
