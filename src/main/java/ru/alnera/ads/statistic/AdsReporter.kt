/*
 * Routes every ad lifecycle event (request, answer, show, quartile, skip, click, error, deletion,
 * slot and banner reports) to up to three sinks: TechAnalytics vitrina and Mediascope events,
 * TTABCReporter, and LimeAdsReporter. Each report method picks its sinks from the same few inputs:
 * whether the block is a FullScreenBlock, the isVitrina flag, whether the slot is PRE or MID35,
 * whether the slot is an ARCHIVE_SLOT, the monitoring flags on block and slot, and
 * AdsTuning.isMuteVitrina. Shared state lives outside the object: VitrinaParamsData carries the
 * request and creative counters that reportRequesting and reportShow advance. Timeout records ad
 * end times and a success counter, so calling request before show keeps the numbers sent in later
 * events consistent.
 */
package ru.alnera.ads.statistic

import ru.alnera.ads.events.typeslot.PropertySlotEvent
import ru.alnera.ads.models.DataSlot
import ru.alnera.ads.models.adsdata.AdsBlock
import ru.alnera.ads.models.adsdata.FullScreenBlock
import ru.alnera.ads.statistic.StatisticValues.Companion.ADS_STAT_TAG
import ru.alnera.ads.statistic.enums.BadSlotCause
import ru.alnera.ads.statistic.enums.Block
import ru.alnera.ads.statistic.enums.BlockPalace
import ru.alnera.ads.statistic.vitrina.VitrinaParamsData
import ru.alnera.ads.statistic.vitrina.incrementCreativeNum
import ru.alnera.ads.statistic.vitrina.incrementRequestNum
import ru.alnera.ads.utils.AdsLogger
import ru.alnera.ads.utils.AdsTuning
import ru.alnera.ads.utils.Timeout

import tv.alnera.vitrinaevents.TechAnalytics
import tv.alnera.vitrinaevents.vitrinaAnalytics.data.data.AdTypeEnum
import tv.alnera.vitrinaevents.vitrinaAnalytics.data.mediascopeData.MediascopeEnum
import tv.alnera.vitrinaevents.vitrinaAnalytics.data.vitrinaData.VitrinaEnum

/**
 * Stateless singleton; whatever a report depends on is passed in or read from AdsTuning, Timeout
 * and the VitrinaParamsData instance the caller owns.
 */
object AdsReporter {

    /**
     * Maps the slot placement onto the analytics ad type; a null placement, or any value other
     * than PRE and MID35, becomes UNKNOWN.
     */
    private fun getAdTypeEnum(blockPalace: BlockPalace?): AdTypeEnum {
        return when (blockPalace) {
            BlockPalace.PRE -> AdTypeEnum.PREROLL
            BlockPalace.MID35 -> AdTypeEnum.MIDROLL
            else -> AdTypeEnum.UNKNOWN
        }
    }

    /**
     * Reports that an ad request was made. Only full-screen blocks can reach vitrina or TTABC
     * reporting; every other block goes straight to LimeAdsReporter.
     */
    fun reportRequesting(
        adsBlock: AdsBlock,
        blockPalace: BlockPalace?,
        isVitrina: Boolean,
        dataSlot: DataSlot?,
        vitrinaParamsData: VitrinaParamsData
    ) {
        if (adsBlock is FullScreenBlock) {
            // A vitrina request with no slot does not stop here; it falls through to the
            // non-vitrina branch below.
            if (isVitrina && dataSlot != null) {
                // Requests for vitrina slots outside PRE/MID35, and for archive slots, are
                // reported nowhere: neither TTABC nor LimeAdsReporter is called.
                if ((blockPalace == BlockPalace.PRE || blockPalace == BlockPalace.MID35) && dataSlot.propertySlotEvent != PropertySlotEvent.ARCHIVE_SLOT) {
                    // The counter is advanced before the event is built, so the event carries the
                    // new number. A first request with the counter at 0 is sent as 1, assuming the
                    // increment adds one.
                    vitrinaParamsData.incrementRequestNum()
                    // Positions 11 to 16 of this call stay null for request events; the error
                    // reports below use positions 11 and 12 for the cause title and cause.
                    TechAnalytics.sendVitrinaAdEvent(
                        VitrinaEnum.AD_REQUEST_NO_WRAPPER,
                        dataSlot.channelId,
                        getAdTypeEnum(blockPalace),
                        vitrinaParamsData.creativeNum,
                        vitrinaParamsData.adRequestNum,
                        vitrinaParamsData.adCreativeBannerId,
                        vitrinaParamsData.creativeSrcUrl,
                        vitrinaParamsData.creativeSrcType,
                        vitrinaParamsData.vastUrl,
                        vitrinaParamsData.isNoBanner,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        vitrinaParamsData.erid,
                        vitrinaParamsData.isAdPod,
                        vitrinaParamsData.adMarkupBeginTsMsec
                    )
                    TTABCReporter.onRequesting(dataSlot, blockPalace)
                }
            } else {
                // The non-vitrina path sends a vitrina event only when the slot is PRE/MID35, the
                // block or the slot asks for monitoring, and vitrina reporting is not muted. Both
                // branches end in the same LimeAdsReporter call.
                if ((blockPalace == BlockPalace.PRE || blockPalace == BlockPalace.MID35)
                    && (adsBlock.isSendToMonitoring || (dataSlot != null && dataSlot.isSendToMonitoring))
                    && !AdsTuning.isMuteVitrina
                ) {
                    // With a null slot the safe call yields null, which is not ARCHIVE_SLOT, so
                    // the event is still sent.
                    if (dataSlot?.propertySlotEvent != PropertySlotEvent.ARCHIVE_SLOT) {
                        vitrinaParamsData.incrementRequestNum()
                        // A missing slot is reported with channel id 0.
                        TechAnalytics.sendVitrinaAdEvent(
                            VitrinaEnum.AD_REQUEST_NO_WRAPPER,
                            dataSlot?.channelId ?: 0,
                            getAdTypeEnum(blockPalace),
                            vitrinaParamsData.creativeNum,
                            vitrinaParamsData.adRequestNum,
                            vitrinaParamsData.adCreativeBannerId,
                            vitrinaParamsData.creativeSrcUrl,
                            vitrinaParamsData.creativeSrcType,
                            vitrinaParamsData.vastUrl,
                            vitrinaParamsData.isNoBanner,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            vitrinaParamsData.erid,
                            vitrinaParamsData.isAdPod,
                            vitrinaParamsData.adMarkupBeginTsMsec
                        )
                    }
                    // LimeAdsReporter is called whether or not the archive check let the vitrina
                    // event through.
                    LimeAdsReporter.onRequesting(adsBlock)
                } else {
                    LimeAdsReporter.onRequesting(adsBlock)
                }
            }
        } else {
            // Banners and any other non-full-screen block only reach LimeAdsReporter.
            LimeAdsReporter.onRequesting(adsBlock)
        }
    }

