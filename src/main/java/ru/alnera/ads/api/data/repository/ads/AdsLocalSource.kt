/*
 * Reads ad settings from the local database and turns them into domain models for full-screen ad
 * slots, banners and roll patterns. Each `...OneTime` method is a single suspend read, while the
 * matching `Flow` method combines a table query with the SDK key flow and re-maps whenever either
 * one emits, running upstream work on `Dispatchers.IO`. Every full-screen list is mapped together
 * with the replacement channels looked up for that list's ad ids. Pre-, post- and exit-roll
 * patterns and the channel pattern fall back from the per-channel row to the defaults row. Minute
 * settings are returned in milliseconds.
 */
package ru.alnera.ads.api.data.repository.ads

import java.util.concurrent.TimeUnit

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

import ru.alnera.ads.api.data.database.AdsDatabase
import ru.alnera.ads.api.data.models.entities.ads.AdsEntity
import ru.alnera.ads.api.data.models.entities.ads.AdsReplacementChannelsEntity
import ru.alnera.ads.api.data.models.mappers.adsChannelsMapToPreRollDataPattern
import ru.alnera.ads.api.data.models.mappers.mapListToBannerBlock
import ru.alnera.ads.api.data.models.mappers.mapListToFullScreenBlocks
import ru.alnera.ads.api.data.models.mappers.mapStringToAdsChannelPattern
import ru.alnera.ads.api.data.models.mappers.toExitRollDataPattern
import ru.alnera.ads.api.data.models.mappers.toMidRollDataPattern
import ru.alnera.ads.api.data.models.mappers.toPostRollDataPattern
import ru.alnera.ads.models.adsdata.AdsSlotType
import ru.alnera.ads.models.adsdata.BannerBlock
import ru.alnera.ads.models.adsdata.FullScreenBlock
import ru.alnera.ads.models.patterns.AdsChannelPattern
import ru.alnera.ads.models.patterns.slotsPatterns.ExitRollDataPattern
import ru.alnera.ads.models.patterns.slotsPatterns.MidRollDataPattern
import ru.alnera.ads.models.patterns.slotsPatterns.PostRollDataPattern
import ru.alnera.ads.models.patterns.slotsPatterns.PreRollDataPattern

class AdsLocalSource(private val adsDataBase: AdsDatabase) {

    suspend fun getAdsForChannelOneTime(
        channelId: Int, includeNotTarget: Boolean
    ): List<FullScreenBlock> {
        // With `includeNotTarget` false only ads targeted at this channel under the "default" slot
        // key are read; with true they are merged with the non-targeted ads and ordered by `sort`.
        val ads = if (!includeNotTarget) {
            adsDataBase.adsDao().getTargetAdsForChannelIdOneTime(channelId, "default")
        } else {
            getAllAdsForChannelIdOneTime(channelId)
        }

        // Replacement channels are fetched for exactly the ids in `ads`, so the mapper can attach
        // them to the blocks built from this same list.
        return ads.mapListToFullScreenBlocks(
            AdsSlotType.Default,
            adsDataBase.adsBodyPrimitivesDao().getAppLovinSdkKey(),
            getListReplacementChannels(ads)
        )
    }

    suspend fun getAdsMidrollForChannelOneTime(
        channelId: Int,
    ): List<FullScreenBlock> {
        // The "midroll" slot key selects mid-roll rows; unlike the default path, non-targeted ads
        // are never merged in here.
        val list = adsDataBase.adsDao().getTargetAdsForChannelIdOneTime(
                channelId,
                "midroll"
        )

        return list.mapListToFullScreenBlocks(
                AdsSlotType.Midroll,
                adsDataBase.adsBodyPrimitivesDao().getAppLovinSdkKey(),
                getListReplacementChannels(list)
        )
    }

    suspend fun getNotTargetAdsOneTime(): List<FullScreenBlock> {
        val list = adsDataBase.adsDao().getNotTargetAdsOneTime("default")

        return list.mapListToFullScreenBlocks(
            AdsSlotType.Default,
            adsDataBase.adsBodyPrimitivesDao().getAppLovinSdkKey(),
            getListReplacementChannels(list)
        )
    }

