/*
 * Shows a video ad built on the Yandex mobile ads models. It reads the video ad, creative and
 * block info from its arguments and reports collapse, mute and unmute events to the SDK Tracker.
 * getMediaFile chooses a media file fitted to the root view. Listener classes in this package read
 * and write its package-private views, flags, handler and params, and they end the ad through
 * onAfterAdVideo. That method notifies IAdVideo and sends a log record through MediascopeRequest.
 * The collaborators arrive through the three-argument constructor, and the lifecycle then builds
 * the rest in order: onAttach, onCreate, onCreateView, onViewCreated.
 */
package tv.alnera.stb.Advertising;

import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;

import com.yandex.mobile.ads.AdManager;
import com.yandex.mobile.ads.video.models.ad.Creative;
import com.yandex.mobile.ads.video.models.ad.MediaFile;
import com.yandex.mobile.ads.video.models.ad.VideoAd;
import com.yandex.mobile.ads.video.models.blocksinfo.BlocksInfo;
import com.yandex.mobile.ads.video.tracking.Tracker;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import tv.alnera.stb.Analytics.EventAppCenter;
import tv.alnera.stb.Analytics.MediascopeRequest;
import tv.alnera.stb.ComponentFiles.AppContext;
import tv.alnera.stb.Data.SettingsData;
import tv.alnera.stb.R;
import tv.alnera.stb.VideoPlayer.IEventReceiverManager;
import tv.alnera.stb.VideoViewFolder.IVideoViewActData;
import tv.alnera.stb.fragments.videoFragm.IEventReceiver;
import tv.alnera.stb.advertising.IAdVideo;
import tv.alnera.stb.advertising.ReasonAfterAdVideo;

public class YandexAdFragment extends Fragment {
    private static final String PARTNER_ID = "YOUR_PARTNER_ID";

    private IEventReceiver iEventReceiver;
    private VideoAd videoAd;
    private View root;
    View learnMore;
    private Handler errorHandler;
    private Timer timer;
    private boolean skipAlwaysEnabled;
    private int ourSkipTime;

    private IEventReceiverManager iEventReceiverManager;
    private IAdVideo iAdVideo;
    private IVideoViewActData iVideoViewActData;

    private int orientation;

    /**
     * Set by AdErrorListener on a player error; AdCompletionListener then ignores completion.
     */
    boolean error;
    private boolean checkCreativeStart;
    /**
     * These once-only guards are each set after their tracker event is sent, so the one-second
     * tick and the completion, click and close handlers report each stage a single time.
     */
    boolean checkCreativeFirstQuartile;
    boolean checkCreativeMidpoint;
    boolean checkCreativeThirdQuartile;
    boolean checkCreativeComplete;

    /**
     * Watches system settings for changes in music volume; it is registered in onCreate and
     * unregistered in onDestroy.
     */
    private SettingsContentObserver mSettingsContentObserver;

    View progressBar;
    TextView timeTextView;
    Button buttonSkip;
    BlocksInfo mBlocksInfo;
    Creative creative;
    VideoView videoView;
    Tracker tracker;

    Context context;
    /**
     * The self-reposting one-second tick built by AdPreparedListener.startTimer and posted on
     * handler; onPause and onDestroy remove it.
     */
    Runnable buttonRunnable;
    Handler handler;

    /**
     * Both are sent as the adsid and postroll values in skip, complete and click records;
     * isPrerollPostroll holds the text "true" or "false".
     */
    String adsIdentity;
    String isPrerollPostroll;
    private SettingsContentObserver.IAudioChangeListener audioChangeListener;

    MediascopeRequest logRequest;
    /**
     * Shared by this fragment and the click listeners: each sender clears it, adds key/value pairs
     * as two-element arrays and passes it to logRequest.request. It stays null until
     * onViewCreated.
     */
    ArrayList<String[]> params;

    public static final String LOG_TAG = "lhd_yandex_fragment";

    public static final String TAG = "VIDEO_AD_FRAGMENT";
    public static final String VIDEO_AD = "video_ad_key";
    public static final String CREATIVE = "creative_key";
    public static final String BLOCKS_INFO = "blocks_info_key";
    public static final String SKIP_ALWAYS_ENABLED_KEY = "SKIP_ALWAYS_ENABLED_KEY";
    public static final String OUR_SKIP_TIME_KEY = "OUR_SKIP_TIME_KEY";

