/*
 * Shows a centered, full-width exit prompt. The exit button runs the caller's exit callback and
 * dismisses, while the stay button only dismisses.
 */
package tv.alnera.stb.Dialogs

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.Button
import tv.alnera.stb.R

class ExitDialog(context: Context) : Dialog(context) {

    fun showDialog(exit: () -> Unit) {
        setContentView(R.layout.dialog_exit_qr_dialog)
        window?.setLayout(MATCH_PARENT, WRAP_CONTENT)
        window?.setBackgroundDrawableResource(R.color.transparent)
        window?.setGravity(Gravity.CENTER)

        findViewById<Button>(R.id.button_exit).setOnClickListener {
            // exit runs before dismiss, so it executes while this dialog is still showing.
            exit()
            this.dismiss()
        }

        val buttonStay = findViewById<Button>(R.id.button_stay)
        // Stay takes the initial focus, so the default choice keeps the user in.
        buttonStay.requestFocus()
        buttonStay.setOnClickListener {
            this.dismiss()
        }

        show()
    }
}
