/*
 * Single-method callback interface that delivers one int value, named second, to its implementer.
 */
package tv.alnera.stb.fragments.videoFragm;

public interface IUpdateSkipButtonListener {
    void callback(int second);
}
