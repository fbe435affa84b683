/*
 * Plays an HLS stream in a small floating window drawn over other apps, with its own play/pause,
 * full-screen and close buttons and the ability to be dragged. onCreate reads the window size,
 * stream address and start position from the "mysettings" preferences, builds the view tree and
 * ExoPlayer, then adds the window through WindowManager. The close and full-screen buttons both
 * end in destroyPlayer, which saves the position, releases the player, removes the window and
 * stops the service; full-screen first starts ChannelsActivity. A player error rebuilds the player
 * from its last position, at most once until the new player reaches the ready state.
 */
package tv.alnera.stb.VideoPlayer;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.hls.playlist.DefaultHlsPlaylistParserFactory;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.ui.TrackNameProvider;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.yandex.mobile.ads.AdManager;

import tv.alnera.stb.ChannelsActivity;
import tv.alnera.stb.HttpsConnects.HttpRequest;
import tv.alnera.stb.R;

public class PlayerWindowedService extends Service {

    /**
     * Created in initializationPlayer and used by onTracksChanged to read the mapped track info;
     * set to null when the player is released.
     */
    private DefaultTrackSelector trackSelector;
    private TrackNameProvider trackNameProvider;
    /**
     * Built by setUpPlayerLayoutParams from the stored width and height before any view uses them.
     */
    private RelativeLayout.LayoutParams playerLayoutViewLayoutParams, imageControlLayoutParamsFull;
    private RelativeLayout.LayoutParams imageControlLayoutParamsPlayStop, imageControlLayoutParamsClose;
    private RelativeLayout.LayoutParams playerControlsParams;
    private WindowManager.LayoutParams playerWindowServiceLayoutParams;
    private SimpleExoPlayer player;
    /**
     * The last track groups handled by onTracksChanged; comparing by reference skips repeated
     * callbacks for the same groups.
     */
    private TrackGroupArray lastSeenTrackGroupArray;
    private WindowManager windowManager;
    private RelativeLayout playerWindowService, playerControls;
    private RelativeLayout playerLayoutView;
    private ImageView image_full, image_close, image_play_stop;
    private Context context;

    /**
     * Preference keys shared with whatever writes the window size, stream URL and start position;
     * the same position key is written back on close.
     */
    final String
            height_player_window_mode = "height_on_window",
            width_player_window_mode = "width_on_window",
            player_url_window_mode = "url_on_window",
            player_position_window_mode = "player_pos_on_window";

    final String APP_PREFERENCES = "mysettings";

    private boolean shouldAutoPlay = false;

    private String hlsVideoUri;
    /**
     * Button height as a fraction of button width: a 640 px window gives 128 px wide buttons and
     * (int)(128 * 0.83) = 106 px high ones.
     */
    private static final float ration = (float) 0.83;
    private int
            height = 0,
            width = 0,
            height_control = 0,
            width_control = 0;
    /**
     * Playback position in milliseconds: loaded from preferences, refreshed by releasePlayer, and
     * used as the seek target for each new player.
     */
    private long playerPosition = 0;
    /**
     * Play/pause choice from the button; each newly built player is started with this value, so a
     * rebuild keeps the user's choice.
     */
    private boolean statePlay = true;
    /**
     * Whether a player error may rebuild the player: true at start and again once a rebuilt
     * player has got ready.
     */
    private boolean rebuildOnError = true;

