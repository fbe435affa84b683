// Stand-in for the DAT ad SDK's internals (an ad network's SDK that can't be had; dat.sdk.DatAds is
// the app's copy of its facade): its configuration answers as a network with no fill does.
package dat.sdk.interfaces;

import dat.sdk.library.configurator.enums.AdType;
import dat.sdk.library.configurator.enums.TrackerEnum;

public interface DatAdsListener {
    void onConfigCompleted();
    void onConfigError(String error);
    void preRollBlockIsPlaying(boolean isPlaying);
    void midrollBlockIsPlaying(boolean isPlaying);
    void pauseRollBlockIsPlaying(boolean isPlaying);
    void onPauseRollBlockReadyToPlay();
    void datAdsIsPlaying(boolean isPlaying, AdType adType);
    void datAdListEnded(AdType adType);
    void datAdBlockFailure(AdType adType);
    void onDatEvent(TrackerEnum trackerEnum, String value);
}
