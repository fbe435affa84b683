/*
 * A playback control overlay that inflates the media_controller layout and wires its rewind and
 * forward buttons, play/pause, fullscreen and seek bar to an ICustomMediaPlayerControl. It
 * attaches itself to the bottom of an anchor ViewGroup while shown. setAnchorView builds the
 * views, and setICustomMediaPlayerControl supplies the player that the listeners, key handling and
 * timer query. A java.util.Timer ticks once a second and hands the player's current position to
 * HandlerCurrentTime unless disableTimer is set, which happens while paused or while dragging the
 * seek bar. A FADE_OUT message on mHandler, rescheduled by every show call, later hides the
 * overlay.
 */
package tv.alnera.stb.VideoPlayer;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.yandex.mobile.ads.AdManager;

import java.lang.ref.WeakReference;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import tv.alnera.stb.R;

public class VideoControllerViewOld extends FrameLayout implements IVideoControllerView {
    private static final String TAG = "VIDEO_CONTROLLER_VIEW";
    private ICustomMediaPlayerControl iCustomMediaPlayerControl;
    protected Context mContext;
    private ViewGroup mAnchor;
    private View mRoot;

    protected HandlerCurrentTime handlerCurrentTime;
    private Timer myTimer;
    private boolean mShowing;
    private boolean live;
    /**
     * When true, hide(false) returns early, which blocks the fade-out and BACK/MENU hides; only
     * hide(true) still removes the overlay.
     */
    protected boolean noHide = false;
    /**
     * Set while the seek bar is being dragged and, through updatePausePlay, whenever the player is
     * not playing; the one-second timer skips its updates while it is true.
     */
    protected boolean disableTimer = false;
    /**
     * SHOW_PROGRESS is only removed in hide, and MessageHandler does nothing with it; FADE_OUT
     * makes MessageHandler call hide(false).
     */
    private static final int SHOW_PROGRESS = 2;
    protected static final int FADE_OUT = 1;
    private ImageButton mPauseButton;
    private ImageButton mFullscreenButton;
    private ImageButton buttonRight;
    private ImageButton buttonLeft;
    private SeekBar seekBar;
    private TextView seekStop;
    private TextView textLive;
    private RelativeLayout relative_seek;
    private int currentPos = 0;

    protected Handler mHandler = new MessageHandler(this);

    /**
     * Create controller with video playerView
     *
     * @param context Context
     */
    public VideoControllerViewOld(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public void onFinishInflate() {
        // mRoot is only set by makeControllerView, so when the view is inflated from XML before
        // setAnchorView, nothing is bound here.
        if (mRoot != null) {
            initControllerView(mRoot);
        }
        super.onFinishInflate();
    }

    @Override
    public void setAnchorView(ViewGroup view) {
        mAnchor = view;
        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT
        );
        // Each call discards the previous content and re-inflates, so repeated calls do not stack
        // layouts. Re-initialisation also restarts the timer.
        removeAllViews();
        View v = makeControllerView();
        addView(v, frameParams);
    }

    /**
     * Create view of VideoController
     *
     * @return View
     */
    protected View makeControllerView() {
        LayoutInflater inflate = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated without a parent, so its root layout params are not applied;
        // setAnchorView supplies MATCH_PARENT instead.
        mRoot = inflate.inflate(R.layout.media_controller, null);
        initControllerView(mRoot);
        return mRoot;
    }

