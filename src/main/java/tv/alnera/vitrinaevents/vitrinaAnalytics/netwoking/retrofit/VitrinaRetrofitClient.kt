/*
 * Builds Retrofit instances for any base URL, all backed by one shared OkHttp client with fixed
 * timeouts.
 */
package tv.alnera.vitrinaevents.vitrinaAnalytics.netwoking.retrofit

import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit

class VitrinaRetrofitClient {
    /**
     * Retrofit rejects a baseUrl whose path does not end with a slash.
     */
    fun getRetrofit(
        baseUrl: String
    ): Retrofit = Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(okHttpClient)
        .build()

    fun getOkHttpClient(): OkHttpClient = okHttpClient

    companion object {
        /**
         * Created once in the companion, so every Retrofit shares its connection pool. Failed
         * connections are not retried, and callTimeout caps the whole call at 30 s.
         */
        private val okHttpClient: OkHttpClient = OkHttpClient.Builder()
            .retryOnConnectionFailure(false)
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(15, TimeUnit.SECONDS)
            .callTimeout(30, TimeUnit.SECONDS)
            .build()
    }
}
