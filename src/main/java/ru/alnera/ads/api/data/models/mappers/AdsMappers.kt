/*
 * Converts between three layers: the config's parser objects, the Room entities built from them,
 * and the block and pattern models the ad code uses. Parser-to-entity functions copy fields by
 * position and turn second values into milliseconds. Entity-to-model functions decode integer
 * pattern codes, drop interstitial steps in TV mode and turn stored ints or booleans into LgType.
 * Preroll settings prefer a channel's own row and fall back to the defaults row.
 */
package ru.alnera.ads.api.data.models.mappers

import ru.alnera.ads.api.data.models.entities.AdsChannelsDefaultsEntity
import ru.alnera.ads.api.data.models.entities.AdsChannelsEntity
import ru.alnera.ads.api.data.models.entities.AdsMidrollsPatternEntity
import ru.alnera.ads.api.data.models.entities.ads.AdsEntity
import ru.alnera.ads.api.data.models.entities.ads.AdsReplacementChannelsEntity
import ru.alnera.ads.api.data.models.parsers.ads.AdsChannelsParser
import ru.alnera.ads.api.data.models.parsers.ads.AdsParser
import ru.alnera.ads.api.data.models.parsers.vitrina.ForAdsMidrollPatternParser
import ru.alnera.ads.enums.AdsPatterns
import ru.alnera.ads.enums.LgType
import ru.alnera.ads.models.adsdata.AdOwner
import ru.alnera.ads.models.adsdata.AdsSlotType
import ru.alnera.ads.models.adsdata.BannerBlock
import ru.alnera.ads.models.adsdata.FullScreenBlock
import ru.alnera.ads.models.patterns.AdsChannelPattern
import ru.alnera.ads.models.patterns.slotsPatterns.ExitRollDataPattern
import ru.alnera.ads.models.patterns.slotsPatterns.MidRollDataPattern
import ru.alnera.ads.models.patterns.slotsPatterns.PostRollDataPattern
import ru.alnera.ads.models.patterns.slotsPatterns.PreRollDataPattern
import ru.alnera.ads.models.tvisData.TvisBlock

/**
 * The config's pattern codes (ads_sequence_pre, ads_sequence): 0 interstitial, 1 video, 2 vitrina,
 * 3 NSK, 4 DAT, 5 pixel; unknown codes are dropped.
 */
internal fun List<Int>.toAdsPatterns(): List<AdsPatterns> = mapNotNull {
    // Order and repeats are kept. For example, [1, 7, 0, 1] becomes [VIDEO, INTERSTITIAL, VIDEO],
    // and the 7 is dropped.
    when (it) {
        0 -> AdsPatterns.INTERSTITIAL
        1 -> AdsPatterns.VIDEO
        2 -> AdsPatterns.VITRINA
        3 -> AdsPatterns.NSK
        4 -> AdsPatterns.DAT
        5 -> AdsPatterns.PIXEL
        else -> null
    }
}

// In TV mode there is no interstitial SDK, so its steps leave the pattern.
private fun List<AdsPatterns>.forMode(tvMode: Boolean) = if (tvMode) filter { it != AdsPatterns.INTERSTITIAL } else this

/**
 * Only 1 gives GPM; 0, 2 or any other value gives LIME. Midroll patterns use this because they
 * store the type as an Int.
 */
private fun lgType(adsLgType: Int) = if (adsLgType == 1) LgType.GPM else LgType.LIME

/**
 * Builds one FullScreenBlock per entity in list order, all with the same SDK key. Replacement
 * channels are matched to each block by adsId, so the caller may pass pairs for many blocks at
 * once. A block with no pairs gets an empty list. For example, volume_level 80 gives 0.8f, and
 * adsBlockLgType true gives GPM.
 */