    /**
     * The only constructor that supplies the three collaborators. onCreateView also needs
     * arguments set with the keys below before the view is created.
     */
    public YandexAdFragment(IEventReceiverManager iEventReceiverManager, IAdVideo iAdVideo, IVideoViewActData iVideoViewActData) {
        this.iEventReceiverManager = iEventReceiverManager;
        this.iAdVideo = iAdVideo;
        this.iVideoViewActData = iVideoViewActData;
    }

    /**
     * Used when the system rebuilds the fragment after process death. Such an instance has none of
     * the collaborators, so onAttach removes it again.
     */
    public YandexAdFragment() {
    }

    /**
     * Returns the larger of the width and height differences, positive when the first size exceeds
     * the second. Example: a 1280x720 file against a 1920x1080 view gives max(-640, -360) = -360.
     */
    private int maxDelta(int mWidth, int mHeight, int width, int height) {
        int deltaWidth = mWidth - width;
        int deltaHeight = mHeight - height;
        return Math.max(deltaWidth, deltaHeight);
    }

    /**
     * Ends the ad: it detaches the volume listener, tells IAdVideo that playback stopped and why,
     * then rebuilds params and sends one log record. The tick, skip button, click, completion,
     * error and close handlers all call it.
     */
    final void onAfterAdVideo(ReasonAfterAdVideo reasonAfterAdVideo) {
        mSettingsContentObserver.removeAudioChangeListener(audioChangeListener);
        iAdVideo.isVideoPlaying(false);
        iAdVideo.onAfterAdVideo(reasonAfterAdVideo);
        if (params.size() > 0){
            params.clear();
        }

        // Skip and complete add the identity pairs and an analytics event; any other reason sends
        // a record holding only adstp and adstm.
        if (reasonAfterAdVideo == ReasonAfterAdVideo.PRESS_SKIP) {
            params.add(new String[]{"adsst", "skip"});
            params.add(new String[]{"adstp", "yandex"});
            params.add(new String[]{"adsid", adsIdentity});
            params.add(new String[]{"postroll", isPrerollPostroll});

            EventAppCenter.centerTrack(new EventAppCenter.Builder()
                    .subject("Показ рекламного инвентаря - пропустить")
                    .adsNumber(SettingsData.getInstance().getAdsNumber())
                    .adsName("yandex")
                    .adsSDK("yandex")
                    .build());
        }
        if (reasonAfterAdVideo == ReasonAfterAdVideo.COMPLETE) {
            params.add(new String[]{"adsst", "complete"});
            params.add(new String[]{"adstp", "yandex"});
            params.add(new String[]{"adsid", adsIdentity});
            params.add(new String[]{"postroll", isPrerollPostroll});

            EventAppCenter.centerTrack(new EventAppCenter.Builder()
                    .subject("Показ рекламного инвентаря - закрытие")
                    .adsNumber(SettingsData.getInstance().getAdsNumber())
                    .adsName("yandex")
                    .adsSDK("yandex")
                    .build());
        }

        params.add(new String[]{"adstp", "yandex"});
        params.add(new String[]{"adstm", Long.toString(System.currentTimeMillis())});
        logRequest.request(true, 0, 0, params);
    }

    private void showAd() {}

