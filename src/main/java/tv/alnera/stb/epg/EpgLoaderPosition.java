/*
 * Where an all-channel load was asked from; EpgManager uses it to pick which static switch
 * applies.
 */
package tv.alnera.stb.epg;

public enum EpgLoaderPosition {
    CHANNEL_SWITCH,
    CHANNEL_LIST,
    PLAYLIST_LOADER
}
