/*
 * Turns app, player, ad and purchase happenings into nested analytics payloads and hands them to
 * reportEvent, or to reportEventOwnMetricaOnly for connection and own watch-time data. Most
 * methods follow one pattern: throw NullPointerException listing the values when a required
 * nullable argument is missing, build maps and lists keyed by Russian labels, send them, and on
 * any exception pass the method name and message to reportBadEvent. Ad-block events pick their
 * event name from isTvMode(), settings events share "Настройки" with a platform entry, and
 * getMinutesMap and dateFormatTimeStamp are shared builders.
 */
package tv.alnera.limemetrica.common

import android.content.Context
import com.google.android.exoplayer2.ExoPlayer
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import tv.alnera.limemetrica.base.ActivePromoCodeState
import tv.alnera.limemetrica.base.AdsAvailable
import tv.alnera.limemetrica.base.AdvertBlockType
import tv.alnera.limemetrica.base.AdvertShowType
import tv.alnera.limemetrica.base.AgreeState
import tv.alnera.limemetrica.base.Allow
import tv.alnera.limemetrica.base.AuthorizationStatus
import tv.alnera.limemetrica.base.BadSlotCause
import tv.alnera.limemetrica.base.BannerCloseReason
import tv.alnera.limemetrica.base.BannerPlace
import tv.alnera.limemetrica.base.BannerPosition
import tv.alnera.limemetrica.base.BannerScreenFormat
import tv.alnera.limemetrica.base.BannerSizeFormat
import tv.alnera.limemetrica.base.BaseMetrica
import tv.alnera.limemetrica.base.Billing
import tv.alnera.limemetrica.base.BuyPurchasePlace
import tv.alnera.limemetrica.base.BuyPurchaseStbPlace
import tv.alnera.limemetrica.base.ChannelDisplay
import tv.alnera.limemetrica.base.ConnectError
import tv.alnera.limemetrica.base.ConnectPoint
import tv.alnera.limemetrica.base.Crops
import tv.alnera.limemetrica.base.DisplayType
import tv.alnera.limemetrica.base.EpgSource
import tv.alnera.limemetrica.base.ErrorAds
import tv.alnera.limemetrica.base.FavoriteScreen
import tv.alnera.limemetrica.base.FavouriteAction
import tv.alnera.limemetrica.base.FontSize
import tv.alnera.limemetrica.base.ForeignStream
import tv.alnera.limemetrica.base.Market
import tv.alnera.limemetrica.base.OpenChannelPlace
import tv.alnera.limemetrica.base.PaymentMethod
import tv.alnera.limemetrica.base.PlayerType
import tv.alnera.limemetrica.base.Problem
import tv.alnera.limemetrica.base.PurchaseState
import tv.alnera.limemetrica.base.PurchaseStbState
import tv.alnera.limemetrica.base.Quartile
import tv.alnera.limemetrica.base.QuestSource
import tv.alnera.limemetrica.base.QuestState
import tv.alnera.limemetrica.base.RateAppSourceCall
import tv.alnera.limemetrica.base.Report
import tv.alnera.limemetrica.base.Response
import tv.alnera.limemetrica.base.RestoreSubsPlace
import tv.alnera.limemetrica.base.ShareAppScreen
import tv.alnera.limemetrica.base.ShowEpgState
import tv.alnera.limemetrica.base.SideBarEvent
import tv.alnera.limemetrica.base.SideBarSource
import tv.alnera.limemetrica.base.Source
import tv.alnera.limemetrica.base.SubsDisableSource
import tv.alnera.limemetrica.base.SubscriptionEvent
import tv.alnera.limemetrica.base.TvProgramAction
import tv.alnera.limemetrica.base.TypeOfBroadcast
import tv.alnera.limemetrica.base.TypeSubscription
import tv.alnera.limemetrica.base.VodContentOpenedSource
import tv.alnera.limemetrica.common.MetricaEnums.LoginByPINCode
import tv.alnera.limemetrica.common.MetricaEnums.MetricaTheme
import tv.alnera.limemetrica.common.MetricaEnums.OnlineMode
import tv.alnera.limemetrica.common.MetricaEnums.Orientation
import tv.alnera.limemetrica.common.MetricaEnums.PinCode
import tv.alnera.limemetrica.common.MetricaEnums.Profile
import tv.alnera.limemetrica.common.MetricaEnums.PromoAuthAction
import tv.alnera.limemetrica.common.MetricaEnums.Quality
import tv.alnera.vitrinaevents.vitrinaAnalytics.data.data.ChannelData

/**
 * Builds the watch-time payload keyed by the elapsed-time value: elapsedTime 60 yields {"60":
 * {"summary": [...], "Name:id": [...]}}. The summary list holds single-entry maps in a fixed
 * order, and the mediascope entry goes last and only when that flag is non-null. Callers check the
 * time zone and id strings for null first; channelName is still nullable here, and a null one is
 * printed as "null" in the channel key.
 */
internal fun getMinutesMap(
    isOnline: Boolean,
    foreignStream: ForeignStream?,
    isOnlySound: Boolean,
    playerType: PlayerType,
    isCastPlaying: Boolean,
    isPIP: Boolean,
    isMiniPlayer: Boolean,
    timeZoneUser: String,
    channelTimeZone: String,
    channelId: String,
    quality: String,
    isPortrait: Boolean,
    isDemo: Boolean,
    haveSubscriptions: Boolean,
    mediascope: Boolean?,
    channelName: String?,
    elapsedTime: Int,
    platform: String,
): HashMap<String, Any> {
    val timeMap = hashMapOf<String, Any>()
    val summaryKey = "summary"
    val minuteMap = mutableListOf<Map<String, String>>()

    val stream = mutableMapOf<String, String>().apply {
        // Offline wins over everything, so an archive stream reports "архив наш cdn" even when
        // foreignStream is set; the web-view label applies only to online playback with no foreign
        // stream that is not audio-only.
        put("поток", when  {
            !isOnline -> "архив наш cdn"
            foreignStream != null -> foreignStream.value
            !isOnlySound && playerType == PlayerType.WebView -> "вебвью"
            else -> "наш cdn"
        })
    }

    val show = mutableMapOf<String, String>().apply {
        // The first matching flag wins: casting beats audio-only, audio-only beats PIP, and PIP
        // beats mini-player; with no flag set the display is "видео".
        put("отображение", when {
            isCastPlaying -> "chromecast"
            isOnlySound -> "звук"
            isPIP -> "окно"
            isMiniPlayer -> "мини-плеер"
            else -> "видео"
        })
    }

    val userTimeZone = linkedMapOf("таймзона польз" to timeZoneUser)
    val streamTimeZone = linkedMapOf("таймзона потока" to channelTimeZone)
    val platformTag = linkedMapOf("платформа" to platform)
    val channel = linkedMapOf("id канала" to channelId)
    // Audio-only playback replaces the passed quality string with "звук", whatever quality was
    // selected.
    val currentQuality = linkedMapOf("качество" to (if (isOnlySound) "звук" else quality))
    val currentOrientation = linkedMapOf("ориентация" to MetricaEnums.Orientation.getByBoolean(isPortrait).value)
    val onlineMode = linkedMapOf("режим" to MetricaEnums.OnlineMode.getByBoolean(isOnline, isDemo).value)
    val currentPlayerType = linkedMapOf("тип плеера" to playerType.value)

    val haveSubscriptionsTag = linkedMapOf("подписка" to (if (haveSubscriptions) "да" else "нет"))

    minuteMap.add(streamTimeZone)
    minuteMap.add(userTimeZone)
    minuteMap.add(stream)
    minuteMap.add(show)
    minuteMap.add(platformTag)
    minuteMap.add(channel)
    minuteMap.add(currentQuality)
    minuteMap.add(currentPlayerType)
    minuteMap.add(currentOrientation)
    minuteMap.add(onlineMode)
    minuteMap.add(haveSubscriptionsTag)

    // The flag is reported only when known; null leaves the key out instead of sending "нет".
    mediascope?.let {
        val scopeTag = linkedMapOf("медиаскоп" to (if (it) "да" else "нет"))

        minuteMap.add(scopeTag)
    }

    // The channel breakdown is a seven-entry subset of the summary in a different order, without
    // platform, channel id, orientation and subscription. Both lists hold the same map instances,
    // so changing one map changes both lists.
    val channelMap = listOf(
        streamTimeZone,
        userTimeZone,
        stream,
        show,
        currentPlayerType,
        currentQuality,
        onlineMode,
    )

    // The whole report nests under elapsedTime.toString(), so the returned HashMap always holds
    // exactly this one entry.
    timeMap[elapsedTime.toString()] = linkedMapOf(
        summaryKey to minuteMap,
        "$channelName:$channelId" to channelMap,
    )

    return timeMap
}

/**
 * Most payload builders below catch their own exceptions and pass them to reportBadEvent.
 * reportGoLive, reportSubtitles and reportFavorites catch them without reporting, and the three
 * promo-code methods near the end have no try at all.
 */
interface MetricaEvents : BaseMetrica {

    /**
     * Sends an ad request under the "ТТАВС" event as реклама → запрошен → {"Name:id:tz": show
     * type}. The composite key needs all three channel fields, so a missing one throws and becomes
     * a bad event instead of a partial key.
     */
    fun sendRequestTTABC(
        channelName: String?,
        channelId: String?,
        channelTimeZone: String?,
        advertShowType: AdvertShowType,
    ) {
        try {
            // The explicit throw puts the offending values into the message that the catch below
            // forwards as the bad-event text.
            if (channelName == null || channelId == null || channelTimeZone == null) {
                throw NullPointerException("Data shouldn't be null: channelName = $channelName, channelId = $channelId, channelTimeZone = $channelTimeZone")
            }
            reportEvent(
                "ТТАВС",
                linkedMapOf(
                    "реклама" to  linkedMapOf(
                        "запрошен" to linkedMapOf(
                            "$channelName:$channelId:$channelTimeZone" to advertShowType.value
                        )
                    ),
                ),
            )
        } catch (e: Exception) {
            // An anonymous object declared inside this method lets Java reflection return the
            // method's own name as the bad-event label; enclosingMethod may give null, and a null
            // message falls back to "Undefined exception".
            reportBadEvent(
                object : Any() {}.javaClass.enclosingMethod?.name,
                e.message ?: "Undefined exception",
            )
        }
    }

    /**
     * Same shape as sendRequestTTABC but under "получен", with the channel key built the same way,
     * so request and receipt entries share a key for the same channel.
     */
    fun sendReceivedTTABC(
        channelName: String?,
        channelId: String?,
        channelTimeZone: String?,
        advertShowType: AdvertShowType,
    ) {
        try {
            if (channelName == null || channelId == null || channelTimeZone == null) {
                throw NullPointerException("Data shouldn't be null: channelName = $channelName, channelId = $channelId, channelTimeZone = $channelTimeZone")
            }
            reportEvent(
                "ТТАВС",
                linkedMapOf(
                    "реклама" to linkedMapOf(
                        "получен" to linkedMapOf(
                            "$channelName:$channelId:$channelTimeZone" to advertShowType.value
                        )
                    ),
                ),
            )
        } catch (e: Exception) {
            reportBadEvent(
                object : Any() {}.javaClass.enclosingMethod?.name,
                e.message ?: "Undefined exception",
            )
        }
    }

    /**
     * This and the other parameterless TTABC events send a fixed label as the "реклама" value,
     * with no channel or block data.
     */
    fun sendBadReceivedTTABC() {
        try {
            reportEvent(
                "ТТАВС",
                linkedMapOf("реклама" to "нет рекламы"),
            )
        } catch (e: Exception) {
            reportBadEvent(
                object : Any() {}.javaClass.enclosingMethod?.name,
                e.message ?: "Undefined exception",
            )
        }
    }

    fun sendMoreDetailsTTABC() {
        try {
            reportEvent(
                "ТТАВС",
                linkedMapOf("реклама" to "клик сайт"),
            )
        } catch (e: Exception) {
            reportBadEvent(
                object : Any() {}.javaClass.enclosingMethod?.name,
                e.message ?: "Undefined exception",
            )
        }
    }

