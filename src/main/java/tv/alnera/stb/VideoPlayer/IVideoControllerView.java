/*
 * Contract between the player and its on-screen controller view. It covers attaching to an anchor
 * view, showing or hiding it with an optional timeout, and refreshing play/pause, duration, info
 * text, live state and channel logos. It also handles orientation changes and timer teardown.
 */
package tv.alnera.stb.VideoPlayer;

import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.SeekBar;

public interface IVideoControllerView {
    void setAnchorView(ViewGroup view);
    View getView();
    void show();
    void show(int timeout);
    void hide(boolean instant);
    void updatePausePlay();
    boolean getIsControllerShown();
    boolean getIsChannelsPanelShown();
    void destroyTimer();
    void updateInfoText(String name);
    void doPausePlay(boolean isFullscreen);
    void changeScreen(boolean isLandscapeOrientation);
    void setICustomMediaPlayerControl(ICustomMediaPlayerControl iCustomMediaPlayerControl);
    void setDurationTextNone();
    void setDurationTextValue(int value);
    void drawChannelLogos();
    void setLiveState(boolean isLive);

    /**
     * Extends the platform MediaPlayerControl with channel switching and neighbours, seek bar
     * access, fullscreen and PIP requests, and online state. PlayerChannelsAdapter uses
     * getChannelId and switchToChannel from it.
     */
    interface ICustomMediaPlayerControl extends MediaController.MediaPlayerControl {
        void onVisibleMediaController(boolean visible);
        void onSeekBar(SeekBar seekBar);
        void switchToChannel(long channelID);
        void onClickFullscreen();
        void channelUp();
        void channelDown();
        void changePosition(SeekBar seekBar);
        long getNextChannelId();
        long getPreviousChannelId();
        long getChannelId();
        SeekBar getSeekbar();
        void enablePIP();
        boolean isOnline();
    }
}
