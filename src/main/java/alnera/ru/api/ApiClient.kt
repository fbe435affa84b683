package alnera.ru.api

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import alnera.ru.api.models.ApiClientConfig

/**
 * Retrofit on the v4 API of mainDomain (https). Headers are passed per request by the services,
 * from ApiClientConfig.headersMap.
 */
class ApiClient(
    val apiClientConfig: ApiClientConfig,
    mainDomain: String,
) {
    val moshi: Moshi = Moshi.Builder()
        .add(KotlinJsonAdapterFactory())
        .build()

    val retrofit: Retrofit = Retrofit.Builder()
        .baseUrl("https://$mainDomain/api/v4/")
        .client(OkHttpClient.Builder().build())
        .addConverterFactory(MoshiConverterFactory.create(moshi))
        .build()
}