    /**
     * Reports that the ad server answered with ads. No TechAnalytics event is sent on this path.
     */
    fun reportPositiveAnswer(
        adsBlock: AdsBlock,
        blockPalace: BlockPalace?,
        isVitrina: Boolean,
        dataSlot: DataSlot?,
        adsCountRequest: Int
    ) {
        if (adsBlock is FullScreenBlock && dataSlot != null) {
            // A vitrina full-screen answer goes only to TTABC, and only for PRE/MID35; other
            // placements are dropped, and archive slots are not filtered here.
            if (isVitrina) {
                if ((blockPalace == BlockPalace.PRE || blockPalace == BlockPalace.MID35)) {
                    // adsCountRequest is forwarded unchanged for TTABC's own accounting.
                    TTABCReporter.onPositiveAnswer(dataSlot, blockPalace, adsCountRequest)
                }
            } else {
                // A non-vitrina full-screen answer with a slot goes to LimeAdsReporter whatever
                // its placement.
                LimeAdsReporter.onPositiveAnswer(adsBlock)
            }
        } else {
            LimeAdsReporter.onPositiveAnswer(adsBlock)
        }
    }

    /**
     * Reports an empty or failed answer. causeTitle defaults to empty and cause to null, and both
     * are replaced by fallback texts before sending.
     */
    fun reportNegativeAnswer(
        adsBlock: AdsBlock,
        causeTitle: String = "",
        cause: String? = null,
        blockPalace: BlockPalace?,
        isVitrina: Boolean,
        dataSlot: DataSlot?,
        vitrinaParamsData: VitrinaParamsData?
    ) {
        // Unlike the request path, there is no PRE/MID35 check, so a slot with another placement
        // is sent with ad type UNKNOWN.
        if (adsBlock is FullScreenBlock && dataSlot != null) {
            // Once vitrina or monitoring applies and reporting is not muted, this method never
            // calls LimeAdsReporter, even for archive slots, which are then reported nowhere.
            if ((isVitrina || dataSlot.isSendToMonitoring || adsBlock.isSendToMonitoring) && !AdsTuning.isMuteVitrina) {
                if (dataSlot.propertySlotEvent != PropertySlotEvent.ARCHIVE_SLOT) {
                    // Without vitrina parameters only channel, type and cause are passed by name;
                    // every other field is left to the defaults of sendVitrinaAdEvent.
                    if (vitrinaParamsData == null) {
                        // An empty causeTitle becomes "Loading error" and a null cause becomes
                        // "Unknown error". A call with causeTitle "" and cause null sends exactly
                        // those two texts.
                        TechAnalytics.sendVitrinaAdEvent(
                            VitrinaEnum.AD_ERROR,
                            dataSlot.channelId,
                            getAdTypeEnum(blockPalace),
                            causeTitle = causeTitle.ifEmpty { "Loading error" },
                            cause = cause ?: "Unknown error"
                        )
                    } else {
                        // A no-banner marker of exactly "1" means no error event is sent; the case
                        // is only logged. Any other value, including null, lets the event through.
                        if (vitrinaParamsData.isNoBanner != "1") {
                            // The cause title and cause are passed by name in positions 11 and 12,
                            // followed by four positional nulls, which Kotlin accepts because the
                            // named arguments stay in their own positions.
                            TechAnalytics.sendVitrinaAdEvent(
                                VitrinaEnum.AD_ERROR,
                                dataSlot.channelId,
                                getAdTypeEnum(blockPalace),
                                vitrinaParamsData.creativeNum,
                                vitrinaParamsData.adRequestNum,
                                vitrinaParamsData.adCreativeBannerId,
                                vitrinaParamsData.creativeSrcUrl,
                                vitrinaParamsData.creativeSrcType,
                                vitrinaParamsData.vastUrl,
                                vitrinaParamsData.isNoBanner,
                                causeTitle = causeTitle.ifEmpty { "Loading error" },
                                cause = cause ?: "Unknown error",
                                null,
                                null,
                                null,
                                null,
                                vitrinaParamsData.erid,
                                vitrinaParamsData.isAdPod,
                                vitrinaParamsData.adMarkupBeginTsMsec
                            )
                        } else {
                            // Debug trace of the block id and code so a skipped no-banner error
                            // can still be seen in logs.
                            AdsLogger.d(
                                ADS_STAT_TAG, "Нет рекламы для блока ${adsBlock.id}:${adsBlock.code}, " +
                                        "но в статистику не отправлено."
                            )
                        }
                    }
                }
            } else {
                // Non-vitrina, unmonitored or muted cases go to LimeAdsReporter with the raw
                // cause, which may be null; the fallback texts are not applied there.
                LimeAdsReporter.onNegativeAnswer(adsBlock, cause)
            }
        } else {
            LimeAdsReporter.onNegativeAnswer(adsBlock, cause)
        }
    }

