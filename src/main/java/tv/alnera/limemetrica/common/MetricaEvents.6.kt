package tv.alnera.limemetrica.common

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import tv.alnera.limemetrica.base.BaseMetrica
import tv.alnera.limemetrica.base.Billing
import tv.alnera.limemetrica.base.ConnectError
import tv.alnera.limemetrica.base.ConnectPoint
import tv.alnera.limemetrica.base.Crops
import tv.alnera.limemetrica.base.FavoriteScreen
import tv.alnera.limemetrica.base.FavouriteAction
import tv.alnera.limemetrica.base.ForeignStream
import tv.alnera.limemetrica.base.PlayerType
import tv.alnera.limemetrica.base.Report
import tv.alnera.limemetrica.base.ShareAppScreen
import tv.alnera.limemetrica.base.SideBarEvent
import tv.alnera.limemetrica.base.SideBarSource
import tv.alnera.limemetrica.base.TvProgramAction
import tv.alnera.limemetrica.base.TypeOfBroadcast

/**
 * Each send/report method wraps its work in try/catch(Exception) and routes failures to
 * reportBadEvent, so an analytics failure inside the try does not reach the caller. An Error is
 * not caught.
 */
interface MetricaEvents : BaseMetrica {

    fun sendFavouriteAction(
        channelName: String?,
        channelId: String?,
        favouriteAction: FavouriteAction,
        favoriteScreen: FavoriteScreen
    ) {
        try {

            // Missing data is thrown as an exception inside the try on purpose. It then lands in
            // the catch and is logged as a bad event carrying the null values, instead of sending
            // a partial event.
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

            // The anonymous object's class records the method it was declared in, so the bad-event
            // report names this send method. enclosingMethod can return null, so methodName may be
            // null. The other catch blocks repeat this pattern.
            val methodNameReflect = object {}.javaClass.enclosingMethod
            val methodName = methodNameReflect?.name
            reportBadEvent(methodName, e.message ?: "Undefined exception")
        }
    }

