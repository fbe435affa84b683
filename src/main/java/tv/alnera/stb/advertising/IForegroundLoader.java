/*
 * Receives an ad that is ready to show in the foreground, in the form each SDK supplies it, or a
 * signal that no ad loaded.
 */
package tv.alnera.stb.advertising;

import android.os.Bundle;

import com.google.ads.interactivemedia.v3.api.AdsManager;
import com.my.target.instreamads.InstreamAd;

public interface IForegroundLoader {
    void showImaAd(AdsManager manager);
    void showYandexAd(Bundle bundle);
    void showMytargetAd(InstreamAd ad);
    void adNotLoaded();
}
