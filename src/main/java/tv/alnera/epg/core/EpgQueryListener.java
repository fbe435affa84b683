package tv.alnera.epg.core;

/**
 * Callbacks of an EpgQuery: a find, a save and a clear of the stored epg, or the failure of one.
 */
public interface EpgQueryListener {

    void onFindSuccess();

    void onInsertOrUpdateSuccess();

    void onClearDBSuccess();

    void onError(Throwable throwable);
}
