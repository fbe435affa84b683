/*
 * Mirrors the activity's current playback on a Cast receiver as its session lifecycle changes. On
 * start it records the channel name in CastChannel, notifies any registered CastCallbacks, and
 * loads an HLS MediaInfo. That MediaInfo is built from the activity's path, live or recorded
 * state, played duration, channel artwork and EPG title, and starts at the local position. On
 * session end the framework calls onSessionEnding first, which copies the receiver's stream
 * position back into the activity, and then onSessionEnded, which clears the channel name and
 * notifies callbacks. updateMedia repeats the load for a session that is already running.
 */
package tv.alnera.stb.VideoPlayer.Cast;

import android.net.Uri;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaLoadOptions;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.gms.common.images.WebImage;

import tv.alnera.stb.Data.Channels;
import tv.alnera.stb.VideoViewFolder.IVideoViewActData;

/**
 * Implements listener for cast session
 */
public class CastSessionManagerListener implements SessionManagerListener<CastSession> {

    /**
     * Optional; while null, the start and stop notifications are skipped.
     */
    private CastCallbacks castCallbacks;
    private CastSession castSession;
    private IVideoViewActData activity;

    public CastSessionManagerListener(IVideoViewActData activity) {
        this.activity = activity;
    }

    private MediaInfo buildMediaInfo(){
        // Online playback is cast as a live stream, and archived playback as a buffered one.
        int streamType = activity.isTlsOnline() ? MediaInfo.STREAM_TYPE_LIVE : MediaInfo.STREAM_TYPE_BUFFERED;

        // The played duration is multiplied by 1000L, widening to long, to give the milliseconds
        // Cast expects; e.g. 3600 becomes 3600000.
        return new MediaInfo.Builder(activity.getPath())
                .setStreamType(streamType)
                .setContentType("application/x-mpegURL")
                .setStreamDuration(activity.getTlsPlayedDuration() * 1000L)
                .setMetadata(buildMetadata())
                .build();
    }

    private MediaMetadata buildMetadata() {
        MediaMetadata mediaMetadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE);
        mediaMetadata.putString(MediaMetadata.KEY_TITLE, activity.getChannelName());
        // The subtitle is set only when the channel has EPG data and a programme is currently
        // known; otherwise the receiver gets the title alone.
        if (activity.channelHasEpg() && activity.getPlayingTeleprogramm() != null) {
            mediaMetadata.putString(MediaMetadata.KEY_SUBTITLE, activity.getPlayingTeleprogramm().getTitle());
        }
        // Artwork is looked up in the shared Channels list by the activity's channel id, so that
        // id must be present there.
        String url_image = Channels.getInstance().getChannels().get(activity.getChannelId()).getUrl_image();
        mediaMetadata.addImage(new WebImage(Uri.parse(url_image)));
        return mediaMetadata;
    }

    /**
     * Live streams load at offset 0; recorded ones resume from the local player's position.
     */
    private long getPlayPosition() {
        long playPosition;
        if (activity.isTlsOnline()) {
            playPosition = 0;
        } else {
            playPosition = activity.getPlayerPosition();
        }
        return playPosition;
    }

    @Override
    public void onSessionEnded(CastSession castSession, int i) {
        // An empty string, not null, marks that nothing is being cast.
        CastChannel.getInstance().setCastChannelName("");
        if (castCallbacks != null) {
            castCallbacks.castStopped();
        }
    }

    @Override
    public void onSessionEnding(CastSession castSession) {
        // Without a remote media client or a media status there is no receiver position to carry
        // back, so the activity's position is left as it was.
        if (castSession.getRemoteMediaClient() == null || castSession.getRemoteMediaClient().getMediaStatus() == null) {
            return;
        }
        // The receiver's position is handed back so local playback can continue from where casting
        // left off.
        long currentPosition = castSession.getRemoteMediaClient().getMediaStatus().getStreamPosition();
        activity.setPlayerPositionByAds(currentPosition);
    }

    /**
     * Resume, start-failure, starting and suspend events need no handling here.
     */
    @Override
    public void onSessionResumeFailed(CastSession castSession, int i) {

    }

    @Override
    public void onSessionResumed(CastSession castSession, boolean b) {

    }

    @Override
    public void onSessionResuming(CastSession castSession, String s) {

    }

    @Override
    public void onSessionStartFailed(CastSession castSession, int i) {

    }

    @Override
    public void onSessionStarted(CastSession castSession, String s) {
        // The channel name is recorded and callbacks fire before the load is requested, so they
        // run whether or not the load succeeds.
        CastChannel.getInstance().setCastChannelName(activity.getChannelName());
        if (castCallbacks != null) {
            castCallbacks.castStarted();
        }

        this.castSession = castSession;
        castSession.getRemoteMediaClient()
                .load(buildMediaInfo(), new MediaLoadOptions.Builder()
                .setAutoplay(true)
                .setPlayPosition(getPlayPosition())
                .build());
    }

    @Override
    public void onSessionStarting(CastSession castSession) {

    }

    @Override
    public void onSessionSuspended(CastSession castSession, int i) {

    }

    public void setCastCallbacks(CastCallbacks castCallbacks) {
        this.castCallbacks = castCallbacks;
    }

    /**
     * Reloads the activity's current media into an existing session with autoplay and refreshes
     * the stored channel name, without firing callbacks.
     */
    public void updateMedia(CastSession castSession) {
        CastChannel.getInstance().setCastChannelName(activity.getChannelName());
        castSession.getRemoteMediaClient()
                .load(buildMediaInfo(), new MediaLoadOptions.Builder()
                .setAutoplay(true)
                .setPlayPosition(getPlayPosition())
                .build());
    }
}