    /**
     * Reports that a preroll was blocked for exceeding the maximum length. Only PRE slots with
     * slot data are reported; midroll and null cases are just logged.
     */
    fun reportMaxPrerollLength(
        adsBlock: AdsBlock,
        isVitrina: Boolean,
        blockPalace: BlockPalace?,
        dataSlot: DataSlot?
    ) {
        if ((blockPalace == BlockPalace.PRE) && dataSlot != null) {
            // Vitrina goes to TTABC and everything else to LimeAdsReporter; neither path checks
            // archive slots or monitoring flags.
            if (isVitrina) {
                TTABCReporter.onBlocked(dataSlot, blockPalace)
            } else {
                LimeAdsReporter.onBlocked(adsBlock, dataSlot, blockPalace)
            }
        } else {
            // Debug log recording the inputs that prevented the blocked event from being sent.
            AdsLogger.d(
                ADS_STAT_TAG,
                "Ошибка отправки статистики, попытка отправить событие заблокирован: blockPalace = ${blockPalace}, dataSlot ${dataSlot}, isVitrina = $isVitrina"
            )
        }
    }

    /**
     * Reports that a full-screen ad was removed. Exactly one of TTABC, LimeAdsReporter or the
     * debug log is used, and the Mediascope stop event is sent in every case.
     */
    fun reportDelete(
        adsBlock: FullScreenBlock,
        blockPalace: BlockPalace?,
        isVitrina: Boolean,
        dataSlot: DataSlot?
    ) {
        // TTABC needs vitrina, a slot and a PRE/MID35 placement. A vitrina call with a null slot
        // or another placement falls back to LimeAdsReporter if a placement is known.
        if (isVitrina && dataSlot != null && (blockPalace == BlockPalace.PRE || blockPalace == BlockPalace.MID35)) {
            TTABCReporter.onDelete(blockPalace, dataSlot)
        } else if (blockPalace != null) {
            // The non-null check lets blockPalace be passed as a non-nullable placement.
            LimeAdsReporter.onDelete(adsBlock, blockPalace)
        } else {
            AdsLogger.d(
                ADS_STAT_TAG,
                "Ошибка отправки статистики, попытка отправить событие удален: blockPalace = $blockPalace"
            )
        }
        // Sent unconditionally, even when the earlier branch only logged, so a started Mediascope
        // measurement is closed on removal.
        TechAnalytics.sendMediascopeAdEvent(MediascopeEnum.AD_CREATIVE_STOP)
    }

    /**
     * Reports a click on the ad. Follows the same routing as reportRequesting but never changes
     * the counters in VitrinaParamsData.
     */
    fun reportClick(
        adsBlock: AdsBlock,
        blockPalace: BlockPalace?,
        isVitrina: Boolean,
        dataSlot: DataSlot?,
        vitrinaParamsData: VitrinaParamsData,
        adNumber: Int? = null
    ) {

        if (adsBlock is FullScreenBlock && dataSlot != null) {
            // Vitrina clicks outside PRE/MID35, or on archive slots, are reported nowhere.
            if (isVitrina) {
                if ((blockPalace == BlockPalace.PRE || blockPalace == BlockPalace.MID35) && dataSlot.propertySlotEvent != PropertySlotEvent.ARCHIVE_SLOT) {
                    TechAnalytics.sendVitrinaAdEvent(
                        VitrinaEnum.AD_CREATIVE_CLICK,
                        dataSlot.channelId,
                        getAdTypeEnum(blockPalace),
                        vitrinaParamsData.creativeNum,
                        vitrinaParamsData.adRequestNum,
                        vitrinaParamsData.adCreativeBannerId,
                        vitrinaParamsData.creativeSrcUrl,
                        vitrinaParamsData.creativeSrcType,
                        vitrinaParamsData.vastUrl,
                        vitrinaParamsData.isNoBanner,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        vitrinaParamsData.erid,
                        vitrinaParamsData.isAdPod,
                        vitrinaParamsData.adMarkupBeginTsMsec
                    )
                    TTABCReporter.onClick(dataSlot, blockPalace)
                }
            } else {
                // Unlike reportRequesting, this branch needs a slot, because the null-slot case
                // already went to the outer else.
                if ((blockPalace == BlockPalace.PRE || blockPalace == BlockPalace.MID35) && (adsBlock.isSendToMonitoring || dataSlot.isSendToMonitoring) && !AdsTuning.isMuteVitrina) {
                    if (dataSlot.propertySlotEvent != PropertySlotEvent.ARCHIVE_SLOT) {
                        TechAnalytics.sendVitrinaAdEvent(
                            VitrinaEnum.AD_CREATIVE_CLICK,
                            dataSlot.channelId,
                            getAdTypeEnum(blockPalace),
                            vitrinaParamsData.creativeNum,
                            vitrinaParamsData.adRequestNum,
                            vitrinaParamsData.adCreativeBannerId,
                            vitrinaParamsData.creativeSrcUrl,
                            vitrinaParamsData.creativeSrcType,
                            vitrinaParamsData.vastUrl,
                            vitrinaParamsData.isNoBanner,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            vitrinaParamsData.erid,
                            vitrinaParamsData.isAdPod,
                            vitrinaParamsData.adMarkupBeginTsMsec
                        )
                    }
                    // adNumber, the position of the ad in the pod if given, goes only to
                    // LimeAdsReporter; the vitrina event identifies the creative through
                    // VitrinaParamsData.
                    LimeAdsReporter.onClick(adsBlock, adNumber)
                } else {
                    LimeAdsReporter.onClick(adsBlock, adNumber)
                }
            }
        } else {
            // Banner blocks and full-screen blocks without a slot only reach LimeAdsReporter.
            LimeAdsReporter.onClick(adsBlock, adNumber)
        }
    }

