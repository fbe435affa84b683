/*
 * Builds and drives an on-screen playback controller laid over an ExoPlayer PlayerView. Call
 * setAnchorView first, since it inflates the layout and wires every widget;
 * setICustomMediaPlayerControl then fills the horizontal channel strip and loads the channel logo.
 * Visibility runs through a Handler: show schedules a FADE_OUT message, and hide checks the
 * noHide, channel-panel and disableTimer flags that pausing, dragging and the channel panel set. A
 * one-second Timer posts to the UI thread to refresh the time text and seek bar. Each channel has
 * a crop mode that switches between fill and fit, is saved in ScaleChannelsPreferences and is
 * restored whenever the controller is built.
 */
package tv.alnera.stb.VideoPlayer;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import tv.alnera.stb.Data.Channel;
import tv.alnera.stb.Data.Channels;
import tv.alnera.stb.Data.FavTempData;
import tv.alnera.stb.Data.LogoMng;
import tv.alnera.stb.HttpsConnects.HttpHeader;
import tv.alnera.stb.Preferences.ScaleChannelsPreferences;
import tv.alnera.stb.R;
import tv.alnera.stb.VideoViewFolder.IVideoViewActData;
import tv.alnera.stb.utils.TVHelper;

/**
 * Registers itself with the activity data as the remote-control panel in the first constructor,
 * and is passed to the channel adapter as the bind listener used by onBind.
 */
public class VideoControllerView extends FrameLayout implements IVideoControllerView, IRemoteControlPanel, PlayerChannelsAdapter.IKaruselBindListener {

    private static final String LOG_TAG = "lhd_videocontroller";
    protected Context mContext;
    protected ViewGroup mAnchor;
    protected SeekBar seekBar;
    protected View mRoot;
    protected TextView currentEpgView;
    protected TextView nextEpgView;
    protected TextView channelNameText;
    protected TextView channelNumberText;
    protected TextView cropMessage;
    protected TextView textLive;
    protected PlayerView playerView;
    protected boolean full_flag;
    protected int defaultControllerTimeout;
    protected TextView seekStart;
    protected TextView seekStop;
    /**
     * Receives what-codes 3 and 4 carrying the player position; it exists only after
     * initControllerView.
     */
    protected HandlerCurrentTime handlerCurrentTime;
    protected ConstraintLayout headerLayout;
    /**
     * Set by show and cleared by hide; nothing else in this class reads it.
     */
    protected boolean mShowing;
    /**
     * While true, hide(false), including the timed fade-out, does nothing. showChannelsList sets
     * it, and hideChannelsList or a show with a non-zero timeout clears it.
     */
    protected boolean noHide;
    protected RelativeLayout relative_seek;
    protected ImageButton pipButton;
    /**
     * True while paused or while the seek bar is being dragged. It halts the one-second refresh
     * and blocks hiding unless hide is forced with true.
     */
    protected boolean disableTimer = false;
    protected ICustomMediaPlayerControl iCustomMediaPlayerControl;
    /**
     * Created with this view, so timed hides run on the constructing thread's looper.
     */
    protected Handler handlerVisibility = new HandlerVisibility(this);
    /**
     * Only FADE_OUT is handled by HandlerVisibility; SHOW_PROGRESS is only removed in hide.
     */
    protected static final int SHOW_PROGRESS = 2;
    protected static final int FADE_OUT = 1;
    IVideoViewActData iVideoViewActData;
    INumericSearch iNumericSearch;
    private boolean isChannelsPanelShowing = false;
    private ImageView channelLogoView;
    /**
     * Holds the last channel id shown by updateInfoText; while it is set, calls from "channelLogo"
     * skip the refresh.
     */
    private Long prevChannelId = null;
    private AppCompatImageView archiveStateIcon;
    private AppCompatImageButton showChannelsPanelButton;
    private RecyclerView channelsRecyclerView;
    private LinearLayoutManager layoutManager;
    private RelativeLayout channelsRecyclerDummy;
    private Timer myTimer;
    private Drawable visibleThumb;
    private Drawable invisibleThumb;
    /**
     * Live streams block seek-bar touches and use a transparent thumb.
     */
    private boolean live;
    private ScaleChannelsPreferences scaleChannelsPreferences;
    /**
     * Index of the crop mode; after changeScreen it is 1 for fill-width or 0 for fit-height.
     */
    int basicScreenPosition;
    private boolean widthBoolean;
    private boolean heightBoolean;
    private boolean containerBoolean;
    private boolean isShowChannelsPanelFromSetting;


