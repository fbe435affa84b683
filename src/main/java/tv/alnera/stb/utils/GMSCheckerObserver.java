/*
 * Singleton, created lazily, that relays Play services availability results. gmsChecked pushes a
 * value, and subscribers receive it through the returned observable.
 */
package tv.alnera.stb.utils;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class GMSCheckerObserver {

    private static final String LOG_TAG = "lhd_gms_checker";
    private static GMSCheckerObserver gmsCheckerObserver;
    /**
     * A PublishSubject keeps no history, so a subscriber sees only the values pushed after it
     * subscribes.
     */
    private PublishSubject<Boolean> gmsCheckerNotifier = PublishSubject.create();

    public static GMSCheckerObserver getInstance() {
        if (gmsCheckerObserver == null) {
            gmsCheckerObserver = new GMSCheckerObserver();
        }

        return gmsCheckerObserver;
    }

    public void gmsChecked(boolean isAvailable) {
        gmsCheckerNotifier.onNext(isAvailable);
    }

    public Observable<Boolean> getGmsCheckerNotifier() {
        return gmsCheckerNotifier;
    }
}
