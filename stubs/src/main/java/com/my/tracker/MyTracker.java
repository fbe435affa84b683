// Stand-in for the MyTracker analytics SDK's com.my.tracker.MyTracker (not served), as far as
// dat.sdk.DatAds calls it: it records nothing.
package com.my.tracker;

import android.app.Activity;
import android.app.Application;

public final class MyTracker {
    private MyTracker() {}

    public static TrackerParams getTrackerParams() { return new TrackerParams(); }

    public static Object getTrackerConfig() { return null; }

    public static void initTracker(String key, Application application) {}

    public static void trackLaunchManually(Activity activity) {}

    public static void trackLoginEvent(String userId, String vkConnectId) {}

    public static final class TrackerParams {
        public TrackerParams setCustomUserId(String userId) { return this; }
    }
}
