/*
 * Receives the Google and YooMoney purchase arrays when sync finishes, or a Google sync error.
 */
package tv.alnera.stb.Subscriptions.SubrscriptionPlatfrormsOperations;

import org.json.JSONArray;

public interface PaymentsPlatformsCallBacks {
    void onSuccessSyncPlatform(JSONArray googlePacks, JSONArray yooMoneyPacks);
    void onErrorGoogleSync();
}
