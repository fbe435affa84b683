package tv.alnera.limemetrica.common

import tv.alnera.limemetrica.base.BannerPosition
import tv.alnera.limemetrica.base.BaseMetrica
import tv.alnera.limemetrica.base.BuyPurchaseStbPlace
import tv.alnera.limemetrica.base.ErrorAds
import tv.alnera.limemetrica.base.PurchaseStbState
import tv.alnera.limemetrica.base.Quartile
import tv.alnera.limemetrica.base.RestoreSubsPlace
import tv.alnera.limemetrica.base.SubscriptionEvent

/**
 * Every method catches its own exceptions and passes them to reportBadEvent, so a failed report
 * never reaches the caller.
 */
interface MetricaEvents : BaseMetrica {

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
            // Throwing here sends the catch block to reportBadEvent, and nothing is sent under
            // "Оформление подписки".
            if (subId == null || subName == null) throw NullPointerException("Data shouldn't be null: subName = $subName, subId = $subId")
            val placeMap = mutableMapOf<String, Any>().apply {
                // The source is a nested map such as {place: "channelName:channelId"} only when
                // both channel fields are present. Otherwise it is just the place value.
                this["источник"] = if (channelName != null && channelId != null) {
                    linkedMapOf(place.value to "$channelName:$channelId")
                } else {
                    place.value
                }
                this["подписка"] = "$subName:$subId"
                // The authorization key is added only when isAuthorized is non-null.
                isAuthorized?.let { result -> this["авторизация"] = MetricaEnums.Reply.getByBoolean(result).value }
            }

            // View keeps event.value as the outer key. Success and Failure replace it with
            // "результат", giving for example {"результат": {"успех": placeMap}}.
            var reason = event.value
            val report = mutableMapOf<String, Any>().apply {
                when (event) {
                    // View flattens the source and subscription keys directly under the outer key,
                    // without a wrapper.
                    SubscriptionEvent.View -> this.putAll(placeMap)
                    SubscriptionEvent.Success -> {
                        this["успех"] = placeMap
                        reason = "результат"
                    }
                    SubscriptionEvent.Failure -> {
                        val value = error?.value ?: "Undefined error"
                        // Failure adds the reason into placeMap itself. A null error is reported
                        // as "Undefined error".
                        placeMap["причина"] = value
                        this["провал"] = placeMap
                        reason = "результат"
                    }
                }
            }

