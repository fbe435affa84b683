/*
 * States of EpgManager's all-channel guide load, moving from NOT_TRIED to LOADING, then LOADED or
 * FAILED.
 */
package tv.alnera.stb.epg;

public enum EpgLoadState {
    NOT_TRIED,
    LOADING,
    LOADED,
    FAILED
}
