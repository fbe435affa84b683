/*
 * Gathers setup callbacks per payment service. The enum key picks the service, and that service's
 * strategy casts the value to its own callback type. Only the builder fills the map.
 */
package tv.alnera.androidbillingmodule.service.strategy

import tv.alnera.androidbillingmodule.callBacks.google.GoogleSetupCallBacks
import tv.alnera.androidbillingmodule.service.EnumPaymentService
import tv.alnera.androidbillingmodule.service.strategy.yoomoney.yoomoneyWebView.callBacks.IYooMoneyWebSetup

/**
 * The setup callbacks of the services to start; a service without callbacks is not started.
 */
class SetupBillingInterfaces private constructor(val setupCallBacks: Map<EnumPaymentService, ServiceSetupCallBack>) {

    class Builder {
        /**
         * LinkedHashMap keeps services in the order their setters were first called. Calling a
         * setter again replaces the callbacks but keeps the position.
         */
        private val callBacks = LinkedHashMap<EnumPaymentService, ServiceSetupCallBack>()

        fun setGoogleSetupCallBacks(callBacks: GoogleSetupCallBacks) =
            apply { this.callBacks[EnumPaymentService.google] = callBacks }

        fun setYooMoneyWebCallBacks(callBacks: IYooMoneyWebSetup) =
            apply { this.callBacks[EnumPaymentService.yooMoneyWebView] = callBacks }

        fun build() = SetupBillingInterfaces(callBacks)
    }
}
