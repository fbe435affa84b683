/*
 * Connects a Yandex instream ad to an ExoPlayer-based ad player. YPlayer is handed to
 * InstreamAdBinder as the content VideoPlayer, wraps a YandexExoPlayer for ad playback, and shows
 * or hides the host views. Player events arrive through adPlayerCallback and are passed on to a
 * YandexInstreamListener and to DatConfiguration tracking events. The calls must come in order:
 * construct, createYandexAdPlayer, setYandexInstreamListener, prepareViedeoAd, then playAd once
 * onAdPrepared has fired; closeAd or killPlayer ends the session. The flags isPrepared,
 * adCompleted and its_upper are shared between the callbacks and the public methods.
 */
package dat.sdk.library.adsmanagment.data.yandex.player;

import android.content.Context;
import android.view.View;

import com.google.android.exoplayer2.ui.PlayerView;
import com.yandex.mobile.ads.instream.InstreamAd;
import com.yandex.mobile.ads.instream.InstreamAdBinder;
import com.yandex.mobile.ads.instream.InstreamAdListener;
import com.yandex.mobile.ads.instream.player.ad.InstreamAdView;
import com.yandex.mobile.ads.instream.player.content.VideoPlayer;
import com.yandex.mobile.ads.instream.player.content.VideoPlayerListener;

import dat.sdk.library.adsmanagment.data.yandex.view.YandexInstreamView;
import dat.sdk.library.configurator.DatConfiguration;
import dat.sdk.library.configurator.enums.TrackerEnum;

public class YPlayer implements VideoPlayer {
    private Context context;
    private boolean isPrepared;
    private InstreamAdBinder instreamAdBinder;
    private InstreamAdView instreamAdView;
    private View instreamMainView;
    private VideoPlayerListener videoPlayerListener;
    private YandexExoPlayer yandexExoPlayer;
    private PlayerView playerView;
    private YandexInstreamListener yandexInstreamListener;
    /**
     * Set by the player's completion callback and cleared by prepareViedeoAd. When the binder
     * reports the end of the ad, this flag decides whether the reason is AD_COMPLETED or
     * AD_SKIPPED.
     */
    private boolean adCompleted = false;
    /**
     * Close-reason codes for closeAd(int). Codes with no case there, such as the quartile, timeout
     * and no-ad codes, send nothing to the listener but still release the player.
     */
    public static final int AD_LOADING_ERROR = 0;
    public static final int AD_FIRST_QUARTILE = 10;
    public static final int AD_MID_QUARTILE = 20;
    public static final int AD_THIRD_QUARTILE = 30;
    public static final int AD_COMPLETED = 40;
    public static final int AD_SKIPPED = 50;
    public static final int AD_CLOSED = 60;
    public static final int AD_LOADING_TIMEOUT = 70;
    public static final int AD_CLICKED = 80;
    public static final int AD_LOADING_NO_AD = 90;
    public static final int AD_PLAYING_ERROR = 100;

