package tv.alnera.limemetrica.common

import android.content.Context
import com.google.android.exoplayer2.ExoPlayer
import tv.alnera.limemetrica.base.ActivePromoCodeState
import tv.alnera.limemetrica.base.AdvertShowType
import tv.alnera.limemetrica.base.BannerCloseReason
import tv.alnera.limemetrica.base.BannerPlace
import tv.alnera.limemetrica.base.BannerScreenFormat
import tv.alnera.limemetrica.base.BannerSizeFormat
import tv.alnera.limemetrica.base.BaseMetrica
import tv.alnera.limemetrica.base.DisplayType
import tv.alnera.limemetrica.base.ForeignStream
import tv.alnera.limemetrica.base.PlayerType
import tv.alnera.limemetrica.base.VodContentOpenedSource
import tv.alnera.limemetrica.common.MetricaEnums.OnlineMode
import tv.alnera.limemetrica.common.MetricaEnums.Orientation
import tv.alnera.limemetrica.common.MetricaEnums.Profile
import tv.alnera.limemetrica.common.MetricaEnums.PromoAuthAction
import tv.alnera.vitrinaevents.vitrinaAnalytics.data.data.ChannelData

// This part of the MetricaEvents interface holds the default implementations of its
// event-reporting, watching, banner and player-state methods. These members are declared
// elsewhere in the interface and are used here:
//   fun reportBadEvent(s: String?, errorMessage: String)
//   fun reportEvent(eventName: String, map: Map<String, Any>)
//   fun reportEventOwnMetricaOnly(eventName: String, map: Map<String, Any>)
interface MetricaEvents : BaseMetrica {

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
        val metricaMap = mutableMapOf<String, String>()
        // The code is recorded as a success only when an attempt was made, it succeeded and a code
        // exists. Any other combination records result under "не успешно".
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
        // This checks wasActivated alone, unlike the summary check above. With wasActivated true
        // and code null, the summary holds "не успешно" while this entry holds "успешно".
        val successfullyValueString = if (wasActivated) "успешно" else result
        val successfullyMap = mapOf(
            "результат" to successfullyValueString
        )

        // Each entry is a single-key map inside a list, so the reported order is always auth, then
        // the optional action, then the result.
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

    fun sendActivatePromoCodeNewEvent(
        activePromoCodeState: ActivePromoCodeState,
        isLoggedIn: Boolean,
        promoCode: String,
        packId: String?,
        packName: String?,
    ) {
        // There is no else branch, so this when expression must cover every ActivePromoCodeState
        // case. A new case has to be added here or this will not compile.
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

    fun sendTimeWatchingOwnMetrica(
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
            // channelName, channelId and both time zones are required. If any is null, the throw
            // is caught below and reported through reportBadEvent, so no "Время просмотра" event
            // goes out for that call.
            if (channelName == null || channelId == null || channelTimeZone == null || timeZoneUser == null) {
                throw NullPointerException(
                    "Data shouldn't be null: channelName = $channelName, channelId = $channelId, " +
                        "channelTimeZone = $channelTimeZone, timeZoneUser = $timeZoneUser"
                )
            }

            // Offline mode is checked first, so an archive stream is labelled "архив наш cdn" even
            // when foreignStream is set or the player is a WebView.
            val streamValue = if (!isOnline) {
                "архив наш cdn"
            } else {
                when {
                    foreignStream != null -> {
                        foreignStream.value
                    }

                    // A sound-only WebView stream falls through to "наш cdn".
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
            // The branch order sets the precedence: cast, then sound, then PIP, then mini-player.
            // If isCastPlaying and isPIP are both true, the result is "chromecast".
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
            // This shadows the quality parameter. Inside the initializer, quality still refers to
            // the String parameter.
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
            // When mediascope is null, the key is left out entirely rather than sent as "нет".
            if (mediascope != null) {
                val mediascopeMap = mapOf(
                    "медиаскоп" to if (mediascope) "да" else "нет",
                )
                metricaMap.add(mediascopeMap)
            }

            // The per-channel key is "name:id", for example "Первый:1". Its list is a subset of
            // the summary that omits platform, channel id, orientation, profile, subscription and
            // mediascope, and it reuses the same map instances.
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

            // Unlike the other events here, this one goes only to reportEventOwnMetricaOnly.
            reportEventOwnMetricaOnly(eventName = "Время просмотра", map = map)
        } catch (e: Exception) {
            // The anonymous object's enclosing method supplies the name of the failing function
            // for the report. An exception with a null message is reported with a fixed text.
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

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
            // The same summaryInfo instance is stored under both the "summary" key and the
            // "name:id" key.
            map["summary"] = summaryInfo
            map["$contentName:$contentId"] = summaryInfo

            reportEvent(eventName = "Время просмотра VOD", map = map)
        } catch (e: Exception) {
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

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

    fun bannerShowed(bannerId: String) {
        try {
            val idWithParams = mapOf(
                "показ" to bannerId
            )
            // This overload sends a flat map with the banner id under "показ". The six-argument
            // overload below sends the nested form under "InfoBanner" instead.
            reportEvent("Приветственный баннер", idWithParams)
        } catch (e: Exception) {
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    fun bannerShowed(
        bannerId: String,
        showPlace: BannerPlace,
        closeReason: BannerCloseReason,
        viewedBannerSeconds: String,
        sizeFormat: BannerSizeFormat,
        screenFormat: BannerScreenFormat,
    ) {
        try {
            // Each level holds one key, giving bannerId → place → close reason → seconds → size →
            // screen format. For example, {"b1": {place: {reason: {"5": {size: screen}}}}}.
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
    fun eventNetworkError() {

    }

    fun updateHardId(hardId: String) {

    }

    fun initVitrinaModule(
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

    fun setSubtitleMode(isEnabled: Boolean) {

    }

    fun setUserRegionIso(userRegionIso: String) {

    }

    fun setRumEventsUrl(url: String) {

    }

    fun setVod(isEnabled: Boolean, url: String) {

    }

    /**
     * The default reports mediascope as not activated.
     */
    fun isMediascopeActivated(): Boolean {
        return false
    }

    fun setMuteMode(isEnabled: Boolean) {

    }

    fun setFullScreenMode(isFullScreen: Boolean) {

    }

    fun setPlayer(player: ExoPlayer?) {

    }

    fun onStartHeartBeat() {}

    fun onStopHeartBeat() {}

    fun onStart() {}

    fun onStop() {}

    fun onStopAudience() {}

    fun setOnline(isEnabled: Boolean, startTs: Long) {}

    fun playPauseEvent(isPlaying: Boolean) {}

    fun sendAdStopped() {}

    fun sendRequestWithChannel(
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

    fun startSendEvents(
        channelData: ChannelData,
        player: ExoPlayer?,
        trackingMap: HashMap<String, List<String>>,
        isVod: Boolean,
        bitrateList: List<Int>
    ) {}

    fun stopSendEvents() {}
}
