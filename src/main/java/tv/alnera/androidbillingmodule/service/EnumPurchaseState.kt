package tv.alnera.androidbillingmodule.service

/**
 * Why a purchase, token request or disable request did not go through.
 */
enum class EnumPurchaseState {
    FAILED,
    ITEM_NOT_SUPPORT,
    NETWORK_ERROR,
    USER_CANCEL
}