    /**
     * Receives events from YandexExoPlayer and turns each one into listener calls, tracker events
     * and view or flag updates.
     */
    private final YandexExoPlayer.AdPlayerCallback adPlayerCallback = new YandexExoPlayer.AdPlayerCallback() {
        @Override
        public void dropClick() {
            // Clears the pending-click flag, so a later pause is not counted as an ad click.
            its_upper = false;
        }

        @Override
        public void onVideoPaused() {
            // A pause counts as a click only while its_upper is set. The flag is cleared before
            // sending, so one set of the flag produces a single ADVERT_CLICK event.
            if (its_upper) {
                its_upper = false;
                DatConfiguration.sendEvent(TrackerEnum.ADVERT_CLICK);
            }
        }

        @Override
        public void onAdSkipped() {
            // Hides the views, then reports AD_SKIPPED; closeAd(int) also destroys the player.
            hideView();
            closeAd(AD_SKIPPED);
            DatConfiguration.sendEvent(TrackerEnum.CLIENT_AD_BLOCK_SKIP);
        }

        @Override
        public void onAdSourceError() {
            // Clearing isPrepared makes a later playAd report onAdNotPrepared instead of starting
            // playback.
            isPrepared = false;
            if (yandexInstreamListener != null) {
                yandexInstreamListener.onAdSourceError();
            }
            DatConfiguration.sendEvent(TrackerEnum.ERROR);
        }

        @Override
        public void onAdPrepared() {
            // playAd starts playback only while this flag is true.
            isPrepared = true;
            if (yandexInstreamListener != null) {
                yandexInstreamListener.onAdPrepared();
            }
        }

        @Override
        public void onAdCompleted() {
            // Records completion so that a later onInstreamAdCompleted from the binder reports
            // AD_COMPLETED instead of AD_SKIPPED.
            adCompleted = true;
            if (instreamAdView != null) {
                hideView();
            }
            if (yandexInstreamListener != null) {
                yandexInstreamListener.onAdCompleted();
            }
            DatConfiguration.sendEvent(TrackerEnum.CLIENT_CREATIVE_END);
        }

        @Override
        public void onAdStarted() {
            yandexInstreamListener.onAdStarted();
            DatConfiguration.sendEvent(TrackerEnum.CLIENT_CREATIVE_START);
        }

        @Override
        public void onAdFirstQuatile() {
            if (yandexInstreamListener != null) {
                yandexInstreamListener.onAdFirstQuartile();
            }
            DatConfiguration.sendEvent(TrackerEnum.CLIENT_CREATIVE_1Q);
        }

        @Override
        public void onAdMidQuartile() {
            if (yandexInstreamListener != null) {
                yandexInstreamListener.onAdMidQuartile();
            }

            DatConfiguration.sendEvent(TrackerEnum.CLIENT_CREATIVE_2Q);
        }

        @Override
        public void onAdThirdQuatile() {
            if (yandexInstreamListener != null) {
                yandexInstreamListener.onAdThirdQuartile();
            }
            DatConfiguration.sendEvent(TrackerEnum.CLIENT_CREATIVE_3Q);
        }
    };

    private boolean its_upper = false;

    /**
     * Only keeps references to the host views. The player itself is not built until
     * createYandexAdPlayer, which must run before prepareViedeoAd or playAd.
     */
    public YPlayer(Context context, YandexInstreamView yandexInstreamView) {
        this.context = context;
        instreamAdView = yandexInstreamView.getInstreamAdView();
        instreamMainView = yandexInstreamView.getView();
        playerView = yandexInstreamView.getPlayerView();
    }

    /**
     * Each call builds a new player on the same PlayerView and attaches the shared callback to it.
     */
    public void createYandexAdPlayer() {
        yandexExoPlayer = new YandexExoPlayer(playerView, context);
        yandexExoPlayer.setAdPlayerCallback(adPlayerCallback);
    }

    /**
     * Only four methods have empty defaults, so implementers must supply all the other methods.
     */
    public interface YandexInstreamListener {
        void onAdStarted();

        void onAdFirstQuartile();

        void onAdMidQuartile();

        void onAdThirdQuartile();

        void onAdCompleted();

        void onAdClicked();

        void onAdSkipped();

        void onAdClosed();

        void onAdNotPrepared();

        void onAdLoadingError();

        default void onAdSourceError() {
        }

        default void onAdPrepared() {
        }

        void onYandexPlayingError();

        default void getDurationOnYandexPlayer(long duration) {
        }
    }

    public void setYandexInstreamListener(YandexInstreamListener yandexInstreamListener) {
        this.yandexInstreamListener = yandexInstreamListener;
    }

