/*
 * Plays a myTarget instream ad inside a fragment and reports how it ended. onCreateView inflates
 * the layout and wires the skip and learn-more clicks, then onViewCreated calls initAd, which
 * attaches the SDK player view, sets adListener and starts the preroll. When a banner starts, a
 * Handler runs leftRunnable once a second to count down the remaining time, send quartile
 * analytics and count down the skip delay. Every outcome reaches the host through
 * IAdVideo.onAfterAdVideo with a ReasonAfterAdVideo. setInstreamAd and setIVideoViewActData must
 * be called before the view is created, and setiAdVideo before any SDK callback or click.
 */
package tv.alnera.stb.advertising.mytarget;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.my.target.instreamads.InstreamAd;

import java.util.ArrayList;

import tv.alnera.stb.Analytics.LimeAdAnalytic;
import tv.alnera.stb.R;
import tv.alnera.stb.VideoViewFolder.IVideoViewActData;
import tv.alnera.vitrinaevents.VitrinaTv;
import tv.alnera.vitrinaevents.data.mediascopeData.MediascopeEnum;

public class MytargetAdFragment extends Fragment {

    public static final String TAG = "MYTARGET_TAG";
    public static final String AD_KEY = "MYTARGET_KEY";

    private final String LOG_TAG = "lhd_mytarget";

    private View root;
    private InstreamAd instreamAd;
    private Button skipButton;
    private TextView leftTimeText;
    private boolean isSkipButtonShown;
    private boolean isSkiped;
    private RelativeLayout dummy;
    private IVideoViewActData iVideoViewActData;
    private ArrayList<String[]> params;
    private String isPrerollPostroll;
    private String adsIdentity;
    private int adsId;