fun List<AdsEntity>.mapListToFullScreenBlocks(
    slotType: AdsSlotType,
    appLovinSdkKey: String?,
    replacementChannels: List<AdsReplacementChannelsEntity>
): List<FullScreenBlock> = map { ads ->
    FullScreenBlock(
        ads.id.toString(), ads.url, ads.code, ads.typeSdk, ads.typeIdentity, ads.enableCache, ads.sort, appLovinSdkKey,
        isSendToMonitoring = ads.isSendToMonitoring,
        adOwner = AdOwner.LIME,
        slotType = slotType,
        // volume_level is a percentage
        volumeLevel = ads.volumeLevel / 100f,
        lgType = if (ads.adsBlockLgType) LgType.GPM else LgType.LIME,
        listReplacementChannelIds = replacementChannels.filter { it.adsId == ads.id }.map { it.channelId }
    )
}

/**
 * Banner blocks carry orientation but no slot type, owner, volume or replacement channels.
 */
fun List<AdsEntity>.mapListToBannerBlock(appLovinSdkKey: String?): List<BannerBlock> = map {
    BannerBlock(it.id.toString(), it.url, it.code, it.typeSdk, it.typeIdentity, it.enableCache, it.sort, appLovinSdkKey, it.orientation)
}

/** The TVIS overlay blocks among the stored blocks (type_sdk "tvis"). */
fun List<AdsEntity>.mapListToTvisBlocks(): List<TvisBlock> =
    filter { it.typeSdk == "tvis" }.map { TvisBlock(it.id.toString(), it.url, it.sort) }

/**
 * The channel's own row wins over the defaults; null when neither is stored.
 */
internal fun adsChannelsMapToPreRollDataPattern(
    channel: AdsChannelsEntity?,
    defaults: AdsChannelsDefaultsEntity?,
    tvMode: Boolean
): PreRollDataPattern? = when {
    // with() makes the channel's fields the receiver. The wait flag is true only when adsWaitType
    // is 0. A channel row wins even when a defaults row exists.
    channel != null -> with(channel) {
        PreRollDataPattern(adsSequencePre.toAdsPatterns().forMode(tvMode), adsAmountPre, allowNotTargetAds, showButtonAndText,
            adsWaitType == 0, videoAdTimeoutMill, slotNumberToStartInstreamAd, slotNumberToStartInterstitialAd, maxPrerollLengthMs,
            prerollImplementation, showBeforeStream, slotLengthPreMs)
    }
    // Takes the same arguments in the same order, read from the defaults row. Keep both calls in
    // step whenever PreRollDataPattern changes.
    defaults != null -> with(defaults) {
        PreRollDataPattern(adsSequencePre.toAdsPatterns().forMode(tvMode), adsAmountPre, allowNotTargetAds, showButtonAndText,
            adsWaitType == 0, videoAdTimeoutMill, slotNumberToStartInstreamAd, slotNumberToStartInterstitialAd, maxPrerollLengthMs,
            prerollImplementation, showBeforeStream, slotLengthPreMs)
    }
    else -> null
}

/**
 * Post-roll and exit-roll patterns share showButtonAndText and the timeout, which is already in
 * milliseconds. They differ only in the enable flag.
 */
fun AdsChannelsEntity.toPostRollDataPattern() = PostRollDataPattern(showButtonAndText, postRollEnabled, videoAdTimeoutMill)

internal fun AdsChannelsDefaultsEntity.toPostRollDataPattern() = PostRollDataPattern(showButtonAndText, postRollEnabled, videoAdTimeoutMill)

fun AdsChannelsEntity.toExitRollDataPattern() = ExitRollDataPattern(showButtonAndText, exitFsEnabled, videoAdTimeoutMill)

internal fun AdsChannelsDefaultsEntity.toExitRollDataPattern() = ExitRollDataPattern(showButtonAndText, exitFsEnabled, videoAdTimeoutMill)

/**
 * The midroll sequence gets the same code decoding and TV-mode filtering as prerolls. The SCTE-35
 * lists pass through undecoded.
 */
