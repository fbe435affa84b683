/*
 * Notified with a reason after an ad video ends, and when its playing state changes.
 */
package tv.alnera.stb.advertising;

public interface IAdVideo {

    void onAfterAdVideo(ReasonAfterAdVideo reason);
    void isVideoPlaying(boolean isPlaying);

}
