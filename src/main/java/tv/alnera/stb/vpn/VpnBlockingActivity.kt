/*
 * Full-screen blocking screen shown while a VPN is active and the blocking-dialog preference is
 * on. Each onResume rechecks both conditions, and if either no longer holds, it restarts
 * MainActivity in a fresh task. The cancel button leaves only once VpnUtils reports no VPN; it
 * then stores the VPN state and requests client settings before restarting. Back closes every
 * activity in the task via finishAffinity.
 */
package tv.alnera.stb.vpn

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import io.appmetrica.analytics.AppMetrica
import tv.alnera.stb.DataUtils
import tv.alnera.stb.MainActivity
import tv.alnera.stb.R

class VpnBlockingActivity : AppCompatActivity() {

    private lateinit var cancelButton: Button
    private lateinit var vpnIconImageView: ImageView
    /**
     * Limits the show event to one report per activity instance, even across repeated onResume
     * calls.
     */
    private var vpnWindowShownReported = false

    companion object {
        private const val VPN_WINDOW_SHOW_EVENT = "Показ окна VPN"

        @JvmStatic
        fun newIntent(context: Context) = Intent(context, VpnBlockingActivity::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so that it applies to the layout inflated next.
        setTheme(R.style.AppTheme_Default)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_vpn_blocking)

        cancelButton = findViewById(R.id.cancel_button)
        vpnIconImageView = findViewById(R.id.vpn_icon_image_view)

        val insetsController = WindowCompat.getInsetsController(window, window.decorView)
        insetsController.hide(WindowInsetsCompat.Type.systemBars())
        insetsController.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE

        cancelButton.setOnClickListener {
            recheckVpnAndFinish()
        }
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                finishAffinity()
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // The screen is no longer needed here, for example after the VPN was switched off
        // elsewhere, so no settings download is forced.
        if (!shouldShowBlockingScreen()) {
            restartMainActivity(forceUpdateContent = false)
            return
        }
        if (!vpnWindowShownReported) {
            AppMetrica.reportEvent(VPN_WINDOW_SHOW_EVENT)
            vpnWindowShownReported = true
        }
        // Posted so that focus is requested once the button is attached and laid out.
        cancelButton.post { cancelButton.requestFocus() }
    }

    private fun recheckVpnAndFinish() {
        // While a VPN is still active, the click does nothing and the screen stays.
        if (VpnUtils.isVpnActive(this)) return
        restartMainActivity(forceUpdateContent = true)
    }

    private fun shouldShowBlockingScreen(): Boolean {
        return VpnPreferenceStb.getInstance(this).blockingVpnDialogEnabled &&
            VpnUtils.isVpnActive(this)
    }

    private fun restartMainActivity(forceUpdateContent: Boolean) {
        if (forceUpdateContent) {
            VpnPreferenceStb.getInstance(this).lastStateVPN = VpnUtils.isVpnActive(this)
            // The download result is ignored, and MainActivity starts without waiting for it.
            DataUtils.downloadClientSettings(object : DataUtils.SettingApi {
                override fun callback(success: Boolean, reason: String) {
                }
            })
        }

        val intent = Intent(this, MainActivity::class.java)
        // CLEAR_TASK together with NEW_TASK drops this activity's task, so MainActivity starts as
        // its only root.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
        finish()
    }
}
