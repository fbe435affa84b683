/*
 * Fragment that plays one myTarget instream banner and reports the result to an IAdVideo. onAttach
 * creates the log list and Mediascope client, onCreateView wires the skip button and the "learn
 * more" link, and onViewCreated calls initAd to attach the SDK player and start the preroll. The
 * SDK then drives adListener: a banner start starts the remaining-time and skip countdowns and
 * logs a show, and a banner end stops them, tears down the ad and reports skip or completion. The
 * countdowns run as self-reposting runnables, which onStop and onResume stop and restart around
 * the ad's pause and resume.
 */
package tv.alnera.stb.Advertising;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.my.target.instreamads.InstreamAd;

import java.util.ArrayList;

import tv.alnera.stb.Analytics.EventAppCenter;
import tv.alnera.stb.Analytics.MediascopeRequest;
import tv.alnera.stb.Data.SettingsData;
import tv.alnera.stb.R;
import tv.alnera.stb.VideoViewFolder.IVideoViewActData;
import tv.alnera.stb.advertising.IAdVideo;
import tv.alnera.stb.advertising.ReasonAfterAdVideo;

public class MytargetAdFragment extends Fragment {
    public static final String TAG = "MYTARGET_TAG";
    public static final String AD_KEY = "MYTARGET_KEY";

    private final String LOG_TAG = "lhd_mytarget";

    private View root;
    private Button skipButton;
    private TextView leftTimeText;
    private InstreamAd ad;
    private RelativeLayout dummy;
    private String adsIdentity;
    private MediascopeRequest logRequest;
    private ArrayList<String[]> params;
    private String isPrerollPostroll;
    private Handler skipHandler;
    private Handler leftHandler;
    /**
     * Seconds left before skipping is allowed; a float because the banner's delay is a float, and
     * each skip tick lowers it by one.
     */
    private float skipAllowDelay = 0;
    /**
     * Set by the skip click and read in onBannerComplete to choose between the skip and complete
     * outcome.
     */
    private boolean isSkiped;
    private IVideoViewActData iVideoViewActData;
    private IAdVideo iAdVideo;

    /**
     * The first interface is read once in onCreateView; the second receives every end-of-ad reason
     * and playing-state change.
     */
    public MytargetAdFragment(IVideoViewActData iVideoViewActData, IAdVideo iAdVideo) {
        this.iVideoViewActData = iVideoViewActData;
        this.iAdVideo = iAdVideo;
    }

    /**
     * Optional; when it is not called before the view is created, initAd takes the ad held by the
     * MytargetLoaderManager singleton.
     */
    public void setAd(InstreamAd ad) {
        this.ad = ad;
    }

    private void initAd() {

        if (ad == null)
            ad = MytargetLoaderManager.getInstance().getInstreamAd();

        // Selects the SDK's own player; getPlayer is still null-checked before its view is added
        // to the dummy container.
        ad.useDefaultPlayer();

        dummy = root.findViewById(R.id.dummy);
        if (ad.getPlayer() != null) {
            dummy.addView(ad.getPlayer().getView());
        }


        // The listener is set before startPreroll so that callbacks from the very start of the
        // banner are received.
        ad.setListener(adListener);

        ad.startPreroll();
    }

    /**
     * Ticks once a second. Example: from 3 the ticks show 2, 1, then 0, and that third tick also
     * enables the button. It has already reposted itself, so one more tick repeats the enabled
     * state and then stops.
     */
    private Runnable skipRunnable = new Runnable() {
        @Override
        public void run() {
            if (skipAllowDelay > 0) {
                skipAllowDelay--;
                skipButton.setText("Пропустить через " + (int) skipAllowDelay + " сек.");
                if (skipHandler != null)
                    skipHandler.postDelayed(skipRunnable, 1000);
            }
            if (skipAllowDelay <= 0) {
                // Posted through the button so the text, enabled state and focus change run on the
                // view's thread.
                skipButton.post(() -> {
                    skipButton.setText(getResources().getString(R.string.skip_ok));
                    skipButton.setEnabled(true);
                    skipButton.requestFocus();
                });
            }
        }
    };

    private float leftTimeDelay = 0;

    /**
     * Counts the on-screen remaining time down by one each second and stops reposting once the
     * count reaches zero.
     */
    private Runnable leftRunnable = new Runnable() {
        @Override
        public void run() {
            if (leftTimeDelay > 0) {
                leftTimeDelay--;
                leftTimeText.setText("Осталось " + (int) leftTimeDelay + " сек.");
                if (leftHandler != null)
                    leftHandler.postDelayed(leftRunnable, 1000);
            }
        }
    };

