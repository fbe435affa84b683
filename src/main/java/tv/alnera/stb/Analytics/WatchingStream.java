/*
 * Stream sources a viewing event can report, one label per constant in WatchingAnalytics.
 */
package tv.alnera.stb.Analytics;

public enum WatchingStream {

    CDN,
    OURCDN,
    OURCDNARCHIVE,
    FOREIGNPLAYER,
    FOREIGNURL,
    WEBVIEW
}
