package ru.alnera.ads.utils

import android.util.Log
import ru.alnera.ads.models.adsdata.FullScreenBlock

object AdsLogger {

    private const val DEFAULT_TAG = "ads_standalone"

    fun v(tag: String = DEFAULT_TAG, message: String?) = Log.v(tag, message.toString())
    fun d(tag: String = DEFAULT_TAG, message: String?) = Log.d(tag, message.toString())
    fun i(tag: String = DEFAULT_TAG, message: String?) = Log.i(tag, message.toString())
    fun w(tag: String = DEFAULT_TAG, message: String?) = Log.w(tag, message.toString())
    fun e(tag: String = DEFAULT_TAG, message: String?) = Log.e(tag, message.toString())

    fun adsDataLog(block: FullScreenBlock): String =
        "id=${block.id} typeSdk=${block.typeSdk} sort=${block.sort} slot=${block.slotType} url=${block.url}"
}