    /**
     * Reports playback progress through the ad. Only full-screen blocks are handled; quartiles of
     * any other block are dropped without a log.
     */
    fun reportQuartile(
        quartile: Quartile,
        adsBlock: AdsBlock,
        blockPalace: BlockPalace?,
        isVitrina: Boolean,
        dataSlot: DataSlot,
        isInterstitial: Boolean = false,
        vitrinaParamsData: VitrinaParamsData,
        adNumber: Int? = null
    ) {
        if (adsBlock is FullScreenBlock) {
            // The ad end time is recorded at END for everything except midrolls and interstitials,
            // so a timeout measured from the last ad is not reset by those.
            if (quartile == Quartile.END && blockPalace != BlockPalace.MID35 && !isInterstitial) {
                Timeout.saveAdEndTime()
            }
            // Vitrina routing reports every quartile to TTABC for PRE/MID35, while the vitrina end
            // event and the Mediascope stop go out only at END on non-archive slots.
            if (isVitrina) {
                if (blockPalace == BlockPalace.PRE || blockPalace == BlockPalace.MID35) {
                    if (quartile == Quartile.END && dataSlot.propertySlotEvent != PropertySlotEvent.ARCHIVE_SLOT) {
                        // The vitrina stop is sent here without the interstitial check that the
                        // non-vitrina branch applies.
                        TechAnalytics.sendVitrinaAdEvent(
                            VitrinaEnum.AD_CREATIVE_END,
                            dataSlot.channelId,
                            getAdTypeEnum(blockPalace),
                            vitrinaParamsData.creativeNum,
                            vitrinaParamsData.adRequestNum,
                            vitrinaParamsData.adCreativeBannerId,
                            vitrinaParamsData.creativeSrcUrl,
                            vitrinaParamsData.creativeSrcType,
                            vitrinaParamsData.vastUrl,
                            vitrinaParamsData.isNoBanner,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            vitrinaParamsData.erid,
                            vitrinaParamsData.isAdPod,
                            vitrinaParamsData.adMarkupBeginTsMsec
                        )
                        // Closes the Mediascope measurement opened by the start event in
                        // reportShow.
                        TechAnalytics.sendMediascopeAdEvent(MediascopeEnum.AD_CREATIVE_STOP)
                    }
                    // Called for archive slots too, since only the event above checks for archive.
                    TTABCReporter.onQuartile(dataSlot, blockPalace, quartile)
                }
            } else {
                // Only END triggers analytics on the non-vitrina path; earlier quartiles just go
                // to LimeAdsReporter.
                if (quartile == Quartile.END) {
                    // This end event has no PRE/MID35 check, so a monitored slot with another
                    // placement is sent with ad type UNKNOWN.
                    if ((adsBlock.isSendToMonitoring || dataSlot.isSendToMonitoring) && !AdsTuning.isMuteVitrina && dataSlot.propertySlotEvent != PropertySlotEvent.ARCHIVE_SLOT) {
                        TechAnalytics.sendVitrinaAdEvent(
                            VitrinaEnum.AD_CREATIVE_END,
                            dataSlot.channelId,
                            getAdTypeEnum(blockPalace),
                            vitrinaParamsData.creativeNum,
                            vitrinaParamsData.adRequestNum,
                            vitrinaParamsData.adCreativeBannerId,
                            vitrinaParamsData.creativeSrcUrl,
                            vitrinaParamsData.creativeSrcType,
                            vitrinaParamsData.vastUrl,
                            vitrinaParamsData.isNoBanner,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            vitrinaParamsData.erid,
                            vitrinaParamsData.isAdPod,
                            vitrinaParamsData.adMarkupBeginTsMsec
                        )
                    }
                    // Interstitials are excluded here, matching the show path, which sends no
                    // Mediascope start for them.
                    if (!isInterstitial) {
                        TechAnalytics.sendMediascopeAdEvent(MediascopeEnum.AD_CREATIVE_STOP)
                    }
                    // LimeAdsReporter receives every quartile, both at END and in the else branch
                    // below.
                    LimeAdsReporter.onQuartile(quartile, adsBlock, adNumber)
                } else {
                    LimeAdsReporter.onQuartile(quartile, adsBlock, adNumber)
                }
            }
        }
    }

    /**
     * Sends only the Mediascope stop, closing the measurement when clickable ads are switched off.
     */
    fun reportDisableClickAds() {
        TechAnalytics.sendMediascopeAdEvent(MediascopeEnum.AD_CREATIVE_STOP)
    }

