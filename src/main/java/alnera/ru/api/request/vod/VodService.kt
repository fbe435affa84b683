/*
 * Declares the Retrofit calls for the video-on-demand backend: config, search, playlists, single
 * videos, collections, carousel, view history, streams and payments. Every call is a suspend
 * function that takes a header map from the caller, so any headers the backend needs are supplied
 * at each call site. Each call returns a Retrofit Response wrapping a Moshi-parsed model, so
 * callers can check the HTTP status before reading the body. Three calls name a video by the pair
 * of foreign_id and service_id.
 */
package alnera.ru.api.request.vod

import alnera.ru.api.request.vod.cheque.ChequeParser
import alnera.ru.api.request.vod.collection.VodCollectionsParserParser
import alnera.ru.api.request.vod.config.VodConfigParser
import alnera.ru.api.request.vod.item.VodVideoParser
import alnera.ru.api.request.vod.playlist.VodPlaylistItemParser
import alnera.ru.api.request.vod.playlist.VodPlaylistParser
import alnera.ru.api.request.vod.stream.StreamParser
import alnera.ru.api.request.vod.viewhistory.ViewHistoryBaseParser
import alnera.ru.api.request.vod.viewhistory.ViewHistoryParser
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Query

interface VodService {

    @GET("config")
    suspend fun loadConfig(@HeaderMap headers: Map<String, String>): Response<VodConfigParser>

    @GET("search")
    suspend fun loadSearch(
        @HeaderMap headers: Map<String, String>,
        @Query("text") text: String,
        @Query("page") page: Int,
        @Query("force") force: Boolean
    ): Response<VodPlaylistParser>

    /**
     * The item ids go as a raw request body, which the caller builds along with its media type.
     * Category, page and limit go as query parameters.
     */
    @POST("playlist")
    suspend fun loadPlaylist(
        @HeaderMap headers: Map<String, String>,
        @Body item_ids: RequestBody,
        @Query("category") category: Int,
        @Query("page") page: Int,
        @Query("limit") limit: Int,
    ): Response<VodPlaylistParser>

    @GET("video")
    suspend fun loadItem(
        @HeaderMap headers: Map<String, String>,
        @Query("foreign_id") foreign_id: Long,
        @Query("service_id") service_id: Int,
    ): Response<VodVideoParser>

    @GET("collections")
    suspend fun loadCollections(@HeaderMap headers: Map<String, String>): Response<List<VodCollectionsParserParser>>

    /**
     * Category defaults to 0 when left out. Because page follows it with no default, a Kotlin
     * caller that skips category must name page.
     */
    @GET("collection")
    suspend fun loadCollection(
        @HeaderMap headers: Map<String, String>,
        @Query("id") id: Int,
        @Query("limit") limit: Int,
        @Query("category") category: Int = 0,
        @Query("page") page: Int
    ): Response<VodPlaylistParser>

    @GET("carousel")
    suspend fun loadCarousel(
        @HeaderMap headers: Map<String, String>,
    ): Response<List<VodPlaylistItemParser>>

    @GET("view-history")
    suspend fun loadViewHistory(
        @HeaderMap headers: Map<String, String>
    ): Response<ViewHistoryParser>

    /**
     * Only timestamp goes into the form body. The item and episode ids are query parameters and
     * stay in the URL.
     */
    @FormUrlEncoded
    @POST("set-view")
    suspend fun saveView(
        @HeaderMap headers: Map<String, String>,
        @Query("foreign_id") foreign_id: Long,
        @Query("service_id") service_id: Int,
        @Query("episode_id") episode_id: Long,
        @Field("timestamp") timestamp: Int
    ): Response<ViewHistoryBaseParser>

    /**
     * Hides a history entry by film_id, which is an Int, unlike the Long foreign_id that the other
     * history calls use.
     */
    @POST("hide-view")
    suspend fun hideViewItemHistory(
        @HeaderMap headers: Map<String, String>,
        @Query("film_id") film_id: Int
    ): Response<ViewHistoryBaseParser>

    @POST("stream")
    suspend fun loadStream(
        @HeaderMap headers: Map<String, String>,
        @Query("foreign_id") foreign_id: Long,
        @Query("service_id") service_id: Int,
        @Query("episode_id") episode_id: Long,
        @Body participant: RequestBody?
    ): Response<StreamParser>

    @GET("user-payments")
    suspend fun loadCheque(
        @HeaderMap headers: Map<String, String>
    ): Response<ChequeParser>
}
