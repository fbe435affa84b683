// Stand-in for the NSK ad SDK's nsk.ads.sdk.NskAds (an ad network's SDK that can't be had): it
// answers as a network with no fill does: its configuration reports no ads and no preroll plays.
package nsk.ads.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;
import nsk.ads.sdk.interfaces.NskAdsListener;
import nsk.ads.sdk.interfaces.NskMonitoringListener;
import nsk.ads.sdk.libsettings.globalparams.GlobalParams;
import nsk.ads.sdk.libsettings.net.NetworkTimeouts;

public final class NskAds {
    private NskAdsListener adsListener;

    private NskAds() {}

    public void setNskMonitoringListener(NskMonitoringListener listener) {}

    public void setNskAdsListener(NskAdsListener listener) { this.adsListener = listener; }

    public RelativeLayout initializationsAdsLogic(Activity activity) { return new RelativeLayout(activity); }

    public void loadConfiguration(String channelId) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adsListener != null) adsListener.onConfigError("no ads for channel " + channelId);
        });
    }

    public boolean loadAndShowPrerolls() { return false; }

    public void setManifest(Object manifest, long position) {}

    public void onPause() {}

    public void onResume() {}

    public void unregisterSdk() {}

    public static final class Builder {
        public Builder(GlobalParams params) {}

        public Builder setNetworkTimeouts(NetworkTimeouts timeouts) { return this; }

        public NskAds build() { return new NskAds(); }
    }
}