    fun sendShareApp(shareAppScreen: ShareAppScreen) {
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

    fun sendTvProgram(tvProgramAction: TvProgramAction) {

        try {
            reportEvent("Телепрограмма", tvProgramAction.value)
        } catch (e: Exception) {

            val methodNameReflect = object {}.javaClass.enclosingMethod
            val methodName = methodNameReflect?.name
            reportBadEvent(methodName, e.message ?: "Undefined exception")
        }
    }

    fun sendSideBarEvent(sideBarEvent: SideBarEvent, sideBarSource: SideBarSource) {
        try {

            val sourceInfo = mapOf(
                "источник" to sideBarSource.value
            )

            val platformInfo = mapOf(
                "платформа" to platform
            )

            // SHARE and TELEGRAM send only the source map. Every other event sends a list holding
            // both the source map and the platform map. Because of this, the value is typed Any.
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

    fun sendConnectBilling(billing: Billing, isSuccess: Boolean, error: String?) {
        try {
            // `else` binds to the whole elvis expression. When isSuccess is true the error is
            // ignored. When isSuccess is false and error is null, the text is "Undefined error".
            val isSuccessText = if (isSuccess) "OK" else error ?: "Undefined error"

            val payload = mapOf(
                "billing" to mapOf(
                    billing.value to isSuccessText
                )
            )

            // All Connect variants use the event name "Connect", keyed by the billing or
            // ConnectPoint value, and go through reportEventOwnMetricaOnly rather than
            // reportEvent.
            reportEventOwnMetricaOnly("Connect", payload)

        } catch (e: Exception) {

            val methodNameReflect = object {}.javaClass.enclosingMethod
            val methodName = methodNameReflect?.name
            reportBadEvent(methodName, e.message ?: "Undefined exception")
        }
    }

    // timeString holds the offset in hours with optional minutes after "," or ".", e.g. "3" or "5,30"
    private fun dateFormatTimeStamp(timestamp: Long?, timeString: String?): String {
        // If either input is null, the method returns a marker string instead of attempting a
        // date.
        if (timestamp == null || timeString == null) return "epg отсутствует"
        return try {
            // The offset splits on "," or "." and each part must parse as an Int, so "5,30" gives
            // [5, 30]. An empty or non-numeric part throws, and the catch turns that into "ошибка
            // парсинга".
            val list: List<Int> = timeString.split(",", ".").map { element -> element.toInt() }

            // The minutes part becomes a fraction of an hour: "5,30" gives 5 + 30/60 = 5.5. With
            // only one part, e.g. "3", the result is 3.0.
            val additionalHours = list[0].toFloat() + (if (list.size > 1) (list[1].toFloat() / 60f) else 0f)

            // The timestamp is in seconds, so it is scaled to milliseconds before the offset is
            // added. For timestamp 0 and "3", 3600000 * 3.0 = 10,800,000 ms, which formats as
            // "01.01.70,03:00".
            val date = Date(timestamp * 1000 + (3600000 * additionalHours).toLong())
            // A new SimpleDateFormat is built on each call, so no instance is shared between
            // threads. Locale.ENGLISH keeps the digits ASCII.
            val sdf = SimpleDateFormat("dd.MM.yy,HH:mm", Locale.ENGLISH)
            // The formatter uses GMT because the offset has already been added by hand. This keeps
            // the device's own zone from shifting the result a second time.
            sdf.timeZone = TimeZone.getTimeZone("GMT")
            sdf.format(date.time)
        } catch (e: Exception) {
            "ошибка парсинга"
        }
    }

    fun sendTimeWatching(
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
            // All four values are required. A missing time zone aborts the whole event, not just
            // the time fields.
            if (channelName == null || channelId == null || channelTimeZone == null || timeZoneUser == null) {
                throw NullPointerException("Data shouldn't be null: channelName = $channelName, channelId = $channelId, channelTimeZone = $channelTimeZone, timeZoneUser = $timeZoneUser")
            }

            // getMinutesMap takes many positional arguments, several of them Boolean or String.
            // Swapping two arguments of the same type still compiles, so keep the order aligned
            // with its declaration.
            val minutesMap = getMinutesMap(isOnline, foreignStream, isOnlySound, playerType, isCastPlaying, isPIP, isMiniPlayer, timeZoneUser, channelTimeZone, channelId, quality, isPortrait, isDemo, haveSubscriptions, mediascope, channelName, elapsedTime, platform)

            reportEvent("Время просмотра", minutesMap)
        } catch (e: Exception) {

            val methodNameReflect = object {}.javaClass.enclosingMethod
            val methodName = methodNameReflect?.name
            reportBadEvent(methodName, e.message ?: "Undefined exception")
        }

    }

    fun sendConnect(connect: ConnectPoint, isSuccess: Boolean, domain: String, domainIp: String?, error: String?) {
        try {
            // A null domainIp is printed literally by the string template. For example, domain
            // "host" with no IP gives "\"host\" (resolved to null)".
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

    fun sendConnectError(connect: ConnectPoint, domain: String, connectError: ConnectError, error: String?) {
        try {
            // The payload nests three levels: domain, then connectError.value, then the error
            // text, which defaults to "Undefined error".
            val domainError = mapOf(Pair(domain, mapOf(connectError.value to (error ?: "Undefined error"))))
            val payload = mapOf(Pair(connect.value, domainError))

            reportEventOwnMetricaOnly("Connect", payload)
        } catch (e: Exception) {

            val methodNameReflect = object {}.javaClass.enclosingMethod
            val methodName = methodNameReflect?.name
            reportBadEvent(methodName, e.message ?: "Undefined exception")
        }
    }

    fun sendMediascope(channelName: String?, channelId: String?, channelTimeZone: String?) {
        try {
            if (channelName == null || channelId == null || channelTimeZone == null) {
                throw NullPointerException("Data shouldn't be null: channelName = $channelName, channelId = $channelId, channelTimeZone = $channelTimeZone")
            }

            // The key is the channel name alone. The value repeats it with the id and time zone as
            // "name:id:zone".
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

    fun reportPlayerEpgEvent() {
        try {
            reportEvent("Плеер ТВ", "EPG")
        } catch (e: Exception) {

            val methodNameReflect = object {}.javaClass.enclosingMethod
            val methodName = methodNameReflect?.name
            reportBadEvent(methodName, e.message ?: "Undefined exception")
        }
    }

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

    fun reportTapScale() {
        try {
            val params = mutableMapOf<String, String>()

            // The action is carried in the key with an empty value. The platform is sent as a
            // second entry in the same map.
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
}
