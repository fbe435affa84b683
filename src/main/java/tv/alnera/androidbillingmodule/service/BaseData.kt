package tv.alnera.androidbillingmodule.service

/** Setup data handed to a strategy's init; each service may extend it with its own settings. */
open class BaseInitBillingData

/** What a strategy needs to ask its service for the user's purchases. */
open class RequestPurchaseData

/** What a strategy needs to start a purchase. */
open class BuySubscriptionData

/** What a strategy needs to turn off a subscription's renewal. */
open class DisableSubscriptionData

/** A product as the service's inventory describes it. */
class SkuDetailData(val sku: String, val originJson: String)
