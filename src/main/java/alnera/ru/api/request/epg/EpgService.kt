package alnera.ru.api.request.epg

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Query
import alnera.ru.api.models.EpgResponseParser

interface EpgService {
    /**
     * The EPG of one channel for the days from..from+limit-1 around today, in the zone tz (hours).
     */
    @GET("epg")
    suspend fun loadEpg(
        @HeaderMap headers: Map<String, String>,
        @Query("id") serviceId: Long,
        @Query("tz") timezone: Int,
        @Query("from") from: Int,
        @Query("limit") limit: Int,
        @Query("version") version: Int,
        @Query("region") region: Int,
        @Query("lang") lang: String,
    ): Response<EpgResponseParser>
}
