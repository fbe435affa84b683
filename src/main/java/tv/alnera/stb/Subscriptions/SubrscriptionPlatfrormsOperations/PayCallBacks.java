/*
 * Reports the start of a payment, its success with a message, or its failure.
 */
package tv.alnera.stb.Subscriptions.SubrscriptionPlatfrormsOperations;

public interface PayCallBacks {
    void onSuccessPayment(String message);
    void onErrorPayment();
    void onStartPayment ();
}
