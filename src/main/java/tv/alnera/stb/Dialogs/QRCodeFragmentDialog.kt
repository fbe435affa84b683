package tv.alnera.stb.Dialogs

import android.app.ProgressDialog
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment

import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.common.BitMatrix
import com.google.zxing.qrcode.QRCodeWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel

import java.net.URLEncoder
import java.util.Hashtable

import tv.alnera.androidbillingmodule.interfaces.listeners.RequestPurchasesTokenListener
import tv.alnera.androidbillingmodule.service.EnumPurchaseState
import tv.alnera.androidbillingmodule.service.strategy.yoomoney.yoomoneyWebView.data.PaymentUrlManager
import tv.alnera.stb.Analytics.subscriptions.BuyCancelSubscriptionsAnalytics
import tv.alnera.stb.Analytics.subscriptions.FailBuySubDataAnalytics
import tv.alnera.stb.Analytics.subscriptions.SubscriptionAnalytics
import tv.alnera.stb.Analytics.subscriptions.SuccessBuySubDataAnalytics
import tv.alnera.stb.Analytics.subscriptions.enums.SubscriptionBuyAction
import tv.alnera.stb.Analytics.subscriptions.enums.SubscriptionBuyMarket
import tv.alnera.stb.Analytics.subscriptions.enums.SubscriptionBuySource
import tv.alnera.stb.Data.Subscription
import tv.alnera.stb.DataUtils
import tv.alnera.stb.MainActivity
import tv.alnera.stb.R
import tv.alnera.stb.Subscriptions.SubrscriptionPlatfrormsOperations.PaymentsPlatforms
import tv.alnera.stb.fragments.videoFragm.VideoViewFragment

/**
 * Dialog that shows a payment QR code for one subscription. When isLoginRegister is set, it first
 * checks whether the subscription is already paid, and requests a token only if it is not. The
 * no-argument constructor is for the system rebuilding the dialog; such an instance has no
 * subscription or payments platform, so onCreate dismisses it.
 */
