// Stand-in for the DAT ad SDK's internals (an ad network's SDK that can't be had; dat.sdk.DatAds is
// the app's copy of its facade): its configuration answers as a network with no fill does.
package dat.sdk.library.adsmanagment.ads.parent.interfaces;

import dat.sdk.library.configurator.enums.AdType;

public interface IAdsBlockPlaying {
    void onMidrollVideoReady();
    void onMidrollBlockPlaying(boolean isPlaying);
    void setVolume(float volume);
    void setExternalPlayerViewVisibility(int visibility);
    void firstPlayingContent();
    void adListEnded(AdType adType);
    void adBlockFailure(AdType adType);
    void adsVideoPlaying(boolean isAdsPlaying, AdType adType);
    void onPauserollVideoReady();
    void onPauseRollBlockPlaying(boolean isPlaying);
    void onPrerollBlockPlaying(boolean isPlaying);
}
