package tv.alnera.limemetrica.common

import tv.alnera.limemetrica.base.BaseMetrica
import tv.alnera.limemetrica.base.EpgSource
import tv.alnera.limemetrica.base.FontSize
import tv.alnera.limemetrica.base.QuestSource
import tv.alnera.limemetrica.base.QuestState
import tv.alnera.limemetrica.base.RateAppSourceCall
import tv.alnera.limemetrica.base.Response
import tv.alnera.limemetrica.base.ShowEpgState

/**
 * Every method builds its payload inside try and routes any Exception to reportBadEvent, so a
 * failed report never reaches the caller.
 */
interface MetricaEvents : BaseMetrica {

    /** Настройки - перейти в Часы и Время*/
    fun reportTimeChange(isMoscow: Boolean) {
        try {
            val eventAction = "Настройки"
            // mutableMapOf keeps insertion order, so the setting key comes first and "платформа"
            // is appended last. Settings events below share this shape.
            val eventMetaData = mutableMapOf<String, Any>(
                "время" to MetricaEnums.Time.getByBoolean(isMoscow).value
            ).also { it["платформа"] = platform }

            reportEvent(eventAction, eventMetaData)
        } catch (e: Exception) {
            // The empty anonymous object's enclosing method is reportTimeChange, so its name
            // labels the failure; the name is null if no enclosing method is found. The same idiom
            // in every method below reports that method's own name.
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    /** Настройки - перейти в Тема приложения*/
    fun reportThemeChange(theme: MetricaEnums.MetricaTheme) {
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
    fun reportUpdatePlaylist(isSuccess: Boolean) {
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
    fun reportFontSize(fontSize: FontSize) {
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
    fun reportChannelList(isEnabled: Boolean) {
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
    fun reportOtherSource(isEnabled: Boolean) {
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
    fun reportVideoRatio(isEnabled: Boolean) {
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
    fun reportAdvancedVideoOptions(isEnabled: Boolean) {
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
    fun reportShowNewDesign(isEnabled: Boolean) {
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
    fun reportShowPaidChannels(isEnabled: Boolean) {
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
    fun reportUserAge(userAge: Int) {
        try {
            val eventAction = "Настройки"
            // Unlike the other settings events, both values here are nested maps: the age sits
            // under "соц.дем", and platform becomes a key with an empty value rather than a plain
            // value.
            val eventMetaData = mutableMapOf<String, Any>(
                "соц.дем" to linkedMapOf("возраст" to MetricaMethods.userAgeToString(userAge))
            ).also { it["платформа"] = linkedMapOf(platform to "") }

            reportEvent(eventAction, eventMetaData)
        } catch (e: Exception) {
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    /** Открытие версии приложения*/
    fun reportOpenVersion() {
        try {
            // The payload is the "version" key with an empty value.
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
        try {
            val eventAction = "Телепрограмма"
            val eventMetaData = mutableMapOf<String, Any>()
            val innerMap = mutableMapOf<String, Any>()
            // Only the player source gets a suffix, chosen by isFullScreen: source.value + ": " +
            // FullScreen.value, otherwise ChannelList.value. The comparison is by value, so any
            // source carrying the player's value is treated the same.
            val sourceEpg = if (source.value == EpgSource.Player.value) {
                if (isFullScreen) source.value + ": " + EpgSource.FullScreen.value
                else source.value + ": " + EpgSource.ChannelList.value
            } else {
                source.value
            }
            innerMap["источник"] = sourceEpg
            innerMap["отображение"] = showEpgState.value
            // The day list goes into the payload as given; an empty list is sent as empty.
            innerMap["просмотр"] = viewingDayEpg

            eventMetaData["summary"] = innerMap
            // The channel is a key with an empty value, e.g. name "A" and id 5 give "A:5".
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
            // The rating string is passed through without conversion or range checks.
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
        try {
            val eventAction = "Опрос"
            // The quest name is the top-level key. A non-null subscription replaces source.value
            // as the "источник" value.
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
        try {
            val eventAction = "Пин-код"
            val eventMetaData = mutableMapOf<String, Any>()
            // A null error means success; any non-null error, even an empty one, is reported as a
            // failure under "ошибка".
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
            // The payload here is a plain string rather than a map.
            val eventMetaData = "напомнить пин-код"
            reportEvent(eventAction, eventMetaData)
        } catch (e: Exception) {
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    // + Настройка - изменить пин-код - done
    fun reportChangePinCode(error: String?) {
        try {
            // The action for pin changes is "Изменить пин-код" itself rather than "Пин-код", with
            // a success string or an error map as payload.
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
        try {
            val eventAction = "Изменить пин-код"
            // Uses the same "ошибка" map shape as reportChangePinCode, so a user cancel is
            // reported as an error with this text.
            val eventMetaData = linkedMapOf("ошибка" to "user cancel ")
            reportEvent(eventAction, eventMetaData)
        } catch (e: Exception) {
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

}
