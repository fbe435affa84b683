/*
 * Combines all the event interfaces listed below into one analytics type.
 */
package tv.alnera.limemetrica.base

interface BaseMetrica : BasePurchaseEvents, BaseAdvertisingEvents, BaseApplicationEvents, BaseConnectEvents, BaseMediascopeEvents, BasePlayerEvents, BaseProblemEvents, BaseProfileEvents, BaseSettingsEvents, BastTTABCEvents, BaseEpgEvents, BaseRateAppEvents, BaseQuestEvents, BasePinCodeEvents, BaseActivatePromoCodeEvents, AuthorizationOnTv, BaseVodEvents, BaseBannerEvents {

    /**
     * All four reporting hooks have empty default bodies, so calling them does nothing unless
     * overridden.
     */
    fun reportEvent(eventName: String, value: String) {}

    fun reportEvent(eventName: String, map: Map<String, Any>) {}

    fun reportEventOwnMetricaOnly(eventName: String, map: Map<String, Any>) {}

    fun reportBadEvent(source: String?, errorMessage: String) {}
}
