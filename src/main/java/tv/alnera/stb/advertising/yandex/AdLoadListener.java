/*
 * Forwards the result of an instream ad load to its YandexLoaderManager, skipping callbacks once
 * the manager is disposed and clearing pending timeout work before reporting.
 */
package tv.alnera.stb.advertising.yandex;

import com.yandex.mobile.ads.instream.InstreamAd;
import com.yandex.mobile.ads.instream.InstreamAdLoadListener;

class AdLoadListener implements InstreamAdLoadListener {
    final YandexLoaderManager manager;

    AdLoadListener(YandexLoaderManager manager) {
        this.manager = manager;
    }

    @Override
    public void onInstreamAdLoaded(InstreamAd instreamAd) {
        if (manager.isDisposed) return;

        // Passing null removes every pending callback and message on the timeout handler before
        // success is reported.
        manager.timeoutHandler.removeCallbacksAndMessages(null);
        manager.onAdLoadSuccess(instreamAd);
    }

    @Override
    public void onInstreamAdFailedToLoad(String error) {
        if (manager.isDisposed) return;

        manager.timeoutHandler.removeCallbacksAndMessages(null);
        // The error text is dropped; the manager only learns that loading failed.
        manager.onAdLoadFail();
    }
}