    private InstreamAd.InstreamAdListener adListener = new InstreamAd.InstreamAdListener() {

        @Override
        public void onLoad(InstreamAd instreamAd) {

        }

        @Override
        public void onNoAd(String reason, InstreamAd instreamAd) {
            // Each final SDK callback maps to a ReasonAfterAdVideo and goes to iAdVideo, which
            // decides what follows the ad.
            iAdVideo.onAfterAdVideo(ReasonAfterAdVideo.FAILURE_LOAD_VIDEO_AD);
        }

        @Override
        public void onError(String reason, InstreamAd instreamAd) {
            iAdVideo.onAfterAdVideo(ReasonAfterAdVideo.EXCEPTION);
        }

        @Override
        public void onComplete(String zoneId, InstreamAd instreamAd) {
            iAdVideo.onAfterAdVideo(ReasonAfterAdVideo.COMPLETE);
        }

        @Override
        public void onBannerStart(InstreamAd instreamAd, InstreamAd.InstreamAdBanner instreamAdBanner) {
            leftTimeText.bringToFront();
            // The countdown, playing state and show log start only for a positive duration; with
            // zero duration none of this happens.
            if (instreamAdBanner.duration > 0) {
                leftTimeDelay = instreamAdBanner.duration;
                leftHandler = new Handler();
                leftTimeText.setText("Осталось " + (int) instreamAdBanner.duration + " сек.");
                leftHandler.postDelayed(leftRunnable, 1000);
                iAdVideo.isVideoPlaying(true);

                // params is shared by every event in this fragment, so it is emptied first to keep
                // the pairs of the previous event out of this log.
                if (params.size() > 0) {
                    params.clear();
                }
                params.add(new String[]{"adsst", "show"});
                params.add(new String[]{"adstp", "mytarget"});
                params.add(new String[]{"adsid", adsIdentity});
                params.add(new String[]{"postroll", isPrerollPostroll});
                params.add(new String[]{"adstm", Long.toString(System.currentTimeMillis())});
                logRequest.request(true, 0, 0, params);

                EventAppCenter.centerTrack(new EventAppCenter.Builder()
                        .subject("Показ рекламного инвентаря - показ рекламы")
                        .adsNumber(SettingsData.getInstance().getAdsNumber())
                        .adsName("mytarget")
                        .adsSDK("mytarget")
                        .build());
            }
            if (instreamAdBanner.allowClose) {
                // Delays above one second are used as given; anything else falls back to 5.
                // Example: 8 gives 8, while 1 or 0 gives 5.
                if (instreamAdBanner.allowCloseDelay > 1) {
                    skipAllowDelay = instreamAdBanner.allowCloseDelay;
                } else
                    skipAllowDelay = 5;
                skipButton.setEnabled(false);
                skipButton.setVisibility(View.VISIBLE);
                skipButton.setText("Пропустить через " + (int) skipAllowDelay + " сек.");
                // A new Handler for each banner start; onDestroy nulls this field, which stops
                // further reposts.
                skipHandler = new Handler();
                skipHandler.postDelayed(skipRunnable, 1000);
            }
        }

        @Override
        public void onBannerComplete(InstreamAd ad, InstreamAd.InstreamAdBanner banner) {

            // Both countdowns are stopped before teardown so no tick updates the views after the
            // banner ends.
            if (skipHandler != null)
                skipHandler.removeCallbacks(skipRunnable);

            if (leftHandler != null)
                leftHandler.removeCallbacks(leftRunnable);

            // Teardown destroys the ad, removes the player view from the container and destroys
            // the player, then reports that nothing is playing.
            MytargetAdFragment.this.ad.destroy();
            dummy.removeView(MytargetAdFragment.this.ad.getPlayer().getView());
            MytargetAdFragment.this.ad.getPlayer().destroy();

            iAdVideo.isVideoPlaying(false);

            // The skip path logs "skip" and reports PRESS_SKIP; a banner that ran out logs
            // "complete" and reports COMPLETE.
            if (isSkiped) {
                if (params.size() > 0)
                    params.clear();
                params.add(new String[]{"adsst", "skip"});
                params.add(new String[]{"adstp", "mytarget"});
                params.add(new String[]{"adsid", adsIdentity});
                params.add(new String[]{"postroll", isPrerollPostroll});
                params.add(new String[]{"adstm", Long.toString(System.currentTimeMillis())});
                logRequest.request(true, 0, 0, params);

                EventAppCenter.centerTrack(new EventAppCenter.Builder()
                        .subject("Показ рекламного инвентаря - пропустить")
                        .adsNumber(SettingsData.getInstance().getAdsNumber())
                        .adsName("mytarget")
                        .adsSDK("mytarget")
                        .adsAnswer("yes")
                        .build());

                iAdVideo.onAfterAdVideo(ReasonAfterAdVideo.PRESS_SKIP);
            } else {
                if (params.size() > 0)
                    params.clear();
                params.add(new String[]{"adsst", "complete"});
                params.add(new String[]{"adstp", "mytarget"});
                params.add(new String[]{"adsid", adsIdentity});
                params.add(new String[]{"postroll", isPrerollPostroll});
                params.add(new String[]{"adstm", Long.toString(System.currentTimeMillis())});
                logRequest.request(true, 0, 0, params);

                EventAppCenter.centerTrack(new EventAppCenter.Builder()
                        .subject("Показ рекламного инвентаря - закрытие")
                        .adsNumber(SettingsData.getInstance().getAdsNumber())
                        .adsName("mytarget")
                        .adsSDK("mytarget")
                        .adsAnswer("yes")
                        .build());

                iAdVideo.onAfterAdVideo(ReasonAfterAdVideo.COMPLETE);
            }

        }

        @Override
        public void onBannerResume(InstreamAd ad, InstreamAd.InstreamAdBanner banner) {

        }

        @Override
        public void onBannerPause(InstreamAd ad, InstreamAd.InstreamAdBanner banner) {

        }

        @Override
        public void onBannerTimeLeftChange(float timeLeff, float timeTotal, InstreamAd ad) {

        }

    };