    /**
     * Reports that the user skipped the ad. Only full-screen blocks are handled; others are
     * dropped.
     */
    fun reportSkipp(
        adsBlock: AdsBlock,
        blockPalace: BlockPalace?,
        isVitrina: Boolean,
        dataSlot: DataSlot,
        isInterstitial: Boolean = false,
        vitrinaParamsData: VitrinaParamsData,
        adNumber: Int? = null,
        timeLimit: Long? = null
    ) {
        if (adsBlock is FullScreenBlock) {
            // For non-interstitials the Mediascope stop is sent before the routing below, whatever
            // the placement and vitrina flag.
            if (!isInterstitial) {
                // Unlike reportQuartile, channel-list placements also skip the end-time update.
                if (blockPalace != BlockPalace.MID35 && blockPalace != BlockPalace.CHANNEL_LIST) {
                    Timeout.saveAdEndTime()
                }
                TechAnalytics.sendMediascopeAdEvent(MediascopeEnum.AD_CREATIVE_STOP)
            }

            if (isVitrina) {
                // Vitrina skips outside PRE/MID35, or on archive slots, reach neither TTABC nor
                // LimeAdsReporter.
                if ((blockPalace == BlockPalace.PRE || blockPalace == BlockPalace.MID35) && dataSlot.propertySlotEvent != PropertySlotEvent.ARCHIVE_SLOT) {
                    TechAnalytics.sendVitrinaAdEvent(
                        VitrinaEnum.AD_CREATIVE_SKIP,
                        dataSlot.channelId,
                        getAdTypeEnum(blockPalace),
                        vitrinaParamsData.creativeNum,
                        vitrinaParamsData.adRequestNum,
                        vitrinaParamsData.adCreativeBannerId,
                        vitrinaParamsData.creativeSrcUrl,
                        vitrinaParamsData.creativeSrcType,
                        vitrinaParamsData.vastUrl,
                        vitrinaParamsData.isNoBanner,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        vitrinaParamsData.erid,
                        vitrinaParamsData.isAdPod,
                        vitrinaParamsData.adMarkupBeginTsMsec
                    )
                    TTABCReporter.onSkipp(dataSlot, blockPalace)
                }
            } else {
                // Non-vitrina skips always end in LimeAdsReporter; only the vitrina event depends
                // on placement, monitoring, mute and archive state.
                if ((blockPalace == BlockPalace.PRE || blockPalace == BlockPalace.MID35) && (adsBlock.isSendToMonitoring || dataSlot.isSendToMonitoring) && !AdsTuning.isMuteVitrina) {
                    if (dataSlot.propertySlotEvent != PropertySlotEvent.ARCHIVE_SLOT) {
                        TechAnalytics.sendVitrinaAdEvent(
                            VitrinaEnum.AD_CREATIVE_SKIP,
                            dataSlot.channelId,
                            getAdTypeEnum(blockPalace),
                            vitrinaParamsData.creativeNum,
                            vitrinaParamsData.adRequestNum,
                            vitrinaParamsData.adCreativeBannerId,
                            vitrinaParamsData.creativeSrcUrl,
                            vitrinaParamsData.creativeSrcType,
                            vitrinaParamsData.vastUrl,
                            vitrinaParamsData.isNoBanner,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            vitrinaParamsData.erid,
                            vitrinaParamsData.isAdPod,
                            vitrinaParamsData.adMarkupBeginTsMsec
                        )
                    }
                    // timeLimit is passed only to LimeAdsReporter and may be null.
                    LimeAdsReporter.onSkipp(adsBlock, adNumber, timeLimit)
                } else {
                    LimeAdsReporter.onSkipp(adsBlock, adNumber, timeLimit)
                }
            }
        }
    }

    /**
     * Reports that the user left the ad slot by going back. The gate differs from the other
     * reports: it uses only the slot's monitoring flag, not the block's, and does not consult
     * AdsTuning.isMuteVitrina.
     */
    fun reportSkippBack(
        adsBlock: AdsBlock,
        blockPalace: BlockPalace?,
        isVitrina: Boolean,
        dataSlot: DataSlot,
        vitrinaParamsData: VitrinaParamsData
    ) {
        if (adsBlock is FullScreenBlock) {
            // Vitrina or slot monitoring lets the slot-end event through; the block's own
            // isSendToMonitoring flag is not considered here.
            if (isVitrina || dataSlot.isSendToMonitoring) {
                // When vitrina or monitoring applies but the placement is not PRE/MID35, nothing
                // is reported at all.
                if (blockPalace == BlockPalace.PRE || blockPalace == BlockPalace.MID35) {
                    if (dataSlot.propertySlotEvent != PropertySlotEvent.ARCHIVE_SLOT) {
                        // Sends a slot-end event rather than a skip event, with the same creative
                        // fields as the other reports.
                        TechAnalytics.sendVitrinaAdEvent(
                            VitrinaEnum.AD_SLOT_END,
                            dataSlot.channelId,
                            getAdTypeEnum(blockPalace),
                            vitrinaParamsData.creativeNum,
                            vitrinaParamsData.adRequestNum,
                            vitrinaParamsData.adCreativeBannerId,
                            vitrinaParamsData.creativeSrcUrl,
                            vitrinaParamsData.creativeSrcType,
                            vitrinaParamsData.vastUrl,
                            vitrinaParamsData.isNoBanner,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            vitrinaParamsData.erid,
                            vitrinaParamsData.isAdPod,
                            vitrinaParamsData.adMarkupBeginTsMsec
                        )
                        // Closes the Mediascope measurement even for interstitials; this method
                        // has no interstitial flag.
                        TechAnalytics.sendMediascopeAdEvent(MediascopeEnum.AD_CREATIVE_STOP)
                        // After the event, vitrina goes to TTABC and monitored non-vitrina slots
                        // go to LimeAdsReporter.
                        if (isVitrina) {
                            TTABCReporter.onSkippBack(dataSlot, blockPalace)
                        } else {
                            LimeAdsReporter.onSkippBack(adsBlock)
                        }
                    } else {
                        // Archive slots skip the analytics event but are still reported to
                        // LimeAdsReporter, even when isVitrina is true.
                        LimeAdsReporter.onSkippBack(adsBlock)
                    }
                }
            } else {
                LimeAdsReporter.onSkippBack(adsBlock)
            }
        } else {
            LimeAdsReporter.onSkippBack(adsBlock)
        }
    }

    /**
     * Orientation is forwarded as a raw Int; its meaning is left to LimeAdsReporter.
     */
    fun reportSlotBanner(orientation: Int) {
        LimeAdsReporter.onSlotBanner(orientation)
    }

    /**
     * Every bad banner slot goes to LimeAdsReporter; there is no vitrina routing for banners.
     */
    fun reportBadSlotBanner(orientation: Int, cause: BadSlotCause) {
        LimeAdsReporter.onBadSlotBanner(orientation, cause)
    }

