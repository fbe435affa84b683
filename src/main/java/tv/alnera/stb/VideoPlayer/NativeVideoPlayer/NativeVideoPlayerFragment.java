/*
 * Plays channels through NativeVideoView, a VideoView, and drives a VideoControllerViewOld
 * controller. onCreateView wires the view, the controller and an inner control adapter. onResume
 * calls playVideo, which resolves the stream URL, sets the duration text and any saved position,
 * and starts playback. onPause pauses and stores the controller's progress in playerPosition,
 * which the next playVideo applies once and then resets to -1. A playback error schedules a fresh
 * playVideo two seconds later. Between onStart and onStop the fragment listens on TelecastBus to
 * refresh the duration display for the playing channel.
 */
package tv.alnera.stb.VideoPlayer.NativeVideoPlayer;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import com.yandex.mobile.ads.AdManager;

import io.reactivex.disposables.Disposable;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

import tv.example.m3uparser.AsyncParser;
import tv.alnera.epg.core.Epg;
import tv.alnera.stb.Data.Channels;
import tv.alnera.stb.Data.TelecastBus;
import tv.alnera.stb.R;
import tv.alnera.stb.VideoPlayer.IVideoControllerView;
import tv.alnera.stb.VideoPlayer.VideoControllerViewOld;
import tv.alnera.stb.VideoPlayer.VideoPlayerFragment;
import tv.alnera.stb.VideoViewFolder.DateClass;
import tv.alnera.stb.VideoViewFolder.IVideoViewActData;

public class NativeVideoPlayerFragment extends VideoPlayerFragment {

    /**
     * Bound in onCreateView; the playback methods expect it to exist.
     */
    private NativeVideoView videoPlayer;
    /**
     * Shown at the start of playVideo and hidden in onPrepared.
     */
    private ProgressBar pg;
    /**
     * Subscribed in onStart and disposed in onStop.
     */
    private Disposable telecastDisposable;
    private IVideoViewActData iVideoViewActData;

    public NativeVideoPlayerFragment(IVideoViewActData iVideoViewActData) {
        super(iVideoViewActData);
        this.iVideoViewActData = iVideoViewActData;
    }

    @Override
    public long getPlayerPosition() {
        // Always 0; this player tracks position through the controller's progress and
        // playerPosition instead.
        return 0;
    }

    @Override
    public boolean getPlayer() {
        // True once onCreateView has bound the video view.
        return videoPlayer != null;
    }

    @Override
    public void playVideo() {
        // The spinner is shown first, so on a null path or a parse failure it stays visible after
        // the early return.
        pg.setVisibility(View.VISIBLE);
        String urlPath = iVideoViewActData.getPath();

        if (urlPath == null) {
            return;
        }

        if (iVideoViewActData.isTlsOnline()) {

            // Foreign channels keep their URL as given; for other live channels a variable.m3u8
            // playlist is expanded to one of its entries.
            if (!Channels.getInstance().getChannels().get(iVideoViewActData.getChannelId()).isForeing()) {
                if (urlPath.contains("variable.m3u8")) {
                    AsyncParser parser = new AsyncParser();

                    try {
                        parser.execute(new URL(urlPath));
                        ArrayList<String> list;
                        // get waits for the parser's result before playback continues.
                        list = parser.get();
                        if (list != null) {
                            // Entry 1 is used, so a list of zero or one entries leaves the URL
                            // unchanged; e.g. ".../ch/variable.m3u8" with entries ["a.m3u8",
                            // "b.m3u8"] becomes ".../ch/b.m3u8".
                            if (list.size() > 1) {
                                urlPath = urlPath.substring(0, urlPath.indexOf("variable.m3u8")) + list.get(1);
                            }
                        }
                    } catch (MalformedURLException e) {
                        // Any URL or parse failure abandons this playback attempt.
                        e.printStackTrace();
                        return;
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        return;
                    } catch (ExecutionException e) {
                        e.printStackTrace();
                        return;
                    }
                }
            }
        }

        AdManager.a();

        videoPlayer.setVideoURI(Uri.parse(urlPath));
        mediaController.setLiveState(iVideoViewActData.isTlsOnline(), true);

        // Any failure here, including a failed cast of the controller, is only logged and playback
        // continues.
        try {
            ((VideoControllerViewOld) mediaController).setDurationOnPlayer();
        } catch (Throwable t) {
            t.printStackTrace();
        }
        // Duration text is updated only when the channel has EPG data and reports a duration.
        Integer duration = null;
        if (iVideoViewActData.channelHasEpg())
            duration = iVideoViewActData.getTlsPlayedDuration();

        if (duration != null)
            mediaController.setDurationTextValue(duration);

        // -1 means no pending position; a saved progress is applied to the controller once and
        // then cleared.
        if (playerPosition != -1) {
            ((VideoControllerViewOld) mediaController).setProgress((int) playerPosition);
            setPlayerPosition(-1);
        }

        videoPlayer.start();
    }

