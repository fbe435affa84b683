// Stand-in for the DAT ad SDK's internals (an ad network's SDK that can't be had; dat.sdk.DatAds is
// the app's copy of its facade): its configuration answers as a network with no fill does.
package dat.sdk.library.adsmanagment;

import android.content.Context;
import android.widget.RelativeLayout;
import com.google.android.exoplayer2.ExoPlayer;
import dat.sdk.library.adsmanagment.ads.parent.interfaces.IAdsBlockPlaying;
import dat.sdk.library.adsmanagment.ads.parent.interfaces.IBlockFinishing;
import dat.sdk.library.adsmanagment.ads.parent.interfaces.IPlayerManifestListener;
import dat.sdk.library.configurator.DatConfiguration;
import dat.sdk.library.configurator.enums.AdType;
import java.util.ArrayList;
import java.util.Map;

/** Holds the SDK view; with no ads configured, nothing is ever shown or played. */
public class MainAdsManager {
    private final RelativeLayout mainView;

    public MainAdsManager(Context context) { mainView = new RelativeLayout(context); }

    public RelativeLayout createMainView() { return mainView; }
    public RelativeLayout getMainView() { return mainView; }
    public void requestPauseAds(boolean pause) {}
    public void setConfigurationDone(boolean done) {}
    public void setIAdsBlockPlaying(IAdsBlockPlaying listener) {}
    public void setIBlockFinishing(IBlockFinishing listener) {}
    public void setIPlayerManifestListener(IPlayerManifestListener listener) {}
    public void setPlayer(ExoPlayer player) {}
    public void releaseAllAdsManagers() {}
    public void prepareDataAds(DatConfiguration.DataAds dataAds, Map<String, String> stubMap, String adsAsStubUrl) {}
    public void sendFirstPlayOrAd(boolean isAd) {}
    public void showPrerollAds(int delaySec, long startStub, int durationLimit) {}
    public void loadPauserollAds(int delay, int durationLimit) {}
    public void dropPauserollAds() {}
    public void attemptShowPauserollAds() {}
    public void forceShowMidroll(long contentTimeSec, long midrollSpaceInSec, int offsetSecond, int countCycles) {}
    public void forceStartPreload(long midrollSpaceInSec, int preloadSecond, int countCycles) {}
    public void instantShowMidroll() {}
    public void parseHlsManifest(ArrayList<String> tags, long currentContentTime) {}
    public AdType isAdsPlaying() { return null; }
}
