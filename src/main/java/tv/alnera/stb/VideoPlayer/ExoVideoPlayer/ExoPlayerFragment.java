/*
 * Plays a channel's HLS stream in a fragment through ExoPlayer, optionally loading segments
 * through a TeleportApi data source, and drives watching analytics, bitrate and subtitle choice,
 * retries and VPN blocking around it. preparePlayer sets the https uri, readyToPlay and the
 * bandwidth meter. initPlayer then decides on Teleport, builds the live configuration and the
 * track selector capped at 1280x720, and creates and prepares the player, so preparePlayer must
 * run first. The player listener does one-time start work on the first STATE_READY and retries or
 * reports failures in onPlayerError. The start work covers bitrate, subtitles, UI and analytics.
 * sendWatch sends analytics through statisticHandler and mediascopeHandler. Lifecycle callbacks
 * and the connectivity receiver pause, release or rebuild the shared player and teleportApi
 * fields.
 */
package tv.alnera.stb.VideoPlayer.ExoVideoPlayer;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.BehindLiveWindowException;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.hls.HlsManifest;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.hls.playlist.DefaultHlsPlaylistParserFactory;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.video.VideoSize;
import com.teleport.core.SegmentQuality;
import com.teleport.core.SegmentType;
import com.teleport.core.TeleportApi;
import com.teleport.core.TeleportConfiguration;
import com.teleport.sdk.TeleportDataSource;

import io.reactivex.disposables.Disposable;

import java.time.Instant;
import java.util.Collections;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.Unit;

import tv.alnera.epg.core.Epg;
import tv.alnera.limemetrica.LimeMetrica;
import tv.alnera.limemetrica.yandexMetrica.data.WatchingTimeData;
import tv.alnera.stb.Analytics.OpenChannelSource;
import tv.alnera.stb.Analytics.WatchingAnalytics;
import tv.alnera.stb.Analytics.WatchingMode;
import tv.alnera.stb.Data.Channel;
import tv.alnera.stb.Data.Channels;
import tv.alnera.stb.Data.PacksSubs;
import tv.alnera.stb.Data.SettingsData;
import tv.alnera.stb.Data.TelecastBus;
import tv.alnera.stb.Data.TeleportConfigData;
import tv.alnera.stb.Data.TemporaryData;
import tv.alnera.stb.HttpsConnects.HttpHeader;
import tv.alnera.stb.HttpsConnects.OkHttpClientWrapper;
import tv.alnera.stb.MainActivity;
import tv.alnera.stb.Preferences.SubscriptionsPreferences;
import tv.alnera.stb.R;
import tv.alnera.stb.VideoPlayer.IVideoControllerView;
import tv.alnera.stb.VideoPlayer.PlayerType;
import tv.alnera.stb.VideoPlayer.VideoControllerView;
import tv.alnera.stb.VideoPlayer.VideoPlayerFragment;
import tv.alnera.stb.VideoViewFolder.DateClass;
import tv.alnera.stb.VideoViewFolder.IVideoViewActData;
import tv.alnera.stb.utils.LogD;
import tv.alnera.stb.utils.Logger;
import tv.alnera.stb.vpn.VpnPlaybackHelper;
import tv.alnera.vitrinaevents.TechAnalytics;
import tv.alnera.vitrinaevents.utils.AnalyticsEventsEnum;

/**
 * The base class holds the fields used here but not declared here: iVideoViewActData,
 * mediaController, mediaPlayerControl, playerPosition and root. Its player-state flag is read
 * through getPlayerState and written through setPlayerState.
 */
public class ExoPlayerFragment extends VideoPlayerFragment {
    private final String LOG_TAG = "lhd_exoplayer";
    private View v;
    private PlayerView playerView;
    private ExoPlayer player;
    private LinearLayout refreshMessage;
    private TextView refreshText;
    /**
     * Set true by preparePlayer and false by releasePlayer and onPause. initPlayer hands it to
     * setPlayWhenReady, so a player built after onPause without a fresh preparePlayer starts
     * paused.
     */
    private boolean readyToPlay;
    /**
     * Gates TechAnalytics.setStartBufferingTimeMsec so only the first buffering of a start attempt
     * is timed. STATE_READY and STATE_IDLE set it back to true. Errors, pauses and stopWatching
     * clear it.
     */
    private boolean isFirstBuffering = true;
    private ImageButton refreshButton;

    /**
     * Chooses the branch in videoResize: 0 fills the parent, 1 fixes the height and 2 fixes the
     * width.
     */
    private int resizeMode;
    /**
     * Parsed from the "quality_state" preference. initBitrateSettings maps 0 to index 0, 1 to the
     * last index and 2 to index 1 of the bitrate map.
     */
    private int bitrateQuality;
    /**
     * Becomes true on the first STATE_READY so the one-time start work in the listener runs once
     * per start. Pause, error, idle and stopWatching clear it, so the next READY repeats that
     * work.
     */
    private boolean playerStartedSuccessfully;
    protected static final String PROGRESS_BITRATE = "PROGRESS_BITRATE";
    private Activity activity;


    //базовые параметры настройки плеера
    private Uri uri;
    private String userAgent;
    private DefaultBandwidthMeter defaultBandwidthMeter;
    private DefaultTrackSelector defaultTrackSelector;
    /**
     * Keyed by a channel's fragment duration in seconds. It gives the live target offset in ms
     * used with Teleport: 3 s fragments play 15 000 ms behind the live edge and 6 s fragments 24
     * 000 ms. A known duration missing from this map disables Teleport.
     */
    private final static Map<Integer, Long> TARGET_OFFSET_BY_FRAGMENT_DURATION_MS;

    static {
        Map<Integer, Long> offsets = new HashMap<>();
        offsets.put(3, 15000L);
        offsets.put(6, 24000L);
        TARGET_OFFSET_BY_FRAGMENT_DURATION_MS = Collections.unmodifiableMap(offsets);
    }

    private Disposable telecastDisposable;
    private Handler statisticHandler;
    private Handler errorHandler;
    enum PausedState { PLAYING, PAUSED }
    /**
     * Saved in the instance state. onResume restarts playback only when this is PAUSED.
     */
    private PausedState pausedState = PausedState.PAUSED;
    /**
     * Makes STATE_ENDED call OnCompleteVideo once until READY or IDLE clears it.
     */
    private boolean playerStateEnded;
    /**
     * Index last passed to SelectionBitrate; null means initBitrateSettings derives it from
     * preferences. It survives recreation through PROGRESS_BITRATE.
     */
    private Integer progressBitrate = null;
    /**
     * Counts delayed retries in onPlayerError: below 3 another initPlayer is scheduled, at 3 the
     * refresh message is shown and the count returns to 0.
     */
    private int tryCounter = 0;
    /**
     * Stays true until onSaveInstanceState runs. Both restart paths in onResume need it false.
     */
    private boolean nullStateBundle = true;
    SharedPreferences sharedPrefBitrate;
    private TeleportApi teleportApi;