    @Override
    public void stopVideo() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.native_video_player_view, container, false);

        root = v.findViewById(R.id.root_native_player);

        videoPlayer = v.findViewById(R.id.surfaceView);
        // The controller is anchored to the root view and reaches the player only through
        // CustomMediaPlayerControl.
        mediaController = new VideoControllerViewOld(getContext());
        mediaPlayerControl = new CustomMediaPlayerControl();

        mediaController.setICustomMediaPlayerControl(mediaPlayerControl);
        mediaController.setAnchorView(root);

        videoPlayer.setOnErrorListener(myVideoViewErrorListener);
        videoPlayer.setOnCompletionListener(myVideoViewCompletionListener);
        videoPlayer.setOnPreparedListener(MyVideoViewPreparedListener);

        pg = v.findViewById(R.id.progress_bar);

        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops playback when the fragment is destroyed.
        if (videoPlayer != null) {
            videoPlayer.stopPlayback();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        mediaPlayerControl.pause();
        // The progress saved here is replayed by the playVideo call in the next onResume.
        playerPosition = ((VideoControllerViewOld) mediaController).getProgress();

        // Cancels a pending error retry so playback does not restart while the fragment is paused.
        if (errorHandler != null) {
            errorHandler.removeCallbacks(errorRunable);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        playVideo();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores the controller's current progress under PLAYER_POSITION before the base class
        // saves its own state.
        outState.putLong("PLAYER_POSITION", ((VideoControllerViewOld) mediaController).getProgress());
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Updates for other channels are ignored; for the playing channel the duration is
        // recomputed, with a "none" text when no duration is available.
        telecastDisposable = TelecastBus.getInstance().getTelecastUpdateObservable().subscribe(channelId -> {

            if (channelId != iVideoViewActData.getChannelId()) {
                return;
            }

            try {
                ((VideoControllerViewOld) mediaController).setDurationOnPlayer();
            } catch (Throwable t) {
                t.printStackTrace();
            }
            Integer duration = null;
            if (iVideoViewActData.channelHasEpg())
                duration = iVideoViewActData.getTlsPlayedDuration();

            if (duration != null)
                mediaController.setDurationTextValue(duration);
            else {
                mediaController.setDurationTextNone();
            }

        });
    }

    @Override
    public void onStop() {
        super.onStop();
        if (telecastDisposable != null) {
            telecastDisposable.dispose();
        }
    }

    @Override
    public void pauseVidio(boolean pause, boolean c) {
        // A false pause argument pauses and true resumes; the second flag is not used.
        if (!pause) mediaPlayerControl.pause();
        else mediaPlayerControl.start();
    }

    @Override
    public void setPlayerPosition(long position) {
        playerPosition = position;
    }

    /**
     * Hides the spinner, starts the prepared player, and syncs the controller's time text and seek
     * bar before showing it.
     */
    private MediaPlayer.OnPreparedListener MyVideoViewPreparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            pg.setVisibility(View.GONE);
            mp.start();
            ((VideoControllerViewOld) mediaController).updateCurrentTimeText();
            ((VideoControllerViewOld) mediaController).updateCurrentTimeSeekBar();
            controllerShow();
        }
    };

    private MediaPlayer.OnCompletionListener myVideoViewCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            iVideoViewActData.OnCompleteVideo();
        }
    };

    /**
     * Created on the first error; onPause uses it to cancel the pending retry.
     */
    private Handler errorHandler = null;
    /**
     * A retry simply reruns playVideo with the activity's current path.
     */
    private Runnable errorRunable = this::playVideo;

    // On playback error, pause and retry playback after a short delay
    private MediaPlayer.OnErrorListener myVideoViewErrorListener = (mp, what, extra) -> {

        String message = "what: " + what + ", extra: " + extra;
        AdManager.a();
        mediaPlayerControl.pause();
        // Saves the progress so the retried playVideo restores it.
        playerPosition = ((VideoControllerViewOld) mediaController).getProgress();

        errorHandler = new Handler();
        // Retries after 2000 ms.
        errorHandler.postDelayed(errorRunable, 2000);

        // Returning true marks the error as handled, so VideoView does not also call the
        // completion listener.
        return true;
    };

    /**
     * Adapter through which the controller queries and drives NativeVideoView; the
     * channel-switching, seek-bar, fullscreen and PiP hooks do nothing here.
     */
    private class CustomMediaPlayerControl implements IVideoControllerView.ICustomMediaPlayerControl {
        public void enablePIP() {

        }

        public boolean canPause() {
            return true;
        }

        public boolean canSeekBackward() {
            return true;
        }

        public boolean canSeekForward() {
            return true;
        }

        public int getBufferPercentage() {
            return 0;
        }

        /**
         * Returns seconds into the programme, or 0 for channels without EPG data.
         */
        public int getCurrentPosition() {
            if (!iVideoViewActData.channelHasEpg())
                return 0;

            if (iVideoViewActData.isTlsOnline()) {
                Epg Tprogram = iVideoViewActData.getPlayingTeleprogramm();

                // Live: seconds since the programme began, from Moscow time in ms minus begin
                // seconds times 1000; e.g. begin 1000 and now 1300000 ms gives 300.
                if (Tprogram != null)
                    return (int) ((DateClass.getMoscowTime().getTimeInMillis() - (Tprogram.getBegin() * 1000L)) / 1000L);
                else
                    return 0;
            } else {
                // Recorded: whole seconds played times (EPG duration in ms / player duration in
                // ms), rounded up; e.g. 60 s into a 7200000 ms file with a 3600 s EPG duration
                // gives 60 * 0.5 = 30.
                return (int) Math.ceil((videoPlayer.getCurrentPosition() / 1000) * ((1f * getDuration() * 1000) / videoPlayer.getDuration()));
            }
        }

        /**
         * EPG duration in seconds, or 0 when the channel has no EPG data or none is reported.
         */
        public int getDuration() {
            Integer duration = null;
            if (iVideoViewActData.channelHasEpg())
                duration = iVideoViewActData.getTlsPlayedDuration();

            return duration != null ? duration : 0;
        }

        public boolean isPlaying() {
            return videoPlayer.isPlaying();
        }

        public void pause() {
            videoPlayer.pause();
        }

        public void seekTo(int i) {
            videoPlayer.seekTo(i);
        }

        public void start() {
            videoPlayer.start();
        }

        public void channelUp() {

        }

        public void channelDown() {

        }

        public void switchToChannel(long channelId) {

        }

        public long getChannelId() {
            return 0;
        }

        public long getNextChannelId() {
            return 0;
        }

        public long getPreviousChannelId() {
            return 0;
        }

        public boolean isOnline() {
            return false;
        }

        public void changePosition(SeekBar seekBar) {
            if (!iVideoViewActData.isTlsOnline()) {
                // Seek bar progress is in seconds and VideoView seeks in ms, hence the factor
                // 1000; seeking does nothing on live playback.
                videoPlayer.seekTo(seekBar.getProgress() * 1000);
            }
        }

        @Override
        public void onSeekBar(SeekBar seekBar) {

        }

        @Override
        public SeekBar getSeekbar() {
            return null;
        }

        @Override
        public void onClickFullscreen() {

        }

        public void onVisibleMediaController(boolean show) {

        }

        public int getAudioSessionId() {
            return 0;
        }

    }
}
