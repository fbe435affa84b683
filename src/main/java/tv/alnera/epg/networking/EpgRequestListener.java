package tv.alnera.epg.networking;

/**
 * Callbacks of an EpgRequest: the parsed response, or the failure of the request.
 */
public interface EpgRequestListener {

    void onSuccess(Object result);

    void onError(Throwable error);
}