    /**
     * Resets both flags for the new ad and forwards the duration reported by the player to the
     * listener. It then binds the ad so the binder drives yandexExoPlayer for the ad and this
     * object for the content.
     */
    public void prepareViedeoAd(InstreamAd myInstreamAd) {
        isPrepared = false;
        adCompleted = false;
        yandexExoPlayer.setAdPlayerGetDurationInterface(duration -> {
            if (yandexInstreamListener != null) {
                yandexInstreamListener.getDurationOnYandexPlayer(duration);
            }
        });
        instreamAdBinder = new InstreamAdBinder(context, myInstreamAd, yandexExoPlayer, this);
        instreamAdBinder.setInstreamAdListener(new InstreamAdListener() {
            @Override
            public void onInstreamAdCompleted() {
                hideView();
                // For example, if the player sent onAdCompleted first, adCompleted is true and the
                // listener gets onAdCompleted; otherwise the end is reported as onAdSkipped.
                closeAd(adCompleted ? AD_COMPLETED : AD_SKIPPED);
            }

            @Override
            public void onInstreamAdPrepared() {
            }

            @Override
            public void onError(String errorDescription) {
                hideView();
                // Any binder error, whatever its text, is reported as AD_LOADING_ERROR.
                closeAd(AD_LOADING_ERROR);
            }
        });
        instreamAdBinder.bind(instreamAdView);
    }

    public void playAd() {
        // Both conditions are needed: the player must exist and onAdPrepared must have fired since
        // the last prepare or source error. Otherwise the views are hidden and onAdNotPrepared is
        // reported.
        if (yandexExoPlayer != null && isPrepared) {
            instreamMainView.setVisibility(View.VISIBLE);
            playerView.setVisibility(View.VISIBLE);
            yandexExoPlayer.playAdVideo();
        } else {
            hideView();
            if (yandexInstreamListener != null) {
                yandexInstreamListener.onAdNotPrepared();
            }
        }
    }

    /**
     * Unbinds first, so the binder stops driving the players, then reports AD_CLOSED.
     */
    public void closeAd() {
        instreamAdBinder.unbind();
        hideView();
        closeAd(AD_CLOSED);
    }

    // Reports the close reason to the listener, then releases the ad player.
    private void closeAd(int closeReason) {
        // Each case calls the listener without a null check, so a listener must be set before any
        // close path runs.
        switch (closeReason) {
            case AD_LOADING_ERROR:
                yandexInstreamListener.onAdLoadingError();
                break;
            case AD_SKIPPED:
                yandexInstreamListener.onAdSkipped();
                break;
            case AD_COMPLETED:
                yandexInstreamListener.onAdCompleted();
                break;
            case AD_CLICKED:
                yandexInstreamListener.onAdClicked();
                break;
            case AD_CLOSED:
                yandexInstreamListener.onAdClosed();
                break;
            case AD_PLAYING_ERROR:
                yandexInstreamListener.onYandexPlayingError();
                break;
        }
        // Releases the ad player for every reason, including codes that have no case above.
        if (yandexExoPlayer != null) {
            yandexExoPlayer.destroyPlayer();
        }
    }

    /**
     * Runs the full close path, which already destroys the player, and then destroys it once more.
     */
    public void killPlayer() {
        closeAd();
        yandexExoPlayer.destroyPlayer();
    }

    @Override
    public void prepareVideo() {
        if (videoPlayerListener != null) {
            videoPlayerListener.onVideoPrepared();
        }
    }

    @Override
    public void pauseVideo() {
        if (yandexExoPlayer != null) {
            yandexExoPlayer.pauseAdVideo();
        }
    }

    @Override
    public void resumeVideo() {
        if (yandexExoPlayer != null) {
            yandexExoPlayer.resumeAdVideo();
        }
    }

    @Override
    public long getVideoDuration() {
        return 0L;
    }

    @Override
    public long getVideoPosition() {
        return 0L;
    }

    @Override
    public float getVolume() {
        return 1.0f;
    }

    /**
     * Null checks let this run safely even if the host view supplied no views.
     */
    private void hideView() {
        if (instreamMainView != null) {
            instreamMainView.setVisibility(View.GONE);
        }
        if (playerView != null) {
            playerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setVideoPlayerListener(VideoPlayerListener videoPlayerListener) {
        this.videoPlayerListener = videoPlayerListener;
    }
}
