/*
 * Callback pair that the cast session listener fires when casting begins and when it ends.
 */
package tv.alnera.stb.VideoPlayer.Cast;

public interface CastCallbacks {
    void castStarted();

    void castStopped();
}