    /**
     * Reports that an ad slot was reached. Vitrina forwards only slot, placement and upid to
     * TTABC; ad availability, duration and cache state go only to LimeAdsReporter.
     */
    fun reportSlot(
        isAvailableAdsData: Boolean,
        blockPalace: BlockPalace,
        dataSlot: DataSlot,
        durationMs: Long = 0,
        availableCacheAds: Boolean,
        isVitrina: Boolean,
        upid: Int? = null
    ) {
        if (isVitrina) {
            TTABCReporter.onSlot(
                dataSlot,
                blockPalace,
                upid
            )
        } else {
            LimeAdsReporter.onSlot(
                isAvailableAdsData,
                blockPalace,
                dataSlot,
                durationMs,
                availableCacheAds,
                upid
            )
        }
    }

    /**
     * Bad slots are always reported to LimeAdsReporter, with no vitrina or TTABC routing.
     */
    fun reportBadSlot(
        isAvailableAdsData: Boolean,
        blockPalace: BlockPalace,
        cause: BadSlotCause,
        dataSlot: DataSlot,
        durationMS: Long = 0L,
        upid: Int? = null
    ) {
        LimeAdsReporter.onBadSlot(
            isAvailableAdsData,
            blockPalace,
            cause,
            dataSlot,
            durationMS,
            upid
        )
    }

    /**
     * Reports that an ad started showing. Besides reporting, it advances the vitrina creative
     * counter and Timeout state, so it should run once per displayed creative.
     */
    fun reportShow(
        adsBlock: AdsBlock,
        dataSlot: DataSlot? = null,
        block: Block,
        blockPalace: BlockPalace?,
        isVitrina: Boolean,
        isInterstitial: Boolean = false,
        vitrinaParamsData: VitrinaParamsData,
        adNumber: Int? = null
    ) {

        // The creative counter is advanced for any vitrina call, even when the block is not
        // full-screen or the slot is null and nothing vitrina-related is sent afterwards.
        if (isVitrina) {
            // Done before the event is built, so the start event and all later quartile, skip and
            // click events for this creative carry the new creative number.
            vitrinaParamsData.incrementCreativeNum()
        }

        if (adsBlock is FullScreenBlock && dataSlot != null) {
            // Interstitials update neither Timeout nor Mediascope; other full-screen shows do,
            // whatever the placement.
            if (!isInterstitial) {
                if (isVitrina) {
                    // Counts successful vitrina shows in Timeout; non-vitrina shows are not
                    // counted.
                    Timeout.incrementSuccessVitrinaCounter()
                }
                // Midrolls leave the saved end time alone, as in reportQuartile and reportSkipp.
                if (blockPalace != BlockPalace.MID35) {
                    Timeout.saveAdEndTime()
                }
                // Opens the Mediascope measurement that the quartile, skip, skip-back, delete and
                // error reports close with a stop.
                TechAnalytics.sendMediascopeAdEvent(MediascopeEnum.AD_CREATIVE_START)
            }
            if (isVitrina) {
                // Vitrina shows outside PRE/MID35, or on archive slots, still update Timeout and
                // Mediascope above but reach no reporter.
                if ((blockPalace == BlockPalace.PRE || blockPalace == BlockPalace.MID35) && dataSlot.propertySlotEvent != PropertySlotEvent.ARCHIVE_SLOT) {
                    TechAnalytics.sendVitrinaAdEvent(
                        VitrinaEnum.AD_CREATIVE_START,
                        dataSlot.channelId,
                        getAdTypeEnum(blockPalace),
                        vitrinaParamsData.creativeNum,
                        vitrinaParamsData.adRequestNum,
                        vitrinaParamsData.adCreativeBannerId,
                        vitrinaParamsData.creativeSrcUrl,
                        vitrinaParamsData.creativeSrcType,
                        vitrinaParamsData.vastUrl,
                        vitrinaParamsData.isNoBanner,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        vitrinaParamsData.erid,
                        vitrinaParamsData.isAdPod,
                        vitrinaParamsData.adMarkupBeginTsMsec
                    )
                    TTABCReporter.onShow(dataSlot, blockPalace)
                }
            } else {
                // The non-vitrina path sends the vitrina start only for monitored, unmuted
                // PRE/MID35 slots, and always informs LimeAdsReporter.
                if ((blockPalace == BlockPalace.PRE || blockPalace == BlockPalace.MID35) && (adsBlock.isSendToMonitoring || dataSlot.isSendToMonitoring) && !AdsTuning.isMuteVitrina) {
                    if (dataSlot.propertySlotEvent != PropertySlotEvent.ARCHIVE_SLOT) {
                        TechAnalytics.sendVitrinaAdEvent(
                            VitrinaEnum.AD_CREATIVE_START,
                            dataSlot.channelId,
                            getAdTypeEnum(blockPalace),
                            vitrinaParamsData.creativeNum,
                            vitrinaParamsData.adRequestNum,
                            vitrinaParamsData.adCreativeBannerId,
                            vitrinaParamsData.creativeSrcUrl,
                            vitrinaParamsData.creativeSrcType,
                            vitrinaParamsData.vastUrl,
                            vitrinaParamsData.isNoBanner,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            vitrinaParamsData.erid,
                            vitrinaParamsData.isAdPod,
                            vitrinaParamsData.adMarkupBeginTsMsec
                        )
                    }
                    // block and blockPalace are passed through so LimeAdsReporter can attribute
                    // the show itself.
                    LimeAdsReporter.onShow(adsBlock, dataSlot, block, blockPalace, adNumber)
                } else {
                    LimeAdsReporter.onShow(adsBlock, dataSlot, block, blockPalace, adNumber)
                }
            }
        } else {
            // Banners and full-screen blocks with a null slot reach only LimeAdsReporter.
            LimeAdsReporter.onShow(adsBlock, dataSlot, block, blockPalace, adNumber)
        }
    }