    fun sendPurchaseTTABC() {
        try {
            reportEvent(
                "ТТАВС",
                linkedMapOf("реклама" to "клик отключение"),
            )
        } catch (e: Exception) {
            reportBadEvent(
                object : Any() {}.javaClass.enclosingMethod?.name,
                e.message ?: "Undefined exception",
            )
        }
    }

    /**
     * The four quartile wrappers differ only in the constant they forward to sendQuartileTTABC.
     */
    fun sendFirstQuartileTTABC() {
        sendQuartileTTABC(Quartile.FirstQuartile)
    }

    fun sendMidQuartileTTABC() {
        sendQuartileTTABC(Quartile.MidQuartile)
    }

    fun sendThirdQuartileTTABC() {
        sendQuartileTTABC(Quartile.ThirdQuartile)
    }

    fun sendCompleteQuartileTTABC() {
        sendQuartileTTABC(Quartile.CompleteQuartile)
    }

    /**
     * Sends quartile.value as the whole "реклама" value; unlike the ad-block sendQuartile further
     * down, it carries no block key or orientation.
     */
    fun sendQuartileTTABC(quartile: Quartile) {
        try {
            reportEvent(
                "ТТАВС",
                linkedMapOf("реклама" to quartile.value),
            )
        } catch (e: Exception) {
            reportBadEvent(
                object : Any() {}.javaClass.enclosingMethod?.name,
                e.message ?: "Undefined exception",
            )
        }
    }

    fun sendSkippedTTABC() {
        try {
            reportEvent(
                "ТТАВС",
                linkedMapOf("реклама" to "пропущен"),
            )
        } catch (e: Exception) {
            reportBadEvent(
                object : Any() {}.javaClass.enclosingMethod?.name,
                e.message ?: "Undefined exception",
            )
        }
    }

    fun sendBackSkippedTTABC() {
        try {
            reportEvent(
                "ТТАВС",
                linkedMapOf("реклама" to "назад"),
            )
        } catch (e: Exception) {
            reportBadEvent(
                object : Any() {}.javaClass.enclosingMethod?.name,
                e.message ?: "Undefined exception",
            )
        }
    }

    fun sendErrorShowTTABC() {
        try {
            reportEvent(
                "ТТАВС",
                linkedMapOf("реклама" to "ошибка показа"),
            )
        } catch (e: Exception) {
            reportBadEvent(
                object : Any() {}.javaClass.enclosingMethod?.name,
                e.message ?: "Undefined exception",
            )
        }
    }

    /**
     * Ad-slot notice nested under "слот", with the same required fields and channel key as
     * sendRequestTTABC.
     */
    fun sendSlotAdsTTABC(
        channelName: String?,
        channelId: String?,
        channelTimeZone: String?,
        advertShowType: AdvertShowType,
    ) {
        try {
            if (channelName == null || channelId == null || channelTimeZone == null) {
                throw NullPointerException("Data shouldn't be null: channelName = $channelName, channelId = $channelId, channelTimeZone = $channelTimeZone")
            }
            reportEvent(
                "ТТАВС",
                linkedMapOf(
                    "реклама" to linkedMapOf(
                        "слот" to linkedMapOf(
                            "$channelName:$channelId:$channelTimeZone" to advertShowType.value
                        )
                    ),
                ),
            )
        } catch (e: Exception) {
            reportBadEvent(
                object : Any() {}.javaClass.enclosingMethod?.name,
                e.message ?: "Undefined exception",
            )
        }
    }

    /**
     * The shown-ad report also requires the block name and id, so five nullable arguments are
     * checked before anything is built.
     */
    fun sendShowAdsTTABC(
        channelName: String?,
        channelId: String?,
        channelTimeZone: String?,
        advertShowType: AdvertShowType,
        blockName: String?,
        blockId: String?,
    ) {
        try {
            if (channelName == null || channelId == null || channelTimeZone == null || blockName == null || blockId == null) {
                throw NullPointerException("Data shouldn't be null: channelName = $channelName, channelId = $channelId, channelTimeZone = $channelTimeZone, blockName = $blockName, blockId = $blockId")
            }
            // The list order is fixed as show type, "block:id", then platform, and the list is the
            // value under the channel key.
            val data = listOf(
                advertShowType.value,
                "$blockName:$blockId", // блок
                platform,
            )
            reportEvent(
                "ТТАВС",
                linkedMapOf(
                    "реклама" to linkedMapOf(
                        "показан" to linkedMapOf("$channelName:$channelId:$channelTimeZone" to data)
                    ),
                ),
            )
        } catch (e: Exception) {
            reportBadEvent(
                object : Any() {}.javaClass.enclosingMethod?.name,
                e.message ?: "Undefined exception",
            )
        }
    }

    /**
     * Reports a billing failure under "Покупка подписки" → "ошибка billing".
     */
    fun buyPurchaseError(error: PurchaseState?) {
        try {
            // A null state is sent as "Undefined error"; otherwise underscores in the constant's
            // name become spaces, e.g. a constant named A_B is sent as "A B".
            val errorText = error?.name?.replace("_", " ") ?: "Undefined error"
            reportEvent(
                "Покупка подписки",
                linkedMapOf("ошибка billing" to errorText)
            )
        } catch (e: Exception) {
            reportBadEvent(
                object : Any() {}.javaClass.enclosingMethod?.name,
                e.message ?: "Undefined exception",
            )
        }
    }

    /**
     * Builds покупка → {тип подписки, источник, маркет}. For a non-banner place the source becomes
     * {place: "name:id"} only when both name and id are given, else just the place label; for
     * Banner, bannerName plays that role and name/id are ignored.
     */
    fun buyPurchaseSuccess(
        place: BuyPurchasePlace,
        typeSubscription: TypeSubscription,
        market: Market,
        name: String? = null,
        id: String? = null,
        bannerName: String? = null,
        paymentMethod: PaymentMethod? = null,
    ) {
        try {
            val data = mutableMapOf<String, Any>()
            data["тип подписки"] = typeSubscription.value
            if (place != BuyPurchasePlace.Banner) {
                data["источник"] = if (name != null && id != null) {
                    linkedMapOf(place.value to "$name:$id")
                } else {
                    place.value
                }
            } else {
                data["источник"] = if (bannerName != null) {
                    linkedMapOf(place.value to bannerName)
                } else {
                    place.value
                }
            }

            // Only the market constant tested here, combined with a known payment method, nests
            // the method title under the market label; every other case sends the plain market
            // value.
            data["маркет"] = if (market == Market.YooMoney && paymentMethod != null) {
                mapOf(
                    market.value to paymentMethod.title,
                )
            } else {
                market.value
            }

            reportEvent(
                "Покупка подписки",
                linkedMapOf("покупка" to data)
            )
        } catch (e: Exception) {
            reportBadEvent(
                object : Any() {}.javaClass.enclosingMethod?.name,
                e.message ?: "Undefined exception",
            )
        }
    }

    /**
     * The caller supplies the event name itself, and the single entry maps "pack:id" to either the
     * promo or the full-price label. The bad-event label is the fixed string "buyPartnerSubs"
     * rather than a reflected name.
     */
    fun buyPartnerSubs(targetAction: String, packName: String, packId: String, isPromoPrice: Boolean) {
        try {
            val eventData = if (isPromoPrice) "промо" else "полная цена"
            reportEvent(
                targetAction,
                linkedMapOf("$packName:$packId" to eventData)
            )
        } catch (e: Exception) {
            reportBadEvent(
                "buyPartnerSubs",
                e.message ?: "Undefined exception",
            )
        }
    }

    /**
     * Thin wrapper: forwards to subscriptionSend with the View event and no error, keeping the
     * channel as the optional nested source.
     */
    fun subscriptionViewStb(
        place: BuyPurchaseStbPlace,
        isAuthorized: Boolean,
        subName: String?,
        subId: String?,
        channelName: String?,
        channelId: String?,
    ) {
        subscriptionSend(
            place = place,  subName = subName, subId = subId,
            event = SubscriptionEvent.View, error = null, channelName = channelName,
            channelId = channelId, isAuthorized = isAuthorized,
        )
    }

    /**
     * For Banner the content name and id are ignored and only the place label is sent; otherwise
     * the content becomes {place: "name:id"} only when both parts are present.
     */
    fun subscriptionViewing(
        contentName: String?,
        contentId: String?,
        place: BuyPurchasePlace,
        typeSubscription: TypeSubscription,
        subscriptionName: String,
        subscriptionId: String,
        bannerName: String? = null,
    ) {
        try {
            val data = mutableMapOf<String, Any>()

            if (place != BuyPurchasePlace.Banner) {
                data["источник"] = if (contentName != null && contentId != null) {
                    linkedMapOf(place.value to "$contentName:$contentId")
                } else {
                    place.value
                }
            } else {
                data["источник"] = place.value
            }

            data["тип подписки"] = typeSubscription.value

            val summary = mutableMapOf<String, Any>()
            // The same data map object sits under both "summary" and "name:id", so both breakdowns
            // always show identical source and type.
            summary["summary"] = data
            summary["$subscriptionName:$subscriptionId"] = data

            reportEvent(
                "Просмотр подписки",
                summary,
            )
        } catch (e: Exception) {
            reportBadEvent(
                object : Any() {}.javaClass.enclosingMethod?.name,
                e.message ?: "Undefined exception",
            )
        }
    }

    /**
     * Success wrapper around subscriptionSend; isAuthorized is turned into a да/нет entry there.
     */
    fun subscriptionSuccessResult(
        place: BuyPurchaseStbPlace,
        isAuthorized: Boolean,
        subName: String?,
        subId: String?,
        channelName: String?,
        channelId: String?,
    ) {
        subscriptionSend(
            place = place, subName = subName, subId = subId,
            event = SubscriptionEvent.Success, error = null, channelName = channelName,
            channelId = channelId, isAuthorized = isAuthorized,
        )
    }

    /**
     * Failure wrapper; it is the only wrapper that passes an error, which subscriptionSend stores
     * under "причина", and the only one whose isAuthorized may be null, which omits the
     * authorization entry.
     */
    fun subscriptionFailureResult(
        place: BuyPurchaseStbPlace,
        subName: String?,
        subId: String?,
        error: PurchaseStbState?,
        channelName: String?,
        channelId: String?,
        isAuthorized: Boolean?,
    ) {
        subscriptionSend(
            place = place, subName = subName, subId = subId,
            event = SubscriptionEvent.Failure, error = error,
            channelName = channelName, channelId = channelId,
            isAuthorized = isAuthorized,
        )
    }

    /**
     * Builds the "Отмена подписки" payload with source, either subscription or error, and
     * subscription type, in one flat map.
     */
    fun subscriptionDisable(
        subsDisableSource: SubsDisableSource,
        typeSubscription: TypeSubscription,
        subId: String?,
        subName: String?,
        errorMessage: String?,
    ) {
        try {
            val data = mutableMapOf<String, Any>()
            data["источник"] = subsDisableSource.value

            // When both parts are present, the subscription is sent as "name : id" with spaces
            // around the colon. If either is null, the error message is sent instead; if that is
            // also null, the !! below throws and the catch reports a bad event, so nothing is
            // sent.
            if (subId != null && subName != null) {
                data["подписка"] = "$subName : $subId"
            } else {
                errorMessage!!
                data["ошибка"] = errorMessage
            }

            data["тип подписки"] = typeSubscription.value

            reportEvent(
                "Отмена подписки",
                data,
            )
        } catch (e: Exception) {
            reportBadEvent(
                object : Any() {}.javaClass.enclosingMethod?.name,
                e.message ?: "Undefined exception",
            )
        }
    }


