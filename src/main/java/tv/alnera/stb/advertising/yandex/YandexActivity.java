/*
 * Full-screen activity that plays the Yandex instream ad held in the static instreamAd field. It
 * binds the ad to an InstreamAdView through YandexInstreamAdPlayer and acts as the content
 * VideoPlayer itself. Events from the binder listener and the player callback all end in closeAd,
 * which sends LimeAdAnalytic and Mediascope events, sets a Values result code and finishes.
 * instreamAd must be assigned before launch; otherwise init closes at once with AD_LOADING_ERROR.
 * The creativeStopSent flag is shared by closeAd, onBackPressed and onDestroy so that onDestroy
 * sends the creative-stop event only when no earlier path has set the flag.
 */
package tv.alnera.stb.advertising.yandex;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.lifecycle.Lifecycle;

import com.google.android.exoplayer2.ui.PlayerView;
import com.monetization.ads.instream.view.InstreamMuteView;
import com.yandex.mobile.ads.instream.InstreamAd;
import com.yandex.mobile.ads.instream.InstreamAdBinder;
import com.yandex.mobile.ads.instream.InstreamAdListener;
import com.yandex.mobile.ads.instream.player.ad.InstreamAdView;
import com.yandex.mobile.ads.instream.player.content.VideoPlayer;
import com.yandex.mobile.ads.instream.player.content.VideoPlayerListener;

import tv.alnera.stb.Analytics.LimeAdAnalytic;
import tv.alnera.stb.R;
import tv.alnera.stb.advertising.AdSlot;
import tv.alnera.vitrinaevents.VitrinaTv;
import tv.alnera.vitrinaevents.data.mediascopeData.MediascopeEnum;

/**
 * As the content VideoPlayer, the activity has no real content. prepareVideo reports "prepared"
 * and resumeVideo reports "completed" straight back to the SDK listener, so nothing plays around
 * the ad.
 */
public class YandexActivity extends AppCompatActivity implements VideoPlayer{

    /**
     * Static, so the launching code sets it before starting the activity. init reads it, and a
     * null value ends the activity with AD_LOADING_ERROR.
     */
    public static InstreamAd instreamAd;

    private PlayerView playerView;
    private ProgressBar progressBar;
    /**
     * Joined with adsIdentity as "identity:id" for analytics. For example, identity "x" with id 5
     * gives "x:5". A missing identity gives "null:5" through Java string concatenation.
     */
    private int adsId;
    private String adsIdentity;
    private InstreamAdView instreamAdView;
    private YandexInstreamAdPlayer instreamAdPlayer;
    private InstreamAdBinder instreamAdBinder;
    private VideoPlayerListener videoPlayerListener;
    private InstreamMuteView instreamMuteView;
    private InstreamMuteView customMuteView;
    private View instreamSkip;
    /**
     * Mirrors the SDK mute toggle and starts false. updateSoundButton flips it each time it clicks
     * the SDK mute view.
     */
    private boolean soundEnabled = false;

    /**
     * Set by the player callback when playback reaches its end. It decides between AD_COMPLETED
     * and AD_SKIPPED once the binder reports completion.
     */
    private boolean adCompleted = false;

    /**
     * Lets onDestroy skip AD_CREATIVE_STOP when a close path has already set this flag.
     */
    private boolean creativeStopSent = false;

    public static final String AD_PROGRESS_EXTRA = "yandex_instream_progress";

    /**
     * Only "adsid" and "adsidentity" are read back in onCreate. The ad itself is not passed in the
     * intent and travels through the static instreamAd field.
     */
    public static Intent newInstance(Context context, AdSlot adSlot, int advertisingId, String adIdentity) {
        Intent intent = new Intent(context, YandexActivity.class);
        intent.putExtra("adslot", adSlot.name());
        intent.putExtra("adsid", advertisingId);
        intent.putExtra("adsidentity", adIdentity);
        AdSlot.valueOf(adSlot.name());
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_yandex_instream);
        // Keeps the screen awake while the ad plays, since a remote-driven box may see no input
        // during playback.
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        playerView = findViewById(R.id.player_view_instream);
        instreamAdView = findViewById(R.id.instream_ad_view);
        progressBar = findViewById(R.id.progress_bar);

