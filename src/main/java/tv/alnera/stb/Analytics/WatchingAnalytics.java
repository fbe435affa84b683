/*
 * Builds and sends two viewing analytics events for a channel: a start event when playback begins
 * and a watch-time event. Each method fills two string maps from its enum and flag arguments. It
 * nests them in an outer map under a fixed summary key and a channel:id key, and passes that map
 * to the metrics reporters. The start event goes to both AppMetrica and LimeMetrica, the watch
 * event only to LimeMetrica. No state is kept between calls, and any exception is caught and
 * printed, so a failure drops that event without reaching the caller.
 */
package tv.alnera.stb.Analytics;

import io.appmetrica.analytics.AppMetrica;

import java.util.HashMap;
import java.util.Map;

import tv.alnera.epg.core.Epg;
import tv.alnera.limemetrica.LimeMetrica;
import tv.alnera.stb.VideoPlayer.PlayerType;
import tv.alnera.stb.VideoViewFolder.DateClass;

public class WatchingAnalytics {

    private static final String LOG_TAG = "lhd_watchinganalytics";

    public WatchingAnalytics() {}

    /**
     * Reports one watch-time event. The summary map gets mode, stream, platform, both timezones,
     * channel ID and the mediascope and subscription labels, while the per-channel map gets only
     * mode, stream, platform and the two timezones. A null mode or stream makes its switch throw
     * NullPointerException, which the catch turns into a printed stack trace and no event.
     */
    public static void sendWatch(String channel, long channelID, WatchingMode mode, WatchingStream stream, int streamTimezone, int userTimezone, boolean isMediascope, boolean isSubscription) {
        try {
            // Outer payload whose values are the two inner maps, so the reporter receives a
            // two-level structure.
            Map<String, Object> eventError = new HashMap<>();
            Map<String, String> parametersSummary = new HashMap<>();
            Map<String, String> parametersTime = new HashMap<>();

            // Every WatchingMode constant has a case, so exactly one mode label goes into both
            // maps; with no default branch, a constant added later would leave the key out.
            switch (mode) {
                case VIDEO:
                    parametersSummary.put(watchingEventNameTimeMode, watchingEventNameTimeModeVideo);
                    parametersTime.put(watchingEventNameTimeMode, watchingEventNameTimeModeVideo);
                    break;
                case SOUND:
                    parametersSummary.put(watchingEventNameTimeMode, watchingEventNameTimeModeSound);
                    parametersTime.put(watchingEventNameTimeMode, watchingEventNameTimeModeSound);
                    break;
                case CHROMECAST:
                    parametersSummary.put(watchingEventNameTimeMode, watchingEventNameTimeModeChromecast);
                    parametersTime.put(watchingEventNameTimeMode, watchingEventNameTimeModeChromecast);
                    break;
                case PIP:
                    parametersSummary.put(watchingEventNameTimeMode, watchingEventNameTimeModePIP);
                    parametersTime.put(watchingEventNameTimeMode, watchingEventNameTimeModePIP);
                    break;
            }

            // All six WatchingStream constants have a case here, so one stream label is always
            // written to both maps.
            switch (stream) {
                case CDN:
                    parametersSummary.put(watchingEventNameTimeStream, watchingEventNameTimeStreamCDN);
                    parametersTime.put(watchingEventNameTimeStream, watchingEventNameTimeStreamCDN);
                    break;
                case OURCDN:
                    parametersSummary.put(watchingEventNameTimeStream, watchingEventNameTimeStreamOurCDN);
                    parametersTime.put(watchingEventNameTimeStream, watchingEventNameTimeStreamOurCDN);
                    break;
                case OURCDNARCHIVE:
                    parametersSummary.put(watchingEventNameTimeStream, watchingEventNameTimeStreamOurCDNArchive);
                    parametersTime.put(watchingEventNameTimeStream, watchingEventNameTimeStreamOurCDNArchive);
                    break;
                case FOREIGNPLAYER:
                    parametersSummary.put(watchingEventNameTimeStream, watchingEventNameTimeStreamForeignPlayer);
                    parametersTime.put(watchingEventNameTimeStream, watchingEventNameTimeStreamForeignPlayer);
                    break;
                case FOREIGNURL:
                    parametersSummary.put(watchingEventNameTimeStream, watchingEventNameTimeStreamForeignURL);
                    parametersTime.put(watchingEventNameTimeStream, watchingEventNameTimeStreamForeignURL);
                    break;
                case WEBVIEW:
                    parametersSummary.put(watchingEventNameTimeStream, watchingEventNameTimeStreamForeignWebview);
                    parametersTime.put(watchingEventNameTimeStream, watchingEventNameTimeStreamForeignWebview);
                    break;
            }

            // The platform label is the same fixed value for every event this class sends.
            parametersSummary.put(watchingEventNameTimePlatform, watchingEventNameTimePlatformAndroidTV);
            parametersTime.put(watchingEventNameTimePlatform, watchingEventNameTimePlatformAndroidTV);

            // Timezones are sent as decimal strings of the raw ints, e.g. 3 becomes "3" and -5
            // becomes "-5"; no unit conversion happens here.
            parametersSummary.put(watchingEventNameTimeTimezoneUser, String.valueOf(userTimezone));
            parametersTime.put(watchingEventNameTimeTimezoneUser, String.valueOf(userTimezone));

            parametersSummary.put(watchingEventNameTimeTimezoneStream, String.valueOf(streamTimezone));
            parametersTime.put(watchingEventNameTimeTimezoneStream, String.valueOf(streamTimezone));

            // Channel ID and the two flags go only into the summary map; the per-channel map
            // already carries the ID in its key.
            parametersSummary.put(watchingEventNameStartChannelID, String.valueOf(channelID));

            parametersSummary.put(watchingEventNameMediascope, isMediascope ? watchingEventNameYes : watchingEventNameNo);
            parametersSummary.put(watchingEventNameSubscription, isSubscription ? watchingEventNameYes : watchingEventNameNo);

            eventError.put(watchingEventNameTimeSummary, parametersSummary);
            // Key is the channel name and ID joined by a colon, e.g. channel "News" with ID 42
            // gives "News:42"; a null channel yields "null:42" through string concatenation.
            eventError.put(channel + ":" + channelID, parametersTime);

            showLog(watchingEventNameTime + ": " + eventError);

            // The watch event goes only to LimeMetrica, while sendStart also reports to
            // AppMetrica.
            LimeMetrica.reportEventOwnMetrica(watchingEventNameTime, eventError);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports one playback-start event. Here streamTimezone is used only to format the EPG start
     * time and is not sent as a parameter. The summary map carries EPG text, stream, user
     * timezone, channel ID, platform, online/archive label, player type and mediascope label; the
     * per-channel map holds only the online/archive and player type labels.
     */
    public static void sendStart(String channel, long channelID, Epg epg , PlayerType typePlayer, int userTimezone, int streamTimezone, WatchingStream stream, boolean isChannel, boolean isMediascope) {
        try {
            Map<String, Object> eventError = new HashMap<>();
            Map<String, String> parametersSummary = new HashMap<>();
            Map<String, String> parametersTime = new HashMap<>();

            // Inner try keeps a failure while reading or formatting the EPG from dropping the
            // whole event; it falls back to the same error label used when epg is null.
            try {
                if (epg != null) {
                    // Text is the begin time formatted in the stream's timezone, the programme
                    // title and the channel, laid out as "<date time> <title>: <channel>".
                    parametersSummary.put(watchingEventNameStartEpg, DateClass.longToFullDateAndTime(epg.getBegin(), streamTimezone) + " " + epg.getTitle() + ": " + channel);
                } else {
                    parametersSummary.put(watchingEventNameStartEpg, watchingEventNameStartEpgError);
                }
            } catch (Exception e) {
                e.printStackTrace();
                parametersSummary.put(watchingEventNameStartEpg, watchingEventNameStartEpgError);
            }

            switch (stream) {
                case CDN:
                    parametersSummary.put(watchingEventNameTimeStream, watchingEventNameTimeStreamCDN);
                    break;
                case OURCDN:
                    parametersSummary.put(watchingEventNameTimeStream, watchingEventNameTimeStreamOurCDN);
                    break;
                case OURCDNARCHIVE:
                    parametersSummary.put(watchingEventNameTimeStream, watchingEventNameTimeStreamOurCDNArchive);
                    break;
                case FOREIGNPLAYER:
                    parametersSummary.put(watchingEventNameTimeStream, watchingEventNameTimeStreamForeignPlayer);
                    break;
                case FOREIGNURL:
                    parametersSummary.put(watchingEventNameTimeStream, watchingEventNameTimeStreamForeignURL);
                    break;
                case WEBVIEW:
                    parametersSummary.put(watchingEventNameTimeStream, watchingEventNameTimeStreamForeignWebview);
                    break;
            }

            parametersSummary.put(watchingEventNameTimeTimezoneUser, String.valueOf(userTimezone));

            parametersSummary.put(watchingEventNameStartChannelID, String.valueOf(channelID));
            parametersSummary.put(watchingEventNameTimePlatform, watchingEventNameTimePlatformAndroidTV);

            // isChannel alone picks the online or archive label, independent of the stream
            // argument, so both are reported separately.
            if (isChannel) {
                parametersSummary.put(watchingEventNameStartPlaylist, watchingEventNameStartPlaylistOnline);
                parametersTime.put(watchingEventNameStartPlaylist, watchingEventNameStartPlaylistOnline);
            } else {
                parametersSummary.put(watchingEventNameStartPlaylist, watchingEventNameStartPlaylistArchive);
                parametersTime.put(watchingEventNameStartPlaylist, watchingEventNameStartPlaylistArchive);
            }

            // A PlayerType value with no case here leaves the player-type key absent from both
            // maps; EXOPLAYER gets the label held in the Modern constant.
            switch (typePlayer) {
                case NATIVE:
                    parametersSummary.put(watchingEventNameStartPlayerType, watchingEventNameStartPlayerTypeNative);
                    parametersTime.put(watchingEventNameStartPlayerType, watchingEventNameStartPlayerTypeNative);
                    break;
                case VITRINA:
                    parametersSummary.put(watchingEventNameStartPlayerType, watchingEventNameStartPlayerTypeVitrina);
                    parametersTime.put(watchingEventNameStartPlayerType, watchingEventNameStartPlayerTypeVitrina);
                    break;
                case WEBVIEW:
                    parametersSummary.put(watchingEventNameStartPlayerType, watchingEventNameStartPlayerTypeWebview);
                    parametersTime.put(watchingEventNameStartPlayerType, watchingEventNameStartPlayerTypeWebview);
                    break;
                case EXOPLAYER:
                    parametersSummary.put(watchingEventNameStartPlayerType, watchingEventNameStartPlayerTypeModern);
                    parametersTime.put(watchingEventNameStartPlayerType, watchingEventNameStartPlayerTypeModern);
                    break;
            }

            parametersSummary.put(watchingEventNameMediascope, isMediascope ? watchingEventNameYes : watchingEventNameNo);

            eventError.put(watchingEventNameTimeSummary, parametersSummary);
            // Same channel:id key layout as in sendWatch, so both events group under one
            // per-channel key.
            eventError.put(channel + ":" + channelID, parametersTime);

            showLog(watchingEventNameStart + ": " + eventError);

            // AppMetrica is called first with the same map; if that call throws, the catch skips
            // the LimeMetrica report as well.
            AppMetrica.reportEvent(watchingEventNameStart, eventError);
            LimeMetrica.reportEventOwnMetrica(watchingEventNameStart, eventError);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void showLog(String message) {}

    /**
     * Event names plus the keys and values placed in the maps; changing any text changes what the
     * analytics services receive.
     */
    private static final String watchingEventNameStart = "Старт просмотра";
    private static final String watchingEventNameStartEpg = "программа";
    private static final String watchingEventNameStartEpgError = "epg отсутствует";
    private static final String watchingEventNameStartChannel = "канал";
    private static final String watchingEventNameStartChannelID = "id канала";
    private static final String watchingEventNameStartPlayerType = "тип плеера";
    private static final String watchingEventNameStartPlayerTypeNative = "стандартный";
    private static final String watchingEventNameStartPlayerTypeVitrina = "витрина";
    private static final String watchingEventNameStartPlayerTypeWebview = "вебвью";
    private static final String watchingEventNameStartPlayerTypeModern = "продвинутый";
    private static final String watchingEventNameStartPlaylist = "режим";
    private static final String watchingEventNameStartPlaylistOnline = "онлайн";
    private static final String watchingEventNameStartPlaylistArchive = "архив";

    /**
     * Watch-time event name; the stream, timezone, platform and mediascope keys below are also
     * reused by sendStart.
     */
    private static final String watchingEventNameTime = "Время просмотра";
    private static final String watchingEventNameTimeStream = "поток";
    private static final String watchingEventNameTimeStreamCDN = "внешний cdn";
    private static final String watchingEventNameTimeStreamOurCDN = "наш cdn";
    private static final String watchingEventNameTimeStreamOurCDNArchive = "архив наш cdn";
    private static final String watchingEventNameTimeStreamForeignPlayer = "внешний плеер";
    private static final String watchingEventNameTimeStreamForeignURL = "внешний видеопоток";
    /**
     * Same text as the webview player-type label, but it is stored under the stream key, so the
     * two never overwrite each other.
     */
    private static final String watchingEventNameTimeStreamForeignWebview = "вебвью";
    /**
     * Fixed outer-map key for the summary map; it contains no colon, so it cannot clash with a
     * channel:id key.
     */
    private static final String watchingEventNameTimeSummary = "summary";
    private static final String watchingEventNameTimeMode = "отображение";
    private static final String watchingEventNameTimeModeVideo = "видео";
    private static final String watchingEventNameTimeModeSound = "звук";
    private static final String watchingEventNameTimeModeChromecast = "chromecast";
    private static final String watchingEventNameTimeModePIP = "окно";
    private static final String watchingEventNameTimePlatform = "платформа";
    private static final String watchingEventNameTimePlatformAndroidTV = "android.tv";
    private static final String watchingEventNameTimePlatformAndroid = "android";
    private static final String watchingEventNameTimeTimezoneUser  = "таймзона польз";
    private static final String watchingEventNameTimeTimezoneStream = "таймзона потока";
    private static final String watchingEventNameMediascope = "медиаскоп";
    private static final String watchingEventNameSubscription = "подписка";
    /**
     * Labels used for the boolean flags in place of true/false.
     */
    private static final String watchingEventNameNo = "нет";
    private static final String watchingEventNameYes = "да";

}
