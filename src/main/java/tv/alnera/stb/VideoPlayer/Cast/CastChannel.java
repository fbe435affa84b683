/*
 * Process-wide holder, created lazily by the first getInstance call, for the name of the channel
 * being cast. The cast session listener sets it when a session starts or its media is reloaded,
 * and resets it to an empty string when the session ends.
 */
package tv.alnera.stb.VideoPlayer.Cast;

public class CastChannel {

    private static CastChannel instance;
    private String castChannelName;

    private CastChannel() {

    }

    public static CastChannel getInstance() {
        if (instance == null) {
            instance = new CastChannel();
        }
        return instance;
    }

    public String getCastChannelName() {
        return castChannelName;
    }

    public void setCastChannelName(String castChannelName) {
        this.castChannelName = castChannelName;
    }
}
