/*
 * Process-wide holder, created lazily, for one remembered integer. Callers set it, read it, or
 * reset it to -1, which means nothing is stored.
 */
package tv.alnera.stb.fragments.videoFragm;

public class VideoViewActOrient {

    /**
     * -1 is the unset marker, and resetPrevOrient restores it.
     */
    private int prevOrient = -1;
    private static VideoViewActOrient videoViewActOrient;

    public static VideoViewActOrient getInstance() {
        if(videoViewActOrient == null) {
            videoViewActOrient = new VideoViewActOrient();
        }
        return videoViewActOrient;
    }

    public void resetPrevOrient() {
        prevOrient = -1;
    }

    public int getPrevOrient() {
        return prevOrient;
    }

    public void setPrevOrient(int prevOrient) {
        this.prevOrient = prevOrient;
    }
}