            reportEvent("Оформление подписки", linkedMapOf(reason to report))
        } catch (e: Exception) {
            // The empty lambda's enclosingMethod yields the name of this method, which is then
            // joined with the event to tell event types apart. If the name is null, Kotlin's
            // String?.plus still produces a string that starts with "null".
            reportBadEvent({}.javaClass.enclosingMethod?.name + event, e.message ?: "Undefined exception")
        }
    }

    /**
     * This event shares its name with restoreSubError, and the two are told apart by the
     * "подписка" and "ошибка" keys.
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

    fun windowAboutEndedSubs(name: String, id: String, error: String?) {
        try {
            mutableMapOf<String, Any>().apply {
                val innerMap = mutableMapOf<String, Any>()
                // A null error means the window was shown successfully.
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

    fun sendRequest(blockName: String?, blockId: String?, isPortrait: String?) {
        try {
            if (blockName == null || blockId == null) throw NullPointerException("Data shouldn't be null: blockName = $blockName, blockId = $blockId")
            // In TV mode, ad events go under a separate event name.
            val key = if (isTvMode()) "Показ рекламы TV" else "Показ рекламы"
            // The orientation is added as a third segment only when it is non-null. For example,
            // "pre", "12", "1" gives "pre:12:1", and "pre", "12", null gives "pre:12".
            reportEvent(key, linkedMapOf("запрошен" to "$blockName:$blockId${isPortrait?.let { ":$it" } ?: ""}"))
        } catch (e: Exception) {
            reportBadEvent({}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    fun sendReceived(blockName: String?, blockId: String?, isPortrait: String?) {
        try {
            if (blockName == null || blockId == null) throw NullPointerException("Data shouldn't be null: blockName = $blockName, blockId = $blockId")
            val key = if (isTvMode()) "Показ рекламы TV" else "Показ рекламы"
            reportEvent(key, linkedMapOf("получен" to "$blockName:$blockId${isPortrait?.let { ":$it" } ?: ""}"))
        } catch (e: Exception) {
            reportBadEvent({}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    fun sendBadReceived(blockName: String?, blockId: String?, isPortrait: String?) {
        try {
            if (blockName == null || blockId == null) throw NullPointerException("Data shouldn't be null: blockName = $blockName, blockId = $blockId")
            val key = if (isTvMode()) "Показ рекламы TV" else "Показ рекламы"
            reportEvent(key, linkedMapOf("нет рекламы" to "$blockName:$blockId${isPortrait?.let { ":$it" } ?: ""}"))
        } catch (e: Exception) {
            reportBadEvent({}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    fun sendMoreDetails(blockName: String?, blockId: String?, isPortrait: String?) {
        try {
            if (blockName == null || blockId == null) throw NullPointerException("Data shouldn't be null: blockName = $blockName, blockId = $blockId")
            val key = if (isTvMode()) "Показ рекламы TV" else "Показ рекламы"
            reportEvent(key, linkedMapOf("клик сайт" to "$blockName:$blockId${isPortrait?.let { ":$it" } ?: ""}"))
        } catch (e: Exception) {
            reportBadEvent({}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    fun sendPurchase(blockName: String?, blockId: String?) {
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
     * The first, mid and third quartile wrappers never pass an orientation. Only
     * sendCompleteQuartile does.
     */
    fun sendFirstQuartile(blockName: String?, blockId: String?) {
        sendQuartile(Quartile.FirstQuartile, blockName, blockId)
    }

    fun sendMidQuartile(blockName: String?, blockId: String?) {
        sendQuartile(Quartile.MidQuartile, blockName, blockId)
    }

    fun sendThirdQuartile(blockName: String?, blockId: String?) {
        sendQuartile(Quartile.ThirdQuartile, blockName, blockId)
    }

    fun sendCompleteQuartile(blockName: String?, blockId: String?, isPortrait: String?) {
        sendQuartile(Quartile.CompleteQuartile, blockName, blockId, isPortrait)
    }

    /**
     * The quartile's value becomes the key inside the ad event, in the same
     * "name:id[:orientation]" form as the other ad events.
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

    fun sendSkipped(blockName: String?, blockId: String?) {
        try {
            if (blockName == null || blockId == null) throw NullPointerException("Data shouldn't be null: blockName = $blockName, blockId = $blockId")
            val key = if (isTvMode()) "Показ рекламы TV" else "Показ рекламы"
            val value = linkedMapOf<String, Any>("пропущен" to "$blockName:$blockId")
            reportEvent(key, value)
        } catch (e: Exception) {
            reportBadEvent({}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    fun sendBackSkipped(blockName: String?, blockId: String?) {
        try {
            if (blockName == null || blockId == null) throw NullPointerException("Data shouldn't be null: blockName = $blockName, blockId = $blockId")
            val key = if (isTvMode()) "Показ рекламы TV" else "Показ рекламы"
            val value = linkedMapOf<String, Any>("назад" to "$blockName:$blockId")
            reportEvent(key, value)
        } catch (e: Exception) {
            reportBadEvent({}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    fun sendError(blockName: String?, blockId: String?, error: String?, errorAds: ErrorAds) {
        try {
            if (blockName == null || blockId == null) throw NullPointerException("Data shouldn't be null: blockName = $blockName, blockId = $blockId")

            // The error text is keyed by "name:id" and nested under errorAds.value. For example:
            // {errorAds.value: {"pre:12": error}}. A null error becomes "Undefined error".
            linkedMapOf("$blockName:$blockId" to (error ?: "Undefined error")).let {
                val key = if (isTvMode()) "Показ рекламы TV" else "Показ рекламы"
                reportEvent(key, linkedMapOf(errorAds.value to it))
            }
        } catch (e: Exception) {
            reportBadEvent({}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    fun sendSlotBannerAds(isPortrait: Boolean, bannerPosition: BannerPosition) {
        try {
            // The orientation and the position are sent as a list of two single-entry maps, in
            // that order, under "слот баннер" → "доступен".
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
}