    /**
     * Initialization VideoControllerView
     *
     * @param v View with VideoControllerView
     */
    protected void initControllerView(View v) {
        buttonLeft = (ImageButton) v.findViewById(R.id.mediacontrollerleft);
        buttonRight = (ImageButton) v.findViewById(R.id.mediacontrollerright);
        relative_seek = (RelativeLayout) v.findViewById(R.id.relative_mediacontroller_seek);
        textLive = (TextView) v.findViewById(R.id.textViewLive);

        buttonLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Progress uses the units of getDuration, because setDurationOnPlayer sets the
                // bar's max to it. For example, progress 25 becomes 15 and seeks there, while
                // progress 5 gives -5, which is rejected, so there is no seek but the fade-out
                // still restarts.
                int rew = seekBar.getProgress() - 10;
                if (rew >= 0) {
                    setProgress(rew);
                }
                show();
            }
        });

        buttonRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The upper bound is the player's duration. With a duration of 100, progress 95
                // gives 105, which is rejected, while progress 80 seeks to 90.
                int rew = seekBar.getProgress() + 10;
                if (rew <= iCustomMediaPlayerControl.getDuration())
                    setProgress(rew);

                show();
            }
        });

        mPauseButton = v.findViewById(R.id.mediacontrollerplay);
        if (mPauseButton != null) {
            mPauseButton.requestFocus();
            mPauseButton.setOnClickListener(mPauseListener);
        }

        mFullscreenButton = v.findViewById(R.id.mediacontrollerfullscreen);
        if (mFullscreenButton != null) {
            // Both buttons request focus, and the later request wins, so the fullscreen button
            // holds focus after init if present; show() moves focus back to the pause button when
            // it attaches.
            mFullscreenButton.requestFocus();
            mFullscreenButton.setOnClickListener(mFullscreenListener);
        }

        seekBar = v.findViewById(R.id.seek_bar);
        if (seekBar != null) {
            seekBar.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // In live mode the touch is consumed, so the bar cannot be dragged; otherwise
                    // false lets SeekBar handle it normally.
                    return live;
                }
            });
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                // Holds the origin of the most recent progress change, so onStopTrackingTouch
                // seeks only if the last change came from the user.
                private boolean fromUser;

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    this.fromUser = fromUser;
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    // seekBarActivity makes hide do nothing during the drag, and disableTimer
                    // stops the timer from moving the thumb under the finger.
                    seekBarActivity = true;
                    disableTimer = true;
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    seekBarActivity = false;
                    // Restarts the fade-out. After the seek, the second show re-runs
                    // updatePausePlay, so disableTimer again follows the play state.
                    show();
                    disableTimer = false;
                    if (fromUser) {
                        iCustomMediaPlayerControl.changePosition(seekBar);
                        updateCurrentTimeText();
                        show();
                    }
                }
            });
        }

        seekStop = v.findViewById(R.id.seek_stop);
        TextView seekCurrent = v.findViewById(R.id.seek_start);
        // The current-time label and seek bar updates go through this handler with message codes 3
        // and 4, carrying the player position.
        handlerCurrentTime = new HandlerCurrentTime(seekBar, seekCurrent);

        // Cancelling the previous timer keeps re-initialisation from leaving two timers ticking.
        if (myTimer != null) {
            myTimer.cancel();
        }
        myTimer = new Timer();
        // TimerTask runs on the Timer's own thread, so view work is posted through this Handler to
        // the thread that ran initControllerView; the first tick is immediate and then it repeats
        // every 1000 ms.
        final Handler uiHandler = new Handler();
        myTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!disableTimer) {
                            updateCurrentTimeText();
                            updateCurrentTimeSeekBar();
                        }
                    }
                });
            }
        }, 0, 1000);

        installPrevNextListeners();
    }

    /**
     * Disable the pause button if the stream cannot be paused.
     */
    private void disableUnsupportedButtons() {
        if (iCustomMediaPlayerControl == null) {
            return;
        }

        // This only ever disables the button. An IncompatibleClassChangeError from canPause leaves
        // the button state unchanged.
        try {
            if (mPauseButton != null && !iCustomMediaPlayerControl.canPause()) {
                mPauseButton.setEnabled(false);
            }
        } catch (IncompatibleClassChangeError ex) {
        }
    }

    /**
     * Show the controller on screen. It will go away automatically after 3 seconds of inactivity.
     */
    @Override
    public void show() {
        show(3000);
    }

    /**
     * Show the controller on screen. It will go away automatically after the given timeout.
     *
     * @param timeout              The timeout in milliseconds. Use 0 to show the controller until hide() is called.
     */
    @Override
    public void show(final int timeout) {
        // mShowing keeps the view from being added to mAnchor a second time while attached.
        // Without an anchor, nothing is attached, but the fade-out is still rescheduled.
        if (!mShowing && mAnchor != null) {
            if (mPauseButton != null) {
                mPauseButton.requestFocus();
            }
            disableUnsupportedButtons();

            FrameLayout.LayoutParams tlp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM
            );

            mAnchor.addView(this, tlp);
            mShowing = true;
        }
        updatePausePlay();

        // Any pending fade-out is dropped, so every call restarts the countdown: show(3000) at 0
        // ms followed by show() at 2000 ms hides at 5000 ms. A timeout of 0 leaves nothing queued,
        // so the overlay stays until hide.
        mHandler.removeMessages(FADE_OUT);
        Message msg = mHandler.obtainMessage(FADE_OUT);
        if (timeout != 0) {
            mHandler.sendMessageDelayed(msg, timeout);
        }
    }

    @Override
    public void doPausePlay(boolean isShow) {
    }

    @Override
    public void drawChannelLogos() {
    }

    @Override
    public void destroyTimer() {
        if (myTimer != null) {
            myTimer.cancel();
        }
    }

    @Override
    public boolean isShow() {
        return false;
    }


    @Override
    public void changeScreen(boolean horizontal) {
    }

    /**
     * Remove the controller from the screen.
     *
     */
    @Override
    public void hide(boolean force) {
        // force bypasses only noHide; a drag in progress still blocks removal.
        if (!force && noHide) {
            return;
        }

        // During a drag the call is ignored and mShowing stays true; onStopTrackingTouch calls
        // show again afterwards.
        if (!seekBarActivity) {

            if (mAnchor == null) {
                return;
            }
            try {
                mAnchor.removeView(this);
                mHandler.removeMessages(SHOW_PROGRESS);
            } catch (IllegalArgumentException ex) {
                AdManager.a();
            }
            // Reset even when removeView threw, so the next show re-adds the view.
            mShowing = false;
        }
    }

    @Override
    public void updateInfoText() {
    }

    @Override
    public View getView() {
        return mRoot;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The button is enabled first, then disabled again by disableUnsupportedButtons if the
        // player cannot pause.
        if (mPauseButton != null) {
            mPauseButton.setEnabled(enabled);
        }
        disableUnsupportedButtons();
        super.setEnabled(enabled);
    }

    @Override
    public void setDurationTextValue(int totalSec) {

        // With 3725 seconds, hours 1, minutes (3725 % 3600) / 60 = 2 and seconds 5 give
        // "01:02:05"; hours of 100 or more print with more than two digits.
        int hours = totalSec / 3600;
        int minutes = (totalSec % 3600) / 60;
        int seconds = totalSec % 60;

        seekStop.setText(String.format((Locale) null, "%02d:%02d:%02d", hours, minutes, seconds));
    }

    @Override
    public void setDurationTextNone() {
        seekStop.setText("--:--");
    }

    public void setDurationOnPlayer() {
        max_progress = sec;
        // The seek bar max becomes the player's duration, which sets the units of progress, of the
        // 10-step buttons and of the forward bound.
        seekBar.setMax(iCustomMediaPlayerControl.getDuration());
    }

    public void updateCurrentTimeText() {
        if (iCustomMediaPlayerControl != null) {
            // message 3 updates the current time text
            Message msg = handlerCurrentTime.obtainMessage(3,
                                                           iCustomMediaPlayerControl.getCurrentPosition());
            // Removing any queued message first keeps at most one pending update, carrying the
            // newest position.
            handlerCurrentTime.removeMessages(3);
            handlerCurrentTime.sendMessage(msg);
        }
    }

    public void updateCurrentTimeSeekBar() {
        if (iCustomMediaPlayerControl != null) {
            // message 4 updates the seek bar position
            Message msg = handlerCurrentTime.obtainMessage(4,
                    iCustomMediaPlayerControl.getCurrentPosition());
            handlerCurrentTime.removeMessages(4);
            handlerCurrentTime.sendMessage(msg);
        }
    }

    /**
     * This needs a player: the thumb moves first, then the player seeks to whatever value the bar
     * now holds.
     */
    public void setProgress(int value) {
        seekBar.setProgress(value);
        iCustomMediaPlayerControl.changePosition(seekBar);
    }

    public int getProgress() {
        return seekBar.getProgress();
    }

    int hour;

    private int max_progress = 0;

    @Override
    public boolean getIsShowChannelsPanel() {
        return false;
    }

    int min;

    int sec;

    /**
     * True between onStartTrackingTouch and onStopTrackingTouch, and checked by hide.
     */
    private Boolean seekBarActivity = false;

    private View.OnClickListener mPauseListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Toggles playback, then restarts the 3-second fade-out so the overlay stays up after
            // a click.
            doPauseResume();
            show(3000);
        }
    };

    private View.OnClickListener mFullscreenListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            doToggleFullscreen();
            show(3000);
        }
    };


    /**
     * It sets/resets the pause/resume button image
     */
    @Override
    public void updatePausePlay() {
        if (mRoot == null || mPauseButton == null || iCustomMediaPlayerControl == null) {
            return;
        }
        // disableTimer mirrors the play state here, so paused playback stops the once-a-second
        // position updates.
        if (iCustomMediaPlayerControl.isPlaying()) {
            mPauseButton.setImageResource(R.drawable.ic_media_pause);
            disableTimer = false;
        } else {
            mPauseButton.setImageResource(R.drawable.ic_media_play);
            disableTimer = true;
        }
    }

    private void doPauseResume() {
        if (iCustomMediaPlayerControl == null) {
            return;
        }
        if (iCustomMediaPlayerControl.isPlaying()) {
            iCustomMediaPlayerControl.pause();
        } else {
            iCustomMediaPlayerControl.start();
        }
        updatePausePlay();
    }

    private void doToggleFullscreen() {
        if (iCustomMediaPlayerControl == null) {
            return;
        }
        iCustomMediaPlayerControl.onClickFullscreen();
    }

    /**
     * When the mediacontroller is enabled, consume keystrokes.
     * @param event The keyevent.
     * @return True if the keypress is consumed.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // Without a player, every key is consumed, volume keys included.
        if (iCustomMediaPlayerControl == null) {
            return true;
        }

        int keyCode = event.getKeyCode();
        // Only the first ACTION_DOWN acts; repeats and key-ups of the handled keys are still
        // consumed so they do not reach other views.
        final boolean uniqueDown = event.getRepeatCount() == 0 && event.getAction() == KeyEvent.ACTION_DOWN;
        if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE  || keyCode == KeyEvent.KEYCODE_SPACE) {
            if (uniqueDown) {
                doPauseResume();
                show(3000);
                if (mPauseButton != null) {
                    mPauseButton.requestFocus();
                }
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY) {
            if (uniqueDown && !iCustomMediaPlayerControl.isPlaying()) {
                iCustomMediaPlayerControl.start();
                updatePausePlay();
                show(3000);
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP || keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE) {
            if (uniqueDown && iCustomMediaPlayerControl.isPlaying()) {
                iCustomMediaPlayerControl.pause();
                updatePausePlay();
                show(3000);
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_MUTE) {
            // Volume keys pass through without showing the overlay.
            return super.dispatchKeyEvent(event);
        } else if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) {
            if (uniqueDown) {
                // hide(false) means noHide can keep the overlay on screen; the key is consumed
                // either way.
                hide(false);
            }
            return true;
        }

        // Any other key, such as D-pad navigation, shows the overlay and is then dispatched
        // normally.
        show(3000);
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void setLiveState(boolean state, boolean mode) {
        // The mode argument is not read. live also controls whether the seek bar accepts touches.
        live = state;

        // The live branch leaves relative_seek as it is, while the other branch makes it visible.
        if (state) {

            buttonLeft.setVisibility(GONE);
            buttonRight.setVisibility(GONE);
            mPauseButton.setVisibility(GONE);
            textLive.setVisibility(VISIBLE);
        } else {
            relative_seek.setVisibility(VISIBLE);
            buttonLeft.setVisibility(VISIBLE);
            buttonRight.setVisibility(VISIBLE);
            mPauseButton.setVisibility(VISIBLE);
            textLive.setVisibility(GONE);
        }
    }


    @Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
        event.setClassName(VideoControllerViewOld.class.getName());
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        info.setClassName(VideoControllerViewOld.class.getName());
    }

    private void installPrevNextListeners() {
    }

    @Override
    public boolean onTrackballEvent(MotionEvent ev) {
        // Returning false leaves the trackball event unconsumed while still restarting the
        // fade-out.
        show(3000);
        return false;
    }

    @Override
    public void setICustomMediaPlayerControl(ICustomMediaPlayerControl methods) {
        iCustomMediaPlayerControl = methods;
        // Refreshes the play/pause icon and disableTimer right away for the new player.
        updatePausePlay();
    }

    /**
     * Handler for controller
     */
    private static class MessageHandler extends Handler {
        /**
         * The weak reference keeps a pending delayed FADE_OUT from holding the controller in
         * memory.
         */
        private final WeakReference<VideoControllerViewOld> mView;

        MessageHandler(VideoControllerViewOld view) {
            mView = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            VideoControllerViewOld view = mView.get();
            // Messages are dropped once the view is collected or while no player is set.
            if (view == null || view.iCustomMediaPlayerControl == null)
                return;

            switch (msg.what) {
                case FADE_OUT:
                    view.hide(false);
                    break;
                case SHOW_PROGRESS:
                    break;
            }
        }
    }
}
