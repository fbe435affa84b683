/*
 * Shows a dialog that cannot be cancelled, collects a four-digit PIN from on-screen buttons and
 * checks it with a server. onCreate connects the twelve buttons to one listener that picks the
 * action from each view's tag. Digits fill numberList and the four TextViews in order, and the
 * fourth digit starts validateCode. validateCode posts the code asynchronously through OkHttp, and
 * the response's boolean "status" decides whether the registered callback gets onSuccess or
 * onFailure. The entry is cleared on the main thread after every response or failure.
 */
package tv.alnera.stb.advertising.midroll.devUI

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.TextView

import java.io.IOException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.Request
import okhttp3.Response

import org.json.JSONException
import org.json.JSONObject

import tv.alnera.stb.HttpsConnects.HttpHeader
import tv.alnera.stb.HttpsConnects.HttpRequest
import tv.alnera.stb.HttpsConnects.OkHttpClientWrapper
import tv.alnera.stb.R

class PinCodeDialog(context: Context) : Dialog(context) {

    private var pinCodeValidationInterface: PinCodeValidationInterface? = null
    private lateinit var text0: TextView
    private lateinit var text1: TextView
    private lateinit var text2: TextView
    private lateinit var text3: TextView
    /**
     * Holds the entered digits in press order and never has more than four, because onClickValue
     * ignores presses once the list is full.
     */
    private val numberList = ArrayList<Int>()

    /**
     * The layout is set here so the lookups in onCreate can find its views. text0 to text3 exist
     * only after onCreate runs, so nothing may touch them before the dialog is shown.
     */
    init {
        setContentView(R.layout.midroll_pin_code_layout)
        setCancelable(false)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        text0 = findViewById(R.id.pin_code_number_0)
        text1 = findViewById(R.id.pin_code_number_1)
        text2 = findViewById(R.id.pin_code_number_2)
        text3 = findViewById(R.id.pin_code_number_3)

        findViewById<View>(R.id.pin_code_button_0).setOnClickListener(onButtonClickListener)
        findViewById<View>(R.id.pin_code_button_1).setOnClickListener(onButtonClickListener)
        findViewById<View>(R.id.pin_code_button_2).setOnClickListener(onButtonClickListener)
        findViewById<View>(R.id.pin_code_button_3).setOnClickListener(onButtonClickListener)
        findViewById<View>(R.id.pin_code_button_4).setOnClickListener(onButtonClickListener)
        findViewById<View>(R.id.pin_code_button_5).setOnClickListener(onButtonClickListener)
        findViewById<View>(R.id.pin_code_button_6).setOnClickListener(onButtonClickListener)
        findViewById<View>(R.id.pin_code_button_7).setOnClickListener(onButtonClickListener)
        findViewById<View>(R.id.pin_code_button_8).setOnClickListener(onButtonClickListener)
        findViewById<View>(R.id.pin_code_button_9).setOnClickListener(onButtonClickListener)

        findViewById<View>(R.id.pin_code_button_clear).setOnClickListener(onButtonClickListener)
        findViewById<View>(R.id.pin_code_button_close).setOnClickListener(onButtonClickListener)
    }

    fun setValidationInterface(pinCodeValidationInterface: PinCodeValidationInterface) {
        this.pinCodeValidationInterface = pinCodeValidationInterface
    }

    private val onButtonClickListener = object : View.OnClickListener {
        override fun onClick(v: View?) {
            v ?: return
            // Buttons are told apart by their layout tag, not their id. A tag not listed here
            // makes the press do nothing.
            when(v.tag) {
                "b0" -> onClickValue(0)
                "b1" -> onClickValue(1)
                "b2" -> onClickValue(2)
                "b3" -> onClickValue(3)
                "b4" -> onClickValue(4)
                "b5" -> onClickValue(5)
                "b6" -> onClickValue(6)
                "b7" -> onClickValue(7)
                "b8" -> onClickValue(8)
                "b9" -> onClickValue(9)
                "bclose" -> dismiss()
                "bclear" -> onClickClear()
            }
        }
    }

    private fun onClickClear() {
        text0.text = ""
        text1.text = ""
        text2.text = ""
        text3.text = ""
        numberList.clear()
    }

    private fun onClickValue(value: Int) {
        // Example: pressing 3 and then 7 gives [3, 7], with "3" in text0 and "7" in text1.
        // Pressing 1 and then 9 fills text2 and text3 and sends "3719". Later presses do nothing
        // until the entry is cleared.
        if (numberList.size < 4) {
            numberList.add(value)
            when(numberList.size) {
                1 -> text0.text = value.toString()
                2 -> text1.text = value.toString()
                3 -> text2.text = value.toString()
                4 -> text3.text = value.toString()
            }
            if (numberList.size == 4) {
                validateCode()
            }
        }
    }

    private fun validateCode() {
        // Starting from an empty string makes the plus signs join the digits as text, so leading
        // zeros stay, as in "0042".
        val code = "" + numberList[0] + numberList[1] + numberList[2] + numberList[3]
        OkHttpClientWrapper.getInstance().okHttpClient.newCall(Request.Builder()
            .url(HttpRequest.URL_PIN_CODE)
            .addHeader("User-Agent", HttpHeader.getDefaultUserAgent())
            .addHeader("X-Lhd-Agent", HttpHeader().getUserAgent(context))
            .post(FormBody.Builder()
                .add("password", code)
                .build())
            .build()).enqueue(object : Callback{
            // OkHttp runs these callbacks on a background thread, so the UI reset is posted to the
            // main looper. The interface methods are called directly on that background thread.
            override fun onFailure(call: Call, e: IOException) {
                pinCodeValidationInterface?.onFailure()
                Handler(Looper.getMainLooper()).post {
                    onClickClear()
                }
            }

            override fun onResponse(call: Call, response: Response) {
                Handler(Looper.getMainLooper()).post {
                    onClickClear()
                }
                // If the body is null, neither callback fires. A body that is not JSON, or has no
                // boolean "status", counts as a failure.
                response.body?.string()?.also {
                    val status = try {
                        JSONObject(it).getBoolean("status")
                    } catch (e: JSONException) {
                        false
                    }
                    if (status) {
                        pinCodeValidationInterface?.onSuccess()
                    } else {
                        pinCodeValidationInterface?.onFailure()
                    }
                }
            }
        })
    }

    /**
     * Receives the result of a completed entry. Both methods are called from OkHttp's background
     * thread, not the UI thread.
     */
    interface PinCodeValidationInterface {
        fun onSuccess()
        fun onFailure()
    }
}
