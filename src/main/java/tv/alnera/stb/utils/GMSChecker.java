/*
 * Reports whether Google Play services are usable on the device. Any result other than SUCCESS,
 * such as missing or outdated, counts as unavailable.
 */
package tv.alnera.stb.utils;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

public class GMSChecker {

    public static boolean isGMSAvailable(Context context) {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
    }
}
