package tv.alnera.limemetrica.common

import tv.alnera.limemetrica.base.AdvertShowType
import tv.alnera.limemetrica.base.BaseMetrica
import tv.alnera.limemetrica.base.BuyPurchasePlace
import tv.alnera.limemetrica.base.BuyPurchaseStbPlace
import tv.alnera.limemetrica.base.Market
import tv.alnera.limemetrica.base.PaymentMethod
import tv.alnera.limemetrica.base.PurchaseState
import tv.alnera.limemetrica.base.PurchaseStbState
import tv.alnera.limemetrica.base.Quartile
import tv.alnera.limemetrica.base.SubsDisableSource
import tv.alnera.limemetrica.base.SubscriptionEvent
import tv.alnera.limemetrica.base.TypeSubscription

/**
 * Each event builds nested linked maps, so keys keep the order they were added in. Exceptions
 * thrown while building or sending inside a try block go to reportBadEvent rather than to the
 * caller.
 */
interface MetricaEvents : BaseMetrica {

    fun sendRequestTTABC(
        channelName: String?,
        channelId: String?,
        channelTimeZone: String?,
        advertShowType: AdvertShowType,
    ) {
        try {
            // Throwing here routes missing channel data to reportBadEvent, with all three values
            // in the message. Without it the event key would hold the text "null".
            if (channelName == null || channelId == null || channelTimeZone == null) {
                throw NullPointerException("Data shouldn't be null: channelName = $channelName, channelId = $channelId, channelTimeZone = $channelTimeZone")
            }
            // The channel becomes one key joined by colons. Name "A", id "10" and zone "3" give
            // "A:10:3", so a colon inside a value makes the parts ambiguous.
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
            reportBadEvent(
                object : Any() {}.javaClass.enclosingMethod?.name,
                e.message ?: "Undefined exception",
            )
        }
    }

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
     * Here "реклама" maps straight to a string, not to a nested map as in the requested and
     * received events.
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
     * The four quartile functions above only fix the argument, so they all report under the same
     * name.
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

    fun sendShowAdsTTABC(
        channelName: String?,
        channelId: String?,
        channelTimeZone: String?,
        advertShowType: AdvertShowType,
        blockName: String?,
        blockId: String?,
    ) {
        try {
            // The block fields are required here too, so a missing block drops the whole event
            // into reportBadEvent.
            if (channelName == null || channelId == null || channelTimeZone == null || blockName == null || blockId == null) {
                throw NullPointerException("Data shouldn't be null: channelName = $channelName, channelId = $channelId, channelTimeZone = $channelTimeZone, blockName = $blockName, blockId = $blockId")
            }
            // The order is show type, then block as name:id, then platform from BaseMetrica.
            // Receivers read the values by position.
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

    fun buyPurchaseError(error: PurchaseState?) {
        try {
            // Underscores become spaces, so a constant named A_B is sent as "A B". A null error is
            // sent as "Undefined error".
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
            // Banners describe their source by bannerName, and other places by name:id. When that
            // detail is missing, only the bare place value is sent.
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

            // The payment method is nested under the market only for YooMoney. For any other
            // market, paymentMethod is ignored.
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

    fun buyPartnerSubs(targetAction: String, packName: String, packId: String, isPromoPrice: Boolean) {
        try {
            // The event name comes from the caller. The pack key carries only whether the promo
            // price or the full price was used.
            val eventData = if (isPromoPrice) "промо" else "полная цена"
            reportEvent(
                targetAction,
                linkedMapOf("$packName:$packId" to eventData)
            )
        } catch (e: Exception) {
            // This name is written by hand, unlike the other handlers, so renaming the function
            // needs a matching change here.
            reportBadEvent(
                "buyPartnerSubs",
                e.message ?: "Undefined exception",
            )
        }
    }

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

            // Banner views ignore the content name and id and send only the place value.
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
            summary["summary"] = data
            // Both keys point at the same map object, so "summary" aggregates across subscriptions
            // while the second key splits by subscription. For name "A" and id "5" the keys are
            // "summary" and "A:5". Changing the map after this line changes both.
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

    fun subscriptionFailureResult(
        place: BuyPurchaseStbPlace,
        subName: String?,
        subId: String?,
        error: PurchaseStbState?,
        channelName: String?,
        channelId: String?,
        isAuthorized: Boolean?,
    ) {
        // Unlike the view and success paths, isAuthorized may be null here and is passed on as
        // null.
        subscriptionSend(
            place = place, subName = subName, subId = subId,
            event = SubscriptionEvent.Failure, error = error,
            channelName = channelName, channelId = channelId,
            isAuthorized = isAuthorized,
        )
    }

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

            if (subId != null && subName != null) {
                // This value has spaces around the colon, while the other name:id values in this
                // file have none.
                data["подписка"] = "$subName : $subId"
            } else {
                // This throws when neither a subscription nor an error message is given; the catch
                // below reports that as a bad event. After this line the compiler treats
                // errorMessage as non-null, so the next line can put it in a map of Any.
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
}