    public VideoControllerView(long currentPlayTime, Context context, int controllerTimeout,
                               PlayerView playerView, IVideoViewActData iVideoViewActData,
                               INumericSearch iNumericSearch)
    {
        super(context);
        mContext = context;
        defaultControllerTimeout = controllerTimeout;
        this.playerView = playerView;
        this.iVideoViewActData = iVideoViewActData;
        this.iNumericSearch = iNumericSearch;
        iVideoViewActData.initRemoteControlPanelInterface(this);
        scaleChannelsPreferences = new ScaleChannelsPreferences(getContext());

        // Undoes the increment that changeScreen(true) applies during initControllerView, so the
        // saved mode comes back. A saved 2 gives 1 here, changeScreen raises it to 2, and that
        // selects fit-height; a saved 0 or 1 gives 0, which becomes 1, fill-width.
        basicScreenPosition = (scaleChannelsPreferences.getScale(String.valueOf(iVideoViewActData.getChannelId())) == 0) ? 0 : scaleChannelsPreferences.getScale(String.valueOf(iVideoViewActData.getChannelId())) - 1;

        SharedPreferences sharedPreferences = context.getSharedPreferences("playerSelectionsParams", Context.MODE_PRIVATE);
        widthBoolean = sharedPreferences.getBoolean("widthBoolean", false);
        heightBoolean = sharedPreferences.getBoolean("heightBoolean", false);
        containerBoolean = sharedPreferences.getBoolean("containerBoolean", false);

    }
    IRemoteControl iRemoteControl;

    /**
     * Leaves the player, callbacks and preferences unset, so methods that rely on them need the
     * other constructor.
     */
    public VideoControllerView(Context context){
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        // Only wires widgets if a root was already inflated; with this class's own setup the root
        // comes from makeControllerView.
        if (mRoot != null)
            initControllerView(mRoot);
        super.onFinishInflate();
    }

    /**
     * Needs initControllerView to have run first, because seekBar is found there.
     */
    public void setDurationOnPlayer(){
        if (iCustomMediaPlayerControl != null)
            seekBar.setMax(iCustomMediaPlayerControl.getDuration());
    }

    public void show() {
        show(defaultControllerTimeout);
    }

