package tv.alnera.vitrinaevents.utils

import android.content.Context
import okhttp3.Call
import okhttp3.Response
import tv.alnera.vitrinaevents.vitrinaAnalytics.VitrinaTv

/** Cancels the calls and closes the responses given; anything else is ignored. */
fun closeAll(vararg items: Any?) {
    items.forEach {
        when (it) {
            is Call -> it.cancel()
            is Response -> it.close()
        }
    }
}

fun Call.closeAll(response: Response) = closeAll(this, response)

fun getUid(context: Context): String = VitrinaTv.getUid(context)

fun getDeviceType(context: Context): String = VitrinaTv.getDeviceType(context)

fun getProduct(isTvMode: Boolean): String = if (isTvMode) "app_androidtv" else "app_android"

/** Device time in seconds. */
fun getEventTimeStamp(): Long = System.currentTimeMillis() / 1000
