/*
 * Defines the app's analytics-event contract on top of BaseMetrica. Most members are bodiless
 * overrides that implementing classes must supply. Most of the others have default bodies that
 * turn their arguments into an event name plus a string-keyed map and pass it to reportEvent, or
 * to reportEventOwnMetricaOnly in one case. Each default with a block body catches any Exception
 * and passes the failing method's reflected name and the exception message to reportBadEvent.
 * sendQuartile and sendQuartileTTABC are declared only here and dispatch a Quartile to
 * per-quartile methods. A few members default to doing nothing, and the interface keeps no state.
 */
package tv.alnera.limemetrica.common

import android.content.Context
import com.google.android.exoplayer2.ExoPlayer
import tv.alnera.limemetrica.base.ActivePromoCodeState
import tv.alnera.limemetrica.base.AdsAvailable
import tv.alnera.limemetrica.base.AdvertBlockType
import tv.alnera.limemetrica.base.AdvertShowType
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
import tv.alnera.vitrinaevents.vitrinaAnalytics.data.data.ChannelData

/**
 * A member redeclared below as a bodiless override is abstract at this level even if BaseMetrica
 * gives it a body, so any class implementing MetricaEvents has to implement it. A member
 * overridden here with a body replaces whatever BaseMetrica provides, unless the implementing
 * class overrides it again.
 */
interface MetricaEvents : BaseMetrica {
    /**
     * The settings-switch reports from here through reportShowPaidChannels take only an isEnabled
     * flag and have no default. The implementing class decides how each flag becomes an event.
     */
    override fun reportSwipeSound(isEnabled: Boolean)
    override fun reportSwipeBrightness(isEnabled: Boolean)
    override fun reportVideoRatio(isEnabled: Boolean)
    override fun reportLastChannelSound(isEnabled: Boolean)
    override fun reportOpenLastChannel(isEnabled: Boolean)
    override fun reportSaveQuality(isEnabled: Boolean)
    override fun reportAdvancedVideoOptions(isEnabled: Boolean)
    override fun reportSleepTimer(isEnabled: Boolean)
    override fun reportSaveTraffic(isEnabled: Boolean)
    override fun reportChannelList(isEnabled: Boolean)
    override fun reportSoundMode(isEnabled: Boolean)
    override fun reportShowNewDesign(isEnabled: Boolean)
    override fun reportShowPaidChannels(isEnabled: Boolean)
    override fun reportQualityVideo(type: TypeOfBroadcast)
    override fun reportProblem(report: Report)
    /**
     * viewingDayEpg is a List<Int> that may be empty as far as the type allows. channelId here is
     * a Long, while most channel ids elsewhere in this interface are Strings, so callers feeding
     * both must convert.
     */
    override fun reportEpgEvent(
        source: EpgSource,
        showEpgState: ShowEpgState,
        viewingDayEpg: List<Int>,
        channelId: Long,
        channelName: String,
        isFullScreen: Boolean,
    )

    override fun reportPlayerEpgEvent()
    override fun reportEpgNotificationEvent()
    override fun reportPause()
    override fun reportGoLive()
    override fun reportPip()
    /**
     * onStart and onStop, like onStartHeartBeat and onStopHeartBeat below, have no bodies here.
     * Any pairing or call order between them is left to the implementing class.
     */
    override fun onStart()
    override fun onStop()
    override fun onStopAudience()
    override fun reportChromecast()
    override fun reportCropMode(crops: Crops)
    override fun onStartHeartBeat()
    override fun onStopHeartBeat()
    override fun reportOpenVersion()
    override fun reportRateApp(rateAppSource: RateAppSourceCall, rating: String)
    override fun reportInputPinCode(error: String)
    override fun reportRemindPinCode()
    override fun reportChangePinCode(error: String)
    override fun reportChangePinCodeUserCancel()
    override fun reportTimeChange(isMoscow: Boolean)
    override fun reportOtherSource(isEnabled: Boolean)
    override fun reportHighStability(isEnabled: Boolean)
    override fun reportUserAge(userAge: Int)
    /**
     * regionCode is nullable, so implementations must handle a region reported without a code.
     */
    override fun reportRegion(region: String, regionCode: Int?)
    override fun reportFavorites(
        enabled: Boolean,
    )

    override fun reportFontSize(fontSize: FontSize)
    override fun reportQualityChange(quality: MetricaEnums.Quality)
    override fun reportUpdatePlaylist(isSuccess: Boolean)
    override fun reportSubtitles(enabled: Boolean)
    override fun sendSideBarEvent(
        sideBarEvent: SideBarEvent,
        sideBarSource: SideBarSource,
    )

