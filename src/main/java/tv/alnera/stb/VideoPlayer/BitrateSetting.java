/*
 * Wraps a callback interface that receives a bitrate mode as an int.
 */
package tv.alnera.stb.VideoPlayer;

public class BitrateSetting {
    public interface IBitrateSetting {
        void setBitrateMode(int mode);
    }
}
