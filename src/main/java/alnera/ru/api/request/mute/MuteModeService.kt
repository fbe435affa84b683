/*
 * Retrofit GET of mute-mode with per-call headers and the install time; because it returns a
 * Response, the caller checks the status and body itself.
 */
package alnera.ru.api.request.mute

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Query

interface MuteModeService {
    /**
     * installTs: the install time in Unix seconds.
     */
    @GET("mute-mode")
    suspend fun loadMuteMode(
        @HeaderMap headers: Map<String, String>,
        @Query("installts") installTs: Long,
    ): Response<MuteModeParser>
}