    /**
     * When true the next sendWatch sends a start event instead of a periodic watch event.
     */
    private boolean isFirstStatistic = true;
    /**
     * Keeps stopWatching from running twice for one session; startWatching and resuming in
     * doPausePlay clear it.
     */
    private boolean isWatchingStopped = false;
    /**
     * Time of the last periodic watch event. stopWatching uses it to decide whether a final event
     * is due.
     */
    private long lastWatchingSent = 0;
    private final WatchingMode watchingMode = WatchingMode.VIDEO;
    /**
     * Posted 30 s after startWatching. mediascoper then reschedules itself through
     * mediascopeHandler every 60 s, giving events at 0, 30, 90, 150 s and so on.
     */
    private final Runnable statisticRunnable = this::mediascoper;
    SettingsData settingsData;
    LinkedHashMap<Integer, String> linkedQuality;
    private List<Integer> bitratesKeySet;
    /**
     * Set by stopVideo and the VPN stop. The retry paths in onPlayerError check it so a stopped
     * player is not rebuilt; initPlayer clears it.
     */
    private boolean isStoppedPlayer = false;
    /**
     * Registered in onStart and unregistered in onStop. Teardown touches the player and views, so
     * it is posted to the main looper. isAdded is checked again inside the post because the
     * fragment may detach before it runs.
     */
    private final BroadcastReceiver vpnConnectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!isAdded()) {
                return;
            }
            Context ctx = getContext();
            if (ctx == null) {
                return;
            }
            if (VpnPlaybackHelper.shouldStopPlaybackForVpn(ctx) && player != null) {
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (isAdded()) {
                        stopPlaybackForVpnBlocking("vpn while playing");
                    }
                });
            }
        }
    };


    private Handler mediascopeHandler;//хэндлер для вызова статистики
    private Runnable mediascopeRunnable;
    private List<String> subtitlesLanguages = new ArrayList<>();
    private SubscriptionsPreferences subscriptionsPreferences;

    /**
     * Uses the no-arg constructor and passes the data through the setter.
     */
    public static ExoPlayerFragment newInstance(IVideoViewActData iVideoViewActData) {
        ExoPlayerFragment exoPlayerFragment = new ExoPlayerFragment();

        exoPlayerFragment.setIVideoViewActData(iVideoViewActData);

        return exoPlayerFragment;
    }

    public ExoPlayerFragment() {

    }

    public ExoPlayerFragment(IVideoViewActData iVideoViewActData){
        super(iVideoViewActData);
        this.iVideoViewActData = iVideoViewActData;
    }

    @Override
    public void setIVideoViewActData(IVideoViewActData iVideoViewActData) {
        this.iVideoViewActData = iVideoViewActData;
    }

    /**
     * Returns the current video format's height, e.g. 720 for a 720p track, not a bitrate. It
     * gives 0 when there is no format, and also when player is null because the exception is
     * caught.
     */
    @Override
    public int getPlayerBitrate() {
        try {
            Format format = player.getVideoFormat();
            return format != null ? format.height : 0;
        } catch (Exception ignored) {
            return 0;
        }
    }


    @Override
    public void mute() {
        Logger.e("lhd_mid_player", "mute player");
        if (player != null) {
            player.setVolume(0f);
        }
    }

    @Override
    public void unmute() {
        Logger.e("lhd_mid_player", "unmute player");
        if (player != null) {
            player.setVolume(1f);
        }
    }

    @Override
    public void hidePlayer() {
        Logger.e("lhd_mid_player", "hide player");
        if (playerView != null) {
            playerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showPlayer() {
        Logger.e("lhd_mid_player", "show player");
        if (playerView != null) {
            playerView.setVisibility(View.VISIBLE);
        }
        kickPlayerSurface();
    }

    /**
     * Заново присоединяет плеер к PlayerView, чтобы восстановить отрисовку на Surface.
     */
    private void kickPlayerSurface() {
        // Nothing to reattach when either side is missing, e.g. before initPlayer or after
        // releasePlayer.
        if (player == null || playerView == null) {
            return;
        }
        try {
            playerView.setPlayer(null);
            playerView.setPlayer(player);
            // Переключение playWhenReady туда и обратно, чтобы перезапустить отрисовку
            boolean prev = player.getPlayWhenReady();
            player.setPlayWhenReady(false);
            player.setPlayWhenReady(prev);
            LogD.Companion.d("LimexPlayer", "[{" + player.hashCode() + "}] kickPlayerSurface, playWhenReady=" + prev);
        } catch (Throwable t) {
            LogD.Companion.w("LimexPlayer", "kickPlayerSurface failed: " + t.getMessage());
        }
    }

    /**
     * The manifest start time is in microseconds, so /1000 turns it into ms before the position in
     * ms is added. For example, startTimeUs 5 000 000 plus position 2 000 gives 7 000. Only
     * NullPointerException is caught: with no player or no manifest, the wall clock in ms is
     * returned instead.
     */
    @Override
    public long getCurrentFts() {
        try {
            HlsManifest hlsManifest = (HlsManifest) player.getCurrentManifest();
            return (hlsManifest.mediaPlaylist.startTimeUs / 1000) + player.getCurrentPosition();
        } catch (NullPointerException e) {
            return System.currentTimeMillis();
        }
    }

    @Override
    public void dropBitrate() {
        BitrateToQuality bitrateToQuality = new BitrateToQuality();
        LinkedHashMap<Integer, Integer> linkedHashMap = bitrateToQuality.getBitrateArray(getContext(), null, defaultTrackSelector.getCurrentMappedTrackInfo());

        SelectionBitrate(linkedHashMap, 1);
    }

    /**
     * метод для обнуления битрейта, чтобы плеер подключился к настройкам пользователя
     */
    @Override
    public void resumeBitrate() {
        progressBitrate = null;
        initBitrateSettings();

        // Watching restarts only when the base player state says playback is on.
        if (getPlayerState()) {
            iVideoViewActData.startWatching(player);
        }
    }

    @Override
    public void playVideoAfterAD(String pauserollName, boolean afterPause) {
        if (getContext() != null && VpnPlaybackHelper.shouldStopPlaybackForVpn(getContext())) {
            stopPlaybackForVpnBlocking("vpn blocking before play after ad");
            return;
        }
        if (player != null) {
            stopWatching("play video after pauseroll with old player");
            playerView.setVisibility(View.VISIBLE);
            player.setPlayWhenReady(true);
            if (afterPause) {
                startWatching("fromAutoPause");
            } else {
                WatchingTimeData.unpauseWatching();
            }

            iVideoViewActData.startWatching(player);
        } else {
            stopWatching("play video after pauseroll with new player");
            setPlayerPosition(playerPosition);

            preparePlayer();
            initPlayer();
        }

        setPlayerState(true);
        mediaController.updatePausePlay();
    }

    @Override
    public void playVideo(String pauserollName) {
        if (getContext() != null && VpnPlaybackHelper.shouldStopPlaybackForVpn(getContext())) {
            Log.e(LOG_TAG, "playVideo skipped: vpn blocking");
            return;
        }
        playerView.setVisibility(View.VISIBLE);
        releasePlayer();
        stopWatching("play video");
        preparePlayer();
        initPlayer();
        mediaController.updatePausePlay();
        setIsFirstStatistic(true);
    }

    private void setIsFirstStatistic(boolean isFirst) {
        this.isFirstStatistic = isFirst;
    }

    @Override
    public void pauseVidio(boolean userManipulation, boolean adImpact) {
        // userManipulation is forwarded as doPausePlay's pause flag: true pauses, false resumes.
        doPausePlay(userManipulation);
    }

    /**
     * Cancels both statistic timers, then sends one last watch event only if a periodic event was
     * sent over 30 s ago. Example: last event at t, stop at t+45 s sends it; at t+20 s nothing is
     * sent. isFirstStatistic is then reset so the next start is reported as a new session.
     */
    private void stopWatching(String state) {
        Log.e("lhd_watchinganalytics", "stop watching " + state);

        if (statisticHandler != null) {
            statisticHandler.removeCallbacksAndMessages(null);
        }

        if (mediascopeHandler != null) {
            mediascopeHandler.removeCallbacksAndMessages(null);
        }

        playerStartedSuccessfully = false;
        isFirstBuffering = false;
        boolean segmentExpired = lastWatchingSent != 0 && System.currentTimeMillis() - lastWatchingSent > 30_000;

        if (!isWatchingStopped && segmentExpired) {
            sendWatch();
        }

        setIsFirstStatistic(true);
        isWatchingStopped = true;
    }

    private void stopPlaybackForVpnBlocking(String reason) {
        Log.e(LOG_TAG, "stopPlaybackForVpnBlocking: " + reason);
        // Marked stopped first so a pending retry in onPlayerError does not rebuild the player.
        // Analytics stop before the player is paused and released, and the controller refresh is
        // guarded because the controller may already be gone.
        isStoppedPlayer = true;
        stopWatching(reason);
        WatchingTimeData.pauseWatching();
        if (statisticHandler != null) {
            statisticHandler.removeCallbacksAndMessages(null);
        }

        if (player != null) {
            try {
                player.setPlayWhenReady(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            releasePlayer();
        }

        TechAnalytics.onStopHeartBeat();
        pausedState = PausedState.PAUSED;
        setPlayerState(false);

        if (mediaController != null) {
            try {
                mediaController.updatePausePlay();
            } catch (Exception ignored) {
            }
        }
    }

    private void startWatching(String state) {
        Logger.e("lhd_watchinganalytics", "start watching: " + state);
        isWatchingStopped = false;
        sendWatch();
        startStatisticHandler();
    }

    /**
     * Only one statistic timer is pending at a time: the old one is cancelled before a new
     * Handler, bound to the calling thread's looper, schedules mediascoper in 30 s.
     */
    private void startStatisticHandler() {
        if (statisticHandler != null) {
            statisticHandler.removeCallbacksAndMessages(null);
        }

        statisticHandler = new Handler();
        statisticHandler.postDelayed(statisticRunnable, 30_000);
    }

    @Override
    public void stopVideo(boolean userManipulation) {
        isStoppedPlayer = true;
        if (player != null) {
            player.setPlayWhenReady(false);
        }

        if (!isWatchingStopped) {
            stopWatching("stop video");
        }

        isWatchingStopped = true;
    }


    @Override
    public boolean getPlayer() {
        return player != null;
    }

    @Override
    public void setPlayerPosition(long position) {
        this.playerPosition = position;
    }

    @Override
    public long getPlayerPosition() {
        return playerPosition;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentActivity fragmentActivity = getActivity();

        // A fragment made through the no-arg constructor has no data unless setIVideoViewActData
        // ran, so the hosting MainActivity is restarted.
        if (iVideoViewActData == null && fragmentActivity !=null) {
            ((MainActivity) fragmentActivity).restartThisActivity(true);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        Context context = getContext();
        if (context == null) {
            return null;
        }

        v = inflater.inflate(R.layout.exo_video_player, container, false);

        subscriptionsPreferences = new SubscriptionsPreferences(context);

        sharedPrefBitrate = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // A missing preference reads as "0"; text that is not a number also falls back to 0.
        String qualityState = sharedPrefBitrate.getString("quality_state", "0");

        try {
            bitrateQuality = Integer.parseInt(qualityState);
        } catch (Exception ignore) {
            bitrateQuality = 0;
        }

        settingsData = SettingsData.getInstance();

        if (savedInstanceState != null){
            // If PROGRESS_BITRATE was never saved, getInt yields 0, which SelectionBitrate treats
            // as no override.
            playerPosition = savedInstanceState.getLong("PLAYER_POSITION");
            progressBitrate = savedInstanceState.getInt(PROGRESS_BITRATE);
            pausedState = (PausedState)savedInstanceState.getSerializable("paused");
        }

        linkedQuality = settingsData.getQuality();

        // Created on the main thread here, so mediascoper's repeats run there.
        mediascopeHandler = new Handler();
        mediascopeRunnable = this::mediascoper;

        return v;
    }

    /**
     * Находит элементы разметки, настраивает контроллер и запускает плеер.
     * @param savedInstanceState - сохраненное состояние плеера
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        refreshMessage = v.findViewById(R.id.refresh_message);
        refreshButton = v.findViewById(R.id.refresh_button);
        refreshText = v.findViewById(R.id.refresh_text);
        // onShown hides the message and re-runs preparePlayer, giving initPlayer a fresh uri,
        // bandwidth meter and readyToPlay before the rebuild.
        refreshButton.setOnClickListener(view -> {
            onShown();
            initPlayer();
            refreshMessage.setVisibility(View.GONE);
        });

        root = v.findViewById(R.id.root_exo_player);

        playerView = v.findViewById(R.id.exo_player_view);


        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controllerShow();
            }
        });

        root.setFocusable(false);

        // The controller must exist before preparePlayer, which calls setLiveState on it.
        mediaController = new VideoControllerView(iVideoViewActData.getChannelId(), getActivity(), 3000, playerView, iVideoViewActData, iVideoViewActData.getINumericSearch());

        mediaController.setAnchorView(root);
        mediaPlayerControl = new CustomMediaPlayerControl();
        mediaController.setICustomMediaPlayerControl(mediaPlayerControl);

        updatePausePlay();

        preparePlayer();
        initPlayer();
    }

    /**
     * Подгоняет размер плеера под корневой контейнер с сохранением пропорций видео.
     * @param height - высота видео
     * @param width - ширина видео
     */
    private void aspecting(final int height, final int width) {
        // Posted so the root has been laid out and reports real sizes.
        root.post(new Runnable() {
            public void run() {
                int rootHeight = root.getHeight();
                int rootWidth = root.getWidth();

                // Portrait root 1080x1920 with a 1280x720 video: 720*1080/1280 = 607.5, so width
                // 1080 and height 607.5. Landscape root 1920x1080: 1280*1080/720 = 1920, so width
                // 1920 and height 1080.
                if (rootWidth < rootHeight) {
                    float v = (float) (height * rootWidth) / width;
                    videoResize(rootWidth, v);
                } else {
                    float v = (float) (width * rootHeight) / height;
                    videoResize(v, rootHeight);
                }
            }
        });
    }

    /**
     * Меняет размеры и режим масштабирования плеера в зависимости от resizeMode.
     * @param viewWidth - ширина окна плеера
     * @param viewHeight - высота окна плеера
     */
    private void videoResize(float viewWidth, float viewHeight) {
        // Mode 1 uses only the width and mode 2 only the height; any other value leaves the layout
        // unchanged.
        switch (resizeMode) {
            case 0:
                playerView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
                playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
                break;
            case 1:
                playerView.setLayoutParams(new FrameLayout.LayoutParams((int) viewWidth, FrameLayout.LayoutParams.MATCH_PARENT,
                        Gravity.CENTER));
                playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT);
                break;
            case 2:
                playerView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, (int) viewHeight,
                        Gravity.CENTER));
                playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH);
                break;
        }

    }

    private void initPlayer() {
        Context context = getContext();

        if (context == null) {
            return;
        }

        // A rebuild clears the stop mark so later errors may retry again.
        isStoppedPlayer = false;

        // Must be set before getDefaultDataSourceFactory, which copies it into every request's
        // headers.
        userAgent = new HttpHeader().getUserAgent(getContext());
        TeleportDecision teleportDecision = resolveTeleportDecision(context);
        TeleportSettings teleportSettings = teleportDecision.settings;

        // Logging only; the key's length is logged, not its value.
        if (teleportSettings != null) {
            Integer bufferVal = null;
            try {
                Channel c = iVideoViewActData != null ? iVideoViewActData.getCurrentChannel() : null;
                bufferVal = c != null ? c.getFragmentDurationSeconds() : null;
            } catch (Throwable ignored) {
            }
            LogD.Companion.d("OurTeleport", "Player init WITH Teleport, targetOffsetMs=" + teleportSettings.targetOffsetMs + ", apiKeyLength=" + teleportSettings.apiKey.length() + ", fragment_duration_seconds=" + bufferVal);
        } else {
            LogD.Companion.d("OurTeleport", "Player init WITHOUT Teleport, reason=" + teleportDecision.disabledReason);
        }

        // Playback stays at least 5 s behind the live edge. A target offset is added only with
        // Teleport and a known fragment duration, e.g. 15 000 ms for 3 s fragments.
        MediaItem.LiveConfiguration.Builder configurationBuilder = new MediaItem.LiveConfiguration.Builder().setMinOffsetMs(5_000L);
        if (teleportSettings != null && teleportSettings.targetOffsetMs != null) {
            configurationBuilder.setTargetOffsetMs(teleportSettings.targetOffsetMs);
        }

        MediaItem.LiveConfiguration liveConfiguration = configurationBuilder.build();

        MediaItem mediaItem = MediaItem.fromUri(uri).buildUpon().setLiveConfiguration(liveConfiguration).build();

        // getTeleportDataSourceFactory creates a new TeleportApi below, so any previous one is
        // released here even when no player exists.
        if (player != null) {
            releasePlayer();
        } else {
            if (teleportApi != null) {
                teleportApi.release();
                teleportApi = null;
            }
        }

        DataSource.Factory defaultDataSourceFactory = getDefaultDataSourceFactory(context);
        DataSource.Factory dataSourceFactory = defaultDataSourceFactory;

        // Segments go through Teleport only when resolveTeleportDecision returned settings;
        // otherwise the plain HTTP factory is used.
        if (teleportSettings != null) {
            dataSourceFactory = getTeleportDataSourceFactory(context, teleportSettings.apiKey);
        }

        //HLS плеер
        HlsMediaSource hlsMediaSource = new HlsMediaSource
                .Factory(dataSourceFactory)
                .setPlaylistParserFactory(new DefaultHlsPlaylistParserFactory())
                .createMediaSource(mediaItem);

        // Caps automatic track choice at 1280x720, so larger renditions are not picked unless
        // overridden.
        DefaultTrackSelector.Parameters params = new DefaultTrackSelector.ParametersBuilder().setMaxVideoSize(1280, 720).build();
        defaultTrackSelector = new DefaultTrackSelector(getContext());

        defaultTrackSelector.setParameters(params);
        if (player != null) {
            releasePlayer();
        }

        // Decoder fallback lets playback try another decoder when the first fails to initialise;
        // extension renderers are preferred over platform ones. defaultBandwidthMeter comes from
        // preparePlayer.
        player = new ExoPlayer.Builder(activity)
                .setTrackSelector(defaultTrackSelector)
                .setRenderersFactory(new DefaultRenderersFactory(activity).setEnableDecoderFallback(true).setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER))
                .setBandwidthMeter(defaultBandwidthMeter)
                .build();

        // Listeners are attached before prepare so the first buffering and ready states are seen.
        setPlayerListeners();
        iVideoViewActData.startWatching(player);
        TechAnalytics.setPlayer(player);
        playerView.setPlayer(player);
        playerView.setUseController(false);
        // Reports the time elapsed since the channel API logic timestamp, in ms.
        TechAnalytics.setInitBeforeStreamOrAdRequestMsec(System.currentTimeMillis() - iVideoViewActData.getInitVitrinaChannelApiLogicTimeStamp());

        player.prepare(hlsMediaSource);
        LogD.Companion.d("LimexPlayer", "[{" + player.hashCode() + "}] playWhenReady = " + readyToPlay + ", then prepare()");
        player.setPlayWhenReady(readyToPlay);

        setPlayerState(true);

        //начальная загрузка настроек плеера: длительность трансляции и др.
        VideoControllerView videoControllerView = (VideoControllerView) mediaController;
        videoControllerView.setDurationOnPlayer();
        if (iVideoViewActData.channelHasEpg()) {
            Integer tlsPlayedDuration = iVideoViewActData.getTlsPlayedDuration();
            if (tlsPlayedDuration != null) {
                mediaController.setDurationTextValue(tlsPlayedDuration);
            }
        }
        // -1 means no stored position, so playback starts where the media source decides.
        if (playerPosition != -1) {
            player.seekTo(playerPosition);
        }
        try {
            View videoSurfaceView = playerView.getVideoSurfaceView();
            // setSecure keeps the surface's content out of screenshots and off non-secure
            // displays; a failed cast to SurfaceView is caught and only logged.
            if (videoSurfaceView != null) {
                ((SurfaceView) videoSurfaceView).setSecure(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void releasePlayer() {
        if (player != null) {
            LogD.Companion.d("LimexPlayer", "[{" + player.hashCode() + "}] release!");
            iVideoViewActData.setPlayerPositionByAds(player.getCurrentPosition());
            player.release();
            player = null;
            readyToPlay = false;
        }
        if (teleportApi != null) {
            teleportApi.release();
            teleportApi = null;
        }
    }


    /**
     * DefaultHttpDataSource handles http(s), while DefaultDataSource sends other schemes such as
     * file, asset and content to platform sources. Every http request carries userAgent, so this
     * must run after initPlayer sets it.
     */
    private DataSource.Factory getDefaultDataSourceFactory(Context context) {
        DefaultHttpDataSource.Factory baseDataSourceFactory = new DefaultHttpDataSource.Factory();

        // Передаём User-Agent в HTTP-заголовках для всех запросов
        Map<String, String> defaultRequestProperties = new HashMap<>();
        defaultRequestProperties.put("User-Agent", userAgent);
        baseDataSourceFactory.setDefaultRequestProperties(defaultRequestProperties);

        return new DefaultDataSource.Factory(context, baseDataSourceFactory);
    }

    private DataSource.Factory getTeleportDataSourceFactory(Context context, String teleportApiKey) {
        // Builds the Teleport configuration from callbacks that read only the request path. It
        // creates the TeleportApi kept in teleportApi, so buffering notices and releasePlayer
        // reach the same instance.
        TeleportConfiguration teleportConfig = new TeleportConfiguration.Builder(teleportApiKey)
            .setBufferSizeGetter(() -> player != null ? player.getTotalBufferedDuration() : -1L)
            .setScriptUrl("https://cdn.teleport.media/stable/teleport.for.android.js?client=CLIENT_ID_PLACEHOLDER&appId=APP_ID_PLACEHOLDER&platform=atv")
            .setUrlCleaner(uri -> {
                // The cleaned value is the path from "/streaming/" on, e.g.
                // "/a/b/streaming/c/d.ts" becomes "/streaming/c/d.ts"; without the marker the
                // whole path is kept.
                String path = uri != null && uri.getPath() != null ? uri.getPath() : "";
                int streamingIndex = path.indexOf("/streaming/");
                return streamingIndex >= 0 ? path.substring(streamingIndex) : path;
            })
            .setTimeslotParser(uri -> {
                try {
                    String path = uri != null && uri.getPath() != null ? uri.getPath() : "";
                    // Six numeric groups after a "tracks…" segment are read as year, month, day,
                    // hour, minute and second. They are joined into an ISO-8601 UTC instant whose
                    // epoch seconds are returned. No match or a parse failure gives 0.
                    Pattern timeslotPattern = Pattern.compile("tracks\\S+/(\\d{4})/(\\d{2})/(\\d{2})/(\\d{2})/(\\d{2})/(\\d{2})-.+$");
                    Matcher matcher = timeslotPattern.matcher(path);

                    if (!matcher.find()) {
                        return 0L;
                    }

                    String timeslotWithIso = matcher.group(1) + "-" + matcher.group(2) + "-" + matcher.group(3)
                        + "T" + matcher.group(4) + ":" + matcher.group(5) + ":" + matcher.group(6) + ".000Z";
                    return Math.max(Instant.parse(timeslotWithIso).getEpochSecond(), 0L);
                } catch (Exception ignored) {
                    return 0L;
                }
            })
            .setSegmentTypeGetter(uri -> {
                String path = uri != null && uri.getPath() != null ? uri.getPath() : "";
                // "tracks-v" marks video and "tracks-a" audio; anything else is unknown.
                if (path.contains("tracks-v")) {
                    return SegmentType.VIDEO;
                }
                if (path.contains("tracks-a")) {
                    return SegmentType.AUDIO;
                }
                return SegmentType.UNKNOWN;
            })
            .setQualityGetter(uri -> {
                String path = uri != null && uri.getPath() != null ? uri.getPath() : "";

                // The track number after "tracks-v" picks the quality: 1 to 5 map to 240p, 360p,
                // 480p, 720p and 1080p.
                if (path.contains("tracks-v1")) {
                    return SegmentQuality.Q240P;
                }

                if (path.contains("tracks-v2")) {
                    return SegmentQuality.Q360P;
                }

                if (path.contains("tracks-v3")) {
                    return SegmentQuality.Q480P;
                }

                if (path.contains("tracks-v4")) {
                    return SegmentQuality.Q720P;
                }

                if (path.contains("tracks-v5")) {
                    return SegmentQuality.Q1080P;
                }

                return SegmentQuality.UNKNOWN;
            })
            .setSegmentStatListener(segmentStat -> {
                if (segmentStat != null && segmentStat.getRequest() != null) {
                    LogD.Companion.d("teleport", segmentStat.getRequest().getUrl() + segmentStat.toString());
                }
                return Unit.INSTANCE;
            })
            .setManifestAcceptor(uri -> {
                String path = uri != null && uri.getPath() != null ? uri.getPath() : "";
                return path.endsWith("index.m3u8") || path.endsWith("index.mpd");
            })
            .setSegmentAcceptor(uri -> {
                String path = uri != null && uri.getPath() != null ? uri.getPath() : "";
                // "init.m4v" also ends in ".m4v", so it is rejected before the general suffix
                // check.
                if (path.endsWith("init.m4v")) {
                    return false;
                }
                return path.endsWith(".m4v") || path.endsWith(".ts");
            })
            .build();

        teleportApi = new TeleportApi(context, teleportConfig);
        return new TeleportLimeDataSourceFactory(teleportApi, context);
    }

    private void notifyTeleportBuffering() {
        // Called on each STATE_BUFFERING; without Teleport it does nothing.
        if (teleportApi != null) {
            teleportApi.buffering();
            LogD.Companion.d("OurTeleport", "Требуемый телепортом вызов teleportApi?.buffering()");
        }
    }

    /**
     * Checks run in order: backend flag, WebView probe, key map, then the channel's fragment
     * duration. Example with keys {"3":"a","6":"b"}: duration 6 gives key "b" and offset 24 000
     * ms. Duration 4 disables with reason "unsupported_fragment_duration_4".
     */
    private TeleportDecision resolveTeleportDecision(Context context) {
        TeleportConfigData teleportConfigData = SettingsData.getInstance().getTeleportConfigData();
        if (teleportConfigData == null || !teleportConfigData.isTeleportEnabled()) {
            return TeleportDecision.disabled("disabled_by_backend");
        }
        if (!isWebViewAvailable(context)) {
            return TeleportDecision.disabled("webview_unavailable");
        }

        Map<String, String> keys = teleportConfigData.getKeys();
        if (keys == null || keys.isEmpty()) {
            return TeleportDecision.disabled("no_keys");
        }

        // Errors while reading the channel are swallowed and treated as an unknown duration.
        Integer fragmentDurationSeconds = null;
        try {
            Channel currentChannel = iVideoViewActData != null ? iVideoViewActData.getCurrentChannel() : null;
            fragmentDurationSeconds = currentChannel != null ? currentChannel.getFragmentDurationSeconds() : null;
        } catch (Throwable ignored) {
        }
        if (fragmentDurationSeconds != null) {
            String apiKey = keys.get(String.valueOf(fragmentDurationSeconds));
            Long targetOffsetMs = TARGET_OFFSET_BY_FRAGMENT_DURATION_MS.get(fragmentDurationSeconds);
            if (apiKey == null || apiKey.isEmpty() || targetOffsetMs == null) {
                return TeleportDecision.disabled("unsupported_fragment_duration_" + fragmentDurationSeconds);
            }
            return TeleportDecision.enabled(new TeleportSettings(apiKey, targetOffsetMs));
        }

        // Unknown duration: key "3" is preferred, then "6", then any non-empty value. The offset
        // stays null, so only the 5 s minimum applies.
        String fallbackKey = firstNonEmpty(keys.get("3"), keys.get("6"));
        if (fallbackKey == null) {
            for (String value : keys.values()) {
                if (value != null && !value.isEmpty()) {
                    fallbackKey = value;
                    break;
                }
            }
        }
        if (fallbackKey == null) {
            return TeleportDecision.disabled("no_keys");
        }
        return TeleportDecision.enabled(new TeleportSettings(fallbackKey, null));
    }

    /**
     * Returns the first argument that is neither null nor empty, or null when none is.
     */
    private static String firstNonEmpty(String... values) {
        if (values == null) {
            return null;
        }
        for (String value : values) {
            if (value != null && !value.isEmpty()) {
                return value;
            }
        }
        return null;
    }

    /**
     * Constructing a WebView throws when the WebView provider is missing or disabled. Teleport is
     * used only when this probe succeeds, and the probe view is destroyed at once.
     */
    private boolean isWebViewAvailable(Context context) {
        try {
            WebView webView = new WebView(context);
            webView.destroy();
            return true;
        } catch (Throwable throwable) {
            return false;
        }
    }

    @Override
    public void seekTo(long position) {
        if (player != null) {

            // A hidden view is shown again so a seek after hidePlayer is visible.
            if (playerView.getVisibility() == PlayerView.GONE) {
                playerView.setVisibility(PlayerView.VISIBLE);
            }

            player.seekTo(position);
        }
    }

    private void preparePlayer() {
        // Sets uri, readyToPlay and a new bandwidth meter, which initPlayer reads, so this must
        // run before every initPlayer.
        String channelPath = iVideoViewActData.getPath();
        String normalizedPath = normalizeToHttps(channelPath);
        if (!normalizedPath.equals(channelPath)) {
            LogD.Companion.d(LOG_TAG, "Stream URL normalized to HTTPS: " + normalizedPath);
        }
        uri = Uri.parse(normalizedPath);

        if (uri == null) {
            return;
        }

        readyToPlay = true;
        mediaController.setLiveState(iVideoViewActData.isTlsOnline());
        defaultBandwidthMeter = new DefaultBandwidthMeter.Builder(activity).build();
        // Оценки пропускной способности не используются
        defaultBandwidthMeter.addEventListener(new Handler(), (elapsedMs, bytes, bitrateEstimate) -> {
        });
    }

    // Страховка: если upstream вернёт http-путь, всё равно идём только по HTTPS.
    private String normalizeToHttps(String path) {
        if (path == null) {
            return "";
        }
        if (path.startsWith("http://")) {
            return "https://" + path.substring("http://".length());
        }
        return path;
    }

    private void sendWatch() {
        boolean mediaScopeActivate = TechAnalytics.isMediaScopeActivate();
        // The first call of a session sends a start event and registers the supplier of
        // watching-time data. Later calls send periodic watch events.
        if (isFirstStatistic) {
            WatchingAnalytics.sendStart(
                iVideoViewActData.getChannelName(),
                iVideoViewActData.getChannelId(),
                iVideoViewActData.getPlayingTeleprogramm(),
                PlayerType.EXOPLAYER,
                TemporaryData.getInstance().getTimeZone(),
                iVideoViewActData.getTimeZone(),
                iVideoViewActData.getWatchingStream(),
                iVideoViewActData.isTlsOnline(),
                mediaScopeActivate);

            WatchingTimeData.onStartWatching(() -> {
                try {
                    WatchingTimeData.setData(iVideoViewActData.getWatchingTimeData());
                } catch (Exception ignored) {
                }
                return Unit.INSTANCE;
            });

            setIsFirstStatistic(false);
        } else {
            boolean isHavePaidPacks = subscriptionsPreferences.getIsHavePaidPacks();
            // A session counts as paid when the subscription pack list is non-empty or the stored
            // preference says so.
            boolean isPaidPacks = !PacksSubs.getInstance().getSubsPack().isEmpty() || isHavePaidPacks;
            WatchingAnalytics.sendWatch(
                iVideoViewActData.getChannelName(),
                iVideoViewActData.getChannelId(),
                watchingMode,
                iVideoViewActData.getWatchingStream(),
                iVideoViewActData.getTimeZone(),
                TemporaryData.getInstance().getTimeZone(),
                mediaScopeActivate,
                isPaidPacks
            );
            // Only periodic events update the time that stopWatching compares against.
            lastWatchingSent = System.currentTimeMillis();
        }
    }

    private void mediascoper(){
        //вот тут переподвешиваем просмотр в медиаскоп на желаемую частоту
        try {
            // Cancels pending repeats so only one 60 s chain runs, then sends and re-arms.
            mediascopeHandler.removeCallbacksAndMessages(null);
            sendWatch();
            mediascopeHandler.postDelayed(mediascopeRunnable, 60000);//тут задается период между событиями в мс
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putLong("PLAYER_POSITION", playerPosition);
        if (progressBitrate != null){
            outState.putInt(PROGRESS_BITRATE, progressBitrate);
        }
        outState.putSerializable("paused", pausedState);
        // From now on onResume may restart playback.
        nullStateBundle = false;
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Cached for ExoPlayer.Builder, DefaultRenderersFactory and the bandwidth meter.
        activity = getActivity();
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            // Restores the position again after onCreateView, so the bundle value wins over later
            // changes.
            setPlayerPosition(savedInstanceState.getLong("PLAYER_POSITION"));
        }
    }

    private void setPlayerListeners() {
        player.addListener(new Player.Listener() {
            @Override
            public void onLoadingChanged(boolean isLoading) {

            }

            @Override
            public void onTimelineChanged(Timeline timeline, int reason) {
                // Each timeline change passes the current manifest and position on, so
                // manifest-based data stays current.
                Object manifest = player.getCurrentManifest();
                if (manifest != null) {
                    iVideoViewActData.provideHlsManifest(manifest, player.getCurrentPosition());
                }
            }

            @Override
            public void onPlaybackStateChanged(int playbackState) {
                switch (playbackState) {
                    case Player.STATE_BUFFERING:
                        // Teleport is told about every buffering state, not only the first.
                        notifyTeleportBuffering();
                        if (isFirstBuffering && !playerStartedSuccessfully) {
                            TechAnalytics.setStartBufferingTimeMsec();
                            isFirstBuffering = false;
                        }
                        break;
                    case Player.STATE_READY:
                        playerStateEnded = false;
                        if (!playerStartedSuccessfully) {
                            // During an ad the stream starts muted.
                            if (iVideoViewActData.isAdPlaying()) {
                                mute();
                            }
                            playerStartedSuccessfully = true;
                            // On the first READY the track mapping is known, so bitrate and
                            // subtitle choices can be applied.
                            initBitrateSettings();
                            initSubtitles(new TrackInfo(player));
                            VideoControllerView videoControllerView = (VideoControllerView) mediaController;
                            videoControllerView.updateCurrentTimeText();
                            videoControllerView.updateCurrentTimeSeekBar();
                            controllerShow();
                            if (refreshText != null) {
                                refreshMessage.setVisibility(View.GONE);
                            }
                            try {
                                isFirstBuffering = true;
                                TechAnalytics.setStreamOrAdInitialBufferingMsec();
                                // Forcing isFirstStatistic makes startWatching send a start event
                                // and begin the 30 s timer.
                                setIsFirstStatistic(true);
                                startWatching("playVideo");
                                iVideoViewActData.setLastStreamSuccess(true, getContext());
                            } catch (Exception ignored) {
                            }
                        }
                        break;
                    case Player.STATE_ENDED:
                        if (!playerStateEnded) {
                            iVideoViewActData.OnCompleteVideo();
                        }
                        playerStateEnded = true;
                        break;
                    case Player.STATE_IDLE:
                        // After IDLE the next READY repeats the one-time start work.
                        isFirstBuffering = true;
                        playerStateEnded = false;
                        playerStartedSuccessfully = false;
                        break;

                }

            }

            @Override
            public void onPlayerError(PlaybackException error) {
                error.printStackTrace();
                // Clearing the start flag makes the next READY rerun the start work after a retry.
                playerStartedSuccessfully = false;
                isFirstBuffering = false;

                if (getContext() != null && VpnPlaybackHelper.shouldStopPlaybackForVpn(getContext())) {
                    stopPlaybackForVpnBlocking("vpn blocking player error");
                    return;
                }

                try {
                    iVideoViewActData.setLastStreamSuccess(false, getContext());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                stopWatching("player error");

                setPlayerPosition(player.getCurrentPosition());
                // "1" marks a foreign channel, which is never sent to a playlist reload.
                String channelIdForRepeat = ((Channel) Channels.getInstance().getChannels().get(iVideoViewActData.getChannelId())).isForeing() ? "1" : "0";

                // Falling behind the live window rebuilds the player at once without using a
                // retry.
                if (error.getCause() instanceof BehindLiveWindowException) {
                    onShown();
                    if (!isStoppedPlayer) {
                        initPlayer();
                    }
                    return;
                }
                int invalidResponseCode;

                // The HTTP status is taken from either data source's exception; other causes get
                // MAX_VALUE, which matches no checked code.
                if (error.getCause() instanceof HttpDataSource.InvalidResponseCodeException) {
                    invalidResponseCode = ((HttpDataSource.InvalidResponseCodeException)error.getCause()).responseCode;
                } else if (error.getCause() instanceof TeleportDataSource.InvalidHttpCodeException) {
                    invalidResponseCode = ((TeleportDataSource.InvalidHttpCodeException)error.getCause()).getCode();
                } else {
                    invalidResponseCode = java.lang.Integer.MAX_VALUE;
                }

                if (error.getCause() instanceof BehindLiveWindowException || invalidResponseCode == 410 || invalidResponseCode == 403 || invalidResponseCode == 404) {
                    Log.e(LOG_TAG, "invalid response code " + invalidResponseCode);

                    int reloadCounter = TemporaryData.getInstance().getPlaylistReloadCounter();
                    long lastPlaylistSuccessfulfulLoadTime = TemporaryData.getInstance().getLastPlaylistSuccessfulfulLoadTime();
                    long currentTime = System.currentTimeMillis();
                    // A 403, 404 or 410 reloads the channel playlist only once per reset, only for
                    // non-foreign channels, and only after more than one retry. It also needs more
                    // than 600 000 ms (10 minutes) since the last successful playlist load.
                    if (!channelIdForRepeat.equals("1") &&
                            reloadCounter < 1 &&
                            tryCounter > 1 &&
                            currentTime - lastPlaylistSuccessfulfulLoadTime > 10 * 60 * 1000) {
                        TemporaryData.getInstance().setPlaylistReloadCounter(reloadCounter + 1);
                        iVideoViewActData.RestartDataPlaylist();
                        return;
                    }
                }

                // Retries run 1 s apart and the count rises after each rebuild. Errors at counts
                // 0, 1 and 2 retry; an error at count 3 shows the refresh message and resets both
                // counters.
                if (tryCounter < 3) {
                    errorHandler = new Handler();
                    errorHandler.postDelayed(() -> {
                        if (getContext() == null) {
                            return;
                        }
                        onShown();
                        if (!isStoppedPlayer) {
                            initPlayer();
                        }
                        ++tryCounter;
                    }, 1000);
                } else if (getActivity() != null) {
                    // InvalidResponseCodeException is a subclass of HttpDataSourceException, so it
                    // must be tested first. Other causes keep whatever text was set before.
                    if (error.getCause() instanceof HttpDataSource.InvalidResponseCodeException
                            || error.getCause() instanceof TeleportDataSource.InvalidHttpCodeException
                            || error.getCause() instanceof SocketTimeoutException) {

                        refreshText.setText(R.string.channel_not_available);

                    } else if (error.getCause() instanceof HttpDataSource.HttpDataSourceException) {
                        refreshText.setText(R.string.channel_not_available_no_network);
                    }
                    refreshMessage.setVisibility(View.VISIBLE);
                    mediaController.show(1000);
                    tryCounter = 0;
                    WatchingTimeData.pauseWatching();

                    TemporaryData.getInstance().setPlaylistReloadCounter(0);
                }
            }

            @Override
            public void onPositionDiscontinuity(int reason) {
                // Every discontinuity, a seek included, marks playback on and resumes it.
                setPlayerState(true);
                player.setPlayWhenReady(true);
            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {

            }

            @Override
            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

            }

            public void onSeekProcessed() {

            }



            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

            }

        });
        player.addListener(new Player.Listener() {

            @Override
            public void onVideoSizeChanged(VideoSize videoSize) {
            }


            @Override
            public void onRenderedFirstFrame() {

            }

        });
    }

    private void onShown() {
        // Re-prepares uri, bandwidth meter and readyToPlay; callers follow with initPlayer.
        refreshMessage.setVisibility(View.GONE);
        preparePlayer();
    }

    private void initSubtitles(TrackInfo trackInfo) {
        final Context context = getContext();

        if (context == null) {
            return;
        }

        try {
            final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

            // The subtitle preference defaults to off; TechAnalytics learns the mode either way.
            final boolean isSubtitlesOn = sharedPreferences.getBoolean(context.getString(R.string.pref_key_subtitles), false);
            TechAnalytics.setSubtitleMode(isSubtitlesOn);

            if (isSubtitlesOn) {
                // With subtitles on, the languages found in the tracks become the preferred text
                // languages. Any failure is swallowed and leaves the track selection as it was.
                subtitlesLanguages = trackInfo.getLanguages();
                player.setTrackSelectionParameters(ExoPlayerSubtitles.INSTANCE.getTrackSelectorParameters(true, defaultTrackSelector, player, subtitlesLanguages.toArray(new String[subtitlesLanguages.size()])));
            }
        } catch (Exception e) {
        }
    }

    private void initBitrateSettings() {
        if (player == null || getContext() == null) return;

        BitrateToQuality bitrateToQuality = new BitrateToQuality();
        LinkedHashMap<Integer, Integer> linkedHashMap = bitrateToQuality.getBitrateArray(getContext(), null, defaultTrackSelector.getCurrentMappedTrackInfo());

        // No map means no track info yet; nothing is selected.
        if (linkedHashMap == null) return;

        bitratesKeySet = new ArrayList<>(linkedHashMap.keySet());

        if (progressBitrate == null) {
            // With a CDN quality choice and no paid packs, index 1 is forced regardless of
            // preferences.
            if (iVideoViewActData.isQualitySelectedCDN() && !subscriptionsPreferences.getIsHavePaidPacks()) {
                SelectionBitrate(linkedHashMap, 1);
                return;
            }

            switch (bitrateQuality) {
                case 0:
                    SelectionBitrate(linkedHashMap, 0);
                    break;
                case 1:
                    // Last index of the map, e.g. 3 when it holds four entries, which becomes
                    // track 2 in SelectionBitrate.
                    SelectionBitrate(linkedHashMap, bitratesKeySet.size() - 1);
                    break;
                case 2:
                    SelectionBitrate(linkedHashMap, 1);
                    break;
            }
        } else {
            // A stored choice, from dropBitrate or restored state, takes precedence over
            // preferences.
            SelectionBitrate(linkedHashMap, progressBitrate);
        }
    }

    private void SelectionBitrate(LinkedHashMap<Integer,Integer> linkedHashMap, int quality) {
        // Stored before the mapping check, so the choice is kept even when it cannot be applied
        // yet.
        progressBitrate = quality;

        try {
            DefaultTrackSelector.SelectionOverride override = null;

            // 0 clears overrides and leaves adaptive selection within the size cap; n overrides
            // with track n-1, e.g. 2 selects track 1.
            if(quality != 0) {
                override = new DefaultTrackSelector.SelectionOverride(0, quality - 1);
            }

            DefaultTrackSelector.Parameters.Builder parametersBuilder = defaultTrackSelector.buildUponParameters();
            MappingTrackSelector.MappedTrackInfo mappedTrackInfo = defaultTrackSelector.getCurrentMappedTrackInfo();

            if (mappedTrackInfo == null) return;

            TrackGroupArray trackGroupArray = mappedTrackInfo.getTrackGroups(0);

            // Renderer 0 and track group 0 are used both to re-enable the renderer and for the
            // override.
            parametersBuilder.setRendererDisabled(0, false);

            if (override != null) {
                parametersBuilder.setSelectionOverride(0, trackGroupArray, override);
            } else {
                parametersBuilder.clearSelectionOverrides(0);
            }
            defaultTrackSelector.setParameters(parametersBuilder);
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }
    }

    private void doPausePlay(boolean pause) {
        if (mediaPlayerControl == null || player == null) {
            return;
        }

        // false resumes and true pauses.
        if (!pause) {
            mediaPlayerControl.start();
            setPlayerState(true);
            pausedState = PausedState.PLAYING;
            isWatchingStopped = false;
            iVideoViewActData.startWatching(player);
            WatchingTimeData.unpauseWatching();
        } else {
            // Clearing the start flag makes the next READY rerun bitrate, subtitles and
            // startWatching. The position is saved before the player state flag is turned off.
            playerStartedSuccessfully = false;
            isFirstBuffering = false;
            mediaPlayerControl.pause();
            pausedState = PausedState.PAUSED;
            setPlayerPosition(player.getCurrentPosition());
            setPlayerState(false);
            WatchingTimeData.pauseWatching();

            if (!isWatchingStopped) {
                stopWatching("pause video");
                if (statisticHandler != null) {
                    statisticHandler.removeCallbacksAndMessages(null);
                }
            }
        }

        LimeMetrica.MediascopeEvents.playPauseEvent(pause);
        mediaController.updatePausePlay();
        updatePausePlay();
    }

    private void updatePausePlay() {
        // Shows the controller so the new play or pause state is visible.
        mediaController.show(3000);
    }

    private boolean isNotDoubleScreen() {
        // Multi-window mode exists only from API 24; earlier devices always count as single
        // screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && getActivity() != null) {
            return !getActivity().isInMultiWindowMode();
        }

        return true;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Reacts only to telecast updates for the channel on screen and refreshes the ad category,
        // duration and EPG text from them. The subscription is disposed in onStop.
        telecastDisposable = TelecastBus.getInstance().getTelecastUpdateObservable().subscribe(channelId -> {
            if (!channelId.equals(iVideoViewActData.getChannelId())) {
                return;
            }

            if (iVideoViewActData.isTlsOnline()) {
                try {
                    iVideoViewActData.setAdCategoryCode();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            ((VideoControllerView) mediaController).setDurationOnPlayer();

            Integer durationTextValue = null;

            if (iVideoViewActData.channelHasEpg()) {
                durationTextValue = iVideoViewActData.getTlsPlayedDuration();
                mediaController.updateInfoText("exo onStart");
                mediaController.drawChannelLogos();
            }

            if (durationTextValue != null) {
                mediaController.setDurationTextValue(durationTextValue);
            } else {
                mediaController.setDurationTextNone();
            }
        }, this::logTelecastError);

        try {
            // Paired with the unregister call in onStop; a failed registration is only logged.
            requireContext().registerReceiver(vpnConnectivityReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void logTelecastError(Throwable throwable) throws Exception {
        // Logs only; the subscription ends after an error.
        Log.e(LOG_TAG, throwable.toString());
    }

    @Override
    public void onResume() {
        super.onResume();

        // With VPN blocking, nothing restarts; a live player is stopped and released.
        if (getContext() != null && VpnPlaybackHelper.shouldStopPlaybackForVpn(getContext())) {
            if (player != null) {
                stopPlaybackForVpnBlocking("vpn blocking onResume");
            }
            return;
        }

        //при возврате на экран плеер запускается снова
        TechAnalytics.setPlayer(player);
        // A saved, paused live stream is resumed through the control.
        if (mediaPlayerControl != null && player != null && pausedState == PausedState.PAUSED && !nullStateBundle && iVideoViewActData.isTlsOnline()) {
            mediaPlayerControl.start();
        }

        if (iVideoViewActData != null && !nullStateBundle) {
            boolean isAlive = player != null;
            boolean notPlaying = isAlive ? !player.getPlayWhenReady() : false;
            // Rebuilds when there is no player or it is not set to play, the base state says
            // playing and isTlsOnline is true. If an ad is running, the new player stays hidden
            // and muted.
            if ((!isAlive || notPlaying)
                    && getPlayerState() && iVideoViewActData.isTlsOnline()) {
                playVideo("onResume exoplayerfragment");

                if (iVideoViewActData.isAdPlaying()) {
                    hidePlayer();
                    mute();
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // A player built while paused will not start by itself.
        readyToPlay = false;

        if (player == null) {
            return;
        }
        // When isTlsOnline is false the current position is kept; otherwise it is reset to 0.
        if (!iVideoViewActData.isTlsOnline()) {
            setPlayerPosition(player.getCurrentPosition());
        } else {
            setPlayerPosition(0);
        }
    }

    @Override
    public void onStop() {
        try {
            // Unregistering a receiver that was never registered throws; that is ignored.
            requireContext().unregisterReceiver(vpnConnectivityReceiver);
        } catch (Exception ignore) {
        }
        super.onStop();

        if (telecastDisposable != null) {
            telecastDisposable.dispose();
        }

        // Pending retries and statistic repeats must not fire after the fragment stops.
        if (errorHandler != null) {
            errorHandler.removeCallbacksAndMessages(null);
        }

        if (mediascopeHandler != null) {
            mediascopeHandler.removeCallbacksAndMessages(null);
        }

        if (!isWatchingStopped) {
            // Cleared so a final send in stopWatching is a watch event, not a start event.
            isFirstStatistic = false;
            stopWatching("onStop");
        }

        if (player != null) {
            setPlayerPosition(player.getCurrentPosition());
        }

        // When isTlsOnline is true the player is released and the heartbeat stops; otherwise it is
        // only paused through pauseVidio.
        if (iVideoViewActData.isTlsOnline()) {
            releasePlayer();
            TechAnalytics.onStopHeartBeat();
        } else {
            pauseVidio(true, false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Bridges VideoControllerView to this player. Positions and durations are in seconds on the
     * EPG scale, and seeks convert them to player milliseconds.
     */
    private class CustomMediaPlayerControl implements IVideoControllerView.ICustomMediaPlayerControl {

        private SeekBar seekBar;
        private boolean restartDataPlaylist = false;

        @Override
        public void channelUp() {
            iVideoViewActData.channelUp();
        }

        @Override
        public void channelDown() {
            iVideoViewActData.channelDown();
        }

        @Override
        public void switchToChannel(long channelId) {
            iVideoViewActData.switchToChannel(channelId, OpenChannelSource.WATCH_ICONS);
        }

        @Override
        public long getChannelId() {
            return iVideoViewActData.getChannelId();
        }

        @Override
        public long getNextChannelId() {
            return iVideoViewActData.getNextChannelId();
        }

        @Override
        public long getPreviousChannelId() {
            return iVideoViewActData.getPreviousChannelId();
        }

        @Override
        public boolean isOnline() {
            return iVideoViewActData.isTlsOnline();
        }


        @Override
        public void start() {
            setPlayerState(true);
            pausedState = PausedState.PLAYING;
            player.setPlayWhenReady(true);
        }

        @Override
        public void pause() {
            setPlayerState(false);
            pausedState = PausedState.PAUSED;
            player.setPlayWhenReady(false);
        }

        @Override
        public int getDuration() {
            // The EPG duration in seconds when the channel has EPG; otherwise 0.
            Integer tlsPlayedDuration = null;

            if (iVideoViewActData.channelHasEpg()) {
                tlsPlayedDuration = iVideoViewActData.getTlsPlayedDuration();
            }

            if (tlsPlayedDuration != null) {
                return tlsPlayedDuration;
            } else {
                return 0;
            }
        }


        @Override
        public int getCurrentPosition() {
            if (iVideoViewActData.channelHasEpg()) {
                if (iVideoViewActData.isTlsOnline()) {
                    long currentProgramCurrentPosMs;

                    Epg currentEpg = iVideoViewActData.getPlayingTeleprogramm();
                    if (currentEpg != null) {
                        try {
                            // getBegin is in seconds, so it is scaled to ms before subtraction.
                            // Example: 600 000 ms after begin returns 600.
                            currentProgramCurrentPosMs = DateClass.getMoscowTime().getTimeInMillis() - (currentEpg.getBegin() * 1000);
                            return (int) (currentProgramCurrentPosMs / 1000);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    if (player != null) {
                        float nowSeekBar = (float) (player.getCurrentPosition() / 1000);
                        float maxSeekBar = (float) (player.getDuration() / 1000);
                        float maxTextView = getDuration();

                        // Scales the player position onto the EPG duration: 300 s of a 3600 s
                        // stream with an EPG duration of 1800 s gives ceil(300 * 0.5) = 150.
                        return (int) Math.ceil(nowSeekBar * (maxTextView / maxSeekBar));
                    }
                }
            }

            return 0;
        }

        @Override
        public void enablePIP() {
        }

        @Override
        public void seekTo(int seek) {
            player.seekTo(seek);
        }

        @Override
        public boolean isPlaying() {
            if (player == null) {
                return false;
            }

            // Counts as playing only when set to play and ready or buffering; an ended or idle
            // player does not.
            return player.getPlayWhenReady()
                    && (player.getPlaybackState() == Player.STATE_READY || player.getPlaybackState() == Player.STATE_BUFFERING);
        }

        @Override
        public int getBufferPercentage() {
            return player.getBufferedPercentage();
        }

        @Override
        public boolean canPause() {
            // Pausing and seeking are allowed only when isTlsOnline is false.
            return !iVideoViewActData.isTlsOnline();
        }

        @Override
        public boolean canSeekBackward() {
            return !iVideoViewActData.isTlsOnline() && player.getContentPosition() >= 0 && player.getContentPosition() < player.getDuration();
        }

        @Override
        public boolean canSeekForward() {
            return !iVideoViewActData.isTlsOnline() && player.getContentPosition() >= 0 && player.getContentPosition() < player.getDuration();
        }

        @Override
        public int getAudioSessionId() {
            return player.getAudioSessionId();
        }

        @Override
        public void changePosition(SeekBar seekBar) {
            if (!iVideoViewActData.isTlsOnline()) {
                int seekTo;

                // Maps seek bar seconds onto player ms: progress 900 with EPG duration 1800 s and
                // player duration 3 600 000 ms gives 900 000 * 3 600 000 / 1 800 000 = 1 800 000
                // ms.
                seekTo = (int) ((float) (seekBar.getProgress() * 1000) * player.getDuration() / (getDuration() * 1000));

                player.seekTo(seekTo);
                setPlayerState(true);
                TechAnalytics.sendEvents(AnalyticsEventsEnum.PAUSE_END);
                mediaController.updatePausePlay();
            }
        }

        @Override
        public SeekBar getSeekbar() {
            return seekBar;
        }

        @Override
        public void onClickFullscreen() {
            if (mediaController != null) {
                mediaController.setLiveState(iVideoViewActData.isTlsOnline());
            }
        }

        @Override
        public void onSeekBar(SeekBar seekBar) {
            // Once the stored "playlist_valid_time" has passed, the playlist is reloaded, at most
            // once per control instance.
            long validTime = sharedPrefBitrate.getLong("playlist_valid_time", 0);
            long currentTime = DateClass.getMoscowTime().getTimeInMillis();
            if (currentTime > validTime && !restartDataPlaylist) {
                restartDataPlaylist = true;
                iVideoViewActData.RestartDataPlaylist();
            }
            this.seekBar = seekBar;
        }

        @Override
        public void onVisibleMediaController(boolean visible) {

        }
    }

    /**
     * apiKey is always set; targetOffsetMs is null when the fragment duration is unknown.
     */
    private static class TeleportSettings {
        private final String apiKey;
        private final Long targetOffsetMs;

        private TeleportSettings(String apiKey, Long targetOffsetMs) {
            this.apiKey = apiKey;
            this.targetOffsetMs = targetOffsetMs;
        }
    }

    /**
     * Built only through the two factories, so exactly one of settings and disabledReason is
     * non-null.
     */
    private static class TeleportDecision {
        private final TeleportSettings settings;
        private final String disabledReason;

        private TeleportDecision(TeleportSettings settings, String disabledReason) {
            this.settings = settings;
            this.disabledReason = disabledReason;
        }

        private static TeleportDecision enabled(TeleportSettings settings) {
            return new TeleportDecision(settings, null);
        }

        private static TeleportDecision disabled(String reason) {
            return new TeleportDecision(null, reason);
        }
    }
}