    @Override
    public void setAnchorView(ViewGroup view) {
        mAnchor = view;
        // Full-size params are needed because the root is inflated without a parent, so its own
        // XML layout params are dropped.
        LayoutParams frameParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
        );
        // The inflated root is added to the anchor, not to this FrameLayout; any children of this
        // view are cleared.
        removeAllViews();
        View v = makeControllerView();
        mAnchor.addView(v, frameParams);
    }

    public void setICustomMediaPlayerControl(ICustomMediaPlayerControl iCustomMediaPlayerControl){
        this.iCustomMediaPlayerControl = iCustomMediaPlayerControl;

        //инициализация и установка адаптера канал плиера
        List<Long> channels;
        // Uses the sorted favourites only when favourites are selected and at least one exists;
        // otherwise it uses every sorted channel id.
        if (Channels.getInstance().isFavSelected() && FavTempData.getInstance().hasFavChannels())
            channels = FavTempData.getInstance().getSortedFavs();
        else
            channels = Channels.getInstance().getSortedIds();

        // Needs channelsRecyclerView, so setAnchorView must come first.
        PlayerChannelsAdapter playerChannelsAdapter = new PlayerChannelsAdapter(getContext(), channels, this.iCustomMediaPlayerControl, this);
        channelsRecyclerView.setAdapter(playerChannelsAdapter);

        int chIndex = channels.indexOf(this.iCustomMediaPlayerControl.getChannelId());
        int width = getResources().getDisplayMetrics().widthPixels;
        int spanCount = (int) (width / getResources().getDimension(R.dimen.player_channels_list_height));

        // Loads the logo now that the current channel is available through the activity data.
        drawChannelLogos();
    }

    public void setLiveState(boolean isLive){
        this.live = isLive;
        // Both thumbs are loaded once and reused on later state changes.
        if (visibleThumb == null)
            visibleThumb = ContextCompat.getDrawable(mContext, R.drawable.custom_thumb);
        if (invisibleThumb == null)
            invisibleThumb = ContextCompat.getDrawable(mContext, R.drawable.custom_thumb_transparent);

        updateInfoText("setLiveState");

        // In the live branch the seek row's visibility is left as it was.
        if (isLive) { //live
            seekBar.setThumb(invisibleThumb);
            textLive.setVisibility(VISIBLE);
        } else { //archive
            seekBar.setThumb(visibleThumb);
            relative_seek.setVisibility(VISIBLE);
            textLive.setVisibility(GONE);
        }
    }

    public void setDurationTextValue(int duration){
        // Treats the value as a count of seconds. For example, 3725 becomes 62 minutes, which is 1
        // hour and 2 minutes, plus 3725 % 60 = 5 seconds, shown as "01:02:05".
        int millis = duration;
        duration /= 60;
        int hours = duration / 60;
        int min = duration % 60;
        int sec = millis % 60;
        seekStop.setText(String.format(Locale.getDefault(), "%02d:%02d:%02d",
                hours, min, sec));
    }

    public void setDurationTextNone(){
        seekStop.setText("--:--");
    }

    public void show(int timeout) {
        mRoot.setVisibility(View.VISIBLE);
        mShowing = true;
        disableTimer = false;
        // Any earlier FADE_OUT is removed first, so only the latest timeout counts. A timeout of 0
        // cancels the pending fade-out and leaves noHide as it is, so the controller stays until
        // hide is called.
        Message msg = handlerVisibility.obtainMessage(FADE_OUT);
        if (timeout != 0) {
            setNoHide(false);
            handlerVisibility.removeMessages(FADE_OUT);
            handlerVisibility.sendMessageDelayed(msg, timeout);
        } else
            handlerVisibility.removeMessages(FADE_OUT);
    }

    @Override
    public View getView() {
        // Returns the controls container inside the root, not the root; mRoot must already be
        // inflated.
        return mRoot.findViewById(R.id.video_controls);
    }

    @Override
    public void destroyTimer() {
        // A cancelled Timer cannot schedule again; initControllerView creates a new one each time
        // it runs.
        if (myTimer != null)
            myTimer.cancel();
    }

    @Override
    public void updatePausePlay() {
        if (mRoot == null || iCustomMediaPlayerControl == null) {
            return;
        }
        // A paused player shows the play icon and sets disableTimer. This stops the per-second
        // refresh and stops timed hiding until playback resumes or hide(true) is called.
        archiveStateIcon.setVisibility(View.VISIBLE);
        if (iCustomMediaPlayerControl.isPlaying()) {
            archiveStateIcon.setImageResource(R.drawable.ic_mediapause);
            disableTimer = false;
        } else {
            archiveStateIcon.setImageResource(R.drawable.ic_mediaplay);
            disableTimer = true;
        }
    }

    protected View makeControllerView() {
        LayoutInflater inflate = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with a null parent gives a detached root; setAnchorView attaches it with
        // explicit params.
        mRoot = inflate.inflate(R.layout.media_controller_exoplayer, null);
        initControllerView(mRoot);
        return mRoot;
    }

    private void setNoHide(boolean b) {
        noHide = b;
    }

    /**
     * Cycles the crop mode and saves the raised index before any wrap. From 0 it goes to 1 and
     * selects fill-width. From 1 it goes to 2 and is saved as 2, then it is reset to 0 and selects
     * fit-height.
     */
    public void changeScreen(boolean isStart)
    {
        basicScreenPosition++;

        scaleChannelsPreferences.saveScale(String.valueOf(iVideoViewActData.getChannelId()), basicScreenPosition);

        // At start-up the mode is applied quietly; a user change also shows the crop text and the
        // controller.
        if (!isStart)
        {
            cropMessage.setVisibility(View.VISIBLE);
            show();
        }

        if(basicScreenPosition == 1)
        {
            setVideoOnWidth();
            cropMessage.setText(getResources().getText(R.string.crop_width));
        }
        else
        {
            basicScreenPosition = 0;
            setVideoOnHeight();
            cropMessage.setText(getResources().getText(R.string.crop_height));
        }
    }

    private void setVideoOnHeight()
    {
        // Fit keeps the whole frame visible; wrap-content height with centre gravity centres the
        // picture vertically.
        playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        playerView.setLayoutParams(params);
    }

    private void setVideoOnWidth()
    {
        // Fill stretches the video over the whole match-parent area, so the aspect ratio is not
        // kept.
        playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        playerView.setLayoutParams(params);
    }

    // Steps the seek bar forward by 10 units and applies the new position
    public void seekForward()
    {
        final int progress = 10;
        int current = seekBar.getProgress();
        // Moves only if the step stays within the duration: at progress 95 of 100 nothing moves,
        // but show() still runs and restarts the fade-out.
        if (current + progress <= iCustomMediaPlayerControl.getDuration()){
            seekBar.setProgress(current + progress);
            iCustomMediaPlayerControl.changePosition(seekBar);
            updateCurrentTimeText();
        }
        show();
    }

    public void seekBackward()
    {
        final int progress = 10;
        int current = seekBar.getProgress();
        // At progress 5 the step would go below 0, so nothing moves; the bar never goes below
        // zero.
        if (current - progress >= 0)
        {
            seekBar.setProgress(current - progress);
            iCustomMediaPlayerControl.changePosition(seekBar);
            updateCurrentTimeText();
        }
        show();
    }

    /**
     * Called from makeControllerView after mRoot is set, so mRoot and v are the same root. It
     * finds the widgets, attaches the listeners, restores the crop mode and starts the one-second
     * refresh timer.
     */
    protected void initControllerView(View v) {
        mRoot.setFocusable(false);
        currentEpgView = v.findViewById(R.id.current_epg_text);
        nextEpgView = v.findViewById(R.id.next_epg_text);
        channelNameText = v.findViewById(R.id.header_chanel_name);
        channelNumberText = v.findViewById(R.id.header_chanel_number);
        relative_seek = v.findViewById(R.id.relative_mediacontroller_seek);
        cropMessage = v.findViewById(R.id.crop_message);
        textLive = v.findViewById(R.id.textViewLive);
        pipButton = v.findViewById(R.id.pip_button);
        headerLayout = v.findViewById(R.id.video_conroller_header);
        headerLayout.setOnClickListener(view -> {
            iVideoViewActData.showTeleprogramByHeaderClick();
        });

        textLive.setOnClickListener(view ->
        {
            changeScreen(false);
        });

        pipButton.setOnClickListener(view ->
        {
            iCustomMediaPlayerControl.enablePIP();
        });

        seekBar = v.findViewById(R.id.seek_bar);
        archiveStateIcon = v.findViewById(R.id.archive_state_icon);
        // The tap is passed to the activity data rather than toggling playback here.
        archiveStateIcon.setOnClickListener(view -> iVideoViewActData.doPausePlay(true, false));
        ImageView backBtn = v.findViewById(R.id.back_btn);

        backBtn.setOnClickListener(view -> iVideoViewActData.onBackButton());
        backBtn.setFocusable(false);
        // The back button is hidden when TVHelper.isRunOnTV reports true for this device name.
        if(TVHelper.isRunOnTV(backBtn.getContext(), new HttpHeader().getDeviceName()))
            backBtn.setVisibility(GONE);

        // Must run after cropMessage is found, because changeScreen sets its text.
        changeScreen(true);

        channelLogoView = v.findViewById(R.id.chanel_logo);

        if (seekBar != null) {
            // Returning live consumes every touch on a live stream, so the bar cannot be dragged
            // there.
            seekBar.setOnTouchListener((view, motionEvent) -> live);
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                // Keeps the origin of the latest progress change, so that only a drag by the user
                // moves playback when tracking stops.
                private boolean fromUser;

                public void onProgressChanged(SeekBar bar, int progress,
                                              boolean fromUser) {
                    this.fromUser = fromUser;
                }

                public void onStartTrackingTouch(SeekBar bar) {
                    disableTimer = true;
                }

                public void onStopTrackingTouch(SeekBar bar) {
                    disableTimer = false;
                    if (fromUser) {
                        iCustomMediaPlayerControl.changePosition(bar);
                        updateCurrentTimeText();
                        show();
                    }
                }

            });
        }
        seekStop = v.findViewById(R.id.seek_stop);
        seekStart = v.findViewById(R.id.seek_start);

        showChannelsPanelButton = v.findViewById(R.id.show_channel_list_btn);
        showChannelsPanelButton.setFocusable(false);
        showChannelsPanelButton.setOnClickListener(view -> showChannelsList());
        channelsRecyclerView = v.findViewById(R.id.channels_list);
        channelsRecyclerDummy = v.findViewById(R.id.channels_list_layout);
        channelsRecyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        channelsRecyclerView.setLayoutManager(layoutManager);

        // Left and right refresh the neighbour of the focused child, using the child index among
        // attached views rather than the adapter position. Returning false lets the key continue
        // through normal focus handling.
        channelsRecyclerDummy.setOnKeyListener((v1, keyCode, event) -> {
            iNumericSearch.resetAutoPause("channel list keyCode " + keyCode);
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT)
                tryToMoveSelectionOnChannelsPanel(-1);
            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)
                tryToMoveSelectionOnChannelsPanel(1);
            return false;
        });

        ConstraintLayout controllPanel = v.findViewById(R.id.controll_panel);
        controllPanel.setOnClickListener(view -> {
            show();
        });

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        // The channel panel is enabled by default; when the setting is off, both the strip and its
        // toggle button are removed from view.
        this.isShowChannelsPanelFromSetting = sharedPreferences.getBoolean(getContext().getString(R.string.pref_key_channels_panel), true);

        if(!isShowChannelsPanelFromSetting) {
            channelsRecyclerDummy.setVisibility(GONE);
            showChannelsPanelButton.setVisibility(GONE);
        }

        handlerCurrentTime = new HandlerCurrentTime(seekBar, v.findViewById(R.id.seek_start));
        myTimer = new Timer();
        // Built on the thread running this method, so the Timer's background ticks are handed back
        // to that thread before touching views.
        final Handler uiHandler = new Handler();

        // Runs at once and then every 1000 ms until destroyTimer. A live stream (isTlsOnline)
        // whose bar has reached its maximum asks for fresh EPG data. Exceptions are printed so
        // that one failure does not stop later ticks.
        myTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                uiHandler.post(() -> {
                    if (!disableTimer) {

                        if (iVideoViewActData.isTlsOnline()){
                            if(seekBar.getProgress() >= seekBar.getMax()) {
                                iVideoViewActData.updateCurrentEpg();
                            }
                        }
                        try {
                            updateCurrentTimeText();
                            updateCurrentTimeSeekBar();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }, 0, 1000);
    }

    public boolean getIsChannelsPanelShown() {
        // Checks the strip's actual visibility, which is separate from the isChannelsPanelShowing
        // flag.
        return channelsRecyclerDummy.getVisibility() == VISIBLE;
    }

    public boolean getIsControllerShown() {
        return mRoot.getVisibility() == VISIBLE;
    }

    private void tryToMoveSelectionOnChannelsPanel(int direction) {
        // If no child has focus the index is -1, so moving right refreshes child 0 and moving left
        // does nothing.
        int curSelected = channelsRecyclerView.indexOfChild(channelsRecyclerView.getFocusedChild());
        int next = curSelected + direction;
        if (next >= 0 && next < channelsRecyclerView.getChildCount() && channelsRecyclerView.getAdapter() != null)
            channelsRecyclerView.getAdapter().notifyItemChanged(next);
    }

    /**
     * загрузка логотипов
     */

    public void drawChannelLogos() {
        LogoMng logoMng = new LogoMng(getContext());

        Channel channel = iVideoViewActData.getCurrentChannel();

        // Without a current channel an empty URL is passed to LogoMng.
        if(channel != null) {
            String url_icon = channel.getUrl_image();
            logoMng.load(channelLogoView, url_icon);
        }else
            logoMng.load(channelLogoView, "");


    }

    public void updateInfoText(String source) {
        // Any source other than "channelLogo" clears the cache, so those calls always refresh.
        if (!source.equals("channelLogo"))
            prevChannelId = null;
        if (prevChannelId != null)
            return;

        try {
            Channel currentChannel = null;
            // The channel map is looked up by the id from the activity data; if it is missing the
            // number shows as "- -" and prevChannelId stays null.
            if (Channels.getInstance().getChannels() != null)
                currentChannel = (Channel) Channels.getInstance().getChannels().get(iVideoViewActData.getChannelId());

            if (currentChannel != null) {
                String channelNumber = currentChannel.getNumber();
                channelNumberText.setText(channelNumber);
                prevChannelId = currentChannel.getId();

            } else
                channelNumberText.setText("- -");

            channelNameText.setText(iVideoViewActData.getChannelName());
            currentEpgView.setText(iVideoViewActData.getPlayingTeleprogramm().getTitle());
            nextEpgView.setText("Далее: " + iVideoViewActData.getNextEpg());
            iVideoViewActData.setAdCategoryCode();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Setting noHide keeps the timed fade-out from closing the controller while the strip is open.
     */
    public void showChannelsList() {
        channelsRecyclerDummy.setVisibility(View.VISIBLE);
        showChannelsPanelButton.setImageDrawable(getResources().getDrawable(android.R.drawable.arrow_up_float));
        channelsRecyclerDummy.requestFocus();
        setNoHide(true);
        isChannelsPanelShowing = true;
        channelsRecyclerDummy.bringToFront();

        PlayerChannelsAdapter adapter = (PlayerChannelsAdapter) channelsRecyclerView.getAdapter();
        if(adapter != null){
            LinearLayoutManager lm = (LinearLayoutManager) channelsRecyclerView.getLayoutManager();
            if(lm != null){
                int position = adapter.getLastSelectedItemPosition();
                View focusedView = lm.findViewByPosition(position);
                if (focusedView != null){
                    // Posted so that widths are measured after layout. With a strip 1000 wide and
                    // items 200 wide, the item may sit between x 300 and 700; at x 800 the list
                    // scrolls so the item starts at 400, which centres it.
                    focusedView.post(() -> {
                        int w = channelsRecyclerDummy.getWidth();
                        int halfW = w / 2;
                        int minX = halfW - focusedView.getWidth();
                        int maxX = halfW + focusedView.getWidth();
                        if (focusedView.getX() < minX || focusedView.getX() > maxX)
                            lm.scrollToPositionWithOffset(position, w / 2 - focusedView.getWidth() / 2);
                        focusedView.requestFocus();
                    });
                }else {
                    // If the last selected item is not laid out, the list jumps to the current
                    // channel's position instead.
                    int position2 = adapter.getPositionByChannel(mContext);
                    channelsRecyclerView.scrollToPosition(position2);
                }
            }
        }
    }

    @Override
    public void onBind(int position, View view) {
        PlayerChannelsAdapter adapter = (PlayerChannelsAdapter) channelsRecyclerView.getAdapter();
        if(adapter == null)
            return;
        LinearLayoutManager lm = (LinearLayoutManager) channelsRecyclerView.getLayoutManager();
        if(lm != null){
            view.post(()-> {
                // The listener is removed first, so only the first bound item triggers centring
                // and focus.
                adapter.removeBindListener();
                lm.scrollToPositionWithOffset(position, channelsRecyclerDummy.getWidth() / 2 - view.getWidth() / 2);
                view.requestFocus();
            });
        }
    }

    public void hideChannelsList() {
        channelsRecyclerDummy.setVisibility(GONE);
        // Sets the same layout manager again when the panel closes.
        channelsRecyclerView.setLayoutManager(layoutManager);
        showChannelsPanelButton.setImageDrawable(getResources().getDrawable(android.R.drawable.arrow_down_float));
        setNoHide(false);
        // A forced hide overrides noHide and disableTimer, so the whole controller closes with the
        // panel.
        hide(true);
        isChannelsPanelShowing = false;
    }

    public boolean isChannelListShowing() {
        return isChannelsPanelShowing;
    }

    public void updateCurrentTimeText() {
        if (iCustomMediaPlayerControl != null) {
            // Any queued time-text message is replaced, so only the newest position is delivered;
            // the player control then gets the seek bar through onSeekBar.
            Message msg = handlerCurrentTime.obtainMessage(3, iCustomMediaPlayerControl.getCurrentPosition());
            handlerCurrentTime.removeMessages(3);
            handlerCurrentTime.sendMessage(msg);
            iCustomMediaPlayerControl.onSeekBar(seekBar);
        }
    }

    public void doPausePlay(boolean startStop) {
        if (iCustomMediaPlayerControl == null) {
            return;
        }
        // false pauses and true starts, each telling the ad switch 0 or 1. updatePausePlay then
        // refreshes the icon and disableTimer.
        if (!startStop) {
            iCustomMediaPlayerControl.pause();
            iVideoViewActData.initSwitchAdByPause(0);
        } else {
            iCustomMediaPlayerControl.start();
            iVideoViewActData.initSwitchAdByPause(1);
        }
        updatePausePlay();
    }

    public void updateCurrentTimeSeekBar() {
        if (iCustomMediaPlayerControl != null) {
            // Uses what-code 4 for the bar position, kept separate from code 3 so neither replaces
            // the other.
            Message msg = handlerCurrentTime.obtainMessage(4, iCustomMediaPlayerControl.getCurrentPosition());
            handlerCurrentTime.removeMessages(4);
            handlerCurrentTime.sendMessage(msg);
        }
    }

    public void hide(boolean setNoHide) {
        // A forced call always goes ahead. A normal call, such as the timed fade-out, is ignored
        // while noHide is set or the channel panel is open.
        if (setNoHide || (!noHide && !isChannelsPanelShowing)) {
            if (setNoHide)
                disableTimer = false;
            // While paused or dragging, a normal hide is skipped; the controller then stays
            // visible until a later show schedules a new fade-out.
            if (!disableTimer) {
                // Without an anchor the root was never inflated, so there is nothing to hide.
                if (mAnchor == null) {
                    return;
                }
                if (iCustomMediaPlayerControl != null)
                    iCustomMediaPlayerControl.onVisibleMediaController(true);

                try {
                    cropMessage.setVisibility(GONE);
                    mRoot.setVisibility(GONE);
                    handlerVisibility.removeMessages(SHOW_PROGRESS);
                } catch (IllegalArgumentException ignored) {  /* ignore */ }
                mShowing = false;
            }
        }
    }

    /**
     * Holds the controller through a weak reference, so a queued message does not keep it
     * reachable.
     */
    private static class HandlerVisibility extends Handler {
        private final WeakReference<VideoControllerView> mView;

        HandlerVisibility(VideoControllerView view) {
            mView = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            VideoControllerView videoControllerView = mView.get();
            // Messages are dropped once the view is collected or before a player control is set.
            if (videoControllerView == null || videoControllerView.iCustomMediaPlayerControl == null) {
                return;
            }
            switch (msg.what) {
                case FADE_OUT:
                    // Passes false, so the fade-out respects the noHide and channel-panel checks
                    // in hide.
                    videoControllerView.hide(false);
                    break;
            }
        }
    }
}
