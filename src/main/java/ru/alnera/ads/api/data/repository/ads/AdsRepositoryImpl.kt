/*
 * Serves ad blocks, banners, per-slot patterns and ad settings to callers by reading from a local
 * source, and asks a remote source to refresh whenever a read comes back empty or null. Refreshes
 * are also requested once at construction and on every VPN status emission. Private extension
 * helpers wrap the local results, so the caller still gets the empty or default value right away
 * and fresher data only on a later read.
 */
package ru.alnera.ads.api.data.repository.ads

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

import ru.alnera.ads.AdsNetworkChangeReceiver
import ru.alnera.ads.api.domain.AdsRepository
import ru.alnera.ads.models.adsdata.BannerBlock
import ru.alnera.ads.models.adsdata.FullScreenBlock
import ru.alnera.ads.models.patterns.AdsChannelPattern
import ru.alnera.ads.models.patterns.slotsPatterns.ExitRollDataPattern
import ru.alnera.ads.models.patterns.slotsPatterns.MidRollDataPattern
import ru.alnera.ads.models.patterns.slotsPatterns.PostRollDataPattern
import ru.alnera.ads.models.patterns.slotsPatterns.PreRollDataPattern

internal class AdsRepositoryImpl(
    private val adsRemoteSource: AdsRemoteSource,
    private val adsLocalSource: AdsLocalSource,
    private val adsNetworkChangeReceiver: AdsNetworkChangeReceiver
) : AdsRepository {

    /**
     * Starts a collector on a new IO coroutine scope, then requests an update on the constructing
     * thread. The coroutine is launched, not awaited, so construction does not block on the
     * collector.
     */
    init {
        // refresh ads whenever the VPN connection status changes
        CoroutineScope(Dispatchers.IO).launch {
            // Every emission triggers a refresh request, whatever the status value is. Whether a
            // fetch really happens is decided inside updateIfNeeded.
            adsNetworkChangeReceiver.vpnConnectStatus.collect {
                adsRemoteSource.updateIfNeeded()
            }
        }
        // Runs without waiting for any VPN status emission, so a refresh is requested as soon as
        // the repository is built.
        adsRemoteSource.updateIfNeeded()
    }

    override fun repeatedLoadAds() = adsRemoteSource.updateIfNeeded()

    override fun loadingWithoutTimeout(region: Int?) = adsRemoteSource.loadingWithoutTimeout(region)

    /**
     * A one-shot read. If the local source returns an empty list, the caller still gets that empty
     * list, and a refresh is requested for later calls.
     */
    override suspend fun getAdsForChannelOneTime(
        channelId: Int,
        includeNotTarget: Boolean
    ): List<FullScreenBlock> =
        adsLocalSource.getAdsForChannelOneTime(channelId, includeNotTarget).updateAdsIfEmpty()

    override suspend fun getAdsMidrollForChannelOneTime(channelId: Int): List<FullScreenBlock> =
        adsLocalSource.getAdsMidrollForChannelOneTime(channelId).updateAdsIfEmpty()

    override suspend fun getNotTargetAdsOneTime(): List<FullScreenBlock> =
        adsLocalSource.getNotTargetAdsOneTime().updateAdsIfEmpty()

    override suspend fun getAdsBannersOneTime(): List<BannerBlock> =
        adsLocalSource.getAdsBannersOneTime().updateAdsIfEmpty()

    /**
     * The flow variant checks every emitted list, not just the first one, so each empty emission
     * requests another refresh.
     */
    override suspend fun getAdsForChannel(
        channelId: Int,
        includeNotTarget: Boolean
    ): Flow<List<FullScreenBlock>> =
        adsLocalSource.getAdsForChannel(channelId, includeNotTarget).updateAdsIfEmpty()

    override suspend fun getAdsMidrollForChannel(channelId: Int): Flow<List<FullScreenBlock>> =
        adsLocalSource.getAdsMidrollForChannel(channelId).updateAdsIfEmpty()

    /**
     * Plain pass-throughs like this one never trigger a refresh, even when the answer is false or
     * null.
     */
    override suspend fun getMidRollsAvailable(channelId: Int): Boolean =
        adsLocalSource.getMidRollsAvailable(channelId)

    override suspend fun getNotTargetAds(): Flow<List<FullScreenBlock>> =
        adsLocalSource.getNotTargetAds().updateAdsIfEmpty()

    override suspend fun getAdsBanners(): Flow<List<BannerBlock>> =
        adsLocalSource.getAdsBanners().updateAdsIfEmpty()

    /**
     * A missing pattern is replaced by a default-constructed PreRollDataPattern after a refresh is
     * requested, so callers never get null here.
     */
    override suspend fun getPreRollPattern(
        channelId: Int,
        tvMode: Boolean
    ): PreRollDataPattern =
        adsLocalSource.getPreRollPattern(channelId, tvMode).updateAdsIfNull { PreRollDataPattern() }

    override suspend fun getPostRollPattern(channelId: Int): PostRollDataPattern =
        adsLocalSource.getPostRollPattern(channelId).updateAdsIfNull { PostRollDataPattern() }

    override suspend fun getExitRollPattern(channelId: Int): ExitRollDataPattern =
        adsLocalSource.getExitRollPattern(channelId).updateAdsIfNull { ExitRollDataPattern() }

    override suspend fun getMidRollPattern(
        channelId: Int,
        tvMode: Boolean
    ): MidRollDataPattern =
        adsLocalSource.getMidRollPattern(channelId, tvMode).updateAdsIfNull { MidRollDataPattern() }

    /**
     * Null values emitted by this flow are passed through as they are, without requesting a
     * refresh.
     */
    override suspend fun getVpaidUrl(): Flow<String?> =
        adsLocalSource.getVpaidUrl()

    override suspend fun getInterstitialTimeout(): Flow<Int?> =
        adsLocalSource.getInterstitialTimeout()

    override suspend fun allowShowMidrollOnThisChannel(channelId: Int): Boolean =
        adsLocalSource.allowShowMidrollOnThisChannel(channelId)

    override suspend fun getAdsChannelPatternById(channelId: Int): AdsChannelPattern? =
        adsLocalSource.getAdsChannelPatternById(channelId)

    override suspend fun getIntervalRequestVitrinaAds(): Int? =
        adsLocalSource.getIntervalRequestVitrinaAds()

    override suspend fun getCacheVitrinaLifeTime(): Int? =
        adsLocalSource.getCacheVitrinaLifeTime()

    override suspend fun isNeedSendVitrinaOnChannel(channelId: Int): Boolean =
        adsLocalSource.isNeedSendVitrinaOnChannel(channelId)

    /**
     * The list is returned unchanged. Emptiness only adds the side effect of a refresh request.
     */
    private fun <T> List<T>.updateAdsIfEmpty(): List<T> {
        if (this.isEmpty()) {
            adsRemoteSource.updateIfNeeded()
        }
        return this
    }

    /**
     * The fallback lambda runs only in the null branch, so no default object is built when a
     * stored value exists.
     */
    private fun <T> T?.updateAdsIfNull(value: () -> T): T {
        return if (this != null) {
            this
        } else {
            adsRemoteSource.updateIfNeeded()
            value()
        }
    }

    /**
     * map is lazy: the emptiness check and refresh run only while a collector is active, once per
     * emitted list.
     */
    private fun <T> Flow<List<T>>.updateAdsIfEmpty(): Flow<List<T>> {
        return this.map { newList ->
            if (newList.isEmpty()) {
                adsRemoteSource.updateIfNeeded()
            }
            newList
        }
    }
}
