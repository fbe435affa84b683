/*
 * Shows a full-screen details dialog for one subscription. The label keeps its layout text and
 * appends the quoted subscription name. The purchase is looked up by the subscription's sku. For a
 * canceled YooKassa purchase, the disable button is hidden and the body shows the paid-until date.
 * Otherwise, the disable button opens ConfirmationDisableSubDialog and closes this one.
 */
package tv.alnera.stb.Dialogs

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.Button
import android.widget.TextView
import java.text.SimpleDateFormat
import tv.alnera.androidbillingmodule.service.PurchaseData
import tv.alnera.stb.Data.Subscription
import tv.alnera.stb.R
import tv.alnera.stb.Subscriptions.SubrscriptionPlatfrormsOperations.PaymentsPlatforms
import tv.alnera.stb.utils.PaymentVariants

class DetailsSubDialog(
    context: Context,
    private val paymentsPlatforms: PaymentsPlatforms,
    private val subscription: Subscription
) : Dialog(context) {

    fun showDialog() {
        setContentView(R.layout.dialog_disable_subs)
        window?.setLayout(MATCH_PARENT, MATCH_PARENT)
        window?.setBackgroundDrawableResource(R.color.transparent)
        window?.setGravity(Gravity.CENTER)
        val textViewLabel = findViewById<TextView>(R.id.text_view_label)
        // If the layout text is Subscription and the name is Basic, the label becomes Subscription
        // "Basic".
        textViewLabel.text = textViewLabel.text.toString() + " \"${subscription.name}\""

        findViewById<Button>(R.id.button_exit).setOnClickListener {
            this.dismiss()
        }

        // This can be null when no purchase matches the sku, which sends control to the else
        // branch.
        val purchaseInfo : PurchaseData? = paymentsPlatforms.getPurchaseBySku(subscription.sku)
        //проверка для Юкассы для отмененных подскок канал доступен до окончания оплаченного периода
        if (PaymentVariants.isYooKassa(context) && purchaseInfo != null && purchaseInfo.isCanceled) {
            val buttonDisable = findViewById<Button>(R.id.button_disable_sub)
            buttonDisable.visibility = View.GONE
            val textViewBody = findViewById<TextView>(R.id.text_view_body)
            // purchaseTimeEnd is formatted as two-digit day, month and year separated by dots.
            textViewBody.text =
                "Подписка отменена, вы сможете ею пользоваться до ${SimpleDateFormat("dd.MM.yy").format(purchaseInfo.purchaseTimeEnd)}"
        } else {
            // This branch also covers a YooKassa purchase that is not canceled and any
            // non-YooKassa payment variant.
            findViewById<Button>(R.id.button_disable_sub).setOnClickListener {
                // The confirmation dialog is built from the same platforms and subscription, so
                // disabling acts on this exact sku's subscription.
                ConfirmationDisableSubDialog(context, paymentsPlatforms, subscription)
                    .showDialog()
                this.dismiss()
            }
        }

        show()
    }
}
