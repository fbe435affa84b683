/*
 * Holds process-wide runtime state in one instance, created when the class loads and reached
 * through getInstance. Most values are plain fields with getters and setters: a flag for the first
 * channel activity, playlist reload counters, load timestamps and a time zone value. The one
 * exception is the channels-activity reload counter, which expires. Setting it to a positive value
 * stamps the current time, and reading it 30 seconds or more after that stamp resets it to zero.
 */
package tv.alnera.stb.Data;

public class TemporaryData {

    private static final TemporaryData ourInstance = new TemporaryData();

    public static TemporaryData getInstance() {
        return ourInstance; }

    private TemporaryData() {
    }

    private boolean isFirstChannelActivityRunning;

    /**
     * Writes the same flag as setFirstChannelActivityRunning, so either setter has the same
     * effect.
     */
    public void setTemporariData(boolean isFirstChannelActivityRunning) {
        this.isFirstChannelActivityRunning = isFirstChannelActivityRunning;
    }

    public boolean isFirstChannelActivityRunning() {
        return isFirstChannelActivityRunning;
    }

    public void setFirstChannelActivityRunning(boolean firstChannelActivityRunning) {
        isFirstChannelActivityRunning = firstChannelActivityRunning;
    }

    private int playlistReloadCounter;
    private int playlistReloadCounterByChannelsActivity;
    private long lastPlaylistSuccessfulfulLoadTime;
    private int timeZone;
    private long lastFailedPlaylistLoad;

    {
        // The instance initializer runs before the private constructor body. The single instance
        // therefore starts with the counter at zero, no failure recorded, time zone 3 and the
        // first-channel flag set to true.
        playlistReloadCounterByChannelsActivity = 0;
        timeZone = 3;
        lastFailedPlaylistLoad = 0;
        isFirstChannelActivityRunning = true;
    }

    public void setPlaylistReloadCounterByChannelsActivity(int playlistReloadCounterByChannelsActivity) {
        this.playlistReloadCounterByChannelsActivity = playlistReloadCounterByChannelsActivity;
        // Only a positive count records the failure time; setting 0 keeps the old stamp.
        if(playlistReloadCounterByChannelsActivity > 0)
        lastFailedPlaylistLoad = System.currentTimeMillis();
    }

    public int getPlaylistReloadCounterByChannelsActivity() {
        // The counter decays after 30 seconds. For example, set it to 2 at t=0: a read at t=10 s
        // returns 2, and a read at t=31 s returns 0 and moves the stamp to 31 s. While the stamp
        // is still 0, the first read resets the counter, because the elapsed time is the whole
        // epoch time.
        if(System.currentTimeMillis() - lastFailedPlaylistLoad >= 30000) {
            playlistReloadCounterByChannelsActivity = 0;
            lastFailedPlaylistLoad = System.currentTimeMillis();
        }
        return playlistReloadCounterByChannelsActivity;
    }

    public int getPlaylistReloadCounter() {
        return playlistReloadCounter;
    }

    public void setPlaylistReloadCounter(int playlistReloadCounter) {
        this.playlistReloadCounter = playlistReloadCounter;
    }

    public long getLastPlaylistSuccessfulfulLoadTime() {
        return lastPlaylistSuccessfulfulLoadTime;
    }

    public void setLastPlaylistSuccessfulfulLoadTime(long lastPlaylistSuccessfulfulLoadTime) {
        this.lastPlaylistSuccessfulfulLoadTime = lastPlaylistSuccessfulfulLoadTime;
    }

    public void setTimeZone(int timeZone) {
        this.timeZone = timeZone;
    }

    public int getTimeZone() {
        return timeZone;
    }
}
