/*
 * Adapts Retrofit's Callback into two overridable hooks: successful responses reach onSuccess with
 * body and status code, while HTTP errors and transport failures both become ResponseData for
 * failRequest.
 */
package tv.alnera.vitrinaevents.netwoking

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import tv.alnera.vitrinaevents.vitrinaAnalytics.netwoking.ResponseData

open class RequestCallback<T> : Callback<T> {
    override fun onResponse(call: Call<T>, response: Response<T>) {
        if (response.isSuccessful) {
            onSuccess(response.body(), response.code())
        } else {
            val message = "response is not successful ${response.errorBody()?.string()}"
            failRequest(
                ResponseData(
                    message,
                    response.code(),
                    javaClass.simpleName,
                    Exception("response is not successful")
                )
            )
        }
    }

    override fun onFailure(call: Call<T>, t: Throwable) {
        // Double quotes in the failure text become underscores.
        val message = "Failure request unknown: ${t.localizedMessage?.replace("\"", "_").toString()}"
        // With no HTTP status available, the throwable's hash code fills the code field.
        failRequest(ResponseData(message, t.hashCode(), javaClass.simpleName, t as Exception))
    }

    /**
     * Both hooks default to doing nothing, so subclasses override only what they need.
     */
    open fun onSuccess(body: T?, code: Int) {

    }

    open fun failRequest(errorData: ResponseData) {

    }


}
