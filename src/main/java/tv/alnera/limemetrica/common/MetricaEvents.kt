package tv.alnera.limemetrica.common

import tv.alnera.limemetrica.base.ForeignStream
import tv.alnera.limemetrica.base.PlayerType

/**
 * Builds one watch-time payload keyed by elapsedTime, e.g. 60 gives {"60": {"summary": [...],
 * "name:id": [...]}}.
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
        // Branch order matters. Archive playback always reports "архив наш cdn", even with a
        // foreign stream, and WebView is reported only for video.
        put("поток", when  {
            !isOnline -> "архив наш cdn"
            foreignStream != null -> foreignStream.value
            !isOnlySound && playerType == PlayerType.WebView -> "вебвью"
            else -> "наш cdn"
        })
    }

    val show = mutableMapOf<String, String>().apply {
        // The first true flag wins, so casting hides audio-only, PIP and mini-player.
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
    // Audio-only playback reports "звук" instead of the given quality.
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

    // Added only when the flag is known. A null value omits the tag rather than reporting "нет".
    mediascope?.let {
        val scopeTag = linkedMapOf("медиаскоп" to (if (it) "да" else "нет"))

        minuteMap.add(scopeTag)
    }

    // Reuses the summary's map instances but leaves out platform, channel id, orientation,
    // subscription and mediascope.
    val channelMap = listOf(
        streamTimeZone,
        userTimeZone,
        stream,
        show,
        currentPlayerType,
        currentQuality,
        onlineMode,
    )

    // A null channelName makes this key "null:<channelId>".
    timeMap[elapsedTime.toString()] = linkedMapOf(
        summaryKey to minuteMap,
        "$channelName:$channelId" to channelMap,
    )

    return timeMap
}