    /**
     * Seconds left before the skip button is enabled; leftRunnable lowers it by 1 on each tick
     * while the button is shown.
     */
    private float skipAllowDelay = 0;
    /**
     * Seconds of the banner still to play, starting at the banner duration; leftRunnable lowers it
     * by 1 on each tick and stops reposting itself at 0.
     */
    private float leftTimeDelay = 0;
    /**
     * Full banner length, the base for the 75%, 50% and 25% thresholds in leftRunnable.
     */
    private float adDuration = 0;
    private Handler leftHandler;
    /**
     * Each quartile flag lets its event be sent at most once per fragment.
     */
    private boolean firstQuartile = false;
    private boolean midQuartile = false;
    private boolean thirdQuartile = false;
    private boolean endQuartile = true;
    private IAdVideo iAdVideo;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_video_ad_mytarget, container, false);
        skipButton = root.findViewById(R.id.btn_skip);
        skipButton.setOnClickListener(skipButtonClickListener);
        leftTimeText = root.findViewById(R.id.time_left);
        TextView learnMoreText = root.findViewById(R.id.learn_more_text);
        // The host is told COMPLETE and not playing before the click is handed to the SDK, so
        // playback hands back even though the ad did not run to its end.
        learnMoreText.setOnClickListener(v -> {
            LimeAdAnalytic.sendMoreDetails(adsIdentity + ":" + adsId);
            VitrinaTv.sendMediascopeAdEvent(MediascopeEnum.AD_CREATIVE_STOP);
            iAdVideo.onAfterAdVideo(ReasonAfterAdVideo.COMPLETE, this);
            iAdVideo.isVideoPlaying(false);
            instreamAd.handleClick();
        });
        // Needs iVideoViewActData already set, or this call throws.
        isPrerollPostroll = iVideoViewActData.isPrerollPostroll() ? "true" : "false";
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initAd reads root, so it must run after onCreateView has inflated it.
        initAd();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (instreamAd != null) {
            instreamAd.resume();
        }
        // leftHandler exists only after a banner with a positive duration started, so this resumes
        // the countdown one second after the fragment resumes.
        if (leftHandler != null) {
            leftHandler.postDelayed(leftRunnable, 1000);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (instreamAd != null) {
            instreamAd.pause();
        }
        if (leftHandler != null) {
            // Drops the pending tick so the countdown freezes while the ad is paused; onResume
            // posts it again.
            leftHandler.removeCallbacks(leftRunnable);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (instreamAd != null)
            instreamAd.pause();
        if (leftHandler != null) {
            leftHandler.removeCallbacks(leftRunnable);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // leftRunnable reposts itself only while leftHandler is non-null, so this ends the tick
        // chain.
        leftHandler = null;
    }

    // Ежесекундный отсчёт оставшегося времени, квартили и таймер кнопки пропуска
    private Runnable leftRunnable = new Runnable() {
        @Override
        public void run() {
            // endQuartile starts as true and becomes false only on the tick that starts above 0 and
            // at 1 or less, so the complete event can fire only after that tick.
            if (leftTimeDelay > 0 && leftTimeDelay <= 1) {
                endQuartile = false;
            }
            // Once the time reaches 0 the runnable is no longer posted, so this tick is the last
            // one.
            if (leftTimeDelay > 0) {
                leftTimeDelay = leftTimeDelay - 1;
                String text = "Осталось " + (int) leftTimeDelay + " сек.";
                leftTimeText.setText(text);
                if (leftHandler != null) {
                    leftHandler.postDelayed(leftRunnable, 1000);
                }
            }

            // The else-if chain sends at most one event per tick. With a duration of 8 the
            // thresholds are 6, 4 and 2: first fires on the tick that reaches 6, mid at 4, third
            // at 2, and complete on the tick that starts at 1.
            if (!firstQuartile
                    &&
                    leftTimeDelay <= adDuration * 0.75
            ) {
                firstQuartile = true;
                LimeAdAnalytic.sendFirstQuartile(adsIdentity + ":" + adsId);
            } else if (!midQuartile
                    &&
                    leftTimeDelay <= adDuration * 0.5
            ) {
                midQuartile = true;
                LimeAdAnalytic.sendMidQuartile(adsIdentity + ":" + adsId);
            } else if (!thirdQuartile
                    &&
                    leftTimeDelay <= adDuration * 0.25
            ) {
                thirdQuartile = true;
                LimeAdAnalytic.sendThirdQuartile(adsIdentity + ":" + adsId);
            } else if (!endQuartile) {
                LimeAdAnalytic.sendCompleteQuartile(adsIdentity + ":" + adsId);

                VitrinaTv.sendMediascopeAdEvent(MediascopeEnum.AD_CREATIVE_STOP);
                endQuartile = true;
            }

            // isSkipButtonShown is set only by showSkipButton, so banners without a button skip
            // this countdown.
            if (isSkipButtonShown) {
                if (skipAllowDelay > 0) {
                    skipAllowDelay = skipAllowDelay - 1;
                    skipButton.setText("Пропустить через " + (int) skipAllowDelay + " сек.");
                }
                // The button becomes clickable once the skip delay reaches 0 or below. For example,
                // a delay of 5 enables it on the fifth tick.
                if (skipAllowDelay <= 0) {
                    skipButton.setText("Пропустить");
                    skipButton.setEnabled(true);
                }
            }
        }
    };

    public void setInstreamAd(InstreamAd instreamAd) {
        this.instreamAd = instreamAd;
    }

    public void setIVideoViewActData(IVideoViewActData iVideoViewActData) {
        this.iVideoViewActData = iVideoViewActData;
    }

    private void initAd() {
        // The default player is chosen before getPlayer is read, and the listener is set before
        // startPreroll so every callback reaches this fragment.
        instreamAd.useDefaultPlayer();
        dummy = root.findViewById(R.id.dummy);
        if (instreamAd.getPlayer() != null)
            dummy.addView(instreamAd.getPlayer().getView());
        instreamAd.setListener(adListener);
        instreamAd.startPreroll();
    }


    private InstreamAd.InstreamAdListener adListener = new InstreamAd.InstreamAdListener() {
        @Override
        public void onLoad(@NonNull InstreamAd instreamAd) {
        }

        @Override
        public void onNoAd(@NonNull String reason, @NonNull InstreamAd instreamAd) {
            // The SDK found no ad to play, which is reported as a load failure rather than an
            // exception.
            iAdVideo.onAfterAdVideo(ReasonAfterAdVideo.FAILURE_LOAD_VIDEO_AD, MytargetAdFragment.this);
        }

        @Override
        public void onError(@NonNull String reason, @NonNull InstreamAd instreamAd) {
            iAdVideo.onAfterAdVideo(ReasonAfterAdVideo.EXCEPTION, MytargetAdFragment.this);
        }

        @Override
        public void onBannerStart(@NonNull InstreamAd instreamAd, @NonNull InstreamAd.InstreamAdBanner instreamAdBanner) {
            leftTimeText.bringToFront();
            // adDuration is stored even when it is 0, but the countdown and the playing state
            // start only for a positive duration.
            adDuration = instreamAdBanner.duration;
            if (instreamAdBanner.duration > 0) {

                leftTimeDelay = instreamAdBanner.duration;
                leftHandler = new Handler();
                String text = "Осталось " + (int) instreamAdBanner.duration + " сек.";
                leftTimeText.setText(text);
                leftHandler.postDelayed(leftRunnable, 1000);
                iAdVideo.isVideoPlaying(true);
            }

            // An allowed close with a delay above 1 uses that delay; otherwise a 15-second delay
            // applies only to banners of 16 seconds or more. For example, allowClose with delay 1
            // and duration 20 gives 15, and a 10-second banner gets no button.
            if (instreamAdBanner.allowClose) {
                if (instreamAdBanner.allowCloseDelay > 1) {
                    skipAllowDelay = instreamAdBanner.allowCloseDelay;
                    showSkipButton();
                } else if (instreamAdBanner.duration >= 16) {
                    skipAllowDelay = 15;
                    showSkipButton();
                }
            } else {
                if (instreamAdBanner.duration >= 16) {
                    skipAllowDelay = 15;
                    showSkipButton();
                }
            }
        }

        @Override
        public void onBannerShouldClose() {
        }

        @Override
        public void onBannerComplete(@NonNull InstreamAd ad, @NonNull InstreamAd.InstreamAdBanner instreamAdBanner) {

            // Ticks stop before the ad and player are torn down, because a later tick would update
            // views of a finished ad.
            if (leftHandler != null) {
                leftHandler.removeCallbacks(leftRunnable);
            }

            // Uses the field instreamAd, not the ad parameter; the player is still read after
            // destroy to remove and release its view.
            instreamAd.destroy();
            dummy.removeView(instreamAd.getPlayer().getView());
            instreamAd.getPlayer().destroy();
            iAdVideo.isVideoPlaying(false);
            // isSkiped is set only by the skip click, which separates PRESS_SKIP from a natural
            // COMPLETE.
            if (isSkiped) {
                LimeAdAnalytic.sendSkipped(adsIdentity + ":" + adsId);

                VitrinaTv.sendMediascopeAdEvent(MediascopeEnum.AD_CREATIVE_STOP);
                iAdVideo.onAfterAdVideo(ReasonAfterAdVideo.PRESS_SKIP, MytargetAdFragment.this);
            } else {
                iAdVideo.onAfterAdVideo(ReasonAfterAdVideo.COMPLETE, MytargetAdFragment.this);
            }

        }

        @Override
        public void onComplete(@NonNull String s, @NonNull InstreamAd instreamAd) {
            iAdVideo.onAfterAdVideo(ReasonAfterAdVideo.COMPLETE, MytargetAdFragment.this);
        }

        @Override
        public void onBannerTimeLeftChange(float v, float v1, @NonNull InstreamAd instreamAd) {
        }

        @Override
        public void onBannerPause(@NonNull InstreamAd instreamAd, @NonNull InstreamAd.InstreamAdBanner instreamAdBanner) {
        }

        @Override
        public void onBannerResume(@NonNull InstreamAd instreamAd, @NonNull InstreamAd.InstreamAdBanner instreamAdBanner) {
        }
    };

    private View.OnClickListener skipButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The flag is set before skipBanner so that onBannerComplete reports the skip.
            isSkiped = true;
            instreamAd.skipBanner();
        }
    };

    private void showSkipButton() {
        // Starts disabled; leftRunnable enables it when skipAllowDelay reaches 0.
        skipButton.setEnabled(false);
        skipButton.setVisibility(View.VISIBLE);
        String text = "Пропустить через " + (int) skipAllowDelay + " сек.";
        skipButton.setText(text);
        isSkipButtonShown = true;
    }

    /**
     * The pair is joined as identity:id in every analytics call of this fragment.
     */
    public void setAdsIdentity(String adsIdentity, int adsId) {
        this.adsIdentity = adsIdentity;
        this.adsId = adsId;
    }

    /**
     * In this fragment only PRESS_SKIP, COMPLETE, FAILURE_LOAD_VIDEO_AD and EXCEPTION are sent.
     */
    public enum ReasonAfterAdVideo {
        EMPTY_SEL_BLOCKS,
        EMPTY_VIDEO_ADS,
        EMPTY_CREATIVES,
        PRESS_SKIP,
        COMPLETE,
        PLAYER_ERROR,
        AFTER_FIND_CREATE_EXCEPTION,
        FAILURE_LOAD_VIDEO_AD,
        FAILURE_LOAD_BLOCKS_INFO,
        EXCEPTION;
    }

    public void setiAdVideo(IAdVideo iAdVideo) {
        this.iAdVideo = iAdVideo;
    }

    /**
     * Host callbacks: isVideoPlaying(true) when a countdown starts and false when the ad ends or
     * is clicked; onAfterAdVideo passes this fragment so the host can remove it.
     */
    public interface IAdVideo {

        void isVideoPlaying(boolean value);

        void onAfterAdVideo(ReasonAfterAdVideo reason, Fragment fragment);
    }
}
