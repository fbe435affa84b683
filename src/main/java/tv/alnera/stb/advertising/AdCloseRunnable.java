/*
 * Follows the same close path as the fallback runnable: while the video view is not playing, it
 * reports a close event and ends the ad with EXCEPTION.
 */
package tv.alnera.stb.Advertising;

import com.yandex.mobile.ads.AdManager;

import tv.alnera.stb.advertising.ReasonAfterAdVideo;

class AdCloseRunnable implements Runnable {
    final YandexAdFragment fragment;

    AdCloseRunnable(YandexAdFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (!fragment.videoView.isPlaying()) { //Если ещё не проиграло
            AdManager.a();
            fragment.tracker.trackCreativeEvent(fragment.creative, "close");
            fragment.onAfterAdVideo(ReasonAfterAdVideo.EXCEPTION);
            // Setting the complete flag last keeps AdCompletionListener from reporting the
            // creative again.
            fragment.checkCreativeComplete = true;
        }
    }
}
