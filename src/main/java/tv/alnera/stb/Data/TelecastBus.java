/*
 * Lazily created singleton event bus built on RxJava PublishSubjects. Producers call
 * updateTelecast or the notify methods, and consumers subscribe to the matching getter's
 * Observable. A PublishSubject replays nothing, so a subscriber only receives events emitted after
 * it subscribed.
 */
package tv.alnera.stb.Data;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class TelecastBus {
    private static TelecastBus instance;

    /**
     * Each subject carries one kind of event; the Long payloads are channel ids and the Boolean is
     * the all-days-loaded state.
     */
    private PublishSubject<Long> telecastUpdateEvent = PublishSubject.create();
    private PublishSubject<Long> telecastLoadedEvent = PublishSubject.create();
    private PublishSubject<Long> todayTelecastLoadedEvent = PublishSubject.create();
    private PublishSubject<Boolean> allTelecastLoadedEvent = PublishSubject.create();



    private TelecastBus() {
    }

    public static TelecastBus getInstance() {
        if (instance == null) {
            // Creates the instance on first call.
            instance = new TelecastBus();
        }
        return instance;
    }

    public void updateTelecast(long channelId) {
        telecastUpdateEvent.onNext(channelId);
    }

    public void notifyTelecastLoaded(long channelId){
        telecastLoadedEvent.onNext(channelId);
    }

    public void notifyAllDaysEpgLoaded(boolean loaded) {
        allTelecastLoadedEvent.onNext(loaded);
    }

    public void notifyTodayTelecastLoaded(long channelId){
        todayTelecastLoadedEvent.onNext(channelId);
    }

    /**
     * The subject is returned typed as Observable, so consumers can subscribe but cannot emit
     * through this reference.
     */
    public Observable<Long> getTelecastUpdateObservable() {
        return telecastUpdateEvent;
    }

    public Observable<Long> getTelecastLoadedObservable() {
        return telecastLoadedEvent;
    }

    public Observable<Boolean> getAllEpgLoadedObservable() {
        return allTelecastLoadedEvent;
    }
}
