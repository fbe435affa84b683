/*
 * Declares the Retrofit endpoint that posts a rating as a form-encoded body of email, comment and
 * value, with headers from the caller, and returns the parsed server reply.
 */
package alnera.ru.api.request.rating

import alnera.ru.api.models.RequestResponseParser
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.HeaderMap
import retrofit2.http.POST

interface RatingService {

    @FormUrlEncoded
    @POST("rating")
    suspend fun sendRating(
        @HeaderMap headers: Map<String, String>,
        @Field("email") email: String,
        @Field("comment") comment: String,
        @Field("value") value: String,
    ): Response<RequestResponseParser>

}
