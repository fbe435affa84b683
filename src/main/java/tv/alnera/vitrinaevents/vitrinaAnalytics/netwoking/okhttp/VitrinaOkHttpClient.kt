package tv.alnera.vitrinaevents.vitrinaAnalytics.netwoking.okhttp

import okhttp3.OkHttpClient
import tv.alnera.vitrinaevents.vitrinaAnalytics.netwoking.retrofit.VitrinaRetrofitClient

/**
 * The OkHttpClient shared by the analytics senders.
 */
object VitrinaOkHttpClient {
    fun get(): OkHttpClient = VitrinaRetrofitClient().getOkHttpClient()
}
