/*
 * Requests one myTarget instream ad for immediate display and reports the outcome to the caller
 * through IForegroundLoader. loadMytargetAd registers the listener, starts the load, logs a
 * "request" record to Mediascope and an AppCenter event, then arms a 3-second timeout that calls
 * adNotLoaded. When the SDK answers, onLoad or onNoAd cancels that timeout before doing anything
 * else. onLoad then logs an "answer" record and hands the loaded InstreamAd to the caller, while
 * onNoAd logs a "no" answer and reports failure. The params list and adsIdentity are shared
 * between the request step and the asynchronous answer step.
 */
package tv.alnera.stb.Advertising;

import android.content.Context;
import android.os.Handler;

import com.my.target.instreamads.InstreamAd;

import java.util.ArrayList;

import tv.alnera.stb.Analytics.EventAppCenter;
import tv.alnera.stb.Analytics.MediascopeRequest;
import tv.alnera.stb.Data.SettingsData;
import tv.alnera.stb.advertising.IForegroundLoader;

public class MytargetForegroundManager {

    private Context context;
    private InstreamAd ad;
    /**
     * Ad block identifier passed to the InstreamAd constructor; MytargetLoaderManager uses the
     * same value.
     */
    private static final int BLOCK_ID = 605758;
    private static final String LOG_TAG = "lhd_ads_mytarget_front";
    private IForegroundLoader activity;
    /**
     * Key/value pairs for the next Mediascope record; the list is reused, so it is cleared before
     * each record is built.
     */
    private ArrayList<String[]> params;
    private MediascopeRequest logRequest;
    /**
     * Kept so the asynchronous onLoad can tag its "answer" record with the same identity as the
     * request.
     */
    private String adsIdentity;
    /**
     * Created in loadMytargetAd with the no-argument Handler constructor, so it posts to the
     * Looper of the thread that called loadMytargetAd.
     */
    private Handler errorHandler;

    public MytargetForegroundManager(Context context, IForegroundLoader activity) {
        this.context = context;
        this.activity = activity;
        this.params = new ArrayList<>();
        this.logRequest = new MediascopeRequest(context);
    }

    public void loadMytargetAd(String adsIdentity) {
        this.adsIdentity = adsIdentity;

        ad = new InstreamAd(BLOCK_ID, context);
        ad.useDefaultPlayer();
        // The listener is attached before load() so the load result is delivered to it.
        ad.setListener(listener);
        ad.load();

        // Clearing drops pairs left over from an earlier request or answer, so each record carries
        // exactly four pairs.
        if(params.size() > 0) params.clear();
        params.add(new String[]{"adsst", "request"});
        params.add(new String[]{"adstp", "mytarget"});
        params.add(new String[]{"adsid", adsIdentity});
        params.add(new String[]{"adstm", Long.toString(System.currentTimeMillis())});
        logRequest.request(true, 0, 0, params);

        EventAppCenter.centerTrack(new EventAppCenter.Builder()
                .subject("\u041f\u043e\u043a\u0430\u0437 \u0440\u0435\u043a\u043b\u0430\u043c\u043d\u043e\u0433\u043e \u0438\u043d\u0432\u0435\u043d\u0442\u0430\u0440\u044f - \u0437\u0430\u043f\u0440\u043e\u0441")
                .adsNumber(SettingsData.getInstance().getAdsNumber())
                .adsName("mytarget")
                .adsSDK("mytarget")
                .build());

        // The pending timeout must be cancelled on the old handler before it is replaced, or a
        // timeout from an earlier call could still fire adNotLoaded later.
        disposeErrorHandler();
        errorHandler = new Handler();
        // If neither onLoad nor onNoAd runs within 3000 ms, errorRunnable reports the ad as not
        // loaded.
        errorHandler.postDelayed(errorRunnable, 3000);
    }

    private void disposeErrorHandler() {
        if(errorHandler != null)
            errorHandler.removeCallbacks(errorRunnable);
    }

    /**
     * Kept as a single instance so removeCallbacks in disposeErrorHandler can find and cancel the
     * posted copy.
     */
    private Runnable errorRunnable = new Runnable() {
        @Override
        public void run() {
            activity.adNotLoaded();
        }
    };

    private InstreamAd.InstreamAdListener listener = new InstreamAd.InstreamAdListener() {
        @Override
        public void onLoad(InstreamAd instreamAd) {
            // Cancelling first keeps the timeout from reporting adNotLoaded after the ad has
            // already been handed over.
            disposeErrorHandler();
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

            // The caller receives the loaded ad object and is responsible for playing it.
            activity.showMytargetAd(ad);
        }

        @Override
        public void onNoAd(String s, InstreamAd instreamAd) {
            // No Mediascope "answer" record is sent on this path, only the AppCenter event with
            // answer "no".
            disposeErrorHandler();
            EventAppCenter.centerTrack(new EventAppCenter.Builder()
                    .subject("\u041f\u043e\u043a\u0430\u0437 \u0440\u0435\u043a\u043b\u0430\u043c\u043d\u043e\u0433\u043e \u0438\u043d\u0432\u0435\u043d\u0442\u0430\u0440\u044f - \u043e\u0442\u0432\u0435\u0442")
                    .adsNumber(SettingsData.getInstance().getAdsNumber())
                    .adsName("mytarget")
                    .adsSDK("mytarget")
                    .adsAnswer("no")
                    .build());
            activity.adNotLoaded();
        }

        // This callback does not cancel the timeout, so after an error the 3-second timeout is
        // what reports adNotLoaded.
        @Override
        public void onError(String s, InstreamAd instreamAd) {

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
