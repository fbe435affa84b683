package tv.alnera.stb.vpn

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import tv.alnera.stb.R

/**
 * The notice that a VPN is on. "Don't show again" turns it off for good (VpnPreferenceStb); however
 * it closes, it posts the fragment result VPN_DIALOG_RESULT that MainActivity listens for.
 */
class VpnNotificationDialog : DialogFragment() {

    companion object {
        const val VPN_DIALOG_RESULT = "VPN_DIALOG_RESULT"

        @JvmStatic
        fun newInstance() = VpnNotificationDialog()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setMessage(R.string.vpn_notice)
            .setPositiveButton(R.string.ok, null)
            .setNegativeButton(R.string.show_no_more) { _, _ ->
                VpnPreferenceStb.getInstance(requireContext()).setPermissionShowVpnDialog(false)
            }
            .create()

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (isAdded) parentFragmentManager.setFragmentResult(VPN_DIALOG_RESULT, Bundle())
    }
}
