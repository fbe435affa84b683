/*
 * Player panel actions: seeking both ways, and showing, hiding or querying the channel list.
 */
package tv.alnera.stb.VideoPlayer;

public interface IRemoteControlPanel {
    void seekForward();
    void seekBackward();
    void showChannelsList();
    void hideChannelsList();
    boolean isChannelListShowing();
}
