/*
 * Checks Google Play for a newer version of the app and, when one is available, starts the Play
 * update flow from the given activity and records an analytics event. getUpdate queries the
 * AppUpdateManager asynchronously, and its success listener calls startUpdate, while a failed
 * query is only logged.
 */
package tv.alnera.stb.utils;

import android.app.Activity;
import android.content.IntentSender;
import android.util.Log;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.UpdateAvailability;

import java.util.ArrayList;

import tv.alnera.stb.Analytics.EventAppCenter;

public class GoogleUpdater {
    /**
     * The activity receives the update flow's outcome under this request code, so its result
     * handler must check the same value.
     */
    public static final int requestCode = 5005;
    private final String LOG_TAG = "lhd_googleupdater";

    public GoogleUpdater() { }

    public void getUpdate(Activity activity) {
        AppUpdateManager appUpdateManager = AppUpdateManagerFactory.create(activity);
        // Any availability other than UPDATE_AVAILABLE, such as an update already in progress,
        // starts nothing.
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> {
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                try {
                    startUpdate(appUpdateManager, appUpdateInfo, activity);
                } catch (IntentSender.SendIntentException e) {
                    e.printStackTrace();
                }
            }
        }).addOnFailureListener(this::onUpdateFailure);
    }

    private void onUpdateFailure(Exception e) {
        Log.e(LOG_TAG, "Update failed: " + e.getLocalizedMessage());
    }

    private void startUpdate(AppUpdateManager manager, AppUpdateInfo info, Activity activity) throws IntentSender.SendIntentException {
        manager.startUpdateFlowForResult(info, 0, activity, requestCode);
        ArrayList<String[]> params = new ArrayList<>();
        // Tracking runs only after the flow has started, because a SendIntentException from that
        // call skips it; the timestamp is in whole seconds.
        params.add(new String[]{"update", Long.toString(System.currentTimeMillis() / 1000)});
        params.add(new String[]{"source", "google"});
        params.add(new String[]{"action", "request"});

        // Analytics failures are caught here so they cannot affect the update that has already
        // started.
        try {
            EventAppCenter.centerTrack("google_update", EventAppCenter.getHashMapFromArrayList(params));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
