/*
 * Runs when the ad video is prepared: it sets up the overlay and starts a tick once per second on
 * the main looper. Each tick reads the playback position to send quartile tracker events and
 * update the skip-button countdown and remaining-time label. It then reposts itself through the
 * fragment's handler and buttonRunnable fields, which the fragment's onPause and onDestroy cancel.
 */
package tv.alnera.stb.Advertising;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.yandex.mobile.ads.AdManager;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import tv.alnera.stb.R;
import tv.alnera.stb.advertising.ReasonAfterAdVideo;

class AdPreparedListener implements MediaPlayer.OnPreparedListener {
    final YandexAdFragment fragment;
    final boolean skipEnabled;
    /**
     * The skip delay is in seconds; when it is null, the countdown value stays null.
     */
    final Integer skipDelay;

    AdPreparedListener(YandexAdFragment fragment, boolean skipEnabled, Integer skipDelay) {
        this.fragment = fragment;
        this.skipEnabled = skipEnabled;
        this.skipDelay = skipDelay;
    }

    private void startTimer() {
        final int videoDuration = fragment.creative.getDurationMillis();
        fragment.buttonRunnable = () -> {
            int play = fragment.videoView.getCurrentPosition();
            Integer skipIn = null;
            if (skipDelay != null) {
                // The countdown in whole seconds is truncated: a skipDelay of 5 at position 2300
                // ms gives 5000 - 2300 = 2700 ms, shown as 2.
                skipIn = (int)TimeUnit.MILLISECONDS.toSeconds(TimeUnit.SECONDS.toMillis(skipDelay) - play);
            }
            // With a duration of 30000 ms at position 2300 ms, 27700 ms remain, so timeLeft is 27
            // and is later shown as 0:27.
            int timeLeft = (int)TimeUnit.MILLISECONDS.toSeconds(videoDuration - play);

            final float progress = (float)play / videoDuration;

            // This is an else-if chain, so one tick sends at most one quartile event, and each
            // flag limits its event to a single send.
            if (
                    !fragment.checkCreativeFirstQuartile &&
                    progress >= 0.25 &&
                    progress < 0.50
            ) {
                fragment.tracker.trackCreativeEvent(fragment.creative, "firstQuartile");
                fragment.checkCreativeFirstQuartile = true;
                AdManager.a();
            } else if (
                    !fragment.checkCreativeMidpoint &&
                            progress >= 0.50 &&
                            progress < 0.75
            ) {
                fragment.tracker.trackCreativeEvent(fragment.creative, "midpoint");
                fragment.checkCreativeMidpoint = true;
                AdManager.a();
            } else if (
                    !fragment.checkCreativeThirdQuartile &&
                            progress >= 0.75 &&
                            progress < 1.00
            ) {
                fragment.tracker.trackCreativeEvent(fragment.creative, "thirdQuartile");
                fragment.checkCreativeThirdQuartile = true;
                AdManager.a();
            }

            try {
                if (skipEnabled) {
                    // Once the countdown reaches zero, the button shows skip_ok and a click ends
                    // the ad as PRESS_SKIP; from then on the listener is reassigned on every tick.
                    if (skipIn <= 0) {
                        fragment.buttonSkip.setText(fragment.context.getString(R.string.skip_ok));
                        fragment.buttonSkip.setOnClickListener(view -> fragment.onAfterAdVideo(ReasonAfterAdVideo.PRESS_SKIP));
                    } else {
                        fragment.buttonSkip.setText(fragment.context.getString(R.string.skip) + " через " + skipIn);
                    }
                }
                if (fragment.mBlocksInfo.showTimeLeft() && timeLeft >= 0 && fragment.getActivity() != null) {
                    // A null Locale formats without localization: minutes, then seconds padded to
                    // two digits.
                    fragment.timeTextView.setText(fragment.getResources().getString(R.string.ad) + " " + "·" + " " + String.format((Locale) null, "%d:%02d", timeLeft / 60, timeLeft % 60));
                }
                // The repost is inside the try, so an IllegalStateException from these view
                // updates ends the ad as EXCEPTION and also stops the tick.
                fragment.handler.postDelayed(fragment.buttonRunnable, 1000);
            } catch (IllegalStateException exception) {
                fragment.onAfterAdVideo(ReasonAfterAdVideo.EXCEPTION);
            }

        };
        // A fresh main-looper handler is stored on the fragment, so the fragment's lifecycle
        // methods can remove buttonRunnable from it.
        fragment.handler = new Handler(Looper.getMainLooper());
        fragment.handler.postDelayed(fragment.buttonRunnable, 1000);
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        final String clickThroughUrl = fragment.creative.getClickThroughUrl();
        // The learn-more view is shown only when the creative has a click-through URL.
        if (clickThroughUrl != null) {
            fragment.learnMore.setOnClickListener(new AdPreparedClickListener(this, clickThroughUrl));
            fragment.learnMore.setVisibility(View.VISIBLE);
        }

        // The loading indicator is hidden once the video is ready, and the time label shows only
        // the ad text until the first tick.
        fragment.buttonSkip.setVisibility(skipEnabled ? View.VISIBLE : View.GONE);
        fragment.progressBar.setVisibility(View.INVISIBLE);
        fragment.timeTextView.setText(fragment.context.getString(R.string.ad));
        startTimer();
    }
}
