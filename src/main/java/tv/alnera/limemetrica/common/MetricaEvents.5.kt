package tv.alnera.limemetrica.common

import tv.alnera.limemetrica.base.AdsAvailable
import tv.alnera.limemetrica.base.AdvertBlockType
import tv.alnera.limemetrica.base.AdvertShowType
import tv.alnera.limemetrica.base.BadSlotCause
import tv.alnera.limemetrica.base.BannerPosition
import tv.alnera.limemetrica.base.BaseMetrica
import tv.alnera.limemetrica.base.ForeignStream
import tv.alnera.limemetrica.base.OpenChannelPlace
import tv.alnera.limemetrica.base.PlayerType

/**
 * Each default method builds a nested map of parameters and passes it to reportEvent. Any
 * exception, including failed argument checks, is caught and sent to reportBadEvent, so callers
 * never see an exception from these methods.
 */
interface MetricaEvents : BaseMetrica {

    fun sendSlotBannerAdsBad(
        isPortrait: Boolean,
        bannerPosition: BannerPosition,
        badSlotCause: BadSlotCause
    ) {
        try {
            // The three attributes go in as a list of single-entry maps rather than one map. This
            // keeps them as separate items under "недоступен".
            val portraitMap =
                mapOf("слот баннер" to mapOf("недоступен" to listOf(mapOf("ориентация" to MetricaEnums.Orientation.getByBoolean(
                    isPortrait
                ).value), mapOf("положение блока" to bannerPosition.value),mapOf("причина" to badSlotCause.value))))
            // TV mode reports under a separate event name, so the same payload lands in a distinct
            // event.
            val nameMetrica = if (isTvMode()) {
                "Показ рекламы TV"
            } else {
                "Показ рекламы"
            }
            reportEvent(nameMetrica, portraitMap)
        } catch (re: Exception) {
            // The anonymous object's enclosing method is the function this code runs in, so its
            // name tags the failure report. It can be null, and reportBadEvent receives it as is.
            reportBadEvent(
                object {}.javaClass.enclosingMethod?.name,
                re.message ?: "Undefined exception"
            )
        }
    }

    fun sendSlotBannerAdsShow(isAdsWasShown: Boolean) {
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

    fun sendSlotAdsShow(isAdsWasShown: Boolean) {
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

    fun sendSlotAds(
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
                // This is thrown only so the catch below reports it through reportBadEvent with
                // the offending values in the message. No event is sent in that case.
                throw NullPointerException("Data shouldn't be null: channelName = $channelName, channelId = $channelId, channelTimeZone = $channelTimeZone")
            }
            // The demo flag is always false for slot events, so mode depends only on isOnline.
            val portraitMap = mutableMapOf<String, Any>("режим" to MetricaEnums.OnlineMode.getByBoolean(isOnline, false).value)
            portraitMap["положение блока"] = advertShowType.value
            if (isPortrait != null) {
                portraitMap["ориентация блока"] = isPortrait
            }
            // The channel is identified by "name:id", for example "One:5".
            portraitMap["канал"] = "$channelName:$channelId"
            portraitMap["блок"] = adsAvailable.value
            val nameMetrica = if (isTvMode()) {
                "Показ рекламы TV"
            } else {
                "Показ рекламы"
            }

            val partOfMap = mutableMapOf<String, Any?>("доступен" to portraitMap)
            // The scte-35 entry is added only for Mid35 blocks. It is keyed by "name:id:timezone"
            // and maps to duration, which may be null because the map allows null values.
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

    fun sendSlotAdsBad(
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
            // This differs from sendSlotAds only by the cause entry and the "недоступен" key.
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

    fun showAdsStat(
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
            // Banner blocks skip this check because their entry carries no channel data.
            if (advertBlockType != AdvertBlockType.Banner) {
                if (channelName == null || channelId == null || blockName == null || blockId == null) {
                    throw NullPointerException("Data shouldn't be null: channelName = $channelName, channelId = $channelId, blockName = $blockName, blockId = $blockId")
                }
            }
            val portraitMap =
                mutableMapOf<String, Any>("тип блока" to advertBlockType.value)
            // Mode is omitted entirely when online state is unknown.
            if (isOnline != null) {
                portraitMap["режим"] =
                    MetricaEnums.OnlineMode.getByBoolean(isOnline, false).value
            }
            portraitMap["положение блока"] = advertShowType.value
            if (isPortrait != null) {
                portraitMap["ориентация блока"] = isPortrait
            }
            if (advertBlockType != AdvertBlockType.Banner) {
                // Orientation is appended to the key only when given. For example, blockName
                // "pre", blockId "12" and isPortrait "p" give the key "pre:12:p", which maps
                // channel "name:id" to the block position.
                portraitMap["$blockName:$blockId${if (isPortrait == null) "" else ":$isPortrait"}"] =
                    mapOf("$channelName:$channelId" to advertShowType.value)
            } else {
                // For banners the value is a placeholder map with a single empty key.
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

    fun sendMoveOnChannel(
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
            // Time zone is required because the programme start time is formatted in the channel's
            // zone.
            if (channelName == null || channelId == null || channelTimeZone == null) {
               throw NullPointerException("Data shouldn't be null: channelName = $channelName, channelId = $channelId, channelTimeZone = $channelTimeZone")

            }
            val timeProgram = dateFormatTimeStamp(currentProgramTimeStart, channelTimeZone)
            val channelInfo = mutableMapOf<String, Any?>()
            // The marker is compared after trim, so a padded marker from dateFormatTimeStamp still
            // falls back. For example, a formatted time T with title "News" on channel "One" gives
            // "T News:One".
            channelInfo["программа"] =
                if (currentProgramTimeStart != null && currentProgramTitle != null && timeProgram
                        .trim() != "epg отсутствует"
                ) "$timeProgram $currentProgramTitle:$channelName" else "epg отсутствует"
            // The same mode and player type appear both in the summary and under a per-channel
            // "name:id" key, so they can be grouped either way.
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

    fun sendStartWatching(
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
            if (channelName == null || channelId == null || channelTimeZone == null) {
                // timeZoneUser is not checked and may be null. It is only listed in the message
                // and later stored as a null value.
                throw NullPointerException("Data shouldn't be null: channelName = $channelName, channelId = $channelId, channelTimeZone = $channelTimeZone, timeZoneUser = $timeZoneUser")

            }
            val timeProgram =
                dateFormatTimeStamp(currentProgramTimeStart, channelTimeZone)
            val channelInfo = mutableMapOf<String, Any?>()
            channelInfo["программа"] =
                if (currentProgramTimeStart != null && currentProgramTitle != null && timeProgram
                        .trim() != "epg отсутствует"
                ) "$timeProgram $currentProgramTitle:$channelName" else "epg отсутствует"
            // Order matters here: archive playback wins over a foreign stream, and a foreign
            // stream wins over WebView. WebView counts only when playback is not sound-only;
            // everything else is reported as our CDN.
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
            // The mediascope entry is present only when the flag is known. Null leaves it out
            // instead of sending "нет".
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
}
