/*
 * Shared singleton that preloads a myTarget instream ad in the background and reports the result
 * to a BackgroundAdCallback. The caller sets the callback, then calls loadMytargetAd, which
 * creates fresh logging state before calling loadAd. The listener's onLoad updates the isLoaded
 * and isLoading flags and goes to onAdLoadSuccess. onNoAd and onError go to onAdLoadFail, and so
 * does the timeout runnable. getInstreamAd, isLoaded and isLoading let other code read the result
 * later, and setIsLoaded lets it reset the loaded flag.
 */
package tv.alnera.stb.Advertising;

import android.content.Context;
import android.os.Handler;

import com.my.target.instreamads.InstreamAd;

import java.util.ArrayList;

import tv.alnera.stb.Analytics.EventAppCenter;
import tv.alnera.stb.Analytics.MediascopeRequest;
import tv.alnera.stb.Data.SettingsData;
import tv.alnera.stb.advertising.BackgroundAdCallback;

public class MytargetLoaderManager {

    private Context context;
    private InstreamAd instreamAd = null;
    private static final int BLOCK_ID = 605758;
    private static final String LOG_TAG = "lhd_ads_mytarget_back";
    private ArrayList<String[]> params;
    private MediascopeRequest logRequest;
    private String adsIdentity;
    private Handler errorHandler;
    /**
     * The timeout shares the no-ad path, so a timeout is logged and reported exactly like a "no
     * ad" answer.
     */
    private Runnable errorRunnable = new Runnable() {
        @Override
        public void run() {
            onAdLoadFail();
        }
    };

    /**
     * Both onAdLoadSuccess and onAdLoadFail call this callback directly, so setCallback must be
     * called before any load outcome arrives.
     */
    private BackgroundAdCallback callback;
    /**
     * Boxed flags start as false so that the primitive getters can unbox them without a null
     * check.
     */
    private Boolean isLoaded = false;
    private Boolean isLoading = false;

    /**
     * Created on the first getInstance call; every caller then shares the same ad, flags and
     * callback.
     */
    private static MytargetLoaderManager instance = null;

    private MytargetLoaderManager() { }

    public static MytargetLoaderManager getInstance() {
        if (instance == null) {
            instance = new MytargetLoaderManager();
        }
        return instance;
    }

    private void loadAd() {
    }

    /**
     * Uses params and logRequest, which are created in loadMytargetAd, so that method must run
     * before any success is reported. The result is logged to Mediascope and AppCenter before the
     * callback is told the ad is loaded.
     */
    private void onAdLoadSuccess() {
        if(params.size() > 0) params.clear();
        params.add(new String[]{"adsst", "answer"});
        params.add(new String[]{"adstp", "mytarget"});
        params.add(new String[]{"adsid", adsIdentity});
        params.add(new String[]{"adstm", Long.toString(System.currentTimeMillis())});
        logRequest.request(true, 0, 0, params);

        EventAppCenter.centerTrack(new EventAppCenter.Builder()
                .subject("\u041f\u043e\u043a\u0430\u0437 \u0440\u0435\u043a\u043b\u0430\u043c\u043d\u043e\u0433\u043e \u0438\u043d\u0432\u0435\u043d\u0442\u0430\u0440\u044f - \u043e\u0442\u0432\u0435\u0442")
                .adsNumber(SettingsData.getInstance().getAdsNumber())
                .adsName("mytarget")
                .adsSDK("mytarget")
                .adsAnswer("yes")
                .build());

        callback.adLoaded("mytarget");
    }

    /**
     * The failure path sends only the AppCenter "no" event and no Mediascope record.
     */
    private void onAdLoadFail() {
        EventAppCenter.centerTrack(new EventAppCenter.Builder()
                .subject("\u041f\u043e\u043a\u0430\u0437 \u0440\u0435\u043a\u043b\u0430\u043c\u043d\u043e\u0433\u043e \u0438\u043d\u0432\u0435\u043d\u0442\u0430\u0440\u044f - \u043e\u0442\u0432\u0435\u0442")
                .adsNumber(SettingsData.getInstance().getAdsNumber())
                .adsName("mytarget")
                .adsSDK("mytarget")
                .adsAnswer("no")
                .build());
        callback.adNotLoaded();
    }

    /**
     * Each call replaces the context, the params list and the MediascopeRequest, so later records
     * go out through the newest context.
     */
    public void loadMytargetAd(Context context, String adsIdentity){
        this.context = context;
        this.adsIdentity = adsIdentity;
        params = new ArrayList<>();
        logRequest = new MediascopeRequest(context);
        loadAd();
    }

    private void disposeErrorHandler() {
        if(errorHandler != null) {
            errorHandler.removeCallbacks(errorRunnable);
        }
    }

    public InstreamAd getInstreamAd() {
        return instreamAd;
    }

    public void setCallback(BackgroundAdCallback callback) {
        this.callback = callback;
    }


    public boolean isLoaded() {
        return isLoaded;
    }

    public boolean isLoading() {
        return isLoading;
    }

    /**
     * The listener only ever sets isLoaded to true, so a caller that consumes the ad clears it
     * here.
     */
    public void setIsLoaded(boolean isLoaded) {
        this.isLoaded = isLoaded;
    }

    InstreamAd.InstreamAdListener listener = new InstreamAd.InstreamAdListener() {
        @Override
        public void onLoad(InstreamAd instreamAd) {
            disposeErrorHandler();
            // Flags are updated before onAdLoadSuccess, so a callback that checks isLoaded()
            // inside adLoaded already sees true.
            isLoading = false;
            isLoaded = true;
            onAdLoadSuccess();
        }

        @Override
        public void onNoAd(String s, InstreamAd instreamAd) {
            // On failure the isLoaded and isLoading flags are left unchanged; only the timeout is
            // cancelled and the failure is reported.
            disposeErrorHandler();
            onAdLoadFail();
        }

        @Override
        public void onError(String s, InstreamAd instreamAd) {
            disposeErrorHandler();
            onAdLoadFail();
        }

        @Override
        public void onBannerStart(InstreamAd instreamAd, InstreamAd.InstreamAdBanner instreamAdBanner) {

        }

        @Override
        public void onBannerComplete(InstreamAd instreamAd, InstreamAd.InstreamAdBanner instreamAdBanner) {

        }

        @Override
        public void onComplete(String s, InstreamAd instreamAd) {

        }

        @Override
        public void onBannerPause(InstreamAd instreamAd, InstreamAd.InstreamAdBanner instreamAdBanner) {

        }

        @Override
        public void onBannerResume(InstreamAd instreamAd, InstreamAd.InstreamAdBanner instreamAdBanner) {

        }

        @Override
        public void onBannerTimeLeftChange(float v, float v1, InstreamAd instreamAd) {

        }
    };
}
