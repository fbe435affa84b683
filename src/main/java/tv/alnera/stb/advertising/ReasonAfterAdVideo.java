/*
 * Lists the reasons an ad video flow can end: missing blocks, videos or creatives, a skip,
 * completion, player or load failures, and exceptions.
 */
package tv.alnera.stb.advertising;

public enum ReasonAfterAdVideo {
    EMPTY_SEL_BLOCKS,
    EMPTY_VIDEO_ADS,
    EMPTY_CREATIVES,
    PRESS_SKIP,
    COMPLETE,
    PLAYER_ERROR,
    AFTER_FIND_CREATE_EXCEPTION,
    FAILURE_LOAD_VIDEO_AD,
    FAILURE_LOAD_BLOCKS_INFO,
    EXCEPTION
}