    suspend fun getAdsBannersOneTime(): List<BannerBlock> {
        val list = adsDataBase.adsBannersDao().getAdsBannersOneTime()
        // Banners are mapped with the SDK key only; no replacement channel lookup is made for
        // them.
        val appLovinSdkKey = adsDataBase.adsBodyPrimitivesDao().getAppLovinSdkKey()

        return list.mapListToBannerBlock(appLovinSdkKey)
    }

    suspend fun getAdsForChannel(
        channelId: Int,
        includeNotTarget: Boolean
    ): Flow<List<FullScreenBlock>> = with(adsDataBase) {
        val adsDbQuery = if (!includeNotTarget) {
            adsDao().getTargetAdsForChannelId(channelId, "default")
        } else {
            getAllAdsForChannelId(channelId)
        }

        // `combine` emits only after both flows have produced a value, then again whenever either
        // changes. The replacement channel lookup runs as a plain suspend call inside the
        // transform, so a change to that table alone does not cause a new emission.
        combine(adsDbQuery, adsBodyPrimitivesDao().getAppLovinSdkKeyFlow()) { ads, lovinKey ->
            ads.mapListToFullScreenBlocks(
                AdsSlotType.Default,
                lovinKey,
                getListReplacementChannels(ads)
            )
        }.flowOn(Dispatchers.IO)
    }

    /**
     * Delegates directly to the DAO; the answer depends only on what that query returns for
     * `channelId`.
     */
    suspend fun getMidRollsAvailable(channelId: Int): Boolean {
        return adsDataBase.adsDao().getMidRollsAvailable(channelId)
    }

    suspend fun getAdsMidrollForChannel(
        channelId: Int
    ): Flow<List<FullScreenBlock>> = with(adsDataBase) {

        val adsDbQuery = adsDao().getTargetAdsForChannelId(
            channelId,
            "midroll"
        )

        // Same combine shape as `getAdsForChannel`, but with the mid-roll slot key and
        // `AdsSlotType.Midroll`.
        combine(adsDbQuery, adsBodyPrimitivesDao().getAppLovinSdkKeyFlow()) { ads, lovinKey ->
            ads.mapListToFullScreenBlocks(AdsSlotType.Midroll, lovinKey, getListReplacementChannels(ads))
        }.flowOn(Dispatchers.IO)
    }

    suspend fun getNotTargetAds(): Flow<List<FullScreenBlock>> = with(adsDataBase) {
        combine(adsDao().getNotTargetAds("default"), adsBodyPrimitivesDao().getAppLovinSdkKeyFlow()) { ads, lovinKey ->
            ads.mapListToFullScreenBlocks(
                AdsSlotType.Default,
                lovinKey,
                getListReplacementChannels(ads)
            )
        }.flowOn(Dispatchers.IO)
    }

    suspend fun getAdsBanners(): Flow<List<BannerBlock>> = with(adsDataBase) {
        // Re-emits the banner list each time either the banner rows or the SDK key change.
        combine(adsBannersDao().getAdsBanners(), adsBodyPrimitivesDao().getAppLovinSdkKeyFlow()) { banners, key ->
            banners.mapListToBannerBlock(key)
        }.flowOn(Dispatchers.IO)
    }

    suspend fun getPreRollPattern(
        channelId: Int,
        tvMode: Boolean
    ): PreRollDataPattern? = with(adsDataBase) {
        // Both the channel row and the defaults row are read up front and passed together with
        // `tvMode`; choosing between them is left to the mapper.
        adsChannelsMapToPreRollDataPattern(
            adsChannelsDao().getAdsChannels(channelId),
            adsChannelsDefaultsDao().getAdsChannelsDefaults(),
            tvMode
        )
    }

    suspend fun getPostRollPattern(channelId: Int): PostRollDataPattern? {
        // If the channel has no row, or its mapping yields null, the defaults row is mapped
        // instead; the result is null only when both give null.
        return adsDataBase.adsChannelsDao().getAdsChannels(channelId)?.toPostRollDataPattern()
            ?: adsDataBase.adsChannelsDefaultsDao().getAdsChannelsDefaults()?.toPostRollDataPattern()
    }

