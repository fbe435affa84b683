package tv.alnera.limemetrica.common

import tv.alnera.limemetrica.base.AgreeState
import tv.alnera.limemetrica.base.Allow
import tv.alnera.limemetrica.base.BaseMetrica
import tv.alnera.limemetrica.base.ChannelDisplay
import tv.alnera.limemetrica.base.Problem
import tv.alnera.limemetrica.base.Source
import tv.alnera.limemetrica.common.MetricaEnums.LoginByPINCode
import tv.alnera.limemetrica.common.MetricaEnums.MetricaTheme
import tv.alnera.limemetrica.common.MetricaEnums.PinCode
import tv.alnera.limemetrica.common.MetricaEnums.Profile
import tv.alnera.limemetrica.common.MetricaEnums.Quality

// Default reporting methods for the player, settings, problem and profile events.
interface MetricaEvents: BaseMetrica {

    // Плеер ТВ
    fun reportGoLive() {
        // Failures here are dropped without calling reportBadEvent, unlike the methods that send
        // maps.
        try {
            reportEvent("Плеер ТВ", "к эфиру")
        } catch (e: Exception) {
        }
    }

    /**
     * Sends the "Плеер ТВ" event with one entry: "вкл" when enabled, otherwise "выкл".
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

    fun sendProblemEvent(source: Source, problems: List<Problem>?) {
        try {
            val source_ = "источник"
            val problems_ = "проблема"
            // When problems is null, the "проблема" key is left out. An empty list still adds the
            // key, with an empty list as its value.
            val map = linkedMapOf<String, Any>(source_ to source.value).also {
                if (problems != null)
                    it[problems_] = problems.map { problem -> problem.value }
            }
            reportEvent("Сообщить о проблеме", map)
        } catch (e: Exception){
            // The anonymous object's enclosing method is the method this line is in, so its name
            // tells reportBadEvent which report failed. The name can be null and is passed on as
            // it is. The other catch blocks use the same pattern.
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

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
            // userTimeZone is the only argument that must be set. When it is null, this throws
            // inside the try, so no "Профиль" event is sent and only reportBadEvent runs, with
            // this message.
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

            // LinkedHashMap keeps insertion order, so the keys are reported in the order of the
            // statements below. For example, "платформа" always comes after "VPN" and before
            // "доступ к местоположению". Reordering these statements changes the reported layout.
            val sourceData = LinkedHashMap<String, Any>()
            // The region key is always present. When userRegion is null, a placeholder string is
            // sent instead of leaving the key out.
            if (userRegion != null)
                sourceData[source_] = userRegion
            else
                sourceData[source_] = "не установлен"

            sourceData[userTimeZone_] = userTimeZone
            if (quality != null)
                sourceData[quality_] = quality.value
            // A null or empty purchase list becomes the string "нет". Otherwise the list itself is
            // stored, so this value is either a String or a List.
            sourceData[purchase_] = (if (purchase != null && purchase.isNotEmpty()) purchase else "нет")
            if (isMoscowTime != null)
                // Each flag goes through its own enum type (Time, Reply, Answer, Allow,
                // AgreeState). Keep each key paired with the enum it already uses.
                sourceData[isMoscowTime_] = MetricaEnums.Time.getByBoolean(isMoscowTime).value
            if (theme != null)
                sourceData[theme_] = theme.value
            if (isSaveTraffic != null)
                sourceData[isSaveTraffic_] = MetricaEnums.Reply.getByBoolean(isSaveTraffic).value
            if (isVpnActive != null)
                sourceData[isVpnActive_] = MetricaEnums.Answer.getByBoolean(isVpnActive).value
            // platform is inherited from BaseMetrica. It is added on every call, whatever the
            // other arguments are.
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

            // The nested "пин-код" map is added only when at least one PIN value is set. With both
            // null, the key is left out rather than sent as an empty map.
            if (loginByPINCode != null || pincode != null) {
                // This is a plain HashMap, so the order of its two keys is not fixed, unlike the
                // outer map.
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

    fun reportRegion(region: String, regionCode: Int?) {
        try {
            val source_ = "регион"
            val replyString = "Настройки"
            val platform_ = "платформа"

            val data = linkedMapOf<String, Any>().also {
                // A region code is appended after a colon, e.g. region "X" with code 5 gives
                // "X:5". With a null code, only the region is sent.
                it[source_] = if(regionCode != null) "$region:$regionCode" else region
                it[platform_] = platform
            }

            reportEvent(replyString, data)
        } catch (e: Exception){
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    /**
     * Each settings reporter sends a "Настройки" event with exactly two keys: the setting first,
     * then "платформа". The flag is mapped through MetricaEnums.Answer.
     */
    fun reportSwipeSound(isEnabled: Boolean) {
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

    fun reportSwipeBrightness(isEnabled: Boolean) {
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

    fun reportSaveQuality(isEnabled: Boolean) {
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

    fun reportOpenLastChannel(isEnabled: Boolean) {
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

    fun reportLastChannelSound(isEnabled: Boolean) {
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

    fun reportSaveTraffic(isEnabled: Boolean) {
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

    fun reportSleepTimer(isEnabled: Boolean) {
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
     * The quality is sent as its enum value, not as a yes/no answer like the other settings.
     */
    fun reportQualityChange(quality: Quality) {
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

    fun reportHighStability(isEnabled: Boolean) {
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

}
