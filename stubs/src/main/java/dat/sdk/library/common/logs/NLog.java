// Stand-in for the DAT ad SDK's internals (an ad network's SDK that can't be had; dat.sdk.DatAds is
// the app's copy of its facade): its configuration answers as a network with no fill does.
package dat.sdk.library.common.logs;

import android.util.Log;

public final class NLog {
    private static final String TAG = "dat_sdk";

    private NLog() {}

    public static void setILogPublic(ILogPublic log) {}
    public static void printConfLog(String s) { Log.d(TAG, s); }
    public static void printCommon(String s) { Log.d(TAG, s); }
    public static void printEvent(String s) { Log.d(TAG, s); }
}