    MediaFile getMediaFile(Creative creative) throws Exception {
        List<MediaFile> mediaFiles = creative.getMediaFiles();
        // An empty media file list throws instead of returning null.
        if (mediaFiles.isEmpty()) {
            throw new Exception("Media files is empty");
        }

        // Picks the media file whose size is closest to the size of the root view
        MediaFile candidateMediaFile = null;
        final int mWidth = root.getWidth();
        final int mHeight = root.getHeight();
        // The first file decides which side is searched. If it is smaller than the view (negative
        // delta), later smaller files with a delta nearer zero replace it and larger ones are
        // skipped. If it is larger, only larger files with a smaller delta replace it. An exact
        // fit (delta 0) is taken at once.
        for (MediaFile mediaFile : mediaFiles) {
            if (candidateMediaFile == null) {
                int delta = maxDelta(mediaFile.getWidth(), mediaFile.getHeight(), mWidth, mHeight);
                if (delta == 0) {
                    candidateMediaFile = mediaFile;
                    break;
                }
                candidateMediaFile = mediaFile;
                continue;
            }

            int curDelta = maxDelta(candidateMediaFile.getWidth(), candidateMediaFile.getHeight(), mWidth, mHeight);
            int newDelta = maxDelta(mediaFile.getWidth(), mediaFile.getHeight(), mWidth, mHeight);

            if (newDelta == 0) {
                candidateMediaFile = mediaFile;
                break;
            }
            // Example for a 1920x1080 view with 1280x720 current (-360): a new 854x480 file (-600)
            // is skipped because -600 <= -360, and a new 2560x1440 file (640) is skipped by the
            // curDelta <= 0 test.
            if (newDelta < 0) {
                if (curDelta >= 0 || newDelta <= curDelta) {
                    continue;
                }

                candidateMediaFile = mediaFile;
                continue;
            }
            if (curDelta <= 0) {
                continue;
            }
            if (newDelta < curDelta) {
                candidateMediaFile = mediaFile;
            }
        }

        if (candidateMediaFile == null) {
            String logStr = "";
            for (MediaFile mediaFile : mediaFiles) {
                logStr += mediaFile.getMimeType() + mediaFile.getUri() + " " + mediaFile.getHeight() + mediaFile.getWidth() + mediaFile.getId() + mediaFile.getBitrate();
            }
            throw new Exception("Not found candidat media file " + logStr);
        }

        return candidateMediaFile;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // context is stored before the early return, so onCreate can still build the settings
        // observer for an instance that is being removed.
        this.context = context;
        if (iVideoViewActData == null) {
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            return;
        }
        // Becomes the postroll value of every skip, complete and click record.
        this.isPrerollPostroll = iVideoViewActData.isPrerollPostroll() ? "true" : "false";

        tracker = new Tracker(context);
        // Sends a collapse event when the manager fires this receiver; it does nothing until
        // onCreateView has read the creative.
        iEventReceiver = () -> {
            if (creative != null) {
                tracker.trackCreativeEvent(creative, "collapse");
                AdManager.a();
            }
        };

        // Paired with the removal in onDetach.
        iEventReceiverManager.addEventReceiver(iEventReceiver);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained instance keeps its constructor-supplied collaborators across configuration
        // changes instead of being rebuilt through the no-argument constructor.
        setRetainInstance(true);

        // This relies on context from onAttach, which runs before onCreate. The Handler binds to
        // the calling thread's looper, so onChange runs on that thread.
        mSettingsContentObserver = new SettingsContentObserver(context, new Handler());
        // Registered with notifyForDescendants true on all system settings, so any system setting
        // change reaches onChange, which filters for volume itself.
        AppContext.getInstance().getContext().getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, mSettingsContentObserver);