    suspend fun getExitRollPattern(channelId: Int): ExitRollDataPattern? {
        return adsDataBase.adsChannelsDao().getAdsChannels(channelId)?.toExitRollDataPattern()
            ?: adsDataBase.adsChannelsDefaultsDao().getAdsChannelsDefaults()?.toExitRollDataPattern()
    }

    suspend fun getMidRollPattern(channelId: Int, tvMode: Boolean): MidRollDataPattern? {
        // Mid-roll patterns have no defaults fallback, so a channel without its own pattern gets
        // null.
        return adsDataBase.adsMidrollsPatternDao().getMidrollPatternByKey(channelId)
            ?.toMidRollDataPattern(tvMode)
    }

    suspend fun getVpaidUrl() = adsDataBase.adsBodyPrimitivesDao().getYandexSdkUrl()

    suspend fun getInterstitialTimeout(): Flow<Int?> {
        return adsDataBase.adsGlobalDao().getInterstitialTimeout()
    }

    suspend fun allowShowMidrollOnThisChannel(channelId: Int): Boolean {
        return adsDataBase.adsMidrollChannelsDao().allowShowMidrollOnThisChannel(channelId)
    }

    suspend fun getAdsChannelPatternById(channelId: Int): AdsChannelPattern {
        // Channel pattern first, then the default pattern, otherwise an empty one
        (adsDataBase.adsChannelsDao().getAdsChannelPatternById(channelId).mapStringToAdsChannelPattern()
            ?: adsDataBase.adsChannelsDefaultsDao().getDefaultAdsChannelPattern()
                .mapStringToAdsChannelPattern())?.let {
            return it
        } ?: return AdsChannelPattern(emptyList())
    }

    suspend fun getIntervalRequestVitrinaAds(): Int? {
        // `?: return null` leaves the method before any conversion when the setting is absent. A
        // stored 5 becomes 5 minutes, 300000 ms. `toInt()` keeps the value exact up to 35791
        // minutes.
        return TimeUnit.MINUTES.toMillis(
            adsDataBase.adsBodyPrimitivesDao().getIntervalRequestV()?.toLong() ?: return null
        )
            .toInt()
    }

    suspend fun getCacheVitrinaLifeTime(): Int? {
        // Same minutes-to-milliseconds conversion as the interval above, applied to the cache
        // lifetime setting.
        return TimeUnit.MINUTES.toMillis(
            adsDataBase.adsBodyPrimitivesDao().getCacheTtlV()?.toLong() ?: return null
        )
            .toInt()
    }

    suspend fun isNeedSendVitrinaOnChannel(channelId: Int): Boolean {
        // Comparing with `true` turns a null result, such as no row for the channel, into false.
        return adsDataBase.adsChannelsDao().isNeedSendVitrinaOnChannel(channelId) == true
    }

    private suspend fun getAllAdsForChannelIdOneTime(channelId: Int): List<AdsEntity> {
        // Non-targeted ads come first. `sortedBy` is stable, so ads with equal `sort` keep
        // non-targeted before targeted.
        val list = adsDataBase.adsDao().getNotTargetAdsOneTime("default") +
                adsDataBase.adsDao().getTargetAdsForChannelIdOneTime(channelId, "default")
        return list.sortedBy { it.sort }
    }

    private suspend fun getAllAdsForChannelId(channelId: Int): Flow<List<AdsEntity>> {
        // Reactive form of the merge above; a change in either query re-emits the whole merged and
        // re-sorted list.
        return adsDataBase.adsDao().getNotTargetAds("default")
            .combine(adsDataBase.adsDao().getTargetAdsForChannelId(channelId, "default")) { notTarget, target ->
                notTarget + target
            }.map { list ->
                list.sortedBy { it.sort }
            }.flowOn(Dispatchers.IO)
    }

    suspend fun getListReplacementChannels(
        adsList: List<AdsEntity>
    ): List<AdsReplacementChannelsEntity> {
        // All ids go into a single query, so the number of database calls does not depend on the
        // list size.
        return adsDataBase.adsReplacementChannelsDao().getReplacementChannelsForAdsList(
            adsList.map { it.id }
        )
    }
}