    /**
     * Shared builder for "Оформление подписки". It requires subName and subId and builds a place
     * map with the source (nested {place: "channel:id"} when both channel fields are present),
     * "name:id" and an optional да/нет authorization entry, then shapes it by event type.
     */
    fun subscriptionSend(
        place: BuyPurchaseStbPlace,
        subName: String?,
        subId: String?,
        event: SubscriptionEvent,
        error: PurchaseStbState? = null,
        channelName: String? = null,
        channelId: String? = null,
        isAuthorized: Boolean? = null
    ) {
        try {
            // Both subscription parts are mandatory for every event type; a missing one ends in
            // reportBadEvent rather than an event.
            if (subId == null || subName == null) throw NullPointerException("Data shouldn't be null: subName = $subName, subId = $subId")
            val placeMap = mutableMapOf<String, Any>().apply {
                this["источник"] = if (channelName != null && channelId != null) {
                    linkedMapOf(place.value to "$channelName:$channelId")
                } else {
                    place.value
                }
                this["подписка"] = "$subName:$subId"
                isAuthorized?.let { result -> this["авторизация"] = MetricaEnums.Reply.getByBoolean(result).value }
            }

            // View keeps event.value as the outer key and spreads the place map's entries directly
            // into the report.
            var reason = event.value
            val report = mutableMapOf<String, Any>().apply {
                when (event) {
                    SubscriptionEvent.View -> this.putAll(placeMap)
                    SubscriptionEvent.Success -> {
                        // Success and Failure nest the place map under "успех" or "провал" and
                        // switch the outer key to "результат", so both results share one key.
                        this["успех"] = placeMap
                        reason = "результат"
                    }
                    SubscriptionEvent.Failure -> {
                        // A null failure state is sent as "Undefined error"; the reason goes into
                        // the place map before that map is nested.
                        val value = error?.value ?: "Undefined error"
                        placeMap["причина"] = value
                        this["провал"] = placeMap
                        reason = "результат"
                    }
                }
            }

            reportEvent("Оформление подписки", linkedMapOf(reason to report))
        } catch (e: Exception) {
            // The bad-event label appends the event's string form to the reflected method name,
            // which tells failures of the three variants apart.
            reportBadEvent({}.javaClass.enclosingMethod?.name + event, e.message ?: "Undefined exception")
        }
    }

