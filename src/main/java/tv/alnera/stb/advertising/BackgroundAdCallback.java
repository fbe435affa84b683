/*
 * The callback through which a background ad load reports its outcome, its IMA playback state and
 * typed IMA errors.
 */
package tv.alnera.stb.advertising;

import androidx.fragment.app.Fragment;

import tv.alnera.stb.advertising.ima.ImaLoaderManager;

public interface BackgroundAdCallback {
    void adLoaded(PrerollAds ad);
    void isImaAdPlaying(boolean isPlaying);
    void adComplete(Fragment fragment);
    void adNotLoaded();
    void adError(String message, ImaLoaderManager.ImaError errorType);
}
