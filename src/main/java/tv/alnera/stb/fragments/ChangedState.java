/*
 * Lazily created singleton holding mutable flags and a channel id that any caller can read and
 * write through getInstance. Only getInstance is synchronized, so the instance is created once,
 * but the fields themselves have no locking. isFirstRun starts true, the other flags false, and
 * channelId 0 until set.
 */
package tv.alnera.stb.fragments;

public class ChangedState {
    private static ChangedState changedState = null;
    private boolean isStartChannelsContFragment = false;
    private boolean isFirstRun = true;

    private boolean isLoadBanners = false;
    private boolean isFromVideoView = false;
    /**
     * Stays 0 until setChannelId is called, so a stored 0 cannot be told apart from an unset id.
     */
    private long channelId;

    private boolean isRestartActivity = false;

    /**
     * Synchronized so two threads calling at once cannot each create their own instance.
     */
    public static synchronized ChangedState getInstance() {
        if (changedState == null) {
            changedState = new ChangedState();
        }
        return changedState;
    }


    public boolean isStartChannelsContFragment() {
        return isStartChannelsContFragment;
    }

    public void setStartChannelsContFragment(boolean startChannelsContFragment) {
        isStartChannelsContFragment = startChannelsContFragment;
    }

    public boolean isFirstRun() {
        return isFirstRun;
    }

    public void setFirstRun(boolean firstRun) {
        isFirstRun = firstRun;
    }

    public boolean isLoadBanners() {
        return isLoadBanners;
    }

    public void setLoadBanners(boolean loadBanners) {
        isLoadBanners = loadBanners;
    }


    public boolean isFromVideoView() {
        return isFromVideoView;
    }

    public void setFromVideoView(boolean fromVideoView) {
        isFromVideoView = fromVideoView;
    }

    public long getChannelId() {
        return channelId;
    }


    public void setChannelId(long channelId) {
        this.channelId = channelId;
    }

    public boolean isRestartActivity() {
        return isRestartActivity;
    }

    public void setRestartActivity(boolean restartActivity) {
        isRestartActivity = restartActivity;
    }
}
