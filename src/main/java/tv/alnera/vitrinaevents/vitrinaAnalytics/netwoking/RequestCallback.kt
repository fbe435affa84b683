/*
 * Turns Retrofit's callback into two overridable hooks, both empty by default. Successful
 * responses go to onSuccess. Non-2xx responses and transport failures are each wrapped in a
 * ResponseData and passed to failRequest.
 */
package tv.alnera.vitrinaevents.vitrinaAnalytics.netwoking

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

open class RequestCallback<T> : Callback<T> {
    override fun onResponse(call: Call<T>, response: Response<T>) {
        // isSuccessful means a 200–299 code, and a null body (for example on 204) still reaches
        // onSuccess.
        if (response.isSuccessful) {
            onSuccess(response.body(), response.code())
        } else {
            failRequest(
                errorData = ResponseData(
                    errorMsg = "response is not successful ${response.errorBody()?.string()}",
                    code = response.code(),
                    tag = this.javaClass.simpleName,
                    exception = Exception("response is not successful"),
                )
            )
        }
    }

    open fun onSuccess(body: T?, code: Int) {}

    override fun onFailure(call: Call<T>, t: Throwable) {
        // The code field holds the throwable's hash code rather than an HTTP status, because no
        // response exists here.
        failRequest(
            errorData = ResponseData(
                errorMsg = "Failure request unknown: ${t.localizedMessage?.replace("\"", "_")}",
                code = t.hashCode(),
                tag = this.javaClass.simpleName,
                exception = t as Exception,
            )
        )
    }

    open fun failRequest(errorData: ResponseData) {}
}
