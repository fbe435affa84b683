/*
 * Places a channel can be opened from, each mapped to a source label.
 */
package tv.alnera.stb.Analytics;

public enum OpenChannelSource {
    CHANNEL_LIST,
    LAST_CHANNEL,
    FAVORITES,
    EPG_LIST,
    WATCH_ICONS,
    WATCH_ARROWS,
    WATCH_NUMBER,
    SEARCH,
    PUSH,
    CATEGORY
}
