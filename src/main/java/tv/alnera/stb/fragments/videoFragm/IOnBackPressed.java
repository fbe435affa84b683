/*
 * Callback contract through which a host forwards a back-button press to an implementer.
 */
package tv.alnera.stb.fragments.videoFragm;

public interface IOnBackPressed {
    void onBackPressed();
}