        // With no extras at all, adsId stays 0 and adsIdentity stays null. With extras that lack
        // "adsid", adsId becomes -1.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            adsId = bundle.getInt("adsid", -1);
            adsIdentity = bundle.getString("adsidentity");
        }
        // Runs after the view lookups because init uses playerView and instreamAdView.
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Before the ad has started there is nothing to resume, so the player is only forwarded
        // resume once playback has begun.
        if (instreamAdPlayer != null && instreamAdPlayer.isAdStarted()) {
            instreamAdPlayer.onResume();
        }
    }

    @Override
    protected void onStop() {
        VitrinaTv.onStop();
        super.onStop();
        // Pauses the ad on stop only if it has started; VitrinaTv is told about the stop first.
        if (instreamAdPlayer != null && instreamAdPlayer.isAdStarted()) {
            instreamAdPlayer.onPause();
        }
    }

    @Override
    protected void onStart() {
        VitrinaTv.onStart();
        super.onStart();
    }

    @Override
    public void onBackPressed() {
        // Sends the stop event and marks it sent so that onDestroy does not repeat it, then closes
        // with AD_CLOSED.
        VitrinaTv.sendMediascopeAdEvent(MediascopeEnum.AD_CREATIVE_STOP);
        creativeStopSent = true;
        closeAd(Values.AD_CLOSED);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        if (customMuteView != null && instreamSkip != null) {
            if (customMuteView.isFocused() || instreamSkip.isFocused()) {
                return super.dispatchKeyEvent(event);
            }
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_DOWN:
                case KeyEvent.KEYCODE_DPAD_UP:
                case KeyEvent.KEYCODE_DPAD_LEFT:
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    customMuteView.requestFocus();
                    break;
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_ENTER:
                    if (instreamSkip.getVisibility() == View.VISIBLE) {
                        instreamSkip.callOnClick();
                    }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Clicks the hidden SDK mute view so the SDK toggles its own sound, then flips soundEnabled
     * and swaps the icon. It does nothing, including leaving the flag unchanged, unless both views
     * exist.
     */
    private void updateSoundButton () {
        if (customMuteView != null && instreamMuteView != null) {
            instreamMuteView.callOnClick();
            soundEnabled = !soundEnabled;
            customMuteView.setBackground(getResources().getDrawable(soundEnabled ? R.drawable.background_yandex_volume_up: R.drawable.background_yandex_volume_off));
        }
    }

    public void init() {
        if (instreamAd == null) {
            closeAd(Values.AD_LOADING_ERROR);
            return;
        }

        // The SDK builds its control views inside the ad view, so they are looked up by id on
        // every layout pass of the decor view rather than once.
        View decorView = getWindow().getDecorView();
        // Replace the SDK's mute button with a focusable one and tweak the controls for remote navigation
        decorView.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> {
            instreamMuteView = decorView.findViewById(R.id.instream_mute);
            // Trace on the first pass where the SDK mute view exists, with soundEnabled false: a
            // focusable twin is added to the same parent with the same layout params. The initial
            // updateSoundButton call clicks the SDK view and sets soundEnabled to true with the
            // volume-up icon, and the SDK view is then hidden. On later passes the hide is applied
            // again only while sound is off.
            if (instreamMuteView != null && !soundEnabled) {
                if (customMuteView == null) {
                    customMuteView = new InstreamMuteView(this);
                    customMuteView.setLayoutParams(instreamMuteView.getLayoutParams());
                    customMuteView.setFocusable(true);
                    ((ViewGroup)instreamMuteView.getParent()).addView(customMuteView);
                    customMuteView.setOnClickListener(view -> updateSoundButton());
                    updateSoundButton();
                }
                instreamMuteView.setVisibility(View.GONE);
            }

            AppCompatImageView callToAction = decorView.findViewById(R.id.instream_call_to_action);
            if (callToAction != null) {
                // The call-to-action control is hidden, so the ad offers no click-through from
                // this screen.
                callToAction.setVisibility(View.GONE);
            }
            instreamSkip = decorView.findViewById(R.id.instream_skip);
            if (instreamSkip != null) {
                // Skip is made focusable and takes focus unless the mute button holds it, so
                // Center or Enter lands on skip by default.
                instreamSkip.setFocusable(true);
                if (customMuteView == null || !customMuteView.isFocused()) {
                    instreamSkip.requestFocus();
                }
                instreamSkip.setBackground(getResources().getDrawable(R.drawable.background_yandex_skip));
            }
        });

        // The player gets the loading timeout and this activity. Its callback is attached before
        // the binder is created and bound.
        instreamAdPlayer = new YandexInstreamAdPlayer(playerView, Values.YANDEX_INSTREAM_LOADING_TIMEOUT, this);
        instreamAdPlayer.setAdPlayerCallback(adPlayerCallback);
        // The activity is passed twice: as the Context and as the content VideoPlayer.
        instreamAdBinder = new InstreamAdBinder(this, instreamAd, instreamAdPlayer, this);
        instreamAdBinder.setInstreamAdListener(new InstreamAdListener() {
            @Override
            public void onInstreamAdPrepared() {
                // Do nothing
            }

            @Override
            public void onInstreamAdCompleted() {
                // Started and reached the end gives AD_COMPLETED. Started but ended early gives
                // AD_SKIPPED. Never started gives AD_PLAYING_ERROR.
                if (instreamAdPlayer.isAdStarted()) {
                    closeAd(adCompleted ? Values.AD_COMPLETED : Values.AD_SKIPPED);
                } else {
                    closeAd(Values.AD_PLAYING_ERROR);
                }
            }

            @Override
            public void onError(String s) {
                // Any SDK error string is reported as AD_LOADING_ERROR, with no analytics beyond
                // the default branch of closeAd.
                closeAd(Values.AD_LOADING_ERROR);
            }
        });
        // Binding comes last, after the player callback and the ad listener are in place.
        instreamAdBinder.bind(instreamAdView);
    }

    /**
     * Each result code selects its analytics and Mediascope events and its result; then the
     * activity finishes and the player is released. AD_LOADING_ERROR and any other unlisted code
     * go to the default branch and only set a result.
     */
    private void closeAd(int result) {
        switch (result) {
            case Values.AD_COMPLETED:
                LimeAdAnalytic.sendCompleteQuartile(adsIdentity + ":" + adsId);
                VitrinaTv.sendMediascopeAdEvent(MediascopeEnum.AD_CREATIVE_STOP);
                creativeStopSent = true;
                setResult(Values.AD_COMPLETED);
                break;

            // AD_PLAYING_ERROR runs this case and then the skipped case. It reports an error and a
            // skip, and its result is set again through setActivityResult with the same code.
            case Values.AD_PLAYING_ERROR:
                LimeAdAnalytic.sendError(adsIdentity + ":" + adsId, "ad playing error", false);
                VitrinaTv.sendMediascopeAdEvent(MediascopeEnum.AD_CREATIVE_STOP);
                setResult(Values.AD_PLAYING_ERROR);
                // falls through to the skipped handling
            case Values.AD_SKIPPED:
                LimeAdAnalytic.sendSkipped(adsIdentity + ":" + adsId);
                VitrinaTv.sendMediascopeAdEvent(MediascopeEnum.AD_CREATIVE_STOP);
                creativeStopSent = true;
                // Unlike AD_COMPLETED, this goes through setActivityResult, which can substitute
                // AD_LOADING_ERROR when no player exists.
                setActivityResult(result);
                break;

            case Values.AD_CLOSED:
                setActivityResult(result);
                break;

            case Values.AD_CLICKED:
                setActivityResult(result);
                break;

            case Values.AD_LOADING_TIMEOUT:
                LimeAdAnalytic.sendError(adsIdentity + ":" + adsId, "timeout", true);
                setActivityResult(result);
                break;

            default:
                setActivityResult(result);
        }
        finish();
        // The player is null when init returned early because instreamAd was null.
        if (instreamAdPlayer != null) {
            instreamAdPlayer.onDestroy();
        }
    }

    /**
     * If the player was never created, any code is replaced. For example, init with a null ad
     * leads to closeAd(AD_LOADING_ERROR), then the default branch, then this method, which sets
     * AD_LOADING_ERROR.
     */
    private void setActivityResult (int result) {
        if (instreamAdPlayer != null) {
            setResult(result);
        } else {
            setResult(Values.AD_LOADING_ERROR);
        }
    }

    /**
     * Bridges YandexInstreamAdPlayer progress into the UI, analytics and closing. Completion only
     * sets a flag, because closing waits for the binder's onInstreamAdCompleted.
     */
    private final YandexInstreamAdPlayer.AdPlayerCallback adPlayerCallback = new YandexInstreamAdPlayer.AdPlayerCallback() {
        @Override
        public void onAdPrepared() {
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onAdCompleted() {
            // The flag is read later, when the binder reports completion, to choose between
            // AD_COMPLETED and AD_SKIPPED.
            adCompleted = true;
        }

        @Override
        public void onLoadingTooLong() {
            // The player reports that loading took too long, so the activity closes with
            // AD_LOADING_TIMEOUT, which also sends a timeout error to analytics.
            closeAd(Values.AD_LOADING_TIMEOUT);
        }

        @Override
        public void onAdStarted() {
            VitrinaTv.sendMediascopeAdEvent(MediascopeEnum.AD_CREATIVE_START);
            // If playback starts while the activity is not in the foreground, a pause event
            // follows the start at once.
            if (getLifecycle().getCurrentState() != Lifecycle.State.RESUMED) {
                VitrinaTv.sendMediascopeAdEvent(MediascopeEnum.AD_CREATIVE_PAUSE);
            }
        }

        @Override
        public void onAdFirstQuatile() {
            // Each quartile callback reports progress under the same "identity:id" key used by
            // closeAd.
            LimeAdAnalytic.sendFirstQuartile(adsIdentity + ":" + adsId);
        }

        @Override
        public void onAdMidQuartile() {
            LimeAdAnalytic.sendMidQuartile(adsIdentity + ":" + adsId);
        }

        @Override
        public void onAdThirdQuatile() {
            LimeAdAnalytic.sendThirdQuartile(adsIdentity + ":" + adsId);
        }
    };

    @Override
    public void prepareVideo() {
        // No content needs loading, so the SDK is told at once that the content is prepared.
        if (videoPlayerListener != null) {
            videoPlayerListener.onVideoPrepared();
        }
    }

    @Override
    public void pauseVideo() {}

    @Override
    protected void onDestroy() {
        // Covers paths that never set the flag: the timeout, loading errors, and destruction
        // without closeAd.
        if (!creativeStopSent) {
            VitrinaTv.sendMediascopeAdEvent(MediascopeEnum.AD_CREATIVE_STOP);
        }
        super.onDestroy();
    }

    @Override
    public void resumeVideo() {
        // Resuming content after the ad immediately reports the content as finished, so the SDK
        // ends the ad session.
        if (videoPlayerListener != null) {
            videoPlayerListener.onVideoCompleted();
        }
    }

    @Override
    public void setVideoPlayerListener(VideoPlayerListener videoPlayerListener) {
        this.videoPlayerListener = videoPlayerListener;
    }

    @Override
    public float getVolume() { return 0; }

    @Override
    public long getVideoDuration() {
        return 0;
    }

    @Override
    public long getVideoPosition() {
        return 0;
    }
}
