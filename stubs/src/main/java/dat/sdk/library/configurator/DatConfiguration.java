// Stand-in for the DAT ad SDK's internals (an ad network's SDK that can't be had; dat.sdk.DatAds is
// the app's copy of its facade): its configuration answers as a network with no fill does.
package dat.sdk.library.configurator;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import dat.sdk.library.configurator.enums.AdType;
import dat.sdk.library.configurator.enums.DatSdkMode;
import dat.sdk.library.configurator.enums.TrackerEnum;
import dat.sdk.library.configurator.interfaces.IConfPrepared;
import dat.sdk.library.configurator.interfaces.IEventInterface;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The SDK configuration: every download answers that there are no ads. */
public class DatConfiguration {
    private IConfPrepared confPrepared;
    private final DataAds dataAds = new DataAds();

    public DatConfiguration(Bundle state) {}

    public DatConfiguration(Bundle globalParams, Bundle networkTimeouts) {}

    public void setConfPrepared(IConfPrepared confPrepared) { this.confPrepared = confPrepared; }
    public void setEventInterface(IEventInterface eventInterface) {}
    public void resetFirstRun() {}
    public void stopUpdateTask() {}
    public void detectBigScreenAndPlatformType(Context context) {}
    public void setFingerId(Context context) {}

    public void downloadConfiguration(String pathToConfig) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (confPrepared != null) confPrepared.onConfigurationError("no ads for " + pathToConfig);
        });
    }

    public Configuration getConfiguration() { return null; }
    public DataAds getDataAds() { return dataAds; }
    public Map<String, String> getStubMap() { return new HashMap<>(); }
    public String getAdsAsStubUrl() { return ""; }
    public Bundle getStateBundle() { return new Bundle(); }
    public HashMap<TrackerEnum, ArrayList<String>> getTrackerUrlMap() { return new HashMap<>(); }

    public static void sendEvent(TrackerEnum trackerEnum) {}
    public static List<String> getVersionsDebug() { return null; }
    public static String getDatId() { return ""; }

    public static class DataAds {
        public int getAdListSize(AdType adType) { return 0; }
    }

    public static class Configuration {
        public int getPrerollFrequencyLimit() { return 0; }
        public int getAdStartDelay() { return 0; }
        public int getPreroll() { return 0; }
        public int getPrerollDurationLimit() { return 0; }
        public int getPauseroll() { return 0; }
        public int getPauserollDurationLimit() { return 0; }
        public int getPauserollFrequencyLimit() { return 0; }
        public DatSdkMode getSdkMode() { return DatSdkMode.DEFAULT; }
    }
}
