/*
 * Declares two GET calls that take a full URL and optional headers and return the raw, unparsed
 * response body.
 */
package tv.alnera.vitrinaevents.vitrinaAnalytics.netwoking

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Url

interface VitrinaService {
    @GET
    fun loadVitrinaEvents(
        @Url url: String,
        @HeaderMap headers: Map<String, String> = mutableMapOf(),
    ): Call<ResponseBody>

    @GET
    fun sendVitrinaEventsParam(
        @Url url: String,
        @HeaderMap headers: Map<String, String> = mutableMapOf(),
    ): Call<ResponseBody>
}
