/*
 * Shows a centered dialog with caller-supplied body text and two buttons, routing each choice to a
 * caller callback. Closing runs close, dismisses and then reports a failed purchase to
 * SubscriptionAnalytics. Applying dismisses and then runs showQrCodeDialog. Content view, text and
 * listeners are all set before show() at the end.
 */
package tv.alnera.stb.Dialogs

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.widget.Button
import android.widget.TextView
import tv.alnera.stb.Analytics.subscriptions.FailBuySubDataAnalytics
import tv.alnera.stb.Analytics.subscriptions.SubscriptionAnalytics
import tv.alnera.stb.R

class ApprovalBuySubDialog(context: Context) : Dialog(context) {

    fun showDialog(
        text: String,
        close: () -> Unit,
        showQrCodeDialog: () -> Unit
    ) {
        setContentView(R.layout.dialog_approval_buy_sub)
        window?.setBackgroundDrawableResource(R.color.transparent)
        window?.setGravity(Gravity.CENTER)
        val textViewBody = findViewById<TextView>(R.id.text_view_body)
        textViewBody.text = text

        // Every close tap is reported as a failed purchase, and the event is sent only after the
        // callback and the dismissal.
        findViewById<Button>(R.id.button_close).setOnClickListener {
            close()
            this.dismiss()
            SubscriptionAnalytics.resultBuySub(FailBuySubDataAnalytics("канал доступен в другой подписке"))
        }

        val buttonApply = findViewById<Button>(R.id.button_apply)
        // Apply takes the initial focus, so it is the default choice.
        buttonApply.requestFocus()
        buttonApply.setOnClickListener {
            // Dismissing first means this dialog is already closing when the QR dialog is opened.
            this.dismiss()
            showQrCodeDialog()
        }

        show()
    }
}
