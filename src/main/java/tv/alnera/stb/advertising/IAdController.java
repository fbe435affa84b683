/*
 * Callbacks an ad controller gets on show, on a slot's error or completion, and after resume.
 */
package tv.alnera.stb.advertising;

public interface IAdController {

    void onAdShow();
    void onAdError(AdSlot adSlot);
    void onAdCompleted(AdSlot adSlot);

    void onPostResumeAd();

}
