/*
 * Wraps the response status, read from key code, and its data payload.
 */
package alnera.ru.api.request.vod.config

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VodConfigParser(
	@Json(name = "code") val responseCode: Int,
	val data: VodConfigParamsParser
)
