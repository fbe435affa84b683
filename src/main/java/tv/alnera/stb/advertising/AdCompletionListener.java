/*
 * Handles the MediaPlayer's end of playback by reporting a complete event and ending the ad as
 * COMPLETE, at most once per creative.
 */
package tv.alnera.stb.Advertising;

import android.media.MediaPlayer;

import com.yandex.mobile.ads.AdManager;

import tv.alnera.stb.advertising.ReasonAfterAdVideo;

class AdCompletionListener implements MediaPlayer.OnCompletionListener {
    final YandexAdFragment fragment;

    AdCompletionListener(YandexAdFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // After a player error, AdErrorListener has already ended the ad, so completion is
        // ignored.
        if (fragment.error) {
            return;
        }
        // The flag is shared with the click and close handlers; whichever ends the ad first sets
        // it, so completion is reported a single time.
        if (!fragment.checkCreativeComplete) {
            fragment.tracker.trackCreativeEvent(fragment.creative, "complete");
            fragment.onAfterAdVideo(ReasonAfterAdVideo.COMPLETE);
            fragment.checkCreativeComplete = true;
            AdManager.a();
        }
    }
}
