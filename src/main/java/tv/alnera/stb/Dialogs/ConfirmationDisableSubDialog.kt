/*
 * Asks the user to confirm turning off the subscription passed in at construction. Confirming
 * calls disableSub on the given PaymentsPlatforms with that subscription and dismisses. Exiting
 * only dismisses.
 */
package tv.alnera.stb.Dialogs

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.widget.Button
import tv.alnera.stb.Data.Subscription
import tv.alnera.stb.R
import tv.alnera.stb.Subscriptions.SubrscriptionPlatfrormsOperations.PaymentsPlatforms

class ConfirmationDisableSubDialog(
    context: Context,
    private val paymentsPlatforms: PaymentsPlatforms,
    private val subscription: Subscription
) :
    Dialog(context) {

    fun showDialog() {
        setContentView(R.layout.dialog_confirmation_disable_sub)
        window?.setBackgroundDrawableResource(R.color.transparent)
        window?.setGravity(Gravity.CENTER)

        // The content view is already set, so the buttons can still be found and wired after
        // show().
        show()

        val button = findViewById<Button>(R.id.button_disable_sub)
        // Disable takes the initial focus, so confirming is the default choice.
        button.requestFocus()
        button.setOnClickListener {
            paymentsPlatforms.disableSub(subscription)
            this.dismiss()
        }

        findViewById<Button>(R.id.button_exit).setOnClickListener {
            this.dismiss()
        }
    }
}
