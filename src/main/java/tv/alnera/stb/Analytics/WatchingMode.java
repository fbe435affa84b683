/*
 * Display modes a watch-time event can report, each mapped to its own label.
 */
package tv.alnera.stb.Analytics;

public enum WatchingMode {

    VIDEO,
    SOUND,
    CHROMECAST,
    PIP
}
