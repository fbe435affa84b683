/*
 * Handles MediaPlayer errors by setting the fragment's error flag, which makes
 * AdCompletionListener ignore completion, and ending the ad as PLAYER_ERROR.
 */
package tv.alnera.stb.Advertising;

import android.media.MediaPlayer;

import tv.alnera.stb.advertising.ReasonAfterAdVideo;

class AdErrorListener implements MediaPlayer.OnErrorListener {
    final YandexAdFragment fragment;

    AdErrorListener(YandexAdFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        fragment.error = true;
        fragment.onAfterAdVideo(ReasonAfterAdVideo.PLAYER_ERROR);
        // Returning true marks the error as handled, so MediaPlayer does not call the completion
        // listener for it.
        return true;
    }
}