    /**
     * The flag is set before skipBanner so onBannerComplete sees it when the SDK ends the banner.
     */
    private View.OnClickListener skipButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            isSkiped = true;
            ad.skipBanner();
        }
    };

    /**
     * params and logRequest are created here, before the click listeners and banner callbacks can
     * use them.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        params = new ArrayList<>();
        logRequest = new MediascopeRequest(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        root = inflater.inflate(R.layout.fragment_video_ad_mytarget, container, false);

        skipButton = root.findViewById(R.id.btn_skip);
        skipButton.setOnClickListener(skipButtonClickListener);

        leftTimeText = root.findViewById(R.id.time_left);
        TextView linkText = root.findViewById(R.id.learn_more_text);

        // The link logs a "complete_url" event, reports COMPLETE and not playing, then hands the
        // click to the SDK.
        linkText.setOnClickListener(view -> {

            if (params.size() > 0)
                params.clear();
            params.add(new String[]{"adsst", "complete_url"});
            params.add(new String[]{"adstp", "mytarget"});
            params.add(new String[]{"adsid", adsIdentity});
            params.add(new String[]{"postroll", isPrerollPostroll});
            params.add(new String[]{"adstm", Long.toString(System.currentTimeMillis())});
            logRequest.request(true, 0, 0, params);

            EventAppCenter.centerTrack(new EventAppCenter.Builder()
                    .subject("Показ рекламного инвентаря - клик")
                    .adsNumber(SettingsData.getInstance().getAdsNumber())
                    .adsName("mytarget")
                    .adsSDK("mytarget")
                    .adsAnswer("yes")
                    .build());

            iAdVideo.onAfterAdVideo(ReasonAfterAdVideo.COMPLETE);
            iAdVideo.isVideoPlaying(false);

            ad.handleClick();
        });

        // Sent as the string "true" or "false" in the postroll field of every log.
        isPrerollPostroll = iVideoViewActData.isPrerollPostroll() ? "true" : "false";

        return root;
    }

    /**
     * initAd runs here because it looks up the dummy container in root, which onCreateView has
     * just inflated.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initAd();
    }

    /**
     * With the handler fields nulled, any tick that still runs skips its repost.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        skipHandler = null;
        leftHandler = null;
        if (ad != null) {
            ad.destroy();
            if (ad.getPlayer() != null)
                ad.getPlayer().destroy();
        }
    }

    /**
     * Removing before posting keeps a single chain per countdown; two chains would make the count
     * fall twice a second.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (ad != null)
            ad.resume();

        if (skipHandler != null) {
            skipHandler.removeCallbacks(skipRunnable);
            skipHandler.postDelayed(skipRunnable, 1000);
        }

        if (leftHandler != null) {
            leftHandler.removeCallbacks(leftRunnable);
            leftHandler.postDelayed(leftRunnable, 1000);
        }
    }

    /**
     * The countdown values are kept, so after onResume both counts continue from where they
     * stopped.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (ad != null)
            ad.pause();

        if (skipHandler != null)
            skipHandler.removeCallbacks(skipRunnable);

        if (leftHandler != null)
            leftHandler.removeCallbacks(leftRunnable);
    }

    /**
     * Sent as adsid in every log of this fragment; it stays null if never set.
     */
    public void setAdsIdentity(String adsIdentity) {
        this.adsIdentity = adsIdentity;
    }
}
