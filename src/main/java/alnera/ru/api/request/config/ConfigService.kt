/*
 * Fetches the config via a Retrofit GET with per-call headers; non-2xx statuses come back as a
 * Response instead of throwing.
 */
package alnera.ru.api.request.config

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.HeaderMap

interface ConfigService {

    @GET("config")
    suspend fun loadConfig(@HeaderMap headers: Map<String, String>): Response<ConfigResponseParser>
}
