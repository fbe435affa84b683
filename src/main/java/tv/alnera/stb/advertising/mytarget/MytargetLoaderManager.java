/*
 * Loads a myTarget instream ad in the background and reports whether it arrived. loadMytargetAd
 * stores the context, identity and PrerollAds, then loadAd builds an InstreamAd for a slot parsed
 * from the ad code, starts loading and arms a 10-second timeout. onLoad, onNoAd and onError cancel
 * the timeout, and the timeout destroys the ad itself; success goes to
 * BackgroundAdCallback.adLoaded with the PrerollAds, every failure to adNotLoaded. setCallback
 * must be called before an outcome arrives, and getInstreamAd exposes the loaded instance.
 */
package tv.alnera.stb.advertising.mytarget;

import android.content.Context;
import android.os.Handler;

import androidx.annotation.NonNull;

import com.my.target.instreamads.InstreamAd;

import tv.alnera.stb.Analytics.LimeAdAnalytic;
import tv.alnera.stb.advertising.BackgroundAdCallback;
import tv.alnera.stb.advertising.PrerollAds;

public class MytargetLoaderManager {

    private static final String LOG_TAG = "lhd_ads_mytarget_back";
    private InstreamAd instreamAd = null;
    private BackgroundAdCallback job;
    /**
     * Null until loadAd runs, so isLoading() must not be called before loadMytargetAd.
     */
    private Boolean isLoading;
    private Context context;
    private PrerollAds prerollAds;
    private Handler errorHandler;
    private String adsIdentity;
    private int adsId;

    // Срабатывает, если реклама не загрузилась за отведённое время
    private final Runnable errorRunnable = new Runnable() {
        @Override
        public void run() {
            instreamAd.destroy();
            LimeAdAnalytic.sendError(adsIdentity + ":" + adsId, "timeout", true);
            onAdLoadFail();
        }
    };

    private void disposeErrorHandler() {
        if (errorHandler != null) {
            // A null token removes every pending callback on this handler, here the timeout.
            errorHandler.removeCallbacksAndMessages(null);
        }
    }

    public void loadMytargetAd(Context context, String adsIdentity, int adsId, PrerollAds prerollAd) {
        this.context = context;
        this.adsIdentity = adsIdentity;
        this.adsId = adsId;
        this.prerollAds = prerollAd;
        loadAd();
    }

    private void loadAd() {
        LimeAdAnalytic.sendRequestAdvertasing(adsIdentity + ":" + adsId);

        int slotId;
        // A non-numeric or missing code throws, which falls back to a fixed slot id.
        try {
            String codeAds = prerollAds.getCodeAds();
            slotId = Integer.parseInt(codeAds);
        } catch (Exception e) {
            e.printStackTrace();
            slotId = 1002817;
        }

        // Marked as loading before load() so callers never see false while a request is in flight.
        isLoading = true;
        instreamAd = new InstreamAd(slotId, context);
        instreamAd.setListener(listener);
        instreamAd.load();
        // The timeout is armed after load() on a new Handler each call, so each load gets its own
        // timer.
        errorHandler = new Handler();
        errorHandler.postDelayed(errorRunnable, 10000);
    }

    public void setIsLoaded(boolean isLoaded) {
    }

    public InstreamAd getInstreamAd() {
        return instreamAd;
    }

    public boolean isLoading() {
        return isLoading;
    }

    public void setCallback(BackgroundAdCallback callback) {
        this.job = callback;
    }

    InstreamAd.InstreamAdListener listener = new InstreamAd.InstreamAdListener() {

        @Override
        public void onLoad(@NonNull InstreamAd instreamAd) {
            // Cancelling first keeps the timeout from also reporting a failure for an ad that
            // loaded.
            disposeErrorHandler();
            isLoading = false;
            onAdLoadSuccess();
        }

        @Override
        public void onNoAd(@NonNull String reason, @NonNull InstreamAd instreamAd) {
            disposeErrorHandler();
            LimeAdAnalytic.sendBadRecivied(adsIdentity + ":" + adsId);
            onAdLoadFail();
        }

        @Override
        public void onError(@NonNull String reason, @NonNull InstreamAd instreamAd) {
            disposeErrorHandler();
            LimeAdAnalytic.sendError(adsIdentity + ":" + adsId, reason, false);
            onAdLoadFail();
        }

        @Override
        public void onBannerStart(@NonNull InstreamAd instreamAd, @NonNull InstreamAd.InstreamAdBanner instreamAdBanner) {
        }

        @Override
        public void onBannerShouldClose() {

        }

        @Override
        public void onBannerComplete(@NonNull InstreamAd instreamAd, @NonNull InstreamAd.InstreamAdBanner instreamAdBanner) {
        }

        @Override
        public void onComplete(@NonNull String s, @NonNull InstreamAd instreamAd) {
        }

        @Override
        public void onBannerTimeLeftChange(float v, float v1, @NonNull InstreamAd instreamAd) {

        }

        @Override
        public void onBannerPause(@NonNull InstreamAd instreamAd, @NonNull InstreamAd.InstreamAdBanner instreamAdBanner) {

        }

        @Override
        public void onBannerResume(@NonNull InstreamAd instreamAd, @NonNull InstreamAd.InstreamAdBanner instreamAdBanner) {

        }

    };

    /**
     * Clears the loading state for the three failure paths; a callback must already be set.
     */
    private void onAdLoadFail() {
        isLoading = false;
        job.adNotLoaded();
    }

    /**
     * isLoading is already false here, cleared in onLoad before this call.
     */
    private void onAdLoadSuccess() {
        LimeAdAnalytic.sendRecivied(adsIdentity + ":" + adsId);
        job.adLoaded(prerollAds);
    }
}
