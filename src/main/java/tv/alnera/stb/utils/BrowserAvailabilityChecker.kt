/*
 * Reports whether an installed activity can handle a web VIEW intent. It scans the resolved
 * activities and returns true at the first exported one that names a target activity.
 */
package tv.alnera.stb.utils

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri

class BrowserAvailabilityChecker {

    @SuppressLint("QueryPermissionsNeeded")
    fun checkBrowser(context: Context): Boolean {
        val pm: PackageManager = context.packageManager
        pm.queryIntentActivities(
            Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://www.google.ru")
            ), 0
        )
            .forEach {
                try {
                    it.activityInfo.run {
                        val exported: Boolean = exported
                        val targetActivity: String? = targetActivity
                        // Android sets targetActivity only for activity aliases, so ordinary
                        // activities are skipped here and never produce true.
                        if (exported && targetActivity != null) {
                            return true
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        return false
    }
}
