/*
 * Describes everything the ad slots read from the stored config: full-screen, midroll, not-target
 * and banner blocks, along with the pre-, mid-, post- and exit-roll patterns and timers of a
 * channel. It also starts config reloads. Most reads come in pairs: a OneTime suspend call that
 * returns a list once, and a twin that returns a Flow to collect.
 */
package ru.alnera.ads.api.domain

import kotlinx.coroutines.flow.Flow
import ru.alnera.ads.models.adsdata.BannerBlock
import ru.alnera.ads.models.adsdata.FullScreenBlock
import ru.alnera.ads.models.patterns.AdsChannelPattern
import ru.alnera.ads.models.patterns.slotsPatterns.ExitRollDataPattern
import ru.alnera.ads.models.patterns.slotsPatterns.MidRollDataPattern
import ru.alnera.ads.models.patterns.slotsPatterns.PostRollDataPattern
import ru.alnera.ads.models.patterns.slotsPatterns.PreRollDataPattern

/**
 * The stored ad config, read as blocks and roll patterns per channel, and its refresh.
 */
interface AdsRepository {
    fun repeatedLoadAds()
    /**
     * Asks for an immediate reload, optionally for another region.
     */
    fun loadingWithoutTimeout(region: Int?)
    /**
     * includeNotTarget chooses whether blocks without a channel target are added to the channel's
     * own blocks.
     */
    suspend fun getAdsForChannelOneTime(channelId: Int, includeNotTarget: Boolean): List<FullScreenBlock>
    suspend fun getAdsMidrollForChannelOneTime(channelId: Int): List<FullScreenBlock>
    suspend fun getNotTargetAdsOneTime(): List<FullScreenBlock>
    suspend fun getAdsBannersOneTime(): List<BannerBlock>
    suspend fun getAdsForChannel(channelId: Int, includeNotTarget: Boolean): Flow<List<FullScreenBlock>>
    suspend fun getAdsMidrollForChannel(channelId: Int): Flow<List<FullScreenBlock>>
    suspend fun getMidRollsAvailable(channelId: Int): Boolean
    suspend fun getNotTargetAds(): Flow<List<FullScreenBlock>>
    suspend fun getAdsBanners(): Flow<List<BannerBlock>>
    /**
     * tvMode is passed only to the pre-roll and midroll patterns; the post-roll and exit-roll
     * patterns depend on the channel alone.
     */
    suspend fun getPreRollPattern(channelId: Int, tvMode: Boolean): PreRollDataPattern
    suspend fun getPostRollPattern(channelId: Int): PostRollDataPattern
    suspend fun getExitRollPattern(channelId: Int): ExitRollDataPattern
    suspend fun getMidRollPattern(channelId: Int, tvMode: Boolean): MidRollDataPattern
    suspend fun getVpaidUrl(): Flow<String?>
    suspend fun getInterstitialTimeout(): Flow<Int?>
    /**
     * Answers for one channel; getMidRollsAvailable is the separate question of whether that
     * channel has midroll blocks.
     */
    suspend fun allowShowMidrollOnThisChannel(channelId: Int): Boolean
    suspend fun getAdsChannelPatternById(channelId: Int): AdsChannelPattern?
    suspend fun getIntervalRequestVitrinaAds(): Int?
    suspend fun getCacheVitrinaLifeTime(): Int?
    suspend fun isNeedSendVitrinaOnChannel(channelId: Int): Boolean
}