    /**
     * Both restore events share one event name and the place label; success sends "name:id" under
     * "подписка", and the error variant below sends the message under "ошибка".
     */
    fun restoreSubSuccess(name: String, id: String, restoreSubsPlace: RestoreSubsPlace) {
        try {
            mutableMapOf<String, Any>().apply {
                this["подписка"] = "$name:$id"
                this["источник"] = restoreSubsPlace.value
            }.let {
                reportEvent("Восстановить подписку", it)
            }
        } catch (e: Exception) {
            reportBadEvent({}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    fun restoreSubError(errorMessage: String, restoreSubsPlace: RestoreSubsPlace) {
        try {
            mutableMapOf<String, Any>().apply {
                this["ошибка"] = errorMessage
                this["источник"] = restoreSubsPlace.value
            }.let {
                reportEvent("Восстановить подписку", it)
            }
        } catch (e: Exception) {
            reportBadEvent({}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    /**
     * A null error means the window was shown: its inner key is "subscription", mapped to
     * "name:id". Otherwise the error text sits under "тип ошибки"; either branch is wrapped in
     * "показ".
     */
    fun windowAboutEndedSubs(name: String, id: String, error: String?) {
        try {
            mutableMapOf<String, Any>().apply {
                val innerMap = mutableMapOf<String, Any>()
                if (error == null) {
                    innerMap["успешно"] = mapOf("subscription" to "$name:$id")
                } else {
                    innerMap["ошибка"] = mapOf("тип ошибки" to error)
                }
                this["показ"] = innerMap
            }.let {
                reportEvent("Окно об окончании подписки", it)
            }
        } catch (e: Exception) {
            reportBadEvent({}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    /**
     * The ad-block events from here share one shape: block name and id are required, the event
     * name depends on isTvMode(), and the value is "block:id" with ":" plus isPortrait appended
     * when that is non-null, e.g. "Top:7" or "Top:7:p".
     */
    override fun sendRequest(blockName: String?, blockId: String?, isPortrait: String?) {
        try {
            if (blockName == null || blockId == null) throw NullPointerException("Data shouldn't be null: blockName = $blockName, blockId = $blockId")
            // TV mode reports under a separate event name, so phone and TV ad statistics never
            // mix.
            val key = if (isTvMode()) "Показ рекламы TV" else "Показ рекламы"
            reportEvent(key, linkedMapOf("запрошен" to "$blockName:$blockId${isPortrait?.let { ":$it" } ?: ""}"))
        } catch (e: Exception) {
            reportBadEvent({}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    override fun sendReceived(blockName: String?, blockId: String?, isPortrait: String?) {
        try {
            if (blockName == null || blockId == null) throw NullPointerException("Data shouldn't be null: blockName = $blockName, blockId = $blockId")
            val key = if (isTvMode()) "Показ рекламы TV" else "Показ рекламы"
            reportEvent(key, linkedMapOf("получен" to "$blockName:$blockId${isPortrait?.let { ":$it" } ?: ""}"))
        } catch (e: Exception) {
            reportBadEvent({}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    override fun sendBadReceived(blockName: String?, blockId: String?, isPortrait: String?) {
        try {
            if (blockName == null || blockId == null) throw NullPointerException("Data shouldn't be null: blockName = $blockName, blockId = $blockId")
            val key = if (isTvMode()) "Показ рекламы TV" else "Показ рекламы"
            reportEvent(key, linkedMapOf("нет рекламы" to "$blockName:$blockId${isPortrait?.let { ":$it" } ?: ""}"))
        } catch (e: Exception) {
            reportBadEvent({}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    override fun sendMoreDetails(blockName: String?, blockId: String?, isPortrait: String?) {
        try {
            if (blockName == null || blockId == null) throw NullPointerException("Data shouldn't be null: blockName = $blockName, blockId = $blockId")
            val key = if (isTvMode()) "Показ рекламы TV" else "Показ рекламы"
            reportEvent(key, linkedMapOf("клик сайт" to "$blockName:$blockId${isPortrait?.let { ":$it" } ?: ""}"))
        } catch (e: Exception) {
            reportBadEvent({}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    /**
     * Purchase, skip and back-skip events never append the orientation suffix, even though the
     * request and receipt events do.
     */
    override fun sendPurchase(blockName: String?, blockId: String?) {
        try {
            if (blockName == null || blockId == null) throw NullPointerException("Data shouldn't be null: blockName = $blockName, blockId = $blockId")
            val key = if (isTvMode()) "Показ рекламы TV" else "Показ рекламы"
            val value = linkedMapOf<String, Any>("клик отключение" to "$blockName:$blockId")
            reportEvent(key, value)
        } catch (e: Exception) {
            reportBadEvent({}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    /**
     * The first three quartile overrides pass no orientation; only the complete-quartile override
     * forwards isPortrait.
     */
    override fun sendFirstQuartile(blockName: String?, blockId: String?) {
        sendQuartile(Quartile.FirstQuartile, blockName, blockId)
    }

    override fun sendMidQuartile(blockName: String?, blockId: String?) {
        sendQuartile(Quartile.MidQuartile, blockName, blockId)
    }

    override fun sendThirdQuartile(blockName: String?, blockId: String?) {
        sendQuartile(Quartile.ThirdQuartile, blockName, blockId)
    }

    override fun sendCompleteQuartile(blockName: String?, blockId: String?, isPortrait: String?) {
        sendQuartile(Quartile.CompleteQuartile, blockName, blockId, isPortrait)
    }

    /**
     * Sends quartile.value as the key and the block string as the value. On failure, "Quartile" in
     * the reflected name is replaced with the constant's name, so a failing FirstQuartile call is
     * labelled "sendFirstQuartile".
     */
    fun sendQuartile(quartile: Quartile, blockName: String?, blockId: String?, isPortrait: String? = null) {
        try {
            if (blockName == null || blockId == null) throw NullPointerException("Data shouldn't be null: blockName = $blockName, blockId = $blockId")
            val key = if (isTvMode()) "Показ рекламы TV" else "Показ рекламы"
            val name = quartile.value

            reportEvent(key, linkedMapOf(name to "$blockName:$blockId${isPortrait?.let { ":$it" } ?: ""}"))
        } catch (e: Exception) {
            // Reports the method name with "Quartile" replaced by the concrete quartile name
            { }.javaClass.enclosingMethod?.name
                ?.replace("Quartile", quartile.name)
                .let { reportBadEvent(it, e.message ?: "Undefined exception") }
        }
    }

    override fun sendSkipped(blockName: String?, blockId: String?) {
        try {
            if (blockName == null || blockId == null) throw NullPointerException("Data shouldn't be null: blockName = $blockName, blockId = $blockId")
            val key = if (isTvMode()) "Показ рекламы TV" else "Показ рекламы"
            val value = linkedMapOf<String, Any>("пропущен" to "$blockName:$blockId")
            reportEvent(key, value)
        } catch (e: Exception) {
            reportBadEvent({}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    override fun sendBackSkipped(blockName: String?, blockId: String?) {
        try {
            if (blockName == null || blockId == null) throw NullPointerException("Data shouldn't be null: blockName = $blockName, blockId = $blockId")
            val key = if (isTvMode()) "Показ рекламы TV" else "Показ рекламы"
            val value = linkedMapOf<String, Any>("назад" to "$blockName:$blockId")
            reportEvent(key, value)
        } catch (e: Exception) {
            reportBadEvent({}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    /**
     * Nests the error text under the block key and that map under errorAds.value; a null error
     * text becomes "Undefined error". The orientation suffix is not used here.
     */
    override fun sendError(blockName: String?, blockId: String?, error: String?, errorAds: ErrorAds) {
        try {
            if (blockName == null || blockId == null) throw NullPointerException("Data shouldn't be null: blockName = $blockName, blockId = $blockId")

            linkedMapOf("$blockName:$blockId" to (error ?: "Undefined error")).let {
                val key = if (isTvMode()) "Показ рекламы TV" else "Показ рекламы"
                reportEvent(key, linkedMapOf(errorAds.value to it))
            }
        } catch (e: Exception) {
            reportBadEvent({}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    /**
     * Banner-slot availability carries no block or channel data, only a two-item list of
     * single-entry maps: orientation and banner position.
     */
    override fun sendSlotBannerAds(isPortrait: Boolean, bannerPosition: BannerPosition) {
        try {
            linkedMapOf(
                "слот баннер" to linkedMapOf(
                    "доступен" to listOf(
                        linkedMapOf("ориентация" to MetricaEnums.Orientation.getByBoolean(isPortrait).value),
                        linkedMapOf("положение блока" to bannerPosition.value)
                    )
                )
            ).run {
                val intent = if (isTvMode()) "Показ рекламы TV" else "Показ рекламы"
                reportEvent(intent, this)
            }
        } catch (e: Exception) {
            reportBadEvent({}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }


    /**
     * Unavailable variant: the same list under "недоступен", with the cause added as a third
     * entry.
     */
    override fun sendSlotBannerAdsBad(
        isPortrait: Boolean,
        bannerPosition: BannerPosition,
        badSlotCause: BadSlotCause
    ) {
        try {
            val portraitMap =
                mapOf("слот баннер" to mapOf("недоступен" to listOf(mapOf("ориентация" to MetricaEnums.Orientation.getByBoolean(
                    isPortrait
                ).value), mapOf("положение блока" to bannerPosition.value),mapOf("причина" to badSlotCause.value))))
            val nameMetrica = if (isTvMode()) {
                "Показ рекламы TV"
            } else {
                "Показ рекламы"
            }
            reportEvent(nameMetrica, portraitMap)
        } catch (re: Exception) {
            reportBadEvent(
                object {}.javaClass.enclosingMethod?.name,
                re.message ?: "Undefined exception"
            )
        }
    }

    /**
     * Reports whether the banner slot showed an ad as a да/нет answer under "слот баннер".
     */
    override fun sendSlotBannerAdsShow(isAdsWasShown: Boolean) {
        try {
            val portraitMap =
                mapOf("слот баннер" to mapOf("показ рекламы" to MetricaEnums.Reply.getByBoolean(isAdsWasShown).value))
            val nameMetrica = if (isTvMode()) {
                "Показ рекламы TV"
            } else {
                "Показ рекламы"
            }
            reportEvent(nameMetrica, portraitMap)
        } catch (re: Exception) {
            reportBadEvent(
                object {}.javaClass.enclosingMethod?.name,
                re.message ?: "Undefined exception"
            )
        }
    }

    /**
     * Same as sendSlotBannerAdsShow, but under the plain "слот" key.
     */
    override fun sendSlotAdsShow(isAdsWasShown: Boolean) {
        try {
            val portraitMap =
                mapOf("слот" to mapOf("показ рекламы" to MetricaEnums.Reply.getByBoolean(isAdsWasShown).value))
            val nameMetrica = if (isTvMode()) {
                "Показ рекламы TV"
            } else {
                "Показ рекламы"
            }
            reportEvent(nameMetrica, portraitMap)
        } catch (re: Exception) {
            reportBadEvent(
                object {}.javaClass.enclosingMethod?.name,
                re.message ?: "Undefined exception"
            )
        }
    }

    /**
     * Builds the available-slot payload. The mode is only ever online or archive because isDemo is
     * passed as false, block orientation is added only when given, and the channel appears as
     * "Name:id".
     */
    override fun sendSlotAds(
        advertShowType: AdvertShowType,
        channelName: String?,
        channelId: String?,
        channelTimeZone: String?,
        duration: Int?,
        adsAvailable: AdsAvailable,
        isOnline: Boolean,
        isPortrait: String?
    ) {
        try {
            if (channelName == null || channelId == null || channelTimeZone == null) {
                throw NullPointerException("Data shouldn't be null: channelName = $channelName, channelId = $channelId, channelTimeZone = $channelTimeZone")
            }
            // The mutable map keeps insertion order out of the picture; the keys go in as mode,
            // position, optional orientation, channel and block.
            val portraitMap = mutableMapOf<String, Any>("режим" to MetricaEnums.OnlineMode.getByBoolean(isOnline, false).value)
            portraitMap["положение блока"] = advertShowType.value
            if (isPortrait != null) {
                portraitMap["ориентация блока"] = isPortrait
            }
            portraitMap["канал"] = "$channelName:$channelId"
            portraitMap["блок"] = adsAvailable.value
            val nameMetrica = if (isTvMode()) {
                "Показ рекламы TV"
            } else {
                "Показ рекламы"
            }

            val partOfMap = mutableMapOf<String, Any?>("доступен" to portraitMap)
            // Only Mid35 adds a "scte-35" entry that maps "Name:id:tz" to duration, and a null
            // duration is sent as null. Other show types send no time zone at all, although it is
            // still required above.
            if (advertShowType == AdvertShowType.Mid35) {
                partOfMap["scte-35"] = mapOf("$channelName:$channelId:$channelTimeZone" to duration)
            }
            reportEvent(nameMetrica, mapOf("слот" to partOfMap))
        } catch (re: Exception) {
            reportBadEvent(
                object {}.javaClass.enclosingMethod?.name,
                re.message ?: "Undefined exception"
            )
        }
    }

    /**
     * Unavailable-slot twin of sendSlotAds: same checks and entries, plus "причина", under
     * "недоступен".
     */
    override fun sendSlotAdsBad(
        advertShowType: AdvertShowType,
        channelName: String?,
        channelId: String?,
        channelTimeZone: String?,
        duration: Int?,
        adsAvailable: AdsAvailable,
        isOnline: Boolean,
        badSlotCause: BadSlotCause,
        isPortrait: String?
    ) {
        try {
            if (channelName == null || channelId == null || channelTimeZone == null) {
                throw NullPointerException("Data shouldn't be null: channelName = $channelName, channelId = $channelId, channelTimeZone = $channelTimeZone")
            }
            val portraitMap = mutableMapOf<String, Any>("режим" to MetricaEnums.OnlineMode.getByBoolean(isOnline, false).value)
            portraitMap["положение блока"] = advertShowType.value
            if (isPortrait != null) {
                portraitMap["ориентация блока"] = isPortrait
            }
            portraitMap["канал"] = "$channelName:$channelId"
            portraitMap["блок"] = adsAvailable.value
            portraitMap["причина"] = badSlotCause.value
            val nameMetrica = if (isTvMode()) {
                "Показ рекламы TV"
            } else {
                "Показ рекламы"
            }
            val partOfMap = mutableMapOf<String, Any?>("недоступен" to portraitMap)
            if (advertShowType == AdvertShowType.Mid35) {
                partOfMap["scte-35"] = mapOf("$channelName:$channelId:$channelTimeZone" to duration)
            }
            reportEvent(nameMetrica, mapOf("слот" to partOfMap))
        } catch (re: Exception) {
            reportBadEvent(
                object {}.javaClass.enclosingMethod?.name,
                re.message ?: "Undefined exception"
            )
        }
    }

    /**
     * Reports a shown ad under "показан". Block type and position are always sent, mode only when
     * isOnline is known, and orientation only when given.
     */
    override fun showAdsStat(
        advertShowType: AdvertShowType,
        advertBlockType: AdvertBlockType,
        isOnline: Boolean?,
        channelName: String?,
        channelId: String?,
        blockName: String?,
        blockId: String?,
        isPortrait: String?
    ) {
        try {
            // Banners skip the null check entirely, so their channel and block arguments may be
            // null.
            if (advertBlockType != AdvertBlockType.Banner) {
                if (channelName == null || channelId == null || blockName == null || blockId == null) {
                    throw NullPointerException("Data shouldn't be null: channelName = $channelName, channelId = $channelId, blockName = $blockName, blockId = $blockId")
                }
            }
            val portraitMap =
                mutableMapOf<String, Any>("тип блока" to advertBlockType.value)
            if (isOnline != null) {
                portraitMap["режим"] =
                    MetricaEnums.OnlineMode.getByBoolean(isOnline, false).value
            }
            portraitMap["положение блока"] = advertShowType.value
            if (isPortrait != null) {
                portraitMap["ориентация блока"] = isPortrait
            }
            if (advertBlockType != AdvertBlockType.Banner) {
                // For non-banner blocks the key is "block:id" plus an optional ":orientation",
                // mapped to {"Name:id": show type}.
                portraitMap["$blockName:$blockId${if (isPortrait == null) "" else ":$isPortrait"}"] =
                    mapOf("$channelName:$channelId" to advertShowType.value)
            } else {
                // For banners the key has no orientation suffix and null parts print as "null";
                // the value is the placeholder {"": ""}.
                portraitMap["$blockName:$blockId"] = mapOf("" to "")
            }
            val nameMetrica = if (isTvMode()) {
                "Показ рекламы TV"
            } else {
                "Показ рекламы"
            }
            reportEvent(nameMetrica, mapOf("показан" to portraitMap))
        } catch (re: Exception) {
            reportBadEvent(
                object {}.javaClass.enclosingMethod?.name,
                re.message ?: "Undefined exception"
            )
        }
    }

    /**
     * Reports a channel switch with a summary list and a short per-channel list.
     */
    override fun sendMoveOnChannel(
        channelName: String?,
        channelId: String?,
        channelTimeZone: String?,
        currentProgramTimeStart: Long?,
        currentProgramTitle: String?,
        openChannelPlace: OpenChannelPlace,
        isOnline: Boolean,
        profile: MetricaEnums.Profile,
        playerType: PlayerType,
        isDemo: Boolean
    ) {
        try {
            if (channelName == null || channelId == null || channelTimeZone == null) {
               throw NullPointerException("Data shouldn't be null: channelName = $channelName, channelId = $channelId, channelTimeZone = $channelTimeZone")

            }
            val timeProgram = dateFormatTimeStamp(currentProgramTimeStart, channelTimeZone)
            val channelInfo = mutableMapOf<String, Any?>()
            // The program entry is "<dd.MM.yy,HH:mm> Title:Name" only when start time and title
            // exist and the date string is not the missing-EPG label; otherwise it is "epg
            // отсутствует". A parse failure gives "ошибка парсинга", which passes this check and
            // is sent as the time part.
            channelInfo["программа"] =
                if (currentProgramTimeStart != null && currentProgramTitle != null && timeProgram
                        .trim() != "epg отсутствует"
                ) "$timeProgram $currentProgramTitle:$channelName" else "epg отсутствует"
            // The summary carries seven single-entry maps; the channel key repeats only player
            // type and mode.
            reportEvent(
                "Переход на канал",
                mapOf(
                    "summary" to listOf(
                        mapOf("платформа" to platform),
                        mapOf("профиль" to profile.value),
                        mapOf("программа" to channelInfo["программа"]),
                        mapOf("тип плеера" to playerType.value),
                        mapOf("режим" to MetricaEnums.OnlineMode.getByBoolean(
                            isOnline,
                            isDemo
                        ).value),
                        mapOf("id канала" to channelId),
                        mapOf("источник" to openChannelPlace.value),
                    ),
                    "$channelName:$channelId" to listOf(
                        mapOf("тип плеера" to playerType.value),
                        mapOf("режим" to MetricaEnums.OnlineMode.getByBoolean(
                            isOnline,
                            isDemo
                        ).value),
                    )
                )
            )
        } catch (re: Exception) {
            reportBadEvent(
                object {}.javaClass.enclosingMethod?.name,
                re.message ?: "Undefined exception"
            )
        }
    }

    /**
     * Start-of-viewing payload, built like sendMoveOnChannel with the stream source, user time
     * zone and platform added.
     */
    override fun sendStartWatching(
        currentProgramTimeStart: Long?,
        currentProgramTitle: String?,
        channelId: String?,
        channelName: String?,
        playerType: PlayerType,
        foreignStream: ForeignStream?,
        isOnlySound: Boolean,
        timeZoneUser: String?,
        channelTimeZone: String?,
        isOnline: Boolean,
        profile: MetricaEnums.Profile,
        mediascope: Boolean?,
        isDemo: Boolean
    ) {
        try {
            // timeZoneUser appears in the exception text but is not checked, so a null user time
            // zone is sent as a null value.
            if (channelName == null || channelId == null || channelTimeZone == null) {
                throw NullPointerException("Data shouldn't be null: channelName = $channelName, channelId = $channelId, channelTimeZone = $channelTimeZone, timeZoneUser = $timeZoneUser")

            }
            val timeProgram =
                dateFormatTimeStamp(currentProgramTimeStart, channelTimeZone)
            val channelInfo = mutableMapOf<String, Any?>()
            channelInfo["программа"] =
                if (currentProgramTimeStart != null && currentProgramTitle != null && timeProgram
                        .trim() != "epg отсутствует"
                ) "$timeProgram $currentProgramTitle:$channelName" else "epg отсутствует"
            // Same precedence as getMinutesMap: offline first, then a foreign stream, then web
            // view for non-audio playback, else "наш cdn".
            val source = when {
                !isOnline -> "архив наш cdn"
                foreignStream != null -> foreignStream.value
                !isOnlySound && playerType == PlayerType.WebView -> "вебвью"
                else -> "наш cdn"
            }
            channelInfo["поток"] = source
            channelInfo["таймзона польз"] = timeZoneUser
            channelInfo["платформа"] = platform
            channelInfo["id канала"] = channelId
            val summary = mutableListOf(
                mapOf("поток" to channelInfo["поток"]),
                mapOf("таймзона польз" to channelInfo["таймзона польз"]),
                mapOf("платформа" to channelInfo["платформа"]),
                mapOf("программа" to channelInfo["программа"]),
                mapOf("id канала" to channelInfo["id канала"]),
                mapOf("тип плеера" to playerType.value),
                mapOf("режим" to MetricaEnums.OnlineMode.getByBoolean(isOnline, isDemo).value),
                mapOf("профиль" to profile.value),
            )
            // The flag is added as the last summary entry, and only when it is known.
            if (mediascope != null){
                summary.add(mapOf("медиаскоп" to if (mediascope) "да" else "нет"))
            }
            reportEvent(
                "Старт просмотра",
                mapOf(
                    "summary" to summary,
                    "$channelName:$channelId" to listOf(
                        mapOf("режим" to MetricaEnums.OnlineMode.getByBoolean(
                            isOnline,
                            isDemo
                        ).value),
                        mapOf("тип плеера" to playerType.value)
                    )
                )
            )
        } catch (re: Exception) {
            reportBadEvent(
                object {}.javaClass.enclosingMethod?.name,
                re.message ?: "Undefined exception"
            )
        }
    }


    /**
     * Payload: the screen label under "источник" and the channel "Name:id" key mapped to an empty
     * string.
     */
    override fun sendFavouriteAction(
        channelName: String?,
        channelId: String?,
        favouriteAction: FavouriteAction,
        favoriteScreen: FavoriteScreen
    ) {
        try {

            if (channelName == null || channelId == null) {
                throw NullPointerException("Data shouldn't be null: channelName = $channelName, channelId = $channelId")
            }

            reportEvent(
                "Избранное",
                mapOf(
                    "источник" to favoriteScreen.value,
                    "$channelName:$channelId" to ""
                )
            )
        } catch (e: Exception) {

            val methodNameReflect = object {}.javaClass.enclosingMethod
            val methodName = methodNameReflect?.name
            reportBadEvent(methodName, e.message ?: "Undefined exception")
        }
    }

    /**
     * Sends the screen the share started from, as the only entry.
     */
    override fun sendShareApp(shareAppScreen: ShareAppScreen) {
        try {
            reportEvent(
                "Поделиться приложением",
                mapOf(
                    "источник" to shareAppScreen.value
                )
            )
        } catch (e: Exception) {

            val methodNameReflect = object {}.javaClass.enclosingMethod
            val methodName = methodNameReflect?.name
            reportBadEvent(methodName, e.message ?: "Undefined exception")
        }
    }

    /**
     * Sends the action label as a plain string value instead of a map.
     */
    override fun sendTvProgram(tvProgramAction: TvProgramAction) {

        try {
            reportEvent("Телепрограмма", tvProgramAction.value)
        } catch (e: Exception) {

            val methodNameReflect = object {}.javaClass.enclosingMethod
            val methodName = methodNameReflect?.name
            reportBadEvent(methodName, e.message ?: "Undefined exception")
        }
    }

    override fun sendSideBarEvent(sideBarEvent: SideBarEvent, sideBarSource: SideBarSource) {
        try {

            val sourceInfo = mapOf(
                "источник" to sideBarSource.value
            )

            val platformInfo = mapOf(
                "платформа" to platform
            )

            // SHARE and TELEGRAM events carry only the source map; every other sidebar event sends
            // a two-item list of source and platform under its own value.
            val result: Any = if (sideBarEvent == SideBarEvent.SHARE ||
                sideBarEvent == SideBarEvent.TELEGRAM) {
                sourceInfo
            } else {
                listOf(sourceInfo, platformInfo)
            }

            val payload = mutableMapOf<String, Any>(
                sideBarEvent.value to result
            )

            reportEvent(
                "Сайдбар",
                payload
            )

        } catch (e: Exception) {

            val methodNameReflect = object {}.javaClass.enclosingMethod
            val methodName = methodNameReflect?.name
            reportBadEvent(methodName, e.message ?: "Undefined exception")
        }
    }

    /**
     * Goes through reportEventOwnMetricaOnly. The text is "OK" on success, else the error or
     * "Undefined error", nested as billing → {billing label: text}.
     */
    fun sendConnectBilling(billing: Billing, isSuccess: Boolean, error: String?) {
        try {
            val isSuccessText = if (isSuccess) "OK" else error ?: "Undefined error"

            val payload = mapOf(
                "billing" to mapOf(
                    billing.value to isSuccessText
                )
            )

            reportEventOwnMetricaOnly("Connect", payload)

        } catch (e: Exception) {

            val methodNameReflect = object {}.javaClass.enclosingMethod
            val methodName = methodNameReflect?.name
            reportBadEvent(methodName, e.message ?: "Undefined exception")
        }
    }

    // timeString holds the offset in hours with optional minutes after "," or ".", e.g. "3" or "5,30"
    private fun dateFormatTimeStamp(timestamp: Long?, timeString: String?): String {
        // Returns the program start as "dd.MM.yy,HH:mm" in the channel's local time. The timestamp
        // is in seconds; null input gives the missing-EPG label, and an offset that does not parse
        // as integers gives "ошибка парсинга".
        if (timestamp == null || timeString == null) return "epg отсутствует"
        return try {
            // Either separator works, so "3.45" and "3,45" parse alike; parts after the second are
            // ignored.
            val list: List<Int> = timeString.split(",", ".").map { element -> element.toInt() }

            // Minutes become a fraction of an hour: "3,45" gives 3 + 45/60 = 3.75 h, which adds
            // 13,500,000 ms to the timestamp.
            val additionalHours = list[0].toFloat() + (if (list.size > 1) (list[1].toFloat() / 60f) else 0f)

            // The offset is added to the instant and then formatted in GMT, so the output shows
            // the channel's wall-clock time whatever the device zone is; shifted by 3 h, an
            // instant printing 00:00 unshifted prints 03:00.
            val date = Date(timestamp * 1000 + (3600000 * additionalHours).toLong())
            val sdf = SimpleDateFormat("dd.MM.yy,HH:mm", Locale.ENGLISH)
            sdf.timeZone = TimeZone.getTimeZone("GMT")
            sdf.format(date.time)
        } catch (e: Exception) {
            "ошибка парсинга"
        }
    }

    /**
     * Requires all four strings that getMinutesMap needs and sends its result as "Время просмотра"
     * through the regular reportEvent path.
     */
    override fun sendTimeWatching(
        elapsedTime: Int,
        channelId: String?,
        channelName: String?, playerType: PlayerType, foreignStream: ForeignStream?,
        isPIP: Boolean,
        isCastPlaying: Boolean,
        isOnlySound: Boolean,
        timeZoneUser: String?,
        channelTimeZone: String?,
        quality: String,
        isPortrait: Boolean,
        isOnline: Boolean,
        isMiniPlayer: Boolean,
        haveSubscriptions: Boolean,
        mediascope: Boolean?,
        isDemo: Boolean
    ) {

        try {
            if (channelName == null || channelId == null || channelTimeZone == null || timeZoneUser == null) {
                throw NullPointerException("Data shouldn't be null: channelName = $channelName, channelId = $channelId, channelTimeZone = $channelTimeZone, timeZoneUser = $timeZoneUser")
            }

            val minutesMap = getMinutesMap(isOnline, foreignStream, isOnlySound, playerType, isCastPlaying, isPIP, isMiniPlayer, timeZoneUser, channelTimeZone, channelId, quality, isPortrait, isDemo, haveSubscriptions, mediascope, channelName, elapsedTime, platform)

            reportEvent("Время просмотра", minutesMap)
        } catch (e: Exception) {

            val methodNameReflect = object {}.javaClass.enclosingMethod
            val methodName = methodNameReflect?.name
            reportBadEvent(methodName, e.message ?: "Undefined exception")
        }

    }

    /**
     * The domain is quoted and followed by its resolved IP, which prints as "null" when unknown;
     * the value is "OK" or the error text, under the connect point's label.
     */
    fun sendConnect(connect: ConnectPoint, isSuccess: Boolean, domain: String, domainIp: String?, error: String?) {
        try {
            val domainPretty = "\"$domain\" (resolved to $domainIp)"

            val success_message = if (isSuccess) "OK" else error ?: "Undefined error"

            val list = mapOf(domainPretty to success_message)
            val payload = mapOf(Pair(connect.value, list))

            reportEventOwnMetricaOnly("Connect", payload)
        } catch (e: Exception) {

            val methodNameReflect = object {}.javaClass.enclosingMethod
            val methodName = methodNameReflect?.name
            reportBadEvent(methodName, e.message ?: "Undefined exception")
        }
    }

    /**
     * Shortcut for a successful connection: {point: {domain: "OK"}}, without the IP or the quotes
     * used by sendConnect.
     */
    fun sendConnectOk(connect: ConnectPoint, domain: String) {
        try {
            val list = mapOf(Pair(domain, "OK"))
            val payload = mapOf(Pair(connect.value, list))

            reportEventOwnMetricaOnly("Connect", payload)
        } catch (e: Exception) {

            val methodNameReflect = object {}.javaClass.enclosingMethod
            val methodName = methodNameReflect?.name
            reportBadEvent(methodName, e.message ?: "Undefined exception")
        }
    }

    /**
     * The error variant nests the error kind's label over the message: {point: {domain: {kind:
     * message}}}, with "Undefined error" for a null message.
     */
    fun sendConnectError(connect: ConnectPoint, domain: String, connectError: ConnectError, error: String?) {
        try {
            val domainError = mapOf(Pair(domain, mapOf(connectError.value to (error ?: "Undefined error"))))
            val payload = mapOf(Pair(connect.value, domainError))

            reportEventOwnMetricaOnly("Connect", payload)
        } catch (e: Exception) {

            val methodNameReflect = object {}.javaClass.enclosingMethod
            val methodName = methodNameReflect?.name
            reportBadEvent(methodName, e.message ?: "Undefined exception")
        }
    }

    /**
     * The key is the bare channel name, and the value is the full "Name:id:tz" string.
     */
    override fun sendMediascope(channelName: String?, channelId: String?, channelTimeZone: String?) {
        try {
            if (channelName == null || channelId == null || channelTimeZone == null) {
                throw NullPointerException("Data shouldn't be null: channelName = $channelName, channelId = $channelId, channelTimeZone = $channelTimeZone")
            }

            val map = mutableMapOf(
                Pair(channelName, "$channelName:$channelId:$channelTimeZone")
            )
            reportEvent("Mediascope", map)
        } catch (e: Exception) {

            val methodNameReflect = object {}.javaClass.enclosingMethod
            val methodName = methodNameReflect?.name
            reportBadEvent(methodName, e.message ?: "Undefined exception")
        }
    }

    /**
     * The player events below share the "Плеер ТВ" event name; one-word actions send a plain
     * string, while toggles and settings send a single-entry map.
     */
    fun reportPlayerEpgEvent() {
        try {
            reportEvent("Плеер ТВ", "EPG")
        } catch (e: Exception) {

            val methodNameReflect = object {}.javaClass.enclosingMethod
            val methodName = methodNameReflect?.name
            reportBadEvent(methodName, e.message ?: "Undefined exception")
        }
    }

    /**
     * Sends the notification action under the "EPG" key, together with the platform.
     */
    fun reportEpgNotificationEvent() {
        try {
            val params = mutableMapOf<String, String>()

            params["EPG"] = "включить уведомление"
            params["платформа"] = platform
            reportEvent("Плеер ТВ", params)
        } catch (e: Exception) {

            val methodNameReflect = object {}.javaClass.enclosingMethod
            val methodName = methodNameReflect?.name
            reportBadEvent(methodName, e.message ?: "Undefined exception")
        }
    }

    /**
     * The audio-only toggle is sent as an Answer label (вкл/выкл) under "только звук".
     */
    fun reportSoundMode(isEnabled: Boolean) {
        try {
            reportEvent("Плеер ТВ", mapOf("только звук" to MetricaEnums.Answer.getByBoolean(isEnabled).value))
        } catch (e: Exception) {

            val methodNameReflect = object {}.javaClass.enclosingMethod
            val methodName = methodNameReflect?.name
            reportBadEvent(methodName, e.message ?: "Undefined exception")
        }
    }

    fun reportCropMode(crops: Crops) {
        try {
            reportEvent("Плеер ТВ", mapOf("кроп" to crops.value))
        } catch (e: Exception) {

            val methodNameReflect = object {}.javaClass.enclosingMethod
            val methodName = methodNameReflect?.name
            reportBadEvent(methodName, e.message ?: "Undefined exception")
        }
    }

    /**
     * The label comes from TypeOfBroadcast.type rather than a value property.
     */
    fun reportQualityVideo(type: TypeOfBroadcast) {
        try {
            reportEvent("Плеер ТВ", mapOf("качество" to type.type))
        } catch (e: Exception) {

            val methodNameReflect = object {}.javaClass.enclosingMethod
            val methodName = methodNameReflect?.name
            reportBadEvent(methodName, e.message ?: "Undefined exception")
        }
    }

    fun reportProblem(report: Report) {
        try {
            reportEvent("Плеер ТВ", mapOf("сообщить о проблеме" to report.value))
        } catch (e: Exception) {

            val methodNameReflect = object {}.javaClass.enclosingMethod
            val methodName = methodNameReflect?.name
            reportBadEvent(methodName, e.message ?: "Undefined exception")
        }
    }

    fun reportBlock() {
        try {
            reportEvent("Плеер ТВ", "блокировка")
        } catch (e: Exception) {

            val methodNameReflect = object {}.javaClass.enclosingMethod
            val methodName = methodNameReflect?.name
            reportBadEvent(methodName, e.message ?: "Undefined exception")
        }
    }

    fun reportPip() {
        try {
            reportEvent("Плеер ТВ", "PIP")
        } catch (e: Exception) {

            val methodNameReflect = object {}.javaClass.enclosingMethod
            val methodName = methodNameReflect?.name
            reportBadEvent(methodName, e.message ?: "Undefined exception")
        }
    }

    fun reportChromecast() {
        try {
            reportEvent("Плеер ТВ", "chromecast")
        } catch (e: Exception) {

            val methodNameReflect = object {}.javaClass.enclosingMethod
            val methodName = methodNameReflect?.name
            reportBadEvent(methodName, e.message ?: "Undefined exception")
        }
    }

    fun reportSwipeSound() {
        try {
            reportEvent("Плеер ТВ", "свайп громкость")
        } catch (e: Exception) {

            val methodNameReflect = object {}.javaClass.enclosingMethod
            val methodName = methodNameReflect?.name
            reportBadEvent(methodName, e.message ?: "Undefined exception")
        }
    }

    fun reportSwipeBrightness() {
        try {
            reportEvent("Плеер ТВ", "свайп яркость")
        } catch (e: Exception) {

            val methodNameReflect = object {}.javaClass.enclosingMethod
            val methodName = methodNameReflect?.name
            reportBadEvent(methodName, e.message ?: "Undefined exception")
        }
    }

    /**
     * The scale tap has no value of its own, so its key maps to an empty string beside the
     * platform.
     */
    fun reportTapScale() {
        try {
            val params = mutableMapOf<String, String>()

            params["тап масштаб"] = ""
            params["платформа"] = platform
            reportEvent("Плеер ТВ", params)
        } catch (e: Exception) {

            val methodNameReflect = object {}.javaClass.enclosingMethod
            val methodName = methodNameReflect?.name
            reportBadEvent(methodName, e.message ?: "Undefined exception")
        }
    }

    fun reportPause() {
        try {
            reportEvent("Плеер ТВ", "пауза")
        } catch (e: Exception) {

            val methodNameReflect = object {}.javaClass.enclosingMethod
            val methodName = methodNameReflect?.name
            reportBadEvent(methodName, e.message ?: "Undefined exception")
        }
    }

// Default reporting methods for the player, settings, problem and profile events.

    // Плеер ТВ
    fun reportGoLive() {
        // This and the next two player events catch exceptions without calling reportBadEvent, so
        // their failures leave no trace.
        try {
            reportEvent("Плеер ТВ", "к эфиру")
        } catch (e: Exception) {
        }
    }

    /**
     * The subtitles and favourites toggles build вкл/выкл inline instead of going through Answer;
     * the labels are the same.
     */
    fun reportSubtitles(enabled: Boolean) {
        try {
            reportEvent(
                "Плеер ТВ",
                mapOf(
                    "субтитры" to (if (enabled) "вкл" else "выкл")
                )
            )
        } catch (e: Exception) {
        }
    }

    fun reportFavorites(enabled: Boolean) {
        try {
            reportEvent(
                "Плеер ТВ",
                mapOf(
                    "избранные" to (if (enabled) "вкл" else "выкл")
                )
            )
        } catch (e: Exception) {
        }
    }

    /**
     * Source always comes first, kept in order by linkedMapOf.
     */
    fun sendProblemEvent(source: Source, problems: List<Problem>?) {
        try {
            val source_ = "источник"
            val problems_ = "проблема"
            val map = linkedMapOf<String, Any>(source_ to source.value).also {
                // A null problems list leaves the key out; an empty list is still sent, as an
                // empty list of labels.
                if (problems != null)
                    it[problems_] = problems.map { problem -> problem.value }
            }
            reportEvent("Сообщить о проблеме", map)
        } catch (e: Exception){
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    /**
     * Builds one "Профиль" snapshot. Only userTimeZone is mandatory; region falls back to "не
     * установлен", and every other null argument except purchase simply omits its key.
     * LinkedHashMap insertion order fixes the key order.
     */
    fun sendProfileEvent(
        userRegion: String?,
        userTimeZone: String?,
        quality: Quality?,
        purchase: List<String>?,
        isMoscowTime: Boolean?,
        theme: MetricaTheme?,
        isSaveTraffic: Boolean?,
        isVpnActive: Boolean?,
        isAllowLocation: Boolean?,
        isAuthorized: Boolean?,
        isShowClosedChannel: Boolean?,
        isHideChannels: Boolean?,
        channelDisplay: ChannelDisplay?,
        saveVideoQuality: Boolean?,
        language: String?,
        isPushAllow: Boolean?,
        email: Boolean?,
        profile: Profile?,
        pincode: PinCode?,
        showNewDesign: Boolean?,
        loginByPINCode: LoginByPINCode?,
    ) {
        try {
            if (userTimeZone == null) throw NullPointerException("Data shouldn't be null: userTimeZone = null")

            val source_ = "регион"
            val userTimeZone_ = "таймзона пользователя"
            val quality_ = "качество"
            val purchase_ = "подписка"
            val isMoscowTime_ = "время"
            val theme_ = "тема"
            val isSaveTraffic_ = "экономия трафика"
            val isVpnActive_ = "VPN"
            val isAllowLocation_ = "доступ к местоположению"
            val isAuthorized_ = "авторизация"
            val isShowClosedChannel_ = "отображение закрытых каналов"
            val isHideChannels_ = "скрыть региональные каналы"
            val channelDisplay_ = "отображение каналов"
            val saveVideoQuality_ = "запоминать качество видео"
            val language_ = "язык"
            val isPushAllow_ = "пуш"
            val isEmail_ = "email"
            val profile_ = "профиль"
            val pinCode_ = "пин-код"
            val setPinCode_ = "установка пин-кода"
            val loginByPINCode_ = "вход по пин-коду"
            val newDesign_ = "новый интерфейс"
            val platform_ = "платформа"

            val sourceData = LinkedHashMap<String, Any>()
            if (userRegion != null)
                sourceData[source_] = userRegion
            else
                sourceData[source_] = "не установлен"

            sourceData[userTimeZone_] = userTimeZone
            if (quality != null)
                sourceData[quality_] = quality.value
            // A non-empty list is sent as the list itself, so this key holds either a List<String>
            // or the string "нет" (null or empty).
            sourceData[purchase_] = (if (purchase != null && purchase.isNotEmpty()) purchase else "нет")
            if (isMoscowTime != null)
                sourceData[isMoscowTime_] = MetricaEnums.Time.getByBoolean(isMoscowTime).value
            if (theme != null)
                sourceData[theme_] = theme.value
            if (isSaveTraffic != null)
                sourceData[isSaveTraffic_] = MetricaEnums.Reply.getByBoolean(isSaveTraffic).value
            if (isVpnActive != null)
                sourceData[isVpnActive_] = MetricaEnums.Answer.getByBoolean(isVpnActive).value
            // Platform is always present and sits right after the VPN entry in the reported order.
            sourceData[platform_] = platform
            if (isAllowLocation != null)
                sourceData[isAllowLocation_] = Allow.getByBoolean(isAllowLocation).value
            if (isAuthorized != null)
                sourceData[isAuthorized_] = MetricaEnums.Reply.getByBoolean(isAuthorized).value
            if (isShowClosedChannel != null)
                sourceData[isShowClosedChannel_] = MetricaEnums.Reply.getByBoolean(isShowClosedChannel).value
            if (isHideChannels != null)
                sourceData[isHideChannels_] = MetricaEnums.Reply.getByBoolean(isHideChannels).value
            if (channelDisplay != null)
                sourceData[channelDisplay_] = channelDisplay.value
            if (saveVideoQuality != null)
                sourceData[saveVideoQuality_] = MetricaEnums.Reply.getByBoolean(saveVideoQuality).value
            if (isPushAllow != null)
                sourceData[isPushAllow_] = Allow.getByBoolean(isPushAllow).value
            if (language != null)
                sourceData[language_] = language
            if (email != null)
                sourceData[isEmail_] = AgreeState.getByBoolean(email).value
            if (profile != null)
                sourceData[profile_] = profile.value

            // The pin-code entry is a nested map created only when at least one pin value is
            // known, and it holds just the known ones.
            if (loginByPINCode != null || pincode != null) {
                val pinData = HashMap<String, Any>()

                if (loginByPINCode != null) {
                    pinData[loginByPINCode_] = loginByPINCode.value
                }

                if (pincode != null) {
                    pinData[setPinCode_] = pincode.value
                }

                sourceData[pinCode_] = pinData
            }

            if (showNewDesign != null)
                sourceData[newDesign_] = MetricaEnums.Answer.getByBoolean(showNewDesign).value

            reportEvent("Профиль", sourceData)
        } catch (e: Exception){
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    /**
     * Settings events share the "Настройки" event name and always add the platform after the
     * setting.
     */
    override fun reportRegion(region: String, regionCode: Int?) {
        try {
            val source_ = "регион"
            val replyString = "Настройки"
            val platform_ = "платформа"

            val data = linkedMapOf<String, Any>().also {
                // The region carries its numeric code as "region:code" when present, else just the
                // name.
                it[source_] = if(regionCode != null) "$region:$regionCode" else region
                it[platform_] = platform
            }

            reportEvent(replyString, data)
        } catch (e: Exception){
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    /**
     * The swipe, quality-memory, last-channel, traffic, sleep-timer and stability overrides below
     * each send an Answer label (вкл/выкл) under their own key.
     */
    override fun reportSwipeSound(isEnabled: Boolean) {
        try {
            val source = "свайп громкость"
            val event_name = "Настройки"
            val platform_ = "платформа"

            val data = linkedMapOf<String, Any>().also {
                it[source] = MetricaEnums.Answer.getByBoolean(isEnabled).value
                it[platform_] = platform
            }

            reportEvent(event_name, data)
        } catch (e: Exception){
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    override fun reportSwipeBrightness(isEnabled: Boolean) {
        try {
            val source = "свайп яркость"
            val event_name = "Настройки"
            val platform_ = "платформа"

            val data = linkedMapOf<String, Any>().also {
                it[source] = MetricaEnums.Answer.getByBoolean(isEnabled).value
                it[platform_] = platform
            }

            reportEvent(event_name, data)
        } catch (e: Exception){
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    override fun reportSaveQuality(isEnabled: Boolean) {
        try {
            val source = "запоминать качество"
            val event_name = "Настройки"
            val platform_ = "платформа"

            val data = linkedMapOf<String, Any>().also {
                it[source] = MetricaEnums.Answer.getByBoolean(isEnabled).value
                it[platform_] = platform
            }

            reportEvent(event_name, data)
        } catch (e: Exception){
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    override fun reportOpenLastChannel(isEnabled: Boolean) {
        try {
            val source = "последний канал"
            val event_name = "Настройки"
            val platform_ = "платформа"

            val data = linkedMapOf<String, Any>().also {
                it[source] = MetricaEnums.Answer.getByBoolean(isEnabled).value
                it[platform_] = platform
            }

            reportEvent(event_name, data)
        } catch (e: Exception){
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    override fun reportLastChannelSound(isEnabled: Boolean) {
        try {
            val source = "выключение звука последнего телеканала"
            val event_name = "Настройки"
            val platform_ = "платформа"

            val data = linkedMapOf<String, Any>().also {
                it[source] = MetricaEnums.Answer.getByBoolean(isEnabled).value
                it[platform_] = platform
            }

            reportEvent(event_name, data)
        } catch (e: Exception){
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    override fun reportSaveTraffic(isEnabled: Boolean) {
        try {
            val source = "экономия трафика"
            val event_name = "Настройки"
            val platform_ = "платформа"

            val data = linkedMapOf<String, Any>().also {
                it[source] = MetricaEnums.Answer.getByBoolean(isEnabled).value
                it[platform_] = platform
            }

            reportEvent(event_name, data)
        } catch (e: Exception){
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    override fun reportSleepTimer(isEnabled: Boolean) {
        try {
            val source = "таймер сна"
            val event_name = "Настройки"
            val platform_ = "платформа"

            val data = linkedMapOf<String, Any>().also {
                it[source] = MetricaEnums.Answer.getByBoolean(isEnabled).value
                it[platform_] = platform
            }

            reportEvent(event_name, data)
        } catch (e: Exception){
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    /**
     * Sends the chosen quality label; unlike the profile snapshot, the quality cannot be null
     * here.
     */
    override fun reportQualityChange(quality: Quality) {
        try {
            val source = "качество"
            val event_name = "Настройки"
            val platform_ = "платформа"

            val data = linkedMapOf<String, Any>().also {
                it[source] = quality.value
                it[platform_] = platform
            }

            reportEvent(event_name, data)
        } catch (e: Exception){
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    override fun reportHighStability(isEnabled: Boolean) {
        try {
            val source = "повышенная стабильность"
            val event_name = "Настройки"
            val platform_ = "платформа"

            val data = linkedMapOf<String, Any>().also {
                it[source] = MetricaEnums.Answer.getByBoolean(isEnabled).value
                it[platform_] = platform
            }

            reportEvent(event_name, data)
        } catch (e: Exception){
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }



    /** Настройки - перейти в Часы и Время*/
    override fun reportTimeChange(isMoscow: Boolean) {
        // Maps the flag to the Moscow or local label before the platform is added.
        try {
            val eventAction = "Настройки"
            val eventMetaData = mutableMapOf<String, Any>(
                "время" to MetricaEnums.Time.getByBoolean(isMoscow).value
            ).also { it["платформа"] = platform }

            reportEvent(eventAction, eventMetaData)
        } catch (e: Exception) {
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    /** Настройки - перейти в Тема приложения*/
    override fun reportThemeChange(theme: MetricaEnums.MetricaTheme) {
        // Sends the theme's label, so a system theme includes its resolved base theme, e.g.
        // "системная:светлая".
        try {
            val eventAction = "Настройки"
            val eventMetaData = mutableMapOf<String, Any>(
                "тема" to theme.value
            ).also { it["платформа"] = platform }
            reportEvent(eventAction, eventMetaData)
        } catch (e: Exception) {
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    /** Настройки - перейти в Обновить плейлист*/
    override fun reportUpdatePlaylist(isSuccess: Boolean) {
        // Uses Response, so the value is "успешно" or "ошибка" rather than a вкл/выкл answer.
        try {
            val eventAction = "Настройки"
            val eventMetaData = mutableMapOf<String, Any>(
                "обновить плейлист" to Response.getByBoolean(isSuccess).value
            ).also { it["платформа"] = platform }
            reportEvent(eventAction, eventMetaData)
        } catch (e: Exception) {
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    /** Настройки - перейти во Шрифт*/
    override fun reportFontSize(fontSize: FontSize) {
        try {
            val eventAction = "Настройки"
            val eventMetaData = mutableMapOf<String, Any>(
                "шрифт" to fontSize.value
            ).also { it["платформа"] = platform }

            reportEvent(eventAction, eventMetaData)
        } catch (e: Exception) {
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    /** Настройки - перейти в Список каналов*/
    override fun reportChannelList(isEnabled: Boolean) {
        try {
            val eventAction = "Настройки"
            val eventMetaData = mutableMapOf<String, Any>(
                "список каналов" to MetricaEnums.Answer.getByBoolean(isEnabled).value
            ).also { it["платформа"] = platform }

            reportEvent(eventAction, eventMetaData)
        } catch (e: Exception) {
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    /** Настройки - перейти в Альтернативный источник*/
    override fun reportOtherSource(isEnabled: Boolean) {
        try {
            val eventAction = "Настройки"
            val eventMetaData = mutableMapOf<String, Any>(
                "альтернативный источник" to MetricaEnums.Answer.getByBoolean(isEnabled).value
            ).also { it["платформа"] = platform }

            reportEvent(eventAction, eventMetaData)
        } catch (e: Exception) {
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    /** Настройки - перейти в Пропорции видео*/
    override fun reportVideoRatio(isEnabled: Boolean) {
        try {
            val eventAction = "Настройки"
            val eventMetaData = mutableMapOf<String, Any>(
                "пропорции видео" to MetricaEnums.Answer.getByBoolean(isEnabled).value
            ).also { it["платформа"] = platform }

            reportEvent(eventAction, eventMetaData)
        } catch (e: Exception) {
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    /** Настройки - перейти в Дополнительные параметры видео*/
    override fun reportAdvancedVideoOptions(isEnabled: Boolean) {
        try {
            val eventAction = "Настройки"
            val eventMetaData = mutableMapOf<String, Any>(
                "дополнительные параметры видео" to MetricaEnums.Answer.getByBoolean(isEnabled).value
            ).also { it["платформа"] = platform }

            reportEvent(eventAction, eventMetaData)
        } catch (e: Exception) {
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    /** Настройки - перейти в Новый интерфейс*/
    override fun reportShowNewDesign(isEnabled: Boolean) {
        try {
            val eventAction = "Настройки"
            val eventMetaData = mutableMapOf<String, Any>(
                "новый интерфейс" to MetricaEnums.Answer.getByBoolean(isEnabled).value
            ).also { it["платформа"] = platform }

            reportEvent(eventAction, eventMetaData)
        } catch (e: Exception) {
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    /** Настройки - перейти в Отображение платных каналов*/
    override fun reportShowPaidChannels(isEnabled: Boolean) {
        try {
            val eventAction = "Настройки"
            val eventMetaData = mutableMapOf<String, Any>(
                "отображение платных каналов" to MetricaEnums.Answer.getByBoolean(isEnabled).value
            ).also { it["платформа"] = platform }

            reportEvent(eventAction, eventMetaData)
        } catch (e: Exception) {
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    /** Настройки - возраст пользователя*/
    override fun reportUserAge(userAge: Int) {
        // Unlike the other settings events, the age bracket is nested under "соц.дем" and the
        // platform is a map with an empty value; e.g. 40 is sent as {"возраст": "от 35 до 44"}.
        try {
            val eventAction = "Настройки"
            val eventMetaData = mutableMapOf<String, Any>(
                "соц.дем" to linkedMapOf("возраст" to MetricaMethods.userAgeToString(userAge))
            ).also { it["платформа"] = linkedMapOf(platform to "") }

            reportEvent(eventAction, eventMetaData)
        } catch (e: Exception) {
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    /** Открытие версии приложения*/
    override fun reportOpenVersion() {
        // Replaces the empty default from the settings contract and sends "Action" with a lone
        // "version" key mapped to an empty string.
        try {
            reportEvent("Action", linkedMapOf("version" to ""))
        } catch (e: Exception) {
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    /** Телепрограмма */
    fun reportEpgEvent(
        source: EpgSource,
        showEpgState: ShowEpgState,
        viewingDayEpg: List<Int>,
        channelId: Long,
        channelName: String,
        isFullScreen: Boolean,
    ) {
        // Builds "Телепрограмма" with a summary of source, display state and viewed days, and a
        // channel key mapped to an empty string.
        try {
            val eventAction = "Телепрограмма"
            val eventMetaData = mutableMapOf<String, Any>()
            val innerMap = mutableMapOf<String, Any>()
            // Comparing by value means any source with the player's label gets a suffix picked by
            // isFullScreen: "<player>: <full screen>" or "<player>: <channel list>". Other sources
            // send their own label.
            val sourceEpg = if (source.value == EpgSource.Player.value) {
                if (isFullScreen) source.value + ": " + EpgSource.FullScreen.value
                else source.value + ": " + EpgSource.ChannelList.value
            } else {
                source.value
            }
            innerMap["источник"] = sourceEpg
            innerMap["отображение"] = showEpgState.value
            innerMap["просмотр"] = viewingDayEpg

            eventMetaData["summary"] = innerMap
            eventMetaData["$channelName:$channelId"] = ""

            reportEvent(eventAction, eventMetaData)
        } catch (e: Exception) {
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    /**  Отслеживание оценки приложения пользователем  */
    fun reportRateApp(
        rateAppSource: RateAppSourceCall,
        rating: String
    ) {
        try {
            reportEvent(
                "Оценить приложение",
                linkedMapOf(
                    "источник" to rateAppSource.value,
                    "оценка" to rating
                )
            )
        } catch (e: Exception) {
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    /** Опрос */
    fun reportQuestEvent(
        questName: String,
        source: QuestSource,
        state: QuestState,
        subscription: String?,
        error: String?
    ) {
        // Builds "Опрос" with a single entry keyed by the survey name.
        try {
            val eventAction = "Опрос"
            // A subscription, when given, replaces the source label. Success sends its label; any
            // other state, Close included, is sent as {Failed label: error}, with the Close label
            // used when the error is null.
            val eventMetaData = linkedMapOf<String, Any>(
                questName to linkedMapOf<String, Any>(
                    "источник" to (subscription ?: source.value),
                    "статус" to (if (state == QuestState.Success) QuestState.Success.value
                    else linkedMapOf<String, Any>(QuestState.Failed.value to (error ?: QuestState.Close.value)))
                )
            )

            reportEvent(eventAction, eventMetaData)
        } catch (e: Exception) {
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    // Методы с PIN кодом
    // + Меню - Ввод пин кода
    fun reportInputPinCode(error: String?) {
        // A null error means success; otherwise the message is nested under "ошибка" inside the
        // same key.
        try {
            val eventAction = "Пин-код"
            val eventMetaData = mutableMapOf<String, Any>()
            if (error == null) {
                eventMetaData["ввод пин-кода"] = "успешно"
            } else {
                eventMetaData["ввод пин-кода"] = linkedMapOf("ошибка" to error)
            }
            reportEvent(eventAction, eventMetaData)
        } catch (e: Exception) {
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    // + Пин-код - напомнить пин-код
    fun reportRemindPinCode() {
        try {
            val eventAction = "Пин-код"
            val eventMetaData = "напомнить пин-код"
            reportEvent(eventAction, eventMetaData)
        } catch (e: Exception) {
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    // + Настройка - изменить пин-код - done
    fun reportChangePinCode(error: String?) {
        // Success sends a bare string, so the event value is a string in one branch and a map in
        // the other.
        try {
            if (error == null) {
                reportEvent("Изменить пин-код", "успешно")
            } else {
                reportEvent("Изменить пин-код", linkedMapOf("ошибка" to error))
            }
        } catch (e: Exception) {
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    // + Настройка - изменить пин-код user cancel
    fun reportChangePinCodeUserCancel() {
        // A cancellation is sent as an error whose text is the fixed "user cancel " with a
        // trailing space.
        try {
            val eventAction = "Изменить пин-код"
            val eventMetaData = linkedMapOf("ошибка" to "user cancel ")
            reportEvent(eventAction, eventMetaData)
        } catch (e: Exception) {
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }


// This part of the MetricaEvents interface holds the default implementations of its
// event-reporting, watching, banner and player-state methods. These members are declared
// elsewhere in the interface and are used here:
//   fun reportBadEvent(s: String?, errorMessage: String)
//   fun reportEvent(eventName: String, map: Map<String, Any>)
//   fun reportEventOwnMetricaOnly(eventName: String, map: Map<String, Any>)

    /**
     * @param wasActivated Успешно ли отработала логика бэка/оплаты
     * @param wasActivateTry Произошла ли попытка активации промокода
     * @param code Код, если был
     * @param authAction В рамках какого действия мы вызываем активацию
     * @param isLoggedIn Авторизован ли в момент активации
     * @param result Информация о результате
     */
    fun sendActivatePromoCodeEvent(
        wasActivated: Boolean,
        wasActivateTry: Boolean,
        code: String?,
        authAction: PromoAuthAction?,
        isLoggedIn: Boolean,
        result: String,
    ) {
        // There is no try/catch here, so an exception from reportEvent reaches the caller. The
        // summary records "успешно" → code only when an activation was tried and succeeded and a
        // code exists; otherwise "не успешно" → result.
        val metricaMap = mutableMapOf<String, String>()
        if (wasActivateTry && wasActivated && code != null) {
            metricaMap["успешно"] = code
        } else {
            metricaMap["не успешно"] = result
        }

        val authInfoMap = mapOf(
            "авторизация" to if (isLoggedIn) "есть" else "нет"
        )
        val activateMap = mutableMapOf<String, String>()
        if (authAction != null) {
            activateMap["действие"] = authAction.value
        }
        // This result entry depends on wasActivated alone, while the summary above also needs
        // wasActivateTry and a code.
        val successfullyValueString = if (wasActivated) "успешно" else result
        val successfullyMap = mapOf(
            "результат" to successfullyValueString
        )

        // The detail list is ordered as authorization, optional action, result, and it is sent
        // under the code, or under "отсутствует" when there is none.
        val eventInfoMap = mutableListOf<Map<String, String>>()
        eventInfoMap.add(authInfoMap)
        if (activateMap.isNotEmpty()) {
            eventInfoMap.add(activateMap)
        }
        eventInfoMap.add(successfullyMap)

        reportEvent(
            eventName = "Активация промокода",
            map = mapOf(
                "summary" to metricaMap,
                (code ?: "отсутствует") to eventInfoMap
            ),
        )
    }

    /**
     * The nesting is result → promo code → authorization, and authorization maps to
     * "packName:packId" only when both pack fields are known. The when covers both states without
     * an else, and no exception is caught.
     */
    fun sendActivatePromoCodeNewEvent(
        activePromoCodeState: ActivePromoCodeState,
        isLoggedIn: Boolean,
        promoCode: String,
        packId: String?,
        packName: String?,
    ) {
        val metricaResultInfo = when (activePromoCodeState) {
            is ActivePromoCodeState.Success -> {
                "успешно"
            }

            is ActivePromoCodeState.Failure -> {
                activePromoCodeState.error
            }
        }
        val authInfo = if (isLoggedIn) {
            "авторизован"
        } else {
            "не авторизован"
        }

        reportEvent(
            eventName = "Активация промокода",
            map = mapOf(
                metricaResultInfo to mapOf(
                    promoCode to if (packId != null && packName != null) {
                        mapOf(authInfo to "${packName}:$packId")
                    } else
                        authInfo
                )
            ),
        )
    }

    /**
     * A single entry maps the partner id to "pack:id"; exceptions are not caught.
     */
    fun sendActivePartnerPromoCodeEvent(
        partnerId: String,
        packName: String,
        packId: String,
    ) {
        reportEvent(
            eventName = "Активация партнерского промокода",
            map = mapOf(
                partnerId to "${packName}:$packId"
            ),
        )
    }

    /**
     * Own-metrica twin of getMinutesMap with the same stream, display and quality rules, plus a
     * profile entry and no elapsed-time wrapper. It is sent only through
     * reportEventOwnMetricaOnly, and the same four strings are required.
     */
    override fun sendTimeWatchingOwnMetrica(
        channelId: String?,
        channelName: String?,
        playerType: PlayerType,
        foreignStream: ForeignStream?,
        isPIP: Boolean,
        isCastPlaying: Boolean,
        isOnlySound: Boolean,
        timeZoneUser: String?,
        channelTimeZone: String?,
        quality: String,
        isPortrait: Boolean,
        isOnline: Boolean,
        isMiniPlayer: Boolean,
        profile: Profile,
        haveSubscriptions: Boolean,
        mediascope: Boolean?,
        isDemo: Boolean,
    ) {
        try {
            if (channelName == null || channelId == null || channelTimeZone == null || timeZoneUser == null) {
                throw NullPointerException(
                    "Data shouldn't be null: channelName = $channelName, channelId = $channelId, " +
                        "channelTimeZone = $channelTimeZone, timeZoneUser = $timeZoneUser"
                )
            }

            // The offline case is tested first, so a foreign stream never shows up in archive
            // mode.
            val streamValue = if (!isOnline) {
                "архив наш cdn"
            } else {
                when {
                    foreignStream != null -> {
                        foreignStream.value
                    }

                    !isOnlySound && playerType == PlayerType.WebView -> {
                        "вебвью"
                    }

                    else -> {
                        "наш cdn"
                    }
                }
            }
            val stream = mapOf(
                "поток" to streamValue
            )
            val displayValue = when {
                isCastPlaying -> {
                    "chromecast"
                }

                isOnlySound -> {
                    "звук"
                }

                isPIP -> {
                    "окно"
                }

                isMiniPlayer -> {
                    "мини-плеер"
                }

                else -> {
                    "видео"
                }
            }
            val display = mapOf(
                "отображение" to displayValue
            )
            val timeZoneUserMap = mapOf(
                "таймзона польз" to timeZoneUser,
            )
            val channelTimeZoneMap = mapOf(
                "таймзона потока" to channelTimeZone,
            )
            val platformMap = mapOf(
                "платформа" to platform,
            )
            val channelIdMap = mapOf(
                "id канала" to channelId,
            )
            // This local map shadows the quality parameter: below this line, quality means the
            // map.
            val quality = mapOf(
                "качество" to if (isOnlySound) "звук" else quality,
            )
            val orientationMap = mapOf(
                "ориентация" to Orientation.getByBoolean(isPortrait).value,
            )
            val profileMap = mapOf(
                "профиль" to profile.value,
            )
            val isOnlineMap = mapOf(
                "режим" to OnlineMode.getByBoolean(isOnline, isDemo).value,
            )
            val playerTypeMap = mapOf(
                "тип плеера" to playerType.value,
            )
            val haveSubscriptionsHaveMap = mapOf(
                "подписка" to if (!haveSubscriptions) "нет" else "да",
            )
            // The summary order matches getMinutesMap, with the profile inserted between
            // orientation and mode, and the optional flag appended last.
            val metricaMap = mutableListOf(
                channelTimeZoneMap,
                timeZoneUserMap,
                stream,
                display,
                platformMap,
                channelIdMap,
                quality,
                playerTypeMap,
                orientationMap,
                profileMap,
                isOnlineMap,
                haveSubscriptionsHaveMap,
            )
            if (mediascope != null) {
                val mediascopeMap = mapOf(
                    "медиаскоп" to if (mediascope) "да" else "нет",
                )
                metricaMap.add(mediascopeMap)
            }

            // The channel breakdown reuses seven of the summary's map objects in the same order as
            // getMinutesMap.
            val map = mapOf(
                "summary" to metricaMap,
                "$channelName:$channelId" to listOf(
                    channelTimeZoneMap,
                    timeZoneUserMap,
                    stream,
                    display,
                    playerTypeMap,
                    quality,
                    isOnlineMap,
                )
            )

            reportEventOwnMetricaOnly(eventName = "Время просмотра", map = map)
        } catch (e: Exception) {
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    /**
     * VOD watch time: one map of display type and content provider, stored under both "summary"
     * and "name:id". HashMap gives no key order.
     */
    fun sendTimeWatching(
        contentId: String,
        contentName: String,
        displayType: DisplayType,
        serviceName: String
    ) {
        try {
            val map = HashMap<String, Any>()
            val summaryInfo = hashMapOf(
                "отображение" to displayType.value,
                "поставщик контента" to serviceName,
            )
            map["summary"] = summaryInfo
            map["$contentName:$contentId"] = summaryInfo

            reportEvent(eventName = "Время просмотра VOD", map = map)
        } catch (e: Exception) {
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    /**
     * VOD start: the provider map is shared by both keys in the same way.
     */
    fun sendStartWatching(
        contentId: String,
        contentName: String,
        serviceName: String
    ) {
        try {
            val map = HashMap<String, Any>()
            val summaryInfo = hashMapOf(
                "поставщик контента" to serviceName,
            )
            map["summary"] = summaryInfo
            map["$contentName:$contentId"] = summaryInfo

            reportEvent(eventName = "Старт просмотра VOD", map = map)
        } catch (e: Exception) {
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    /**
     * Opening VOD content: the source map is shared by "summary" and the content key.
     */
    fun sendMoveToContent(
        contentId: String,
        contentName: String,
        vodContentOpenedSource: VodContentOpenedSource
    ) {
        try {
            val map = HashMap<String, Any>()
            val summaryInfo = mapOf(
                "источник" to vodContentOpenedSource.value,
            )
            map["summary"] = summaryInfo
            map["$contentName:$contentId"] = summaryInfo

            reportEvent(eventName = "Переход на контент", map = map)
        } catch (e: Exception) {
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    /**
     * The welcome-banner overload sends only the banner id under "показ".
     */
    fun bannerShowed(bannerId: String) {
        try {
            val idWithParams = mapOf(
                "показ" to bannerId
            )
            reportEvent("Приветственный баннер", idWithParams)
        } catch (e: Exception) {
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    /**
     * The info-banner overload encodes every attribute as a chain of single-key maps, id → place →
     * close reason → seconds → size → screen format, so the path carries the data rather than
     * separate fields.
     */
    fun bannerShowed(
        bannerId: String,
        showPlace: BannerPlace,
        closeReason: BannerCloseReason,
        viewedBannerSeconds: String,
        sizeFormat: BannerSizeFormat,
        screenFormat: BannerScreenFormat,
    ) {
        try {
            val idWithParams = mapOf(
                bannerId to mapOf(
                    showPlace.value to mapOf(
                        closeReason.value to mapOf(
                            viewedBannerSeconds to mapOf(sizeFormat.value to screenFormat.value)
                        )
                    )
                )
            )
            reportEvent(eventName = "InfoBanner", map = idWithParams)
        } catch (e: Exception) {
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }
    /**
     * These lifecycle, player and ad-tracking hooks have empty bodies here, so an implementer that
     * does not override them records nothing for those calls.
     */
    override fun eventNetworkError() {

    }

    override fun updateHardId(hardId: String) {

    }

    override fun initVitrinaModule(
        context: Context,
        isSubtitleMode: Boolean,
        regionIso: String?,
        hardId: String,
        userAgent: String,
        xLhdAgent: String,
        gaid: String,
        isTvMode: Boolean,
        isNeedSendVitrina: Boolean,
        isNeedSendRun: Boolean,
    ) {

    }

    override fun setSubtitleMode(isEnabled: Boolean) {

    }

    override fun setUserRegionIso(userRegionIso: String) {

    }

    override fun setRumEventsUrl(url: String) {

    }

    override fun setVod(isEnabled: Boolean, url: String) {

    }

    /**
     * Reports the flag as inactive unless overridden.
     */
    override fun isMediascopeActivated(): Boolean {
        return false
    }

    override fun setMuteMode(isEnabled: Boolean) {

    }

    override fun setFullScreenMode(isFullScreen: Boolean) {

    }

    override fun setPlayer(player: ExoPlayer?) {

    }

    override fun onStartHeartBeat() {}

    override fun onStopHeartBeat() {}

    override fun onStart() {}

    override fun onStop() {}

    override fun onStopAudience() {}

    override fun setOnline(isEnabled: Boolean, startTs: Long) {}

    override fun playPauseEvent(isPlaying: Boolean) {}

    override fun sendAdStopped() {}

    override fun sendRequestWithChannel(
        channelName: String,
        channelId: String,
        isNeedSendVitrina: Boolean,
        vitrinaEventsUrl: String,
        blockName: String?,
        blockId: String?,
        advertShowType: AdvertShowType,
        isPortrait: String?,
        isVod: Boolean,
        bitrateList: List<Int>,
    ) {

    }

    override fun startSendEvents(
        channelData: ChannelData,
        player: ExoPlayer?,
        trackingMap: HashMap<String, List<String>>,
        isVod: Boolean,
        bitrateList: List<Int>
    ) {}

    override fun stopSendEvents() {}

    /**
     * Sends authorizationStatus.status under "успешно".
     */
    override fun authorizeAfter(authorizationStatus: AuthorizationStatus) {
        try {
            reportEvent(
                "Авторизация",
                mapOf("успешно" to authorizationStatus.status),
            )
        } catch (e: Exception) {
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    /**
     * Sends the code error text under "ошибка" in the same "Авторизация" event.
     */
    override fun inputCodeError(error: String) {
        try {
            reportEvent(
                "Авторизация",
                mapOf("ошибка" to error),
            )
        } catch (e: Exception) {
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    /**
     *
     * Category: Основное
     *
     *
     * sendActivationTTABC
     */
    override fun sendActivationTTABC(isActivate: Boolean) {
        // The activation flag becomes да/нет via Reply under "активация".
        try {
            reportEvent(
                "ТТАВС",
                linkedMapOf("активация" to MetricaEnums.Reply.getByBoolean(isActivate).value),
            )
        } catch (e: Exception) {
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }
}
