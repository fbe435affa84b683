/*
 * Builds and sends one analytics event each time a channel is opened. sendOpenChannel fills a
 * summary map with platform, programme line, channel id and source label, then nests it under the
 * summary key of an outer map that also records whether the channel was opened live or from the
 * archive. The outer map goes to AppMetrica, and the summary alone goes to LimeMetrica, both under
 * the same event name. All keys and labels come from the string constants declared below.
 */
package tv.alnera.stb.Analytics;

import io.appmetrica.analytics.AppMetrica;

import java.util.HashMap;
import java.util.Map;

import tv.alnera.epg.core.Epg;
import tv.alnera.limemetrica.LimeMetrica;
import tv.alnera.stb.VideoViewFolder.DateClass;

public class OpenChannelAnalytics {

    private static final String LOG_TAG = "lhd_channelanalytics";
    /**
     * Event name shared by the AppMetrica and LimeMetrica reports, so both services record the
     * same event.
     */
    private static final String openChannelEventName = "Переход на канал";
    private static final String openChannelEventNamePlatform = "платформа";
    private static final String openChannelEventNameSource = "источник";
    private static final String openChannelEventNameChannelID = "id канала";
    private static final String openChannelEventNameEpg = "программа";
    private static final String openChannelEventNameSummary = "summary";
    private static final String openChannelEventNameOnline = "онлайн";
    private static final String openChannelEventNameArchive = "архив";

    /**
     * Source labels, one per OpenChannelSource value, chosen by the switch in sendOpenChannel.
     */
    private static final String openChannelEventNameSourceLastChannel = "последний канал";
    private static final String openChannelEventNameSourceChannelsList = "список каналов";
    private static final String openChannelEventNameSourceFavorite = "избранное";
    private static final String openChannelEventNameSourceEpg = "список передач";
    private static final String openChannelEventNameSourceIcons = "просмотр иконки";
    private static final String openChannelEventNameSourceArrows = "просмотр стрелки";
    private static final String openChannelEventNameSourceNumber = "просмотр номер";
    private static final String openChannelEventNameSourceSearch = "поиск";
    private static final String openChannelEventNameSourcePush = "push";
    private static final String openChannelEventNameSourceCategories = "категории";

    /**
     * The platform value written into every summary.
     */
    private static final String openChannelNamePlatformAndroidTV = "android.tv";
    private static final String openChannelEventNamePlatformAndroid = "android";
    /**
     * Programme value used both when no Epg is passed and when building the programme line throws.
     */
    private static final String openChannelEventNameStartEpgError = "epg отсутствует";

    private static void sendLog(Map<String, Object> performEvent) {
    }

    private static void sendReport(Map<String, Object> performEvent) {

        // The outer map holds the online/archive entry plus the nested summary map, so the summary
        // reaches AppMetrica as nested attributes.
        AppMetrica.reportEvent(openChannelEventName, performEvent);
    }

    /**
     * eventSource must not be null, because switching on a null enum throws NullPointerException.
     * timeFormat is passed unchanged to DateClass for the programme start time.
     */
    public static void sendOpenChannel(String channelTitle,
                                       long channelID,
                                       Epg epgInstance,
                                       int timeFormat,
                                       boolean isOnline,
                                       OpenChannelSource eventSource) {


        Map<String, Object> performEvent = new HashMap<>();
        Map<String, Object> summary = new HashMap<>();

        String platform = openChannelNamePlatformAndroidTV;

        summary.put(openChannelEventNamePlatform, platform);

        try {
            if (epgInstance != null) {
                // Joins the formatted begin time, a space, the programme title, a colon and the
                // channel title.
                String epgString = DateClass.longToFullDateAndTime(epgInstance.getBegin(), timeFormat) + " " + epgInstance.getTitle() + ": " + channelTitle;
                summary.put(openChannelEventNameEpg, epgString);
            } else {
                summary.put(openChannelEventNameEpg, openChannelEventNameStartEpgError);
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while formatting the programme falls back to the missing-EPG label, so
            // the event is still sent.
            summary.put(openChannelEventNameEpg, openChannelEventNameStartEpgError);
        }

        // Stored as text with a prefix, so channel 42 becomes "id 42", not a number.
        summary.put(openChannelEventNameChannelID, "id " + channelID);

        switch (eventSource) {
            case LAST_CHANNEL:
            case CHANNEL_LIST:
                // LAST_CHANNEL and CHANNEL_LIST share one case, so this re-check picks the label
                // for each.
                if (eventSource.equals(OpenChannelSource.LAST_CHANNEL)) {
                    summary.put(openChannelEventNameSource, openChannelEventNameSourceLastChannel);
                } else {
                    summary.put(openChannelEventNameSource, openChannelEventNameSourceChannelsList);
                }
                break;
            case FAVORITES:
                summary.put(openChannelEventNameSource, openChannelEventNameSourceFavorite);
                break;
            case EPG_LIST:
                summary.put(openChannelEventNameSource, openChannelEventNameSourceEpg);
                break;
            case WATCH_ICONS:
                summary.put(openChannelEventNameSource, openChannelEventNameSourceIcons);
                break;
            case WATCH_ARROWS:
                summary.put(openChannelEventNameSource, openChannelEventNameSourceArrows);
                break;
            case WATCH_NUMBER:
                summary.put(openChannelEventNameSource, openChannelEventNameSourceNumber);
                break;
            case SEARCH:
                summary.put(openChannelEventNameSource, openChannelEventNameSourceSearch);
                break;
            case PUSH:
                summary.put(openChannelEventNameSource, openChannelEventNameSourcePush);
                break;
            // CATEGORY has no case of its own and lands here, as would any value added later.
            default:
                summary.put(openChannelEventNameSource, openChannelEventNameSourceCategories);
                break;
        }

        // The key pairs title and id, so channel "News" with id 42 gives "News:42", mapped to the
        // online or the archive label.
        performEvent.put(channelTitle + ":" + channelID, isOnline ? openChannelEventNameOnline : openChannelEventNameArchive);
        performEvent.put(openChannelEventNameSummary, summary);

        sendLog(performEvent);
        sendReport(performEvent);

        // LimeMetrica receives only the summary, without the title:id online/archive entry.
        LimeMetrica.reportEventOwnMetrica(openChannelEventName, summary);
    }

}
