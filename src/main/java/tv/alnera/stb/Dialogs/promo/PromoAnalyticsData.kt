/*
 * Holds the result of a promo-code attempt for analytics: the code, auth state, success flag,
 * message and login or register action. A private flag records whether the auth state was set
 * explicitly.
 */
package tv.alnera.stb.Dialogs.promo

data class PromoAnalyticsData(var promoCode: String, var authState:Boolean?, var success: Boolean, var message: String?, var authAction:AuthAction?) {

    /**
     * Declared in the body, so it is excluded from equals, hashCode and copy(); a copy starts with
     * false.
     */
    private var isAuthSet: Boolean = false

    /**
     * Marks the state as set even when it is null. Assigning authState directly leaves the flag
     * unchanged.
     */
    fun setAuthStateNow(state: Boolean?) {
        authState = state
        isAuthSet = true
    }

    fun getIsAutSet(): Boolean {
        return isAuthSet
    }

    override fun toString(): String {
        return "promoCode: $promoCode, authState: $authState, authAction: ${authAction?.name}" +
                ", success: $success, message: $message "
    }

    enum class AuthAction {
        LOGIN, REGISTER
    }
}
