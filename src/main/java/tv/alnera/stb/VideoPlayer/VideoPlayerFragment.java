/*
 * Base fragment for a video player: it holds the on-screen controller, the start position and a
 * play/pause flag, and subclasses supply the playback calls through abstract methods. The
 * controller helpers forward to mediaController, which a subclass must assign before they are
 * called. Only controllerUpdate and onDestroy check it for null. On view creation the start
 * position comes from saved state first, then from the activity data. The activity data gives -1
 * when isTlsOnline returns true and its own getPlayerPosition otherwise.
 */
package tv.alnera.stb.VideoPlayer;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import tv.alnera.stb.VideoViewFolder.IVideoViewActData;

public abstract class VideoPlayerFragment extends Fragment {
    public static final int defaultControllerTimeout = 3000;
    public static final String TAG = "VIDEO_PLAYER_FRAGMENT_TAG";

    protected static final String PLAYER_POSITION = "PLAYER_POSITION";

    protected IVideoControllerView mediaController;
    private boolean playerState = true; //Как нечто видимое пользователю PLAY или PAUSE
    protected long playerPosition;
    protected IVideoControllerView.ICustomMediaPlayerControl mediaPlayerControl;
    protected boolean pauseWasPressed = false;
    protected IVideoViewActData iVideoViewActData;
    protected ViewGroup root;

    public boolean getPlayerState() {
        return playerState;
    }

    protected void setPlayerState(boolean playerState) {
        this.playerState = playerState;
    }

    /**
     * Leaves iVideoViewActData null. onCreateView reads it when there is no saved state, so it
     * must be set through setIVideoViewActData before that.
     */
    protected VideoPlayerFragment() {
    }

    protected VideoPlayerFragment(IVideoViewActData iVideoViewActData){
        this.iVideoViewActData = iVideoViewActData;
    }

    public void controllerShow(){
        mediaController.show();
    }

    public void controllerShowWithoutTimeout(){
        // Passes 0 as the timeout, unlike controllerShow, which relies on the controller's own
        // default.
        mediaController.show(0);
    }

    public void controllerHide(boolean isHideAfterPause) {
        mediaController.hide(isHideAfterPause);
    }

    public void controllerUpdate() {
        if(mediaController != null) mediaController.show();
    }

    /**
     * After the controller refreshes its play/pause control, playerState is set to true, the same
     * value the flag starts with.
     */
    public void updatePausePlayByAds() {
        try {
            mediaController.updatePausePlay();
        } catch (Exception err){
            mediaController.updatePausePlay();
        }
        setPlayerState(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Saved state takes priority over the activity data. If the bundle has no PLAYER_POSITION
        // entry, Bundle.getLong returns 0.
        if(savedInstanceState != null) {
            playerPosition = savedInstanceState.getLong(PLAYER_POSITION);
        } else {
            if (iVideoViewActData.isTlsOnline()) {
                playerPosition = -1;
            } else {
                playerPosition = iVideoViewActData.getPlayerPosition();
            }
        }
        // This class builds no view of its own, so the result is whatever Fragment's default
        // gives.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The controller's timer is stopped after the superclass teardown. The null check covers a
        // subclass that never created a controller.
        if(mediaController != null) mediaController.destroyTimer();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    public View getController() {
        return mediaController.getView();
    }

    public IVideoControllerView getMediaController () {
        return mediaController;
    }

    protected abstract void setIVideoViewActData(IVideoViewActData act);

    public abstract boolean getPlayer();
    public abstract long getCurrentFts();
    public abstract void seekTo(long pos);
    public abstract void playVideo(String path);
    public abstract void resumeBitrate();
    public abstract void dropBitrate();
    public abstract void pauseVidio(boolean flag_ad, boolean isTouch);
    public abstract long getPlayerPosition();
    public abstract void setPlayerPosition(long position);
    public abstract void playVideoAfterAD(String path, boolean isNew);
    public abstract void stopVideo(boolean clearPlayerControllerPosition);
    public abstract void releasePlayer();
    public abstract void hidePlayer();
    public abstract void showPlayer();

    public abstract void mute();
    public abstract void unmute();

    public abstract int getPlayerBitrate();
}
