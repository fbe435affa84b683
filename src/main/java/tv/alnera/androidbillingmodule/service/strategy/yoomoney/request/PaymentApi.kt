/*
 * Declares the Retrofit endpoints for subscription and payment calls. Each takes caller-supplied
 * headers and returns an RxJava Observable that emits the Gson-parsed body. Two pairs of endpoints
 * share a path: the subscription calls differ only by a raw request body, and the payment calls
 * differ by whether payment_token is sent.
 */
package tv.alnera.androidbillingmodule.service.strategy.yoomoney.request

import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import tv.alnera.androidbillingmodule.service.strategy.yoomoney.request.data.ConfirmationData
import tv.alnera.androidbillingmodule.service.strategy.yoomoney.request.data.DisableSubscriptionRequestData
import tv.alnera.androidbillingmodule.service.strategy.yoomoney.request.data.PaymentData
import tv.alnera.androidbillingmodule.service.strategy.yoomoney.request.data.YMWPurchaseData

interface PaymentApi {

    @POST("api/v4/subscription")
    fun getSubscriptions(@HeaderMap headers: Map<String, String>): Observable<YMWPurchaseData>

    /**
     * Same path as getSubscriptions, and the body is sent as given, so the caller sets its content
     * type.
     */
    @POST("api/v4/subscription")
    fun disableSubscription(
        @HeaderMap headers: Map<String, String>,
        @Body body: RequestBody
    ): Observable<DisableSubscriptionRequestData>

    @FormUrlEncoded
    @POST("api/v4/payment")
    fun payment(
        @HeaderMap headers: Map<String, String>,
        @Field("payment_token") paymentToken: String,
        @Field("identifier") identifier: String
    ): Observable<PaymentData>

    @FormUrlEncoded
    @POST("api/v4/payment")
    fun getConformationToken(
        @HeaderMap headers: Map<String, String>,
        @Field("identifier") identifier: String
    ): Observable<ConfirmationData>
}