class QRCodeFragmentDialog() :
    DialogFragment(), RequestPurchasesTokenListener, DataUtils.SettingApi {
    /**
     * Both lateinit fields are assigned only by the secondary constructor; onCreate tests
     * subscription alone, so paymentsPlatforms is assumed set whenever subscription is.
     */
    private lateinit var paymentsPlatforms: PaymentsPlatforms
    lateinit var subscription: Subscription
        private set
    /**
     * Starts the dialog in check-first mode; callback clears it after the first unpaid result, so
     * later failures take the countdown path instead of refetching the token.
     */
    private var isLoginRegister = false
    /**
     * Switches source to CHANNEL and, together with isLoginRegister, picks the success branch that
     * closes VideoViewFragment rather than this dialog.
     */
    private var isVideoView = false

    constructor(paymentsPlatforms: PaymentsPlatforms, subscription: Subscription, isLoginRegister: Boolean, isVideoView : Boolean) : this() {
        this.paymentsPlatforms = paymentsPlatforms
        this.subscription = subscription
        this.isLoginRegister = isLoginRegister
        this.isVideoView = isVideoView
    }

    private lateinit var buttonBack: Button
    private lateinit var buttonIPaid: Button
    /**
     * Read only by the two back handlers: when true, leaving sets MainActivity.isPurchase and
     * reloads packs before dismissing.
     */
    var updatePlaylist = false
    private lateinit var qrCodeImageView: ImageView
    private lateinit var constraintLayoutProgressLoadQr: ConstraintLayout
    private lateinit var buttonUpdateQrCode: Button
    private var timerIterator = 5
    private lateinit var buttonTimer: Button
    private var loadingBar: ProgressDialog? = null
    private lateinit var textViewError: TextView
    private var source: SubscriptionBuySource = SubscriptionBuySource.SUBS_LIST

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!::subscription.isInitialized) dismiss()
    }

    override fun onStart() {
        super.onStart()
        dialog?.setCancelable(false)
        dialog?.window?.setBackgroundDrawableResource(R.color.transparent)
        dialog?.setCancelable(false)
        // The dialog is 95% of the screen width, for example 1920 px wide gives 1824 px.
        val width = (resources.displayMetrics.widthPixels * 0.95).toInt()
        dialog?.window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Returns true only for the BACK key's ACTION_DOWN, which consumes it so the system does
        // not cancel the dialog; the ACTION_UP and every other key return false.
        dialog?.setOnKeyListener { _, _, keyEvent ->
            if (keyEvent.keyCode == KeyEvent.KEYCODE_BACK && keyEvent.action == KeyEvent.ACTION_DOWN) {
                // Same leave sequence as buttonBack: optionally reload packs, log a failed
                // purchase with the back reason, then dismiss.
                ExitDialog(requireContext()).showDialog {
                    if (updatePlaylist) {
                        MainActivity.isPurchase = true
                        paymentsPlatforms.reloadPacks()
                    }
                    SubscriptionAnalytics.resultBuySub(FailBuySubDataAnalytics("назад"))
                    dismiss()
                }
                true
            } else false
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.dialog_qr_code, container, false)
        Log.e("1213123", "false")
        VideoViewFragment.fromLoginRegister = false
        if(isVideoView) {
            source = SubscriptionBuySource.CHANNEL
        }
        textViewError = view.findViewById(R.id.text_view_errorLoad_qr)
        buttonIPaid = view.findViewById(R.id.button_i_paid)
        constraintLayoutProgressLoadQr = view.findViewById(R.id.constraint_layout_progress_load_qr)
        qrCodeImageView = view.findViewById(R.id.image_view_qr_code)
        buttonUpdateQrCode = view.findViewById(R.id.button_update_qr_code)
        buttonTimer = view.findViewById(R.id.button_timer)
        buttonBack = view.findViewById(R.id.button_back)

        // Blocks input with the progress dialog until callback dismisses it with the server's
        // answer for this sku.
        buttonIPaid.setOnClickListener {
            showLoadingDialog()
            DataUtils.checkOnPaySubscription(this, subscription.sku)
        }
        // Retry after a token error: hide the error text, show the spinner again and request a new
        // token.
        buttonUpdateQrCode.setOnClickListener {
            textViewError.visibility = View.GONE
            constraintLayoutProgressLoadQr.visibility = View.VISIBLE
            downloadPurchaseToken()
        }
        buttonBack.setOnClickListener {
            ExitDialog(requireContext()).showDialog {
                if (updatePlaylist) {
                    MainActivity.isPurchase = true
                    paymentsPlatforms.reloadPacks()
                }
                SubscriptionAnalytics.resultBuySub(FailBuySubDataAnalytics("назад"))
                dismiss()
            }
        }
        // The spinner stays visible until showQrCode or onErrorRequestPurchases hides it,
        // including through the fallback from a failed initial check.
        constraintLayoutProgressLoadQr.visibility = View.VISIBLE
        if (isLoginRegister) {
            DataUtils.checkOnPaySubscription(this, subscription.sku)
        } else {
            downloadPurchaseToken()
        }
        return view
    }

    /**
     * Counts down 5000 ms with 1000 ms ticks. Its callbacks touch buttonTimer and buttonIPaid, so
     * it must only be started after onCreateView has bound them.
     */
    private val timer = object : CountDownTimer(5000, 1000) {
        override fun onTick(p0: Long) {
            // Adding one to the whole seconds rounds up, so p0 = 4987 shows 5 and p0 = 999 shows
            // 1.
            buttonTimer.text = "Повторить через " + (p0 / 1000 + 1) + " сек.."
        }

        override fun onFinish() {
            timerIterator = 5
            buttonIPaid.visibility = View.VISIBLE
            try {
                // If nothing has focus or the focus is not a Button, the cast throws and the catch
                // skips the focus move, so buttonTimer is still hidden below.
                if (view?.findFocus() as Button == buttonTimer) {
                    buttonIPaid.requestFocus()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Focus moves to buttonIPaid before buttonTimer is hidden, so focus is not left on a
            // gone view.
            buttonTimer.visibility = View.GONE

        }

    }

    /**
     * The square side comes from the image view's current height, so the view must already be
     * measured. Error correction H keeps the code readable with about 30% damage. RGB_565 drops
     * alpha, which the black-and-white output does not need.
     */
    private fun createQrCode(url: String) {
        val width = qrCodeImageView.height
        val height = qrCodeImageView.height
        var bitMatrix: BitMatrix? = null

        val hints = Hashtable<EncodeHintType, Any>()
        hints[EncodeHintType.ERROR_CORRECTION] = ErrorCorrectionLevel.H
        bitMatrix =
            QRCodeWriter().encode(
                url,
                BarcodeFormat.QR_CODE,
                width,
                height,
                hints
            )

        val bmp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565)

        // One setPixel per pixel: a 600 px side means 360000 calls on the main thread.
        for (x in 0 until width) {
            for (y in 0 until height) {
                bmp.setPixel(x, y, if (bitMatrix!!.get(x, y)) Color.BLACK else Color.WHITE)
            }
        }
        qrCodeImageView.setImageBitmap(bmp)
    }

    /**
     * The result comes back through onSuccessRequestPurchases or onErrorRequestPurchases, because
     * this dialog is passed as the listener.
     */
    private fun downloadPurchaseToken() {
        paymentsPlatforms.requestPurchaseToken(context, subscription, this)
    }

    override fun onSuccessRequestPurchases(token: String) {
        showQrCode(token)
    }

    override fun onErrorRequestPurchases(
        message: String, purchaseState: EnumPurchaseState
    ) {
        // This one exact message is treated as already paid and routed into callback(true, ""),
        // which then picks a branch from isVideoView and isLoginRegister.
        if (message == "Подписка на данный пакет уже оформлена!") {
            callback(true, "")
        } else {
            constraintLayoutProgressLoadQr.visibility = View.GONE
            textViewError.visibility = View.VISIBLE
            buttonUpdateQrCode.visibility = View.VISIBLE
            buttonIPaid.visibility = View.GONE
            buttonUpdateQrCode.requestFocus()
            SubscriptionAnalytics.resultBuySub(FailBuySubDataAnalytics("ошибка загрузки QR-кода"))
        }
    }

    private fun showQrCode(token: String) {
        // Fills the template's case-sensitive placeholders {deep_link}, {confirmation_token} and
        // {pack_name}. The pack name is URL-encoded as UTF-8, so "Pack One" becomes "Pack+One".
        val pfURL = PaymentUrlManager.getPaymentUrl(requireContext()).replace(
            "{deep_link}", "https://app.example/payment-success", false
        ).replace("{confirmation_token}", token, false)
        val s = URLEncoder.encode(subscription.name, "utf-8")
        createQrCode(pfURL.replace("{pack_name}", s, false))
        buttonUpdateQrCode.visibility = View.GONE
        buttonIPaid.isEnabled = true
        buttonIPaid.visibility = View.VISIBLE
        buttonIPaid.requestFocus()
        qrCodeImageView.visibility = View.VISIBLE
        constraintLayoutProgressLoadQr.visibility = View.GONE
    }

    /**
     * The work runs inside runOnUiThread because it touches views and shows toasts. If the dialog
     * is detached, requireActivity throws, and the empty catch drops the result.
     */
    override fun callback(success: Boolean, reason: String) {
        try {
            requireActivity().runOnUiThread {
                dismissLoadingDialog()
                if (success) {
                    // Success reached from the channel view in login-register mode: log the
                    // purchase, remove the VideoViewFragment by tag and pop the back stack; this
                    // dialog itself is not dismissed here.
                    if (isVideoView && isLoginRegister) {
                        SubscriptionAnalytics.resultBuySub(SuccessBuySubDataAnalytics)
                        BuyCancelSubscriptionsAnalytics.send(
                            subscription,
                            source,
                            SubscriptionBuyMarket.YOOMONEY,
                            SubscriptionBuyAction.BUY,
                            null
                        )
                        Toast.makeText(
                            context,
                            "Подписка успешно оформлена",
                            Toast.LENGTH_LONG
                        ).show()
                        val videoViewFragment =
                            requireActivity().supportFragmentManager.findFragmentByTag(
                                "VideoViewFragment"
                            )
                        if (videoViewFragment != null) {
                            requireActivity().supportFragmentManager.beginTransaction()
                                .remove(videoViewFragment).commitAllowingStateLoss()
                            requireActivity().supportFragmentManager.popBackStack()
                        }
                    } else if (isLoginRegister) {
                        SubscriptionAnalytics.resultBuySub(FailBuySubDataAnalytics("подписка уже оформлена"))
                        dismiss()
                    } else {
                        // Normal purchase: log it, notify the user, flag MainActivity.isPurchase,
                        // reload packs and close.
                        BuyCancelSubscriptionsAnalytics.send(
                            subscription,
                            source,
                            SubscriptionBuyMarket.YOOMONEY,
                            SubscriptionBuyAction.BUY,
                            null
                        )
                        SubscriptionAnalytics.resultBuySub(SuccessBuySubDataAnalytics)
                        Toast.makeText(
                            context,
                            "Подписка успешно оформлена",
                            Toast.LENGTH_LONG
                        ).show()
                        MainActivity.isPurchase = true
                        paymentsPlatforms.reloadPacks()
                        dismiss()
                    }
                } else {
                    // First unpaid answer in login-register mode: stop checking and fetch a token
                    // so the QR code appears; the spinner from onCreateView is still showing.
                    if (isLoginRegister) {
                        isLoginRegister = false
                        downloadPurchaseToken()
                    } else {
                        SubscriptionAnalytics.resultBuySub(FailBuySubDataAnalytics("оплата не прошла"))
                        buttonIPaid.visibility = View.GONE
                        buttonTimer.visibility = View.VISIBLE
                        buttonTimer.requestFocus()
                        timer.start()
                        Toast.makeText(context, reason, Toast.LENGTH_LONG).show()
                    }
                }
            }
        } catch (_: Exception) {
        }

    }

    private fun showLoadingDialog() {
        // Theme 0 selects the default dialog theme. setContentView runs after show, so the custom
        // progress layout replaces the default content; the bar cannot be cancelled, so the user
        // waits for callback.
        loadingBar = ProgressDialog(requireActivity(), 0)
        loadingBar!!.window?.setGravity(Gravity.CENTER)
        loadingBar!!.window?.setBackgroundDrawableResource(R.color.transparent)
        loadingBar!!.setCancelable(false)
        loadingBar!!.show()
        loadingBar!!.setContentView(R.layout.progress_bar_qr_code)
    }

    private fun dismissLoadingDialog() {
        loadingBar?.dismiss()
    }
}
