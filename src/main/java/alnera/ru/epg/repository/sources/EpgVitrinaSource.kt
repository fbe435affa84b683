/*
 * Fetches showcase EPG through AdsModule's callback interface and republishes it as a StateFlow of
 * EpgEntity. loadEpg registers this object as the callback and starts a load for the channel.
 * adsLoaded then reads adsModule.epg, parses the JSON array with Moshi into EpgVitrinaParser items
 * and maps them to entities. The loadingNow flag blocks overlapping requests until one of the
 * three callbacks arrives or dispose resets it.
 */
package alnera.ru.epg.repository.sources

import android.util.Log

import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

import javax.inject.Inject

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

import alnera.ru.api.models.EpgVitrinaParser
import alnera.ru.common.models.epg.QueueChannelData
import alnera.ru.epg.utils.mapToEpgEntity
import alnera.ru.storage.models.epg.EpgEntity

import org.json.JSONArray

import tv.alnera.adsmodule.AdsModule
import tv.alnera.adsmodule.netwoking.AdsModuleCallback
import tv.alnera.adsmodule.netwoking.ResponseData

class EpgVitrinaSource @Inject constructor(
    private val adsModule: AdsModule,
) : AdsModuleCallback {

    private val moshi: Moshi = Moshi.Builder()
        .add(KotlinJsonAdapterFactory())
        .build()
    private var loadingNow = false
    /**
     * Starts empty and holds the last parsed list; a collector of getVitrinaEpg gets the current
     * value first, then later updates.
     */
    private var epgList = MutableStateFlow<List<EpgEntity>>(emptyList())

    fun getVitrinaEpg(): Flow<List<EpgEntity>> = epgList

    fun loadEpg(queueChannelData: QueueChannelData) {
        if (!loadingNow) {
            loadingNow = true
            // Removing before adding leaves this object registered only once across repeated
            // loads.
            adsModule.removeCallback(this)
            adsModule.addAdsModuleCallback(this)
            // The channel id is narrowed with toInt for the AdsModule call.
            adsModule.loadAds(queueChannelData.id.toInt(), queueChannelData.tz)
        }
    }

    fun dispose() {
        adsModule.clearData()
        loadingNow = false
    }

    override fun adsLoaded(channelId: Int, channelTimeZone: Int) {
        loadingNow = false
        parseEpg(adsModule.epg, channelId)
    }

    override fun adsNotLoaded(channelId: Int, channelTimeZone: Int, errorData: ResponseData) {
        loadingNow = false
    }

    override fun adsError(channelId: Int, channelTimeZone: Int, error: String) {
        loadingNow = false
    }

    private fun parseEpg(epg: JSONArray, channelId: Int) {
        try {
            val listType = Types.newParameterizedType(List::class.java, EpgVitrinaParser::class.java)
            val adapter = moshi.adapter<List<EpgVitrinaParser>>(listType)
            // Any parse or cast failure is swallowed by the catch below, which leaves the
            // previously published list in place.
            val list = (adapter.fromJson(epg.toString()) ?: emptyList()) as MutableList<EpgVitrinaParser>
            val epgEntities = list.mapToEpgEntity(channelId.toLong()).toMutableList()
            Log.e("AdsModule", "parsed epg list with ${epgEntities.size} size")
            epgList.value = epgEntities
        } catch (_: Exception) {}
    }

    private inline fun <reified T> parseList(jsonArray: JSONArray): MutableList<T> {
        val listType = Types.newParameterizedType(List::class.java, T::class.java)
        val adapter = moshi.adapter<List<T>>(listType)
        return (adapter.fromJson(jsonArray.toString()) ?: emptyList()) as MutableList<T>
    }
}