    override fun playPauseEvent(isPlaying: Boolean)
    override fun reportTapScale()
    /**
     * These no-argument reportSwipeSound and reportSwipeBrightness overloads sit beside the
     * Boolean versions declared at the top. Kotlin picks between them by the arguments at each
     * call site, so removing either form changes which calls compile.
     */
    override fun reportSwipeSound()
    override fun reportSwipeBrightness()
    /**
     * authorizeAfter and inputCodeError emit the same event name and differ only in the single key
     * they put in the map. This one sends the status string from AuthorizationStatus;
     * inputCodeError sends the raw error text.
     */
    override fun authorizeAfter(authorizationStatus: AuthorizationStatus) {
        // Building the map and calling reportEvent both sit inside try, so any Exception is caught
        // here, including one thrown by the status getter. The same wrapper appears in every
        // default below that has a block body. Throwables that are not Exceptions still propagate,
        // as does anything reportBadEvent itself throws.
        try {
            reportEvent(
                "Авторизация",
                mapOf("успешно" to authorizationStatus.status),
            )
        } catch (e: Exception) {
            // object {} creates an anonymous class declared in this method, and Java reflection's
            // enclosingMethod returns that method, so its name labels the failure. enclosingMethod
            // can be null, hence the safe call, which means reportBadEvent must accept a null
            // name. A null exception message is replaced with a fixed fallback text. The anonymous
            // object is only created on this failure path.
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    /**
     * Uses the same event name as authorizeAfter, with the error text sent unchanged under its own
     * key. An empty string still produces an event.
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

    override fun reportBlock()
    override fun reportThemeChange(theme: MetricaEnums.MetricaTheme)

    /**
     * isMediascopeActivated is the only member here that returns something other than Unit. It is
     * abstract, so the answer comes solely from the implementing class.
     */
    override fun isMediascopeActivated(): Boolean
    override fun sendTvProgram(tvProgramAction: TvProgramAction)
    /* -------------------------- block with category MAIN -------------------------- */

    /**
     *
     * Category: Основное
     *
     *
     * subscriptionViewing Event
     */
    override fun subscriptionViewing(
        contentName: String,
        contentId: String,
        place: BuyPurchasePlace,
        typeSubscription: TypeSubscription,
        subscriptionName: String?,
        subscriptionId: String,
        bannerName: String?,
    )

    /**
     *
     * Category: Основное
     *
     *
     * subscriptionSuccessResult Event
     */
    override fun subscriptionSuccessResult(
        place: BuyPurchaseStbPlace,
        isAuthorized: Boolean,
        subName: String,
        subId: String,
        channelName: String,
        channelId: String,
    )

    /**
     *
     * Category: Основное
     *
     *
     * subscriptionFailureResult Event
     */
    override fun subscriptionFailureResult(
        place: BuyPurchaseStbPlace,
        subName: String,
        subId: String,
        error: PurchaseStbState,
        channelName: String,
        channelId: String,
        isAuthorized: Boolean?,
    )

    /**
     *
     * Category: Основное
     *
     *
     * subscriptionViewStb
     */
    override fun subscriptionViewStb(
        place: BuyPurchaseStbPlace,
        isAuthorized: Boolean,
        subName: String,
        subId: String,
        channelName: String,
        channelId: String,
    )

    /**
     *
     * Category: Основное
     *
     *
     * subscriptionDisable Event
     */
    override fun subscriptionDisable(
        subsDisableSource: SubsDisableSource,
        typeSubscription: TypeSubscription,
        subId: String,
        subName: String,
        errorMessage: String,
    )

    /**
     * name and bannerName are nullable while id is not, so implementations must cope with a
     * purchase reported without a name or banner.
     */
    override fun buyPurchaseSuccess(
        place: BuyPurchasePlace,
        typeSubscription: TypeSubscription,
        market: Market,
        name: String?,
        id: String,
        bannerName: String?,
        paymentMethod: PaymentMethod,
    )

    /**
     * buyPurchaseError receives only a PurchaseState, with none of the place, market or id details
     * that buyPurchaseSuccess gets.
     */
    override fun buyPurchaseError(error: PurchaseState)
    override fun windowAboutEndedSubs(name: String, id: String, error: String)

    /**
     *
     * Category: Основное
     *
     *
     * buyPartnerSubs Event
     */
    override fun buyPartnerSubs(
        targetAction: String,
        packName: String,
        packId: String,
        isPromoPrice: Boolean,
    )

    override fun sendActivePartnerPromoCodeEvent(
        partnerId: String,
        packName: String,
        packId: String,
    )

    override fun eventNetworkError()
    override fun restoreSubError(errorMessage: String, restoreSubsPlace: RestoreSubsPlace)
    override fun restoreSubSuccess(name: String, id: String, restoreSubsPlace: RestoreSubsPlace)
    /**
     * updateHardId and setUserRegionIso take the same kinds of value that initVitrinaModule
     * receives as hardId and regionIso. How a later call relates to the values given at
     * initialisation is left to the implementing class.
     */
    override fun updateHardId(hardId: String)
    override fun setUserRegionIso(userRegionIso: String)

    /**
     *
     * Category: Основное
     *
     *
     * setRumEventsUrl
     */
    override fun setRumEventsUrl(url: String)

    /**
     *
     * Category: Основное
     *
     *
     * sendStartWatching vod
     */
    override fun sendStartWatching(
        contentId: String,
        contentName: String,
        serviceName: String,
    )

    /**
     *
     * Category: Основное
     *
     *
     * sendTimeWatching vod
     */
    override fun sendTimeWatching(
        contentId: String,
        contentName: String,
        displayType: DisplayType,
        serviceName: String,
    )

    /**
     * sendMoveToContent, like the content-based sendStartWatching and sendTimeWatching above,
     * identifies VOD content by a String id and name. Channel-based overloads of those two names
     * appear further down with different parameter lists.
     */
    override fun sendMoveToContent(
        contentId: String,
        contentName: String,
        vodContentOpenedSource: VodContentOpenedSource,
    )

    /**
     *
     * Category: Основное
     *
     *
     * initVitrinaModule
     */
    override fun initVitrinaModule(
        context: Context,
        isSubtitleMode: Boolean,
        regionIso: String,
        hardId: String,
        userAgent: String,
        xLhdAgent: String,
        gaid: String,
        isTvMode: Boolean,
        isNeedSendVitrina: Boolean,
        isNeedSendRun: Boolean,
    )

    /**
     *
     * Category: Основное
     *
     *
     * setMuteMode
     */
    override fun setMuteMode(isEnabled: Boolean)

    override fun setSubtitleMode(isEnabled: Boolean)

    /**
     *
     * Category: Основное
     *
     *
     * setFullScreenMode
     */
    override fun setFullScreenMode(isFullScreen: Boolean)

    /**
     *
     * Category: Основное
     *
     *
     * setOnline
     */
    override fun setOnline(isEnabled: Boolean, startTs: Long)

    override fun setVod(isEnabled: Boolean, url: String)

    /**
     *
     * Category: Основное
     *
     *
     * reportQuestEvent
     */
    override fun reportQuestEvent(questName: String, source: QuestSource, state: QuestState, subscription: String, error: String) {
        // All five values are non-null Strings or enum properties, so this map never holds nulls.
        // For the enums, the source and state properties are sent rather than the constant names.
        try {
            reportEvent(
                "Тайный квест",
                mapOf(
                    "наименование" to questName,
                    "источник" to source.source,
                    "состояние" to state.state,
                    "подписка" to subscription,
                    "текст ошибки" to error,
                ),
            )
        } catch (e: Exception) {
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    /**
     * Most flags here are nullable Booleans, and the MetricaEnums values are passed whole. With no
     * default body, the implementing class decides how a null flag and each enum are written into
     * the profile event.
     */
    override fun sendProfileEvent(
        userRegion: String,
        userTimeZone: String,
        quality: MetricaEnums.Quality,
        purchase: List<String>,
        isMoscowTime: Boolean?,
        theme: MetricaEnums.MetricaTheme,
        isSaveTraffic: Boolean?,
        isVpnActive: Boolean?,
        isAllowLocation: Boolean?,
        isAuthorized: Boolean?,
        isShowClosedChannel: Boolean?,
        isHideChannels: Boolean?,
        channelDisplay: ChannelDisplay,
        saveVideoQuality: Boolean?,
        language: String,
        isPushAllow: Boolean?,
        email: Boolean?,
        profile: MetricaEnums.Profile,
        pincode: MetricaEnums.PinCode,
        showNewDesign: Boolean?,
        loginByPINCode: MetricaEnums.LoginByPINCode,
    )

    override fun sendShareApp(shareAppScreen: ShareAppScreen)

    override fun sendMediascope(channelName: String, channelId: String, channelTimeZone: String)

    /**
     *
     * Category: Основное
     *
     *
     * sendPurchaseTTABC
     */
    override fun sendPurchaseTTABC() {
        try {
            // Sends the event with an empty parameter map, so only the event name carries
            // information; the other argument-less TTABC markers below work the same way.
            reportEvent("Покупка_ТТАВС", emptyMap())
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
        try {
            // linkedMapOf builds a mutable LinkedHashMap, which reportEvent accepts just like the
            // read-only maps used elsewhere. MetricaEnums.Reply.getByBoolean turns the flag into a
            // Reply constant, and that constant's value is what gets sent.
            reportEvent(
                "ТТАВС",
                linkedMapOf("активация" to MetricaEnums.Reply.getByBoolean(isActivate).value),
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
     * sendErrorShowTTABC
     */
    override fun sendErrorShowTTABC() {
        try {
            reportEvent("ошибка_показа_ТТАВС", emptyMap())
        } catch (e: Exception) {
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    /**
     *
     * Category: Основное
     *
     *
     * sendSkippedTTABC
     */
    override fun sendSkippedTTABC() {
        try {
            reportEvent("пропуск_посмотрел_до_конца_ТТАВС", emptyMap())
        } catch (e: Exception) {
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    /**
     *
     * Category: Основное
     *
     *
     * sendShowAdsTTABC
     */
    override fun sendShowAdsTTABC(
        channelName: String,
        channelId: String,
        channelTimeZone: String,
        advertShowType: AdvertShowType,
        blockName: String,
        blockId: String,
    ) {
        // blockName and blockId go under the ad-campaign keys, and advertShowType contributes its
        // value. All six entries are non-null here, whereas sendReceivedTTABC below allows null
        // channel details.
        try {
            reportEvent(
                "показал_рекламу",
                mapOf(
                    "Название канала" to channelName,
                    "Id канала" to channelId,
                    "Временная зона канала" to channelTimeZone,
                    "тип рекламы" to advertShowType.value,
                    "рекламная акция" to blockName,
                    "айди рекламной акции" to blockId,
                ),
            )
        } catch (e: Exception) {
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    override fun sendReceivedTTABC(
        channelName: String?,
        channelId: String?,
        channelTimeZone: String?,
        advertShowType: AdvertShowType,
    ) {
        // channelName, channelId and channelTimeZone are nullable, so the map can carry null
        // values. A call with all three null still sends an event whose only non-null entry is the
        // advert type.
        try {
            reportEvent(
                "получил_рекламу",
                mapOf(
                    "Название канала" to channelName,
                    "Id канала" to channelId,
                    "Временная зона канала" to channelTimeZone,
                    "тип рекламы" to advertShowType.value,
                ),
            )
        } catch (e: Exception) {
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    /**
     * sendRequestTTABC and sendSlotAdsTTABC take the same channel and advert-type parameters as
     * sendReceivedTTABC, but require non-null values and have no default body.
     */
    override fun sendRequestTTABC(
        channelName: String,
        channelId: String,
        channelTimeZone: String,
        advertShowType: AdvertShowType,
    )

    override fun sendSlotAdsTTABC(
        channelName: String,
        channelId: String,
        channelTimeZone: String,
        advertShowType: AdvertShowType,
    )

    /**
     *
     * Category: Основное
     *
     *
     * sendFavouriteAction
     */

    override fun sendFavouriteAction(
        channelName: String,
        channelId: String,
        favouriteAction: FavouriteAction,
        favoriteScreen: FavoriteScreen,
    ) {
        try {
            // Unlike most events here, this one uses the generic event name action and English
            // keys. The concrete action travels as a parameter taken from FavouriteAction.action,
            // and the screen comes from FavoriteScreen.value.
            reportEvent(
                "action",
                mapOf(
                    "action" to favouriteAction.action,
                    "channel_name" to channelName,
                    "channel_id" to channelId,
                    "screen" to favoriteScreen.value,
                ),
            )
        } catch (e: Exception) {
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    /**
     * bannerShowed is overloaded. This single-id form and the detailed form below are separate
     * abstract members, each implemented independently. The detailed form adds place, close
     * reason, viewed seconds as a String, and the size and screen format enums.
     */
    override fun bannerShowed(bannerId: String)

    override fun bannerShowed(
        bannerId: String,
        showPlace: BannerPlace,
        closeReason: BannerCloseReason,
        viewedBannerSeconds: String,
        sizeFormat: BannerSizeFormat,
        screenFormat: BannerScreenFormat,
    )

    /**
     *
     * Category: РК привилегии
     *
     *
     * sendActivatePromoCode
     */

    override fun sendActivatePromoCodeEvent(
        wasActivated: Boolean,
        wasActivateTry: Boolean,
        code: String,
        authAction: MetricaEnums.PromoAuthAction,
        isLoggedIn: Boolean,
        result: String,
    )

    /**
     * This event carries the outcome as one ActivePromoCodeState plus pack id and name.
     * sendActivatePromoCodeEvent above instead splits the outcome into two Booleans and a result
     * string. Both stay abstract.
     */
    override fun sendActivatePromoCodeNewEvent(
        activePromoCodeState: ActivePromoCodeState,
        isLoggedIn: Boolean,
        promoCode: String,
        packId: String,
        packName: String,
    )

    /* -------------------------- block with category MEDIA -------------------------- */

    /**
     *
     * Category: МЕДИА
     *
     *
     * setPlayer
     */

    override fun setPlayer(player: ExoPlayer): Unit = Unit
    /**
     * setPlayer just above has an expression body returning Unit, so it does nothing unless a
     * class overrides it. stopSendEvents has no body and must be implemented.
     */
    override fun stopSendEvents()

    /**
     * player is nullable here even though setPlayer takes a non-null ExoPlayer. trackingMap is
     * typed as a mutable HashMap of String to List<String>, and bitrateList may be empty as far as
     * the type allows.
     */
    override fun startSendEvents(
        channelData: ChannelData,
        player: ExoPlayer?,
        trackingMap: HashMap<String, List<String>>,
        isVod: Boolean,
        bitrateList: List<Int>,
    )

    /**
     * sendConnect reports either outcome through isSuccess plus an error string. sendConnectError
     * and sendConnectOk below split failure and success into separate members, with a ConnectError
     * enum for the failure.
     */
    override fun sendConnect(
        connect: ConnectPoint,
        isSuccess: Boolean,
        domain: String,
        domainIp: String,
        error: String,
    )

    override fun sendConnectBilling(billing: Billing, isSuccess: Boolean, error: String)

    override fun sendConnectError(
        connect: ConnectPoint,
        domain: String,
        connectError: ConnectError,
        error: String,
    )

    override fun sendConnectOk(connect: ConnectPoint, domain: String)
    /**
     * Declared without override, so it exists only on MetricaEvents. It maps each Quartile to the
     * matching bodiless TTABC method; for example, Quartile.MID calls sendMidQuartileTTABC(). What
     * that call sends is up to the implementing class.
     */
    fun sendQuartileTTABC(
        quartile: Quartile,
    ) {
        // The try also covers the delegated call. An Exception thrown by an implementation of a
        // per-quartile method is therefore reported through reportBadEvent under this method's
        // name instead of reaching the caller.
        try {
            // Only FIRST, MID, THIRD and COMPLETE have branches, and each branch calls one
            // abstract method and nothing else.
            when (quartile) {
                Quartile.FIRST -> sendFirstQuartileTTABC()
                Quartile.MID -> sendMidQuartileTTABC()
                Quartile.THIRD -> sendThirdQuartileTTABC()
                Quartile.COMPLETE -> sendCompleteQuartileTTABC()
            }
        } catch (e: Exception) {
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    /**
     * Also declared only here. blockName and blockId are forwarded for every quartile, but
     * isPortrait reaches only sendCompleteQuartile. For example, Quartile.THIRD with any
     * isPortrait string ends in sendThirdQuartile(blockName, blockId), and the orientation string
     * goes no further.
     */
    fun sendQuartile(
        quartile: Quartile,
        blockName: String,
        blockId: String,
        isPortrait: String,
    ) {
        try {
            when (quartile) {
                Quartile.FIRST -> sendFirstQuartile(blockName, blockId)
                Quartile.MID -> sendMidQuartile(blockName, blockId)
                Quartile.THIRD -> sendThirdQuartile(blockName, blockId)
                Quartile.COMPLETE -> sendCompleteQuartile(blockName, blockId, isPortrait)
            }
        } catch (e: Exception) {
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    /* ---------------------- block with category Start watching --------------------- */

    /**
     *
     * Category: Start watching
     *
     *
     * sendStartWatching
     */
    override fun sendStartWatching(
        currentProgramTimeStart: Long?,
        currentProgramTitle: String?,
        channelId: String,
        channelName: String,
        playerType: PlayerType?,
        foreignStream: ForeignStream?,
        isOnlySound: Boolean,
        timeZoneUser: String?,
        channelTimeZone: String?,
        isOnline: Boolean,
        profile: MetricaEnums.Profile,
        mediascope: Boolean?,
        isDemo: Boolean,
    ) {
        // This channel-watching overload is separate from the VOD sendStartWatching(contentId,
        // contentName, serviceName) above; the argument list selects it at the call site.
        try {
            // Nullable arguments go into the map as they are, so a missing program time or title
            // yields a null value; playerType and foreignStream use ?.value for the same effect.
            // Only mediascope and isDemo pass through getStringCommon; the other Booleans go in
            // raw. The doubled backslash in the online key is a Kotlin escape that leaves a single
            // backslash in the key.
            reportEvent(
                "Start watching",
                mapOf(
                    "Время начала програмы" to currentProgramTimeStart,
                    "Название начала програмы" to currentProgramTitle,
                    "ID канала" to channelId,
                    "Название канала" to channelName,
                    "Тип просмотра" to playerType?.value,
                    "Иностранный канал" to foreignStream?.value,
                    "Просмотр канала в нулевом звуке" to isOnlySound,
                    "Тайм зона пользователя" to timeZoneUser,
                    "Тайм зона канала" to channelTimeZone,
                    "Онлайн\\оффлайн" to isOnline,
                    "Тип профиля" to profile.type,
                    "голосование Mediascope" to mediascope.getStringCommon(),
                    "демо журнал" to isDemo.getStringCommon(),
                ),
            )
        } catch (e: Exception) {
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    /* ----------------------- block with category Time watching ---------------------- */

    /**
     *
     * Category: Time watching
     *
     *
     * sendTimeWatchingOwnMetrica
     */
    override fun sendTimeWatchingOwnMetrica(
        channelId: String?,
        channelName: String?,
        playerType: PlayerType?,
        foreignStream: ForeignStream?,
        isPIP: Boolean,
        isCastPlaying: Boolean,
        isOnlySound: Boolean,
        timeZoneUser: String?,
        channelTimeZone: String?,
        quality: String?,
        isPortrait: Boolean,
        isOnline: Boolean,
        isMiniPlayer: Boolean,
        profile: MetricaEnums.Profile,
        haveSubscriptions: Boolean,
        mediascope: Boolean?,
        isDemo: Boolean,
    ) {
        // Same shape as the Time watching event below, but handed to reportEventOwnMetricaOnly
        // instead of reportEvent. It adds the profile type and omits the elapsed-time and Adman
        // entries that sendTimeWatching sends.
        try {
            reportEventOwnMetricaOnly(
                "Time watching",
                mapOf(
                    "ID канала" to channelId,
                    "Название канала" to channelName,
                    "Тип просмотра" to playerType?.value,
                    "Иностранный канал" to foreignStream?.value,
                    "Pip включен" to isPIP,
                    "Каст включен" to isCastPlaying,
                    "канал включен нулевом звуке" to isOnlySound,
                    "Тайм зона пользователя" to timeZoneUser,
                    "Тайм зона канала" to channelTimeZone,
                    "Качество канала" to quality,
                    "видео в вертикальном looks" to isPortrait,
                    "онлайн оффлайн" to isOnline,
                    "минипллер" to isMiniPlayer,
                    "тип профиля" to profile.type,
                    "есть активные подписки\\паки" to haveSubscriptions,
                    "голосование Mediascope" to mediascope.getStringCommon(),
                    "демо журнал" to isDemo.getStringCommon(),
                ),
            )
        } catch (e: Exception) {
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }
    /**
     * Overloads the VOD sendTimeWatching above. This form is chosen by its leading elapsedTime Int
     * and channel parameters, and it has no profile parameter.
     */
    override fun sendTimeWatching(
        elapsedTime: Int,
        channelId: String?,
        channelName: String?,
        playerType: PlayerType?,
        foreignStream: ForeignStream?,
        isPIP: Boolean,
        isCastPlaying: Boolean,
        isOnlySound: Boolean,
        timeZoneUser: String?,
        channelTimeZone: String?,
        quality: String?,
        isPortrait: Boolean,
        isOnline: Boolean,
        isMiniPlayer: Boolean,
        haveSubscriptions: Boolean,
        mediascope: Boolean?,
        isDemo: Boolean,
    ) {
        try {
            // isAvailableAdMan() is evaluated on each call while the map is built, so its current
            // answer is sent, and any Exception it throws is caught below. elapsedTime goes in as
            // the raw Int.
            reportEvent(
                "Time watching",
                mapOf(
                    "Adman" to isAvailableAdMan().getStringCommon(),
                    "Время присуммирования" to elapsedTime,
                    "ID канала" to channelId,
                    "Название канала" to channelName,
                    "Тип просмотра" to playerType?.value,
                    "Иностранный канал" to foreignStream?.value,
                    "Pip включен" to isPIP,
                    "Каст включен" to isCastPlaying,
                    "канал включен нулевом звуке" to isOnlySound,
                    "Тайм зона пользователя" to timeZoneUser,
                    "Тайм зона канала" to channelTimeZone,
                    "Качество канала" to quality,
                    "видео в вертикальном looks" to isPortrait,
                    "онлайн оффлайн" to isOnline,
                    "минипллер" to isMiniPlayer,
                    "есть активные подписки\\паки" to haveSubscriptions,
                    "голосование Mediascope" to mediascope.getStringCommon(),
                    "демо журнал" to isDemo.getStringCommon(),
                ),
            )
        } catch (e: Exception) {
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    /**
     *
     * Category: Time watching
     *
     *
     * sendProblem
     */
    override fun sendProblemEvent(source: Source, problems: List<Problem>) {
        // problems is placed into the map as a List<Problem> without conversion, so how it is
        // serialised depends on reportEvent. The first key ends with a space that is part of the
        // key string, so anything matching that key must include the space.
        try {
            reportEvent(
                "Время просмотра",
                mapOf(
                    "неисправности в " to source.type,
                    "проблема" to problems,
                ),
            )
        } catch (e: Exception) {
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    /* ----------------------- block with category MoveOnChannel ---------------------- */

    /**
     *
     * Category: MoveOnChannel
     *
     *
     * sendMoveOnChannel
     */
    override fun sendMoveOnChannel(
        channelName: String,
        channelId: String?,
        channelTimeZone: String?,
        currentProgramTimeStart: Long?,
        currentProgramTitle: String?,
        openChannelPlace: OpenChannelPlace?,
        isOnline: Boolean,
        profile: MetricaEnums.Profile,
        playerType: PlayerType,
        isDemo: Boolean,
    ) {
        // playerType is non-null here, so playerType.value needs no safe call, unlike the nullable
        // playerType in the watching events. channelName is required, but channelId may be null,
        // in which case the map holds null for it.
        try {
            reportEvent(
                "Переход не канал",
                mapOf(
                    "Время начала програмы" to currentProgramTimeStart,
                    "Название програмы" to currentProgramTitle,
                    "ID канала" to channelId,
                    "Название канала" to channelName,
                    "Открытие канала" to openChannelPlace?.value,
                    "Часовой пояс" to channelTimeZone,
                    "Онлайн\\оффлайн" to isOnline,
                    "тип профиля" to profile.type,
                    "Тип плеера" to playerType.value,
                    "демо журнал" to isDemo.getStringCommon(),
                ),
            )
        } catch (e: Exception) {
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    /* -------------------------- block with category AdvSTB -------------------------- */

    /**
     *
     * Category: AdvSTB
     *
     *
     * sendSlotBannerAdsBad
     */
    override fun sendSlotBannerAdsBad(isPortrait: Boolean, bannerPosition: BannerPosition, badSlotCause: BadSlotCause) {
        // Sends the banner position and the failure cause from BadSlotCause.cause. The success
        // counterpart sendSlotBannerAds below sends the same first two entries without the cause.
        try {
            reportEvent(
                "показал_ошибка_Рекламу-баннер",
                mapOf(
                    "Онлайн\\оффлайн" to isPortrait,
                    "место расположения" to bannerPosition.position,
                    "ошибка" to badSlotCause.cause,
                ),
            )
        } catch (e: Exception) {
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    /**
     *
     * Category: AdvSTB
     *
     *
     * sendSlotAdsBad
     */
    override fun sendSlotAdsBad(
        advertShowType: AdvertShowType,
        channelName: String,
        channelId: String,
        channelTimeZone: String?,
        duration: Int?,
        adsAvailable: AdsAvailable,
        isOnline: Boolean,
        badSlotCause: BadSlotCause,
        isPortrait: String,
    ) {
        // Builds the same keys as sendSlotAds below, plus an error entry from badSlotCause.cause.
        // channelTimeZone and duration are nullable and go into the map as null when absent, and
        // isPortrait is a String sent unchanged.
        try {
            reportEvent(
                "показал_ошибка_Рекламы",
                mapOf(
                    "Название канала" to channelName,
                    "Id канала" to channelId,
                    "Временная зона канала" to channelTimeZone,
                    "время программы\\объяление" to duration,
                    "тип рекламы" to advertShowType.value,
                    "доступность рекламы" to adsAvailable.availableRequest,
                    "Онлайн\\оффлайн" to isOnline,
                    "ошибка" to badSlotCause.cause,
                    "Ориентация экрана в момент экрана" to isPortrait,
                ),
            )
        } catch (e: Exception) {
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    /**
     *
     * Category: AdvSTB
     *
     *
     * sendSlotAdsShow
     */
    override fun sendSlotAdsShow(isAdsWasShown: Boolean) {
        // The flag is sent as a raw Boolean under a single key, so a false flag still produces an
        // event.
        try {
            reportEvent(
                "Попап реклама",
                mapOf("показано окно" to isAdsWasShown),
            )
        } catch (e: Exception) {
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    /**
     *
     * Category: AdvSTB
     *
     *
     * sendSlotAds
     */
    override fun sendSlotAds(
        advertShowType: AdvertShowType,
        channelName: String,
        channelId: String,
        channelTimeZone: String?,
        duration: Int?,
        adsAvailable: AdsAvailable,
        isOnline: Boolean,
        isPortrait: String,
    ) {
        // adsAvailable.availableRequest and advertShowType.value supply the enum-derived entries,
        // and a null duration or time zone is sent as a null value.
        try {
            reportEvent(
                "показал_Рекламу",
                mapOf(
                    "Название канала" to channelName,
                    "Id канала" to channelId,
                    "Временная зона канала" to channelTimeZone,
                    "время программы\\объяление" to duration,
                    "тип рекламы" to advertShowType.value,
                    "доступность рекламы" to adsAvailable.availableRequest,
                    "Онлайн\\оффлайн" to isOnline,
                    "Ориентация экрана в момент экрана" to isPortrait,
                ),
            )
        } catch (e: Exception) {
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    /**
     *
     * Category: AdvSTB
     *
     *
     * sendSlotBannerAdsShow
     */
    override fun sendSlotBannerAdsShow(isAdsWasShown: Boolean) {
        // Mirrors sendSlotAdsShow with a different event name and key; the Boolean is sent raw,
        // false included.
        try {
            reportEvent(
                "Баннер",
                mapOf("показан баннер" to isAdsWasShown),
            )
        } catch (e: Exception) {
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    /**
     *
     * Category: AdvSTB
     *
     *
     * sendSlotBannerAds
     */
    override fun sendSlotBannerAds(isPortrait: Boolean, bannerPosition: BannerPosition) {
        try {
            reportEvent(
                "показал_Рекламу-баннер",
                mapOf(
                    "Онлайн\\оффлайн" to isPortrait,
                    "место расположения" to bannerPosition.position,
                ),
            )
        } catch (e: Exception) {
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    /**
     * showAdsStat has no default. Its isOnline is nullable, while the slot events above take a
     * non-null isOnline.
     */
    override fun showAdsStat(
        advertShowType: AdvertShowType,
        advertBlockType: AdvertBlockType,
        isOnline: Boolean?,
        channelName: String,
        channelId: String,
        blockName: String,
        blockId: String,
        isPortrait: String,
    )

    /* --------------------------- block with category ADS --------------------------- */

    /**
     *
     * Category: ADS
     *
     *
     * sendBadReceived
     */
    override fun sendBadReceived(blockName: String, blockId: String, isPortrait: String)

    /**
     * sendBadReceivedTTABC and the other TTABC-suffixed ad methods below take no arguments, unlike
     * their blockName/blockId counterparts, and stay abstract unless a default is given.
     */
    override fun sendBadReceivedTTABC()

    /**
     *
     * Category: AdvOTT
     *
     *
     * sendReceived
     */
    override fun sendReceived(blockName: String, blockId: String, isPortrait: String)

    /**
     *
     * Category: AdvOTT
     *
     *
     * sendSkipped
     */
    override fun sendSkipped(blockName: String, blockId: String)

    /**
     * sendError carries both a free-text error and an ErrorAds enum, and the implementing class
     * decides how each is encoded.
     */
    override fun sendError(blockName: String, blockId: String, error: String, errorAds: ErrorAds)

    /**
     *
     * Category: AdvOTT
     *
     *
     * sendRequest
     */
    override fun sendRequest(blockName: String, blockId: String, isPortrait: String) {
        // Puts blockId before blockName in the map, the reverse of the parameter order. mapOf
        // keeps insertion order, so anything reading keys in order sees the id first. isPortrait
        // is passed through as the caller's String.
        try {
            reportEvent(
                "просмотр_Рекламы_АПИ",
                mapOf(
                    "id рекламы" to blockId,
                    "Название рекламы" to blockName,
                    "Ориентация экрана в момент экрана" to isPortrait,
                ),
            )
        } catch (e: Exception) {
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    /**
     *
     * Category: AdvOTT
     *
     * sendMoreDetails
     */

    override fun sendMoreDetails(blockName: String, blockId: String, isPortrait: String)

    /**
     * sendAdStopped just after has an expression body returning Unit, so implementations may leave
     * it out, while sendMoreDetailsTTABC here must be implemented.
     */
    override fun sendMoreDetailsTTABC()

    /**
     *
     * Category: AdvOTT
     *
     *
     * sendAdStopped
     */

    override fun sendAdStopped(): Unit = Unit

    /**
     * Category: AdvOTT
     *
     * sendFirstQuartile
     */

    override fun sendFirstQuartile(blockName: String, blockId: String)
    /**
     * One of the four targets of sendQuartileTTABC. sendFirstQuartile above is the matching target
     * of sendQuartile for the FIRST constant.
     */
    override fun sendFirstQuartileTTABC()

    /**
     * Category: AdvOTT
     *
     * sendBackSkipped
     */

    override fun sendBackSkipped(blockName: String, blockId: String)

    /**
     * Category: AdvOTT
     *
     * sendCompleteQuartile
     */

    override fun sendCompleteQuartile(blockName: String, blockId: String, isPortrait: String)

    /**
     * Target of sendQuartileTTABC for COMPLETE. Its block-based counterpart sendCompleteQuartile
     * is the only quartile method that also receives isPortrait.
     */
    override fun sendCompleteQuartileTTABC()

    /**
     * Category: AdvOTT
     *
     * sendMidQuartile
     */

    override fun sendMidQuartile(blockName: String, blockId: String)

    /**
     * Target of sendQuartileTTABC for MID. Further down, subscriptionSend is declared without
     * override and names BuyPurchaseStbPlace and PurchaseStbState by their full package, which are
     * the same types imported at the top. sendBackSkippedTTABC at the end defaults to returning
     * Unit.
     */
    override fun sendMidQuartileTTABC()

    /**
     * Category: AdvOTT
     *
     * sendThirdQuartile
     */

    override fun sendThirdQuartile(blockName: String, blockId: String)

    /**
     * Category: AdvOTT
     *
     * sendThirdQuartileTTABC
     */

    override fun sendThirdQuartileTTABC()

    /**
     * Category: AdvOTT
     *
     * sendPurchase
     */

    override fun sendPurchase(blockName: String, blockId: String)

    /**
     *
     * subscriptionSend
     */
    fun subscriptionSend(
        place: tv.alnera.limemetrica.base.BuyPurchaseStbPlace,
        subName: String,
        subId: String,
        event: SubscriptionEvent,
        error: tv.alnera.limemetrica.base.PurchaseStbState,
        channelName: String,
        channelId: String,
        isAuthorized: Boolean?,
    )

    /**
     *
     * sendRequestWithChannel
     */
    override fun sendRequestWithChannel(
        channelName: String,
        channelId: String,
        isNeedSendVitrina: Boolean,
        vitrinaEventsUrl: String,
        blockName: String,
        blockId: String,
        advertShowType: AdvertShowType,
        isPortrait: String,
        isVod: Boolean,
        bitrateList: List<Int>,
    )

    /**
     *
     * sendBackSkippedTTABC
     */
    override fun sendBackSkippedTTABC() = Unit
}
