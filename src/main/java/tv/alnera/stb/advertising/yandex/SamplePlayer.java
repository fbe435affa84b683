/*
 * Contract for a player that reports whether it is playing and responds to resume and pause.
 */
package tv.alnera.stb.advertising.yandex;

public interface SamplePlayer {
    boolean isPlaying();
    void onResume();
    void onPause();
}
