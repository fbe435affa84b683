/*
 * Ends the ad as an exception when the video view is not playing: it reports a close event, ends
 * the ad with EXCEPTION and marks the creative complete, so later completion callbacks skip it.
 */
package tv.alnera.stb.Advertising;

import com.yandex.mobile.ads.AdManager;

import tv.alnera.stb.advertising.ReasonAfterAdVideo;

class AdCloseFallbackRunnable implements Runnable {
    final YandexAdFragment fragment;

    AdCloseFallbackRunnable(YandexAdFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (!fragment.videoView.isPlaying()) { //Если ещё не проиграло
            AdManager.a();
            fragment.tracker.trackCreativeEvent(fragment.creative, "close");
            fragment.onAfterAdVideo(ReasonAfterAdVideo.EXCEPTION);
            fragment.checkCreativeComplete = true;
        }
    }
}
