/*
 * Reports one promo code activation attempt to AppMetrica as a single event whose value is a
 * nested map. The companion's constants supply the event name and every key and label. send reads
 * only PromoAnalyticsData, and from it builds a summary map plus a list of small maps stored under
 * the promo code.
 */
package tv.alnera.stb.Analytics

import io.appmetrica.analytics.AppMetrica
import tv.alnera.stb.Dialogs.promo.PromoAnalyticsData

class PromoAnalytics{

    companion object {
        private const val promoName = "Активация промокода"

        private const val summaryName = "summary"

        private const val resultName = "результат"
        private const val resultSuccessName = "успешно"
        private const val resultFailureName = "не успешно"

        private const val authName = "авторизация"
        private const val authYesName = "есть"
        private const val authNoName = "нет"

        private const val authActionName = "действие"
        private const val authActionLoginName = "вход"
        private const val authActionRegisterName = "регистрация"

        const val emptyCodeName = "отсутствует"

        @JvmStatic
        fun send(promoAnalyticsData: PromoAnalyticsData) {
            val summary = mutableMapOf<String, Any?>()

            // The summary holds exactly one entry: the success label mapped to the promo code, or
            // the failure label mapped to the message, with a fixed fallback when the message is
            // null.
            if (promoAnalyticsData.success) {
                summary[resultSuccessName] = promoAnalyticsData.promoCode
            } else {
                summary[resultFailureName] = promoAnalyticsData.message ?: "неизвестная ошибка"
            }

            mapOf(
                summaryName to summary
            )

            // A null authState is reported the same way as false.
            val authStateMap = mapOf(authName to if (promoAnalyticsData.authState == true) authYesName else authNoName)

            val authActionMap = mutableMapOf<String, String>()

            // The action entry is added only when authState is exactly false and an action is
            // present.
            if(promoAnalyticsData.authState == false){
                promoAnalyticsData.authAction?.let {
                    val value = when(it){
                        PromoAnalyticsData.AuthAction.LOGIN -> authActionLoginName
                        PromoAnalyticsData.AuthAction.REGISTER -> authActionRegisterName
                    }
                    authActionMap[authActionName] = value
                }
            }

            // Unlike the summary, a failed result stores the message without a fallback, so this
            // value can be null.
            val resultMap = mapOf(resultName to if (promoAnalyticsData.success) resultSuccessName else promoAnalyticsData.message)

            val promoCodeMapValue = mutableListOf<Map<String,String?>>()
            promoCodeMapValue.add(authStateMap)
            if (authActionMap.isNotEmpty()) {
                promoCodeMapValue.add(authActionMap)
            }
            promoCodeMapValue.add(resultMap)

            mapOf(
                promoAnalyticsData.promoCode to promoCodeMapValue
            )

            // For example, a success with code X and authState true gives {summaryName:
            // {resultSuccessName: X}, X: [{authName: authYesName}, {resultName:
            // resultSuccessName}]}.
            val eventValue = mapOf(
                summaryName to summary,
                promoAnalyticsData.promoCode to promoCodeMapValue
            )
            AppMetrica.reportEvent(promoName, eventValue)
        }

    }
}