    /**
     * Returning null means the service cannot be bound and only runs as a started service.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        context = getApplicationContext();

        playerWindowService = new RelativeLayout(context);
        playerLayoutView = new RelativeLayout(context);
        playerControls = new RelativeLayout(context);
        image_close = new ImageView(context);
        image_full = new ImageView(context);
        image_play_stop = new ImageView(context);

        // Must run before initializationPlayer, because it loads hlsVideoUri and playerPosition
        // that the player uses.
        setUpLayoutParams();

        initializationPlayer(getApplicationContext());

        playerLayoutView.setLayoutParams(playerLayoutViewLayoutParams);
        playerControls.setLayoutParams(playerControlsParams);
        playerControls.setBackgroundColor(Color.BLACK);
        image_play_stop.setLayoutParams(imageControlLayoutParamsPlayStop);
        image_full.setLayoutParams(imageControlLayoutParamsFull);
        image_close.setLayoutParams(imageControlLayoutParamsClose);

        image_play_stop.setImageResource(R.drawable.exo_controls_pause);
        image_full.setImageResource(R.drawable.exo_controls_fullscreen_enter);
        image_close.setImageResource(R.drawable.ic_close_white);

        playerControls.addView(image_full);
        playerControls.addView(image_play_stop);
        playerControls.addView(image_close);

        image_play_stop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips the stored state and shows the icon of the action that is now available:
                // paused shows play, playing shows pause.
                if (statePlay) {
                    statePlay = false;
                    image_play_stop.setImageResource(R.drawable.exo_controls_play);
                    player.setPlayWhenReady(statePlay);
                } else {
                    statePlay = true;
                    image_play_stop.setImageResource(R.drawable.exo_controls_pause);
                    player.setPlayWhenReady(statePlay);
                }
            }
        });

        image_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playerPosition = 0;
                destroyPlayer();
            }
        });

        image_full.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The activity is started before the window is torn down; destroyPlayer stores the
                // current position in preferences on the way out.
                resumeApplication();
                destroyPlayer();
            }
        });

        playerWindowService.setBackgroundColor(Color.BLACK);
        playerWindowService.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        playerWindowService.addView(playerLayoutView);

        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);

        // Needs overlay permission; the window type is chosen in
        // setUpPlayerWindowServiceLayoutParams.
        windowManager.addView(playerWindowService, playerWindowServiceLayoutParams);

        // Drag the floating window around and bring the controls back on touch
        playerWindowService.setOnTouchListener(new View.OnTouchListener() {
            // Same object as the field, so moving the window also updates the stored layout
            // params.
            private WindowManager.LayoutParams lp = playerWindowServiceLayoutParams;
            private int iniX, iniY;
            private float touchX, touchY;

            public boolean onTouch(View v, MotionEvent event) {

                // Any touch while the controls are hidden shows them again and schedules another
                // hide after 5 seconds.
                if (playerControls.getVisibility() == View.GONE) {
                    playerControls.setVisibility(View.VISIBLE);
                    hideControl();
                }

                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:
                        iniX = lp.x;
                        iniY = lp.y;
                        touchX = event.getRawX();
                        touchY = event.getRawY();

                        break;

                    case MotionEvent.ACTION_MOVE:
                        // New position is the start position plus the finger's raw screen offset:
                        // starting at x=0 with the finger down at rawX 300, moving to 350 puts the
                        // window at x=50.
                        lp.x = iniX + (int) (event.getRawX() - touchX);
                        lp.y = iniY + (int) (event.getRawY() - touchY);

                        windowManager.updateViewLayout(playerWindowService, lp);

                        break;
                }
                // Consuming every event, including ACTION_DOWN, is what makes the later
                // ACTION_MOVE events arrive here.
                return true;
            }
        });
    }

    /**
     * Reads the position while the player still exists, then releases it, removes the overlay and
     * stops the service; after this the view tree is no longer attached.
     */
    private void destroyPlayer() {
        SharedPreferences.Editor editor = getSharedPreferences(APP_PREFERENCES, MODE_PRIVATE).edit();
        editor.putLong(player_position_window_mode, player.getCurrentPosition());
        editor.apply();
        editor.commit();
        releasePlayer();
        windowManager.removeView(playerWindowService);
        stopSelf();
    }

