/*
 * Builds the ad, socio-demographic and vitrina repositories for the ads SDK and forwards the
 * caller's queries to them. When an activity is given, the constructor wires storage, remote
 * sources and a network-change receiver into the ad repository, starts collecting the interstitial
 * timeout, and creates the socio-demographic repository. Without an activity only the vitrina
 * repository exists, built with a null database, and most queries answer null, false or a
 * default-constructed pattern. setDataSlot pushes channel settings into vitrina and restarts the
 * socio-demographic job, which exitToChannelList also restarts with no channel. BlockPrison keeps
 * a per-block ban list that a background ticker expires.
 */
package ru.alnera.ads

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import android.content.IntentFilter
import android.net.ConnectivityManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import ru.alnera.ads.api.data.database.AdsDatabase
import ru.alnera.ads.api.data.database.Storage
import ru.alnera.ads.api.data.models.SocDem
import ru.alnera.ads.api.data.repository.ads.AdsLocalSource
import ru.alnera.ads.api.data.repository.ads.AdsRemoteSource
import ru.alnera.ads.api.data.repository.ads.AdsRepositoryImpl
import ru.alnera.ads.api.data.repository.socDem.SocDemLocalSource
import ru.alnera.ads.api.data.repository.socDem.SocDemRemoteSource
import ru.alnera.ads.api.data.repository.socDem.SocDemRepositoryImpl
import ru.alnera.ads.api.data.repository.vitrina.VitrinaAdsRemoteSource
import ru.alnera.ads.api.data.repository.vitrina.VitrinaAdsRepositoryImpl
import ru.alnera.ads.api.domain.AdsRepository
import ru.alnera.ads.api.domain.SocDemRepository
import ru.alnera.ads.api.domain.VitrinaAdsRepository
import ru.alnera.ads.models.AbstractDataSlot
import ru.alnera.ads.models.DataSlot
import ru.alnera.ads.models.adsdata.BannerBlock
import ru.alnera.ads.models.adsdata.FullScreenBlock
import ru.alnera.ads.models.patterns.slotsPatterns.ExitRollDataPattern
import ru.alnera.ads.models.patterns.slotsPatterns.MidRollDataPattern
import ru.alnera.ads.models.patterns.slotsPatterns.PostRollDataPattern
import ru.alnera.ads.models.patterns.slotsPatterns.PreRollDataPattern
import ru.alnera.ads.models.tvisData.TvisBlock
import ru.alnera.ads.slots.midroll.manifestparser.parsers.hls.enums.CueType
import ru.alnera.ads.utils.AdsLogger
import ru.alnera.ads.utils.AdsTuning