    /**
     * Reports a failure while showing the ad. The vitrina event always uses the fixed title "Show
     * error" and cause "Exception"; the caller's cause reaches only LimeAdsReporter.
     */
    fun reportErrorShow(
        adsBlock: AdsBlock,
        cause: String,
        blockPalace: BlockPalace?,
        dataSlot: DataSlot,
        isVitrina: Boolean,
        isInterstitial: Boolean = false,
        vitrinaParamsData: VitrinaParamsData,
        adNumber: Int? = null
    ) {
        // These error-level log lines mark which branch the call took, numbered from the entry
        // through to the final fallback.
        AdsLogger.e("ads_bug", "reportErrorShow #0.65")

        // Non-full-screen blocks skip Mediascope and go to LimeAdsReporter only.
        if (adsBlock is FullScreenBlock) {

            // The stop is sent before routing, so a failed non-interstitial show closes its
            // Mediascope measurement even when nothing else is reported.
            if (!isInterstitial) {
                TechAnalytics.sendMediascopeAdEvent(MediascopeEnum.AD_CREATIVE_STOP)
            }

            if (isVitrina) {
                AdsLogger.e("ads_bug", "#1")
                // Vitrina errors outside PRE/MID35 or on archive slots reach no reporter, only the
                // branch logs.
                if (blockPalace == BlockPalace.PRE || blockPalace == BlockPalace.MID35) {
                    AdsLogger.e("ads_bug", "#2")
                    if (dataSlot.propertySlotEvent != PropertySlotEvent.ARCHIVE_SLOT) {
                        // Fixed cause title and cause fill positions 11 and 12 of the event.
                        TechAnalytics.sendVitrinaAdEvent(
                            VitrinaEnum.AD_ERROR,
                            dataSlot.channelId,
                            getAdTypeEnum(blockPalace),
                            vitrinaParamsData.creativeNum,
                            vitrinaParamsData.adRequestNum,
                            vitrinaParamsData.adCreativeBannerId,
                            vitrinaParamsData.creativeSrcUrl,
                            vitrinaParamsData.creativeSrcType,
                            vitrinaParamsData.vastUrl,
                            vitrinaParamsData.isNoBanner,
                            "Show error",
                            "Exception",
                            null,
                            null,
                            null,
                            null,
                            vitrinaParamsData.erid,
                            vitrinaParamsData.isAdPod,
                            vitrinaParamsData.adMarkupBeginTsMsec
                        )
                        TTABCReporter.onErrorShow(dataSlot, blockPalace)
                    }
                }
            } else {
                // Non-vitrina errors reach LimeAdsReporter in both branches; only the vitrina
                // event depends on placement, monitoring, mute and archive state.
                if ((blockPalace == BlockPalace.PRE || blockPalace == BlockPalace.MID35) && (adsBlock.isSendToMonitoring || dataSlot.isSendToMonitoring) && !AdsTuning.isMuteVitrina) {
                    AdsLogger.e("ads_bug", "#3")
                    if (dataSlot.propertySlotEvent != PropertySlotEvent.ARCHIVE_SLOT) {
                        TechAnalytics.sendVitrinaAdEvent(
                            VitrinaEnum.AD_ERROR,
                            dataSlot.channelId,
                            getAdTypeEnum(blockPalace),
                            vitrinaParamsData.creativeNum,
                            vitrinaParamsData.adRequestNum,
                            vitrinaParamsData.adCreativeBannerId,
                            vitrinaParamsData.creativeSrcUrl,
                            vitrinaParamsData.creativeSrcType,
                            vitrinaParamsData.vastUrl,
                            vitrinaParamsData.isNoBanner,
                            "Show error",
                            "Exception",
                            null,
                            null,
                            null,
                            null,
                            vitrinaParamsData.erid,
                            vitrinaParamsData.isAdPod,
                            vitrinaParamsData.adMarkupBeginTsMsec
                        )
                    }
                    LimeAdsReporter.onErrorShow(adsBlock, cause, adNumber)
                } else {
                    AdsLogger.e("ads_bug", "#4")
                    LimeAdsReporter.onErrorShow(adsBlock, cause, adNumber)
                }
            }
        } else {
            AdsLogger.e("ads_bug", "#5")
            LimeAdsReporter.onErrorShow(adsBlock, cause, adNumber)
        }
    }

    /**
     * Reports that every ad tag has been tried. Only vitrina, non-archive slots with a known
     * placement are reported, to TTABC with the number of requests made; other calls do nothing.
     */
    fun reportEndOfTags(
        dataSlot: DataSlot,
        blockPalace: BlockPalace?,
        adsCountRequest: Int,
        isVitrina: Boolean
    ) {
        if (isVitrina && blockPalace != null && dataSlot.propertySlotEvent != PropertySlotEvent.ARCHIVE_SLOT) {
            TTABCReporter.notTagsTTABC(
                dataSlot,
                blockPalace,
                adsCountRequest
            )
        }
    }

