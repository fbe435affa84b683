package ru.alnera.ads.api.data.repository.socDem

import okhttp3.OkHttpClient
import okhttp3.Request
import ru.alnera.ads.api.data.database.AdsDatabase
import ru.alnera.ads.utils.AdsLogger

/**
 * Requests a soc-dem source's URL for a channel; {channel_id} and {epg_id} in it are filled in.
 */
class SocDemRemoteSource(private val storage: AdsDatabase) {
    private val client = OkHttpClient()

    fun load(url: String, channelId: Int, epgId: Long?): String? = try {
        val filled = url.replace("{channel_id}", channelId.toString()).replace("{epg_id}", epgId?.toString() ?: "")
        client.newCall(Request.Builder().url(filled).build()).execute().use { if (it.isSuccessful) it.body?.string() else null }
    } catch (e: Exception) {
        AdsLogger.e("ads_socdem", "soc-dem not loaded: $e")
        null
    }
}
