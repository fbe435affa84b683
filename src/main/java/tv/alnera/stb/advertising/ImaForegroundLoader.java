/*
 * Requests one IMA ad for a tag URL into the given container and reports the outcome to the
 * IForegroundLoader callback. On success it calls showImaAd with the AdsManager. On an SDK error,
 * or when no AdsManager has arrived 5000 ms after the request, it calls adNotLoaded. requestAds
 * needs mSdkFactory and mAdsLoader set first, and this object must be registered with the loader
 * for its listener methods to be called. Each request and answer is also logged to Mediascope and
 * App Center.
 */
package tv.alnera.stb.Advertising;

import android.content.Context;
import android.os.Handler;
import android.view.ViewGroup;

import com.google.ads.interactivemedia.v3.api.AdDisplayContainer;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.AdsManager;
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent;
import com.google.ads.interactivemedia.v3.api.AdsRequest;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;
import com.google.ads.interactivemedia.v3.api.player.ContentProgressProvider;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;

import java.util.ArrayList;

import tv.alnera.stb.Analytics.EventAppCenter;
import tv.alnera.stb.Analytics.MediascopeRequest;
import tv.alnera.stb.Data.SettingsData;
import tv.alnera.stb.advertising.IForegroundLoader;

public class ImaForegroundLoader implements AdsLoader.AdsLoadedListener, AdErrorEvent.AdErrorListener {

    private String LOG_TAG = "lhd_ads_ima_fnd_mgr";
    private ViewGroup container;
    /**
     * Null until onAdsManagerLoaded; the fallback check reads it to decide whether the ad arrived.
     */
    private AdsManager adsManager;
    private ImaSdkSettings mSdkSettings;
    private MediascopeRequest logRequest;
    private ArrayList<String[]> params;
    private ImaSdkFactory mSdkFactory;
    private boolean isAdLoaded;
    /**
     * Carries only the fallback post, so removeCallbacksAndMessages(null) in the callbacks cancels
     * exactly that.
     */
    private Handler errorHandler =  new Handler();
    private IForegroundLoader activity;
    private Context context;
    private String adTagUrl;
    private String adstype;
    private String adsIdentity;
    private AdsLoader mAdsLoader;

    /**
     * Only stores its arguments and creates the Mediascope logger; no request is sent here.
     */
    public ImaForegroundLoader(Context context, String adTagUrl, ViewGroup container, IForegroundLoader loaderCallback) {
        this.adTagUrl = adTagUrl;
        this.container = container;
        this.context = context;
        activity = loaderCallback;
        logRequest = new MediascopeRequest(context);
    }

    public void loadAd(String adstype, String adsIdentity) {
    }

    private void requestAds() {


        AdDisplayContainer adContainer = mSdkFactory.createAdDisplayContainer();
        adContainer.setAdContainer(this.container);



        AdsRequest adsRequest = mSdkFactory.createAdsRequest();
        adsRequest.setAdTagUrl(adTagUrl);

        adsRequest.setAdDisplayContainer(adContainer);
        // The VAST load times out after 2000 ms, before the 5000 ms fallback below, so a VAST
        // timeout can reach onAdError first.
        adsRequest.setVastLoadTimeout(2000);
        adsRequest.setContentProgressProvider(new ContentProgressProvider() {
            @Override
            public VideoProgressUpdate getContentProgress() {
                // Always reports the same progress, position 0 with duration 120, so the content
                // never appears to advance.
                return new VideoProgressUpdate(0, 120);
            }
        });

        // The result arrives asynchronously through onAdsManagerLoaded or onAdError.
        mAdsLoader.requestAds(adsRequest);



        // Fall back to playing content if Ima does not deliver an ad
        errorHandler.postDelayed(new Runnable() {
            public void run() {
                // A non-null AdsManager means success already went to showImaAd, so only a
                // still-null one is reported as a failure.
                if (adsManager == null) {
                    if (activity != null)
                    {
                        activity.adNotLoaded();
                    }
                }
            }
        }, 5000);


        // Log request
        params = new ArrayList<>();
        // Each entry is a key/value pair; the adstype and adsIdentity fields are sent as they
        // stand when this runs, and adstm is the current time in ms.
        params.add(new String[]{"adsst", "request"});
        params.add(new String[]{"adstp", adstype});
        params.add(new String[]{"adsid", adsIdentity});
        params.add(new String[]{"adstm", Long.toString(System.currentTimeMillis())});
        logRequest.request(true, 0, 0, params);

                // App center
        EventAppCenter.centerTrack(new EventAppCenter.Builder()
                .subject("Показ рекламного инвентаря - запрос")
                .adsNumber(SettingsData.getInstance().getAdsNumber())
                .adsName("ima")
                .adsSDK("ima")
                .build());
    }

    // Событие ошибки запроса рекламы ima / ima-device
    @Override
    public void onAdError(AdErrorEvent adErrorEvent) {
        // App center
        EventAppCenter.centerTrack(new EventAppCenter.Builder()
                .subject("Показ рекламного инвентаря - ответ")
                .adsNumber(SettingsData.getInstance().getAdsNumber())
                .adsName("ima")
                .adsSDK("ima")
                .adsAnswer("no")
                .build());

        // Clearing the manager and cancelling the fallback before the callback keeps adNotLoaded
        // to one report for this request.
        adsManager = null;
        errorHandler.removeCallbacksAndMessages(null);
        activity.adNotLoaded();
    }

    // Событие загрузки рекламы от ima
    @Override
    public void onAdsManagerLoaded(AdsManagerLoadedEvent adsManagerLoadedEvent) {

        // Log request
        params = new ArrayList<>();
        params.add(new String[]{"adsst", "answer"});
        params.add(new String[]{"adstp", adstype});
        params.add(new String[]{"adsid", adsIdentity});
        params.add(new String[]{"adstm", Long.toString(System.currentTimeMillis())});
        logRequest.request(true, 0, 0, params);

        // App center
        EventAppCenter.centerTrack(new EventAppCenter.Builder()
                .subject("Показ рекламного инвентаря - ответ")
                .adsNumber(SettingsData.getInstance().getAdsNumber())
                .adsName("ima")
                .adsSDK("ima")
                .adsAnswer("yes")
                .build());

        adsManager = adsManagerLoadedEvent.getAdsManager();

        // Cancels the fallback so adNotLoaded never follows a successful load.
        errorHandler.removeCallbacksAndMessages(null);
        activity.showImaAd(adsManager);
    }

}
