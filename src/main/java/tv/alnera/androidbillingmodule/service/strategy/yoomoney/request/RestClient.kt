/*
 * Supplies a Retrofit instance and request headers for the payment API calls.
 */
package tv.alnera.androidbillingmodule.service.strategy.yoomoney.request

import okhttp3.CacheControl
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

object RestClient {

    /**
     * Each access builds a new Retrofit and OkHttpClient and reads the stb.server system property
     * at that moment, so a changed property takes effect on the next access.
     */
    val retrofit: Retrofit
        get() = Retrofit.Builder()
            .baseUrl("https://" + System.getProperty("stb.server", "billing-api.example") + "/")
            .client(
                OkHttpClient.Builder()
                    .addInterceptor(HttpLoggingInterceptor().apply {
                        // BODY logs the headers and full bodies of every request and response.
                        level = HttpLoggingInterceptor.Level.BODY
                        // the auth token must not end up in the logs
                        redactHeader("X-Token")
                    })
                    .build()
            )
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()

    fun getHeaderMap(userAgent: String, xToken: String): Map<String, String> {
        val map = mutableMapOf<String, String>()
        map["User-Agent"] = userAgent
        map["X-Token"] = xToken
        // Sent as a request header so the response comes from the network rather than a cache.
        map["Cache-Control"] = CacheControl.FORCE_NETWORK.toString()
        return map
    }
}