        // Turns mute and unmute into tracker events for the creative; onAfterAdVideo and onDestroy
        // detach it.
        audioChangeListener = new SettingsContentObserver.IAudioChangeListener() {
            @Override
            public void onMute() {
                AdManager.a();
                tracker.trackCreativeEvent(creative, "mute");
            }

            @Override
            public void onUnmute() {
                AdManager.a();
                tracker.trackCreativeEvent(creative, "unmute");
            }
        };
        mSettingsContentObserver.addAudioChangeListener(audioChangeListener);
    }

    @Override
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        final View view = layoutInflater.inflate(R.layout.fragment_video_ad, viewGroup, false);
        root = view;
        progressBar = view.findViewById(R.id.progressBar);
        timeTextView = view.findViewById(R.id.timeTextView);
        buttonSkip = view.findViewById(R.id.buttonSkip);
        learnMore = view.findViewById(R.id.learnMore);

        // Arguments must be present. The skip time is read only when skip is always enabled, so
        // ourSkipTime stays 0 otherwise.
        Bundle arguments = getArguments();
        skipAlwaysEnabled = arguments.getBoolean(SKIP_ALWAYS_ENABLED_KEY);
        if (skipAlwaysEnabled) {
            ourSkipTime = arguments.getInt(OUR_SKIP_TIME_KEY);
        }
        videoAd = arguments.getParcelable(VIDEO_AD);
        creative = arguments.getParcelable(CREATIVE);
        mBlocksInfo = arguments.getParcelable(BLOCKS_INFO);
        adsIdentity = arguments.getString("adsIdentity");

        return view;
    }

    @Override
    public void onDestroy() {
        // Stops the tick and playback first, then detaches the listener and unregisters the
        // observer registered in onCreate. The listener removal may repeat one done by
        // onAfterAdVideo, which only makes the list remove return false.
        if (handler != null) {
            handler.removeCallbacks(buttonRunnable);
        }
        if (videoView != null) {
            videoView.stopPlayback();
        }
        mSettingsContentObserver.removeAudioChangeListener(audioChangeListener);
        AppContext.getInstance().getContext().getContentResolver().unregisterContentObserver(mSettingsContentObserver);

        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // iEventReceiver stays null when onAttach removed the instance early, so nothing is
        // unregistered then.
        if (iEventReceiver != null) {
            iEventReceiverManager.removeEventReceiver(iEventReceiver);
        }
    }

    @Override
    public void onPause() {
        // Removes the pending tick; within this class, only AdPreparedListener.startTimer posts a
        // new one.
        if (handler != null) {
            handler.removeCallbacks(buttonRunnable);
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (errorHandler != null){
            errorHandler.removeCallbacksAndMessages(null);
        }

        // Playback is also stopped in onDestroy, so stopPlayback can run twice during teardown.
        if (videoView != null) {
            videoView.stopPlayback();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // logRequest and params are created here, so onAfterAdVideo and the click listeners need
        // the view to exist before they run.
        logRequest = new MediascopeRequest(context);
        params = new ArrayList<>();

        // Records are tagged with the current channel id, with isShow set to false.
        logRequest.setVcid(iVideoViewActData.getChannelId());
        logRequest.setIsShow(false);

        showAd();
    }

    /**
     * Tracks the music stream volume across system-settings changes and turns moves to or from
     * zero into mute and unmute callbacks.
     */
    private static class SettingsContentObserver extends ContentObserver {
        int previousVolume;
        Context context;

        private final List<IAudioChangeListener> iAudioChangeListeners = new ArrayList<>();

        public interface IAudioChangeListener {
            void onMute();
            void onUnmute();
        }

        SettingsContentObserver(Context c, Handler handler) {
            super(handler);
            context = c;

            AudioManager audio = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
            // The volume at construction is the baseline for the first comparison.
            previousVolume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        }

        public void addAudioChangeListener(IAudioChangeListener iAudioChangeListener) {
            // Add, remove and notification loops share this lock, so a change from another thread
            // waits until a loop finishes.
            synchronized (iAudioChangeListeners) {
                iAudioChangeListeners.add(iAudioChangeListener);
            }
        }

        public void removeAudioChangeListener(IAudioChangeListener iAudioChangeListener) {
            synchronized (iAudioChangeListeners) {
                iAudioChangeListeners.remove(iAudioChangeListener);
            }
        }

        @Override
        public boolean deliverSelfNotifications() {
            return super.deliverSelfNotifications();
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);

            AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            int currentVolume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);

            int delta = currentVolume - previousVolume;

            // Examples: going from 0 to 3 gives a delta of 3 and onUnmute, going from 5 to 0 gives
            // -5 and onMute, and going from 5 to 3 notifies nothing but moves the baseline to 3.
            if (previousVolume == 0 && delta > 0)
            {
                synchronized (iAudioChangeListeners) {
                    for (IAudioChangeListener iAudioChangeListener: iAudioChangeListeners) {
                        iAudioChangeListener.onUnmute();
                    }
                }
            } else if (currentVolume == 0 && delta < 0) {
                synchronized (iAudioChangeListeners) {
                    for (IAudioChangeListener iAudioChangeListener: iAudioChangeListeners) {
                        iAudioChangeListener.onMute();
                    }
                }
            }

            // The baseline changes only on a real change; when delta is 0, it already equals
            // currentVolume.
            if (delta != 0) {
                previousVolume = currentVolume;
            }
        }
    }
}