    /**
     * Reports a failure loading the ad. Unlike reportNegativeAnswer, there is no mute check and
     * the caller's texts are sent as given, with no fallbacks.
     */
    fun reportErrorLoad(
        adsBlock: AdsBlock,
        causeTitle: String,
        cause: String,
        isVitrina: Boolean,
        blockPalace: BlockPalace?,
        dataSlot: DataSlot?,
        vitrinaParamsData: VitrinaParamsData?
    ) {
        // Non-full-screen blocks and full-screen blocks without a slot go straight to
        // LimeAdsReporter.
        if (adsBlock is FullScreenBlock && dataSlot != null) {
            // Only the slot's monitoring flag is consulted; a monitored block in an unmonitored
            // non-vitrina slot goes to LimeAdsReporter.
            if (isVitrina || dataSlot.isSendToMonitoring) {
                // A no-banner marker of "1" diverts the error to LimeAdsReporter and ends the
                // method, even for vitrina; a null parameter object compares as not "1".
                if (vitrinaParamsData?.isNoBanner == "1") {
                    LimeAdsReporter.onErrorLoad(adsBlock, cause)
                    return
                }

                // Errors outside PRE/MID35 or on archive slots skip the event; vitrina then
                // reports nowhere, while monitored non-vitrina slots still reach LimeAdsReporter
                // below.
                if ((blockPalace == BlockPalace.PRE || blockPalace == BlockPalace.MID35) && dataSlot.propertySlotEvent != PropertySlotEvent.ARCHIVE_SLOT) {
                    // With null vitrina parameters every creative field is sent as null, while
                    // channel, type and the two cause texts are still filled.
                    TechAnalytics.sendVitrinaAdEvent(
                        VitrinaEnum.AD_ERROR,
                        dataSlot.channelId,
                        getAdTypeEnum(blockPalace),
                        vitrinaParamsData?.creativeNum,
                        vitrinaParamsData?.adRequestNum,
                        vitrinaParamsData?.adCreativeBannerId,
                        vitrinaParamsData?.creativeSrcUrl,
                        vitrinaParamsData?.creativeSrcType,
                        vitrinaParamsData?.vastUrl,
                        vitrinaParamsData?.isNoBanner,
                        causeTitle,
                        cause,
                        null,
                        null,
                        null,
                        null,
                        vitrinaParamsData?.erid,
                        vitrinaParamsData?.isAdPod,
                        vitrinaParamsData?.adMarkupBeginTsMsec
                    )
                }

                // Vitrina errors are reported only through the event above; LimeAdsReporter hears
                // only about monitored non-vitrina slots.
                if (!isVitrina) {
                    LimeAdsReporter.onErrorLoad(adsBlock, cause)
                }
            } else {
                LimeAdsReporter.onErrorLoad(adsBlock, cause)
            }
        } else {
            LimeAdsReporter.onErrorLoad(adsBlock, cause)
        }
    }

    /**
     * Purchase clicks always go to LimeAdsReporter, whatever the block type or vitrina state.
     */
    fun reportPurchaiseClick(adsBlock: AdsBlock) {
        LimeAdsReporter.onPurchaiseClick(adsBlock)
    }

    /**
     * Reports that the ad creative finished loading. The event is sent for any placement, so a
     * slot other than PRE/MID35 is sent with ad type UNKNOWN, and AdsTuning.isMuteVitrina is not
     * checked.
     */
    fun reportAdCreativeLoaded(
        isVitrina: Boolean,
        blockPalace: BlockPalace?,
        vitrinaParamsData: VitrinaParamsData,
        adsBlock: FullScreenBlock,
        dataSlot: DataSlot
    ) {
        // Vitrina or either monitoring flag enables the event; archive slots are always excluded,
        // and no other reporter is called.
        if ((isVitrina || adsBlock.isSendToMonitoring || dataSlot.isSendToMonitoring) && dataSlot.propertySlotEvent != PropertySlotEvent.ARCHIVE_SLOT) {
            TechAnalytics.sendVitrinaAdEvent(
                VitrinaEnum.AD_CREATIVE_LOADED,
                dataSlot.channelId,
                getAdTypeEnum(blockPalace),
                vitrinaParamsData.creativeNum,
                vitrinaParamsData.adRequestNum,
                vitrinaParamsData.adCreativeBannerId,
                vitrinaParamsData.creativeSrcUrl,
                vitrinaParamsData.creativeSrcType,
                vitrinaParamsData.vastUrl,
                vitrinaParamsData.isNoBanner,
                null,
                null,
                null,
                null,
                null,
                null,
                vitrinaParamsData.erid,
                vitrinaParamsData.isAdPod,
                vitrinaParamsData.adMarkupBeginTsMsec
            )
        }
    }

    /**
     * Same rule as reportAdCreativeLoaded but for the VAST-loaded event: any placement, no mute
     * check, archive slots excluded.
     */
    fun reportAdCreativeVastLoaded(
        isVitrina: Boolean,
        blockPalace: BlockPalace?,
        vitrinaParamsData: VitrinaParamsData,
        adsBlock: FullScreenBlock,
        dataSlot: DataSlot
    ) {
        if ((isVitrina || adsBlock.isSendToMonitoring || dataSlot.isSendToMonitoring) && dataSlot.propertySlotEvent != PropertySlotEvent.ARCHIVE_SLOT) {
            TechAnalytics.sendVitrinaAdEvent(
                VitrinaEnum.AD_CREATIVE_VAST_LOADED,
                dataSlot.channelId,
                getAdTypeEnum(blockPalace),
                vitrinaParamsData.creativeNum,
                vitrinaParamsData.adRequestNum,
                vitrinaParamsData.adCreativeBannerId,
                vitrinaParamsData.creativeSrcUrl,
                vitrinaParamsData.creativeSrcType,
                vitrinaParamsData.vastUrl,
                vitrinaParamsData.isNoBanner,
                null,
                null,
                null,
                null,
                null,
                null,
                vitrinaParamsData.erid,
                vitrinaParamsData.isAdPod,
                vitrinaParamsData.adMarkupBeginTsMsec
            )
        }
    }

    /**
     * Pod details are always forwarded to TTABC, with no vitrina, archive or monitoring check.
     */
    fun reportAdPod(
        dataSlot: DataSlot,
        blockPalace: BlockPalace,
        adPodLength: Int,
        adSlotRemainSec: Int,
        adShownCounter: Int
    ) {
        TTABCReporter.reportAdPod(
            dataSlot,
            blockPalace,
            adPodLength,
            adSlotRemainSec,
            adShownCounter
        )
    }
}