class RepositoryManager(
    appCompatActivity: AppCompatActivity?,
    headers: Map<String, String>,
    userTimeZone: Int,
    mainDomain: String,
    region: Int,
    installTs: () -> Long,
    vitrinaEnabled: Boolean,
    activateStatus: () -> Boolean,
    timeDiffFlow: Flow<Long>
) {
    /**
     * Holds 40 000 ms until executeTimeout receives a value from the repository, which arrives in
     * seconds and is multiplied by 1000.
     */
    private val _interstitialTimeoutFlowMillis = MutableStateFlow(40 * 1000)
    val interstitialTimeoutFlowMillis: StateFlow<Int> = _interstitialTimeoutFlowMillis

    /**
     * These stay null when the activity is null; public methods reach adsRepository and
     * socDemRepository through ?. and fall back to null, false or a default.
     */
    private var adsLocalSource: AdsLocalSource? = null
    private var adsRemoteSource: AdsRemoteSource? = null
    private var adsRepository: AdsRepository? = null
    private var socDemRepository: SocDemRepository? = null
    /**
     * This is the only repository created in every case, so its methods are called without null
     * checks.
     */
    private val vitrinaRepository: VitrinaAdsRepository
    private var adsDataBase: AdsDatabase? = null

    /**
     * Holds the single running socio-demographic update; each new launch cancels the previous one,
     * so only the latest channel change is applied.
     */
    private var socDemJob: Job? = null

    init {
        appCompatActivity?.let { appCompatActivity ->
            val storage = Storage.getInstance(appCompatActivity)
            adsLocalSource = AdsLocalSource(storage)
            adsRemoteSource = AdsRemoteSource(headers, userTimeZone, region, installTs, storage, mainDomain, vitrinaEnabled, activateStatus)
            val adsNetworkChangeReceiver = AdsNetworkChangeReceiver(appCompatActivity.applicationContext)
            // Registered on the application context, so it is unregistered when this activity is
            // destroyed.
            ContextCompat.registerReceiver(appCompatActivity.applicationContext, adsNetworkChangeReceiver,
                IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION), ContextCompat.RECEIVER_EXPORTED)
            appCompatActivity.lifecycle.addObserver(LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_DESTROY) appCompatActivity.applicationContext.unregisterReceiver(adsNetworkChangeReceiver)
            })

            // Both sources are assigned just above in the same block, so the !! operators do not
            // throw here.
            adsRepository = AdsRepositoryImpl(adsRemoteSource!!, adsLocalSource!!, adsNetworkChangeReceiver)
            // Must run after adsRepository is assigned: the launched coroutine reads the field
            // through ?., and a null value would mean the timeout is never collected.
            executeTimeout()

            val socDemLocalSource = SocDemLocalSource(storage)
            val socDemRemoteSource = SocDemRemoteSource(storage)
            socDemRepository = SocDemRepositoryImpl(socDemRemoteSource, socDemLocalSource)

            // Kept so the vitrina repository built below shares the same storage; it stays null
            // when there is no activity.
            adsDataBase = storage
        }
        val vitrinaRemoteSource = VitrinaAdsRemoteSource(headers, mainDomain, timeDiffFlow)
        vitrinaRepository = VitrinaAdsRepositoryImpl(vitrinaRemoteSource, adsDataBase)
    }

    val blockPrison = BlockPrison()

    /**
     * Records when each block id was banned. isBlockBanned returns true until a tick finds the
     * entry at least INTERVAL old. Every access locks on prisonList itself. Ticks run at 0, 30,
     * 60, 90 s after construction. A block banned at 10 s is kept at 60 s, because its age is 50
     * s. It is removed at 90 s, because its age is 80 s. A ban therefore lasts between 60 and 90
     * seconds.
     */
    class BlockPrison {
        companion object {
            /**
             * 60 000 ms; ticks come every 30 000 ms.
             */
            private const val INTERVAL = 1 * 60 * 1000L

            // ticks right away and then every half interval to expire old bans
            val flow: Flow<Unit> = flow {
                while(true) {
                    emit(Unit)
                    delay(INTERVAL / 2)
                }
            }
        }

        val prisonList = HashMap<String, Long>()
        // Invoked on the IO dispatcher while the lock is held, only when a tick turns a non-empty
        // list empty.
        var onPrisonCleared: ((Unit) -> Unit)? = null

        // error disappears after a minute

        fun isBlockBanned(blockId: String): Boolean {
            synchronized(prisonList) {
                return prisonList.containsKey(blockId)
            }
        }

        fun ban(blockId: String) {
            synchronized(prisonList) {
                // A repeat ban keeps the first timestamp, so banning again does not extend the
                // ban.
                if (!prisonList.containsKey(blockId)) prisonList[blockId] = System.currentTimeMillis()
            }
        }

        init {
            // Runs on its own scope, independent of RepositoryManager and the activity lifecycle.
            CoroutineScope(Dispatchers.IO).launch {
                flow.collect {
                    synchronized(prisonList) {
                        // Captured before filtering, so onPrisonCleared fires on the transition to
                        // empty, not on every tick of an already empty list.
                        val wasNotEmpty = prisonList.isNotEmpty()
                        val currTimeMillis = System.currentTimeMillis()
                        val newMap = prisonList.filter {
                            currTimeMillis - it.value < INTERVAL
                        }
                        prisonList.clear()
                        prisonList.putAll(newMap)
                        if (prisonList.isEmpty() && wasNotEmpty) onPrisonCleared?.invoke(Unit)
                    }
                }
            }
        }
    }

    fun setVitrinaChannel(dataSlot: AbstractDataSlot, cacheTtlV: Int? = null, intervalRequestV: Int? = null) {
        // Null ttl and interval values are passed through unchanged to setChannel.
        vitrinaRepository.setChannel(dataSlot.channelId, dataSlot.channelTz, intervalRequestV, cacheTtlV)
    }

    suspend fun setDataSlot(dataSlot: AbstractDataSlot) {
        // Returns without touching vitrina or socio-demographic state when no activity was given.
        val adsRepository = adsRepository ?: return
        // The vitrina cache lifetime and request interval come from the ad repository's settings.
        setVitrinaChannel(dataSlot, adsRepository.getCacheVitrinaLifeTime(), adsRepository.getIntervalRequestVitrinaAds())

        socDemJob?.cancel()
        socDemJob = CoroutineScope(Dispatchers.IO).launch {
            // The vitrina data for the socio-demographic update is read when the coroutine runs,
            // not when setDataSlot is called.
            socDemRepository?.onChannelChange(vitrinaRepository.getDataForSocDem(), dataSlot.channelId)
        }
    }

    fun dropAdsRepeatRequestTimer() {
        vitrinaRepository.dropAdsRepeatRequestTimer()
    }

    suspend fun getVPaidUrl(): Flow<String?>? {
        return adsRepository?.getVpaidUrl()
    }

    suspend fun allowShowMidrollOnThisChannel(channelId: Int): Boolean? {
        return adsRepository?.allowShowMidrollOnThisChannel(channelId)
    }

    private fun executeTimeout() {
        CoroutineScope(Dispatchers.IO).launch {
            // Collects for as long as the repository flow emits; null values are skipped, so the
            // previous timeout stays. For example, 30 becomes 30 000 ms.
            adsRepository?.getInterstitialTimeout()?.collect {
                it?.let {
                    _interstitialTimeoutFlowMillis.value = it * 1000
                    AdsLogger.d("ads_timeout", "interstitialTimeOut: $it")
                }
            }
        }
    }

    suspend fun getPreRollPattern(dataSlot: DataSlot): PreRollDataPattern {
        // The TV-mode flag from AdsTuning is passed along with the channel id; with no repository
        // an empty PreRollDataPattern is returned.
        return adsRepository?.getPreRollPattern(dataSlot.channelId, AdsTuning.isTvMode()) ?: PreRollDataPattern()
    }

    suspend fun getPostRollPattern(dataSlot: DataSlot): PostRollDataPattern {
        return adsRepository?.getPostRollPattern(dataSlot.channelId) ?: PostRollDataPattern()
    }

    suspend fun getPauseRollPattern(dataSlot: DataSlot): PostRollDataPattern {
        return adsRepository?.getPostRollPattern(dataSlot.channelId) ?: PostRollDataPattern()
    }

    suspend fun getExitRollPattern(dataSlot: DataSlot): ExitRollDataPattern {
        return adsRepository?.getExitRollPattern(dataSlot.channelId) ?: ExitRollDataPattern()
    }

    suspend fun getMidRollPattern(dataSlot: DataSlot): MidRollDataPattern {
        // Like the pre-roll query, this passes the TV-mode flag.
        return adsRepository?.getMidRollPattern(dataSlot.channelId, AdsTuning.isTvMode()) ?: MidRollDataPattern()
    }

    suspend fun getAdsForChannel(dataSlot: DataSlot, includeNotTarget: Boolean): Flow<List<FullScreenBlock>>? {
        return adsRepository?.getAdsForChannel(dataSlot.channelId, includeNotTarget)
    }

    suspend fun getTvisForChannel(): List<TvisBlock>? {
        // Reads only vitrina data, yet is gated on adsRepository, so it yields null when no
        // activity was given even though vitrinaRepository exists.
        return if (adsRepository != null) {
            vitrinaRepository.getTvisForChannel()
        } else null
    }

    /**
     * Unlike getTvisForChannel, this is not gated on adsRepository and always queries vitrina.
     */
    suspend fun getVitrinaForChannel(): List<FullScreenBlock> = vitrinaRepository.getAdsForChannel()

    suspend fun getMidrollVitrinaForChannel(cueType: CueType): List<FullScreenBlock> = vitrinaRepository.getAdsMidrollForChannel(cueType)

    suspend fun getMidRollsAvailable(channelId: Int): Boolean {
        return adsRepository?.getMidRollsAvailable(channelId) ?: false
    }

    suspend fun getAdsMidrollForChannel(dataSlot: DataSlot): Flow<List<FullScreenBlock>>? {
        return adsRepository?.getAdsMidrollForChannel(dataSlot.channelId)
    }

    suspend fun getNotTargetAds(): Flow<List<FullScreenBlock>>? {
        return adsRepository?.getNotTargetAds()
    }

    suspend fun getBannersAds(): Flow<List<BannerBlock>>? {
        return adsRepository?.getAdsBanners()
    }

    fun repeatedLoadAds() {
        adsRepository?.repeatedLoadAds()
    }

    fun forceUpdateAds(region: Int?) {
        // A null region is passed on unchanged.
        adsRepository?.loadingWithoutTimeout(region)
    }

    suspend fun isNeedSendVitrinaOnChannel(channelId: Int): Boolean {
        return adsRepository?.isNeedSendVitrinaOnChannel(channelId) ?: false
    }

    fun onVitrinaEpgChange(channelId: Int, epgId: Long) {
        // Called directly rather than through socDemJob, so a later channel change does not cancel
        // it.
        socDemRepository?.forceUpdate(channelId, epgId)
    }

    fun exitToChannelList() {
        socDemJob?.cancel()
        socDemJob = CoroutineScope(Dispatchers.IO).launch {
            // An empty data list and null channel id tell the repository that no channel is being
            // watched.
            socDemRepository?.onChannelChange(listOf(), null)
        }
    }

    suspend fun getSocDem(channelId: Int): SocDem? {
        return socDemRepository?.getSocDem(channelId)
    }
}