    private void hideControl() {

        // The handler uses the looper of the calling thread, which is the main thread in every
        // call here, so the view is changed on the UI thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                playerControls.setVisibility(View.GONE);
            }
        }, 5000);
    }

    /**
     * Gives the error callback the application context captured in onCreate, for rebuilding the
     * player.
     */
    private Context getThisContext(){
        return context;
    }

    /**
     * Builds a fresh player and PlayerView, prepares the stream, seeks to playerPosition and
     * attaches both the video and the control bar to playerLayoutView. It is called from onCreate
     * and again after each rebuild, so it expects playerLayoutView to be empty, which
     * releasePlayer ensures.
     */
    private void initializationPlayer(final Context context) {

        PlayerView playerView = new PlayerView(context);

        DefaultBandwidthMeter bandwidthMeterA = new DefaultBandwidthMeter();

        // The same bandwidth meter feeds the data source and the adaptive track selection, so
        // measured download speed drives quality switching; requests carry the app's user agent.
        DefaultDataSourceFactory mediaDataSourceFactory = new DefaultDataSourceFactory(context,
                HttpRequest.getInstance().getUserAgent().toString(), bandwidthMeterA);

        playerView.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));

        // The built-in ExoPlayer controls are off; the custom control bar is used instead.
        playerView.setUseController(false);

        // Reset so that the first onTracksChanged of the new player is always handled.
        lastSeenTrackGroupArray = null;

        playerView.requestFocus();

        AdaptiveTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeterA);

        DefaultTrackSelector.Parameters trackSelectorParameters = new DefaultTrackSelector.ParametersBuilder().build();

        trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);

        trackSelector.setParameters(trackSelectorParameters);

        DefaultLoadControl loadControl = new DefaultLoadControl();

        player = ExoPlayerFactory.newSimpleInstance(context,
                new DefaultRenderersFactory(context),
                trackSelector,
                loadControl);

        player.setPlayWhenReady(shouldAutoPlay);

        player.addAnalyticsListener(new AnalyticsListener() {
            @Override
            public void onPlayerStateChanged(EventTime eventTime, boolean playWhenReady, int playbackState) {

            }
        });

        HlsMediaSource videoSource = new HlsMediaSource.Factory(mediaDataSourceFactory)
                .setPlaylistParserFactory(new DefaultHlsPlaylistParserFactory())
                .createMediaSource(Uri.parse(hlsVideoUri));

        player.addListener(new Player.EventListener() {
            @Override
            public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

                if (trackGroups != lastSeenTrackGroupArray) {

                    MappingTrackSelector.MappedTrackInfo mappedTrackInfo =
                            trackSelector.getCurrentMappedTrackInfo();

                    if (mappedTrackInfo != null) {
                        // RENDERER_SUPPORT_UNSUPPORTED_TRACKS means tracks of this type exist but
                        // no renderer can play any of them; video and audio are checked
                        // independently.
                        if (mappedTrackInfo.getTypeSupport(C.TRACK_TYPE_VIDEO) == MappingTrackSelector.MappedTrackInfo.RENDERER_SUPPORT_UNSUPPORTED_TRACKS) {

                            AdManager.a();
                        }

                        if (mappedTrackInfo.getTypeSupport(C.TRACK_TYPE_AUDIO) == MappingTrackSelector.MappedTrackInfo.RENDERER_SUPPORT_UNSUPPORTED_TRACKS) {

                            AdManager.a();
                        }
                    }
                    lastSeenTrackGroupArray = trackGroups;
                }
            }

            @Override
            public void onLoadingChanged(boolean isLoading) {

            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                // Reaching ready re-arms the single rebuild allowed by onPlayerError.
                if (playbackState == Player.STATE_READY) rebuildOnError = true;
            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {

            }

            @Override
            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {

                // Rebuild from scratch. releasePlayer saves the current position first, so the new
                // player resumes near the failure point. A rebuilt player that fails before it got
                // ready is not rebuilt again.
                if (player != null && rebuildOnError) {
                    rebuildOnError = false;
                    releasePlayer();
                    initializationPlayer(getThisContext());
                }
            }

            @Override
            public void onSeekProcessed() {

            }

            @Override
            public void onPositionDiscontinuity(int reason) {

            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

            }
        });

        // The seek comes after prepare so it applies to the loaded HLS source; the value is in
        // milliseconds.
        player.prepare(videoSource);

        player.seekTo(playerPosition);

        playerView.setPlayer(player);

        player.setPlayWhenReady(statePlay);
        playerView.setShowBuffering(true);

        // Added after the video so the control bar is drawn on top; it is bottom-aligned by its
        // layout params.
        playerLayoutView.addView(playerView);
        playerLayoutView.addView(playerControls);

        hideControl();
    }


    /**
     * Safe to call twice: the null check makes a second call do nothing. Removing all views
     * detaches playerControls, which a later initializationPlayer adds again; adding a view that
     * still has a parent would throw.
     */
    private void releasePlayer() {

        if (player != null) {
            playerPosition = player.getCurrentPosition();
            playerLayoutView.removeAllViews();
            shouldAutoPlay = player.getPlayWhenReady();
            player.release();
            player = null;
            trackSelector = null;
        }
    }

    private void resumeApplication() {

        Intent notificationIntent = new Intent(getApplicationContext(), ChannelsActivity.class);

        // NEW_TASK is required to start an activity from a non-activity context; SINGLE_TOP reuses
        // the activity if it is already on top of its task instead of creating another.
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);

        getApplicationContext().startActivity(notificationIntent);
    }

    private void setUpLayoutParams() {

        setUpPlayerWindowServiceLayoutParams();
        setUpPlayerLayoutParams();
    }

    private void setUpPlayerLayoutParams() {

        SharedPreferences sPref = getSharedPreferences(APP_PREFERENCES, MODE_PRIVATE);

        // Missing preferences give 0 for sizes and position, so the window and buttons would have
        // zero size.
        height = sPref.getInt(height_player_window_mode, 0);
        width = sPref.getInt(width_player_window_mode, 0);
        hlsVideoUri = sPref.getString(player_url_window_mode, "");
        playerPosition = sPref.getLong(player_position_window_mode, 0);

        // Each button is a fifth of the window width, so the three buttons placed left, centre and
        // right leave gaps between them.
        width_control = (int) (width / 5f);
        height_control = (int) (width_control * ration);

        playerLayoutViewLayoutParams = new RelativeLayout.LayoutParams(width, height);

        imageControlLayoutParamsFull = new RelativeLayout.LayoutParams(width_control, height_control);
        imageControlLayoutParamsFull.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);

        imageControlLayoutParamsPlayStop = new RelativeLayout.LayoutParams(width_control, height_control);
        imageControlLayoutParamsPlayStop.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

        imageControlLayoutParamsClose = new RelativeLayout.LayoutParams(width_control, height_control);
        imageControlLayoutParamsClose.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);

        // The control bar spans the full width and is as tall as one button.
        playerControlsParams = new RelativeLayout.LayoutParams(width, height_control);
        playerControlsParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
    }

    private void setUpPlayerWindowServiceLayoutParams() {

        // From Android O, apps can only add overlays of type TYPE_APPLICATION_OVERLAY; older
        // versions use TYPE_PHONE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//Android Oreo and later

            playerWindowServiceLayoutParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);

        }else {

            playerWindowServiceLayoutParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);
        }

        // With top-left gravity, x and y are pixel offsets from the screen's top-left corner; the
        // window starts 100 px from the top.
        playerWindowServiceLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;

        playerWindowServiceLayoutParams.x = 0;
        playerWindowServiceLayoutParams.y = 100;
    }
}
