/*
 * Receives ad lifecycle events: completion for a slot with a fragment that may be null, errors,
 * post-resume, and a show notice for each source. The myTarget show callback passes its fragment
 * along.
 */
package tv.alnera.stb.advertising;

import androidx.fragment.app.Fragment;

import javax.annotation.Nullable;

import tv.alnera.stb.advertising.mytarget.MytargetAdFragment;

public interface LimeAdListener {

    void onAdComplete(AdSlot adSlot, @Nullable Fragment fragment);
    void onAdPostResume();
    void onAdError(String string, AdSlot adSlot);
    void onVideoAdShow();
    void onExitFSError(String string);
    void onYandexShow();
    void onImaShow();
    void onMytargetShow(MytargetAdFragment fragment);
    void onGoogleInterstitialShow();

}