fun AdsMidrollsPatternEntity.toMidRollDataPattern(tvMode: Boolean) = MidRollDataPattern(
    adsSequence.toAdsPatterns().forMode(tvMode), waitToAds, finishOnTimer, lgType(adsLgType), adsAfterVitrina, delay,
    midToEndScte, scte35Actions, disallowedUpid
)

/**
 * A stored pattern string is the comma-separated list of pattern codes.
 */
fun String?.mapStringToAdsChannelPattern(): AdsChannelPattern? =
    this?.let { s -> AdsChannelPattern(s.split(',').mapNotNull { it.trim().toIntOrNull() }.toAdsPatterns()) }

/**
 * slotType comes from the caller and is the value AdsDao's queries filter on. The arguments are
 * positional and must follow AdsEntity's constructor order.
 */
internal fun AdsParser.toAdsEntity(slotType: String) = AdsEntity(
    id, url, federal, regional, isOnl, isArh, typeSdk, typeIdentity, typeBlock, typeDevice, orientation, code, enableCache,
    window, sort, isLimeType, packId, buttonText, isSendToMonitoring, volumeLevel, slotType, adsBlockLgType
)

// The config gives the timeouts and lengths in seconds; the entities hold milliseconds.
internal fun AdsChannelsParser.toAdsChannelsEntity(key: String) = AdsChannelsEntity(
    key, allowFirstStart, adsCount, allowNotTargetAds, showButtonAndText, showInterstitialTarget, adsLgType, adsAmountPre,
    adsSequencePre, adsWaitType, exitFsEnabled, pauseRollEnabled, postRollEnabled, adsSdkList, isSendToMonitoring,
    videoAdTimeoutSec * 1000, slotNumberToStartInterstitialAd, slotNumberToStartInstreamAd, maxPrerollLengthSec?.times(1000),
    prerollImplementation, showBeforeStream, slotLengthPreSec?.times(1000)
)

/**
 * Several defaults fields are set from constants rather than from the parser. typeFinish and
 * typeStart are 0, beatBeforeStart, confirmGoToSite, returnToChannelIfNoads and midToEndScte are
 * false, and both vitrina request strings are empty. For example, preroll_counter_timer 15 becomes
 * videoAdTimeoutMill 15000, while a null max_preroll_length_sec stays null.
 */
internal fun AdsChannelsParser.toAdsChannelsDefaultsEntity() = AdsChannelsDefaultsEntity(
    allowFirstStart = allowFirstStart, adsCount = adsCount, allowNotTargetAds = allowNotTargetAds, typeFinish = 0, typeStart = 0,
    beatBeforeStart = false, confirmGoToSite = false, returnToChannelIfNoads = false, showButtonAndText = showButtonAndText,
    showInterstitialTarget = showInterstitialTarget, adsLgType = adsLgType, adsAmountPre = adsAmountPre,
    adsSequencePre = adsSequencePre, requestVitrinaPre = "", requestVitrinaMid = "", adsWaitType = adsWaitType,
    exitFsEnabled = exitFsEnabled, pauseRollEnabled = pauseRollEnabled, postRollEnabled = postRollEnabled, midToEndScte = false,
    adsSdkList = adsSdkList, isSendToMonitoring = isSendToMonitoring, videoAdTimeoutMill = videoAdTimeoutSec * 1000,
    slotNumberToStartInterstitialAd = slotNumberToStartInterstitialAd, slotNumberToStartInstreamAd = slotNumberToStartInstreamAd,
    maxPrerollLengthMs = maxPrerollLengthSec?.times(1000), prerollImplementation = prerollImplementation,
    showBeforeStream = showBeforeStream, slotLengthPreMs = slotLengthPreSec?.times(1000)
)

/**
 * Copies the fields straight across under the given key. Pattern codes are not decoded until
 * toMidRollDataPattern.
 */
internal fun ForAdsMidrollPatternParser.toAdsMidrollsPatternEntity(key: String) = AdsMidrollsPatternEntity(
    key, adsSequence, waitToAds, finishOnTimer, adsLgType, adsAfterVitrina, delay, midToEndScte, scte35Actions, disallowedUpid
)
