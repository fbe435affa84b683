/*
 * Requests a video ad through the IMA SDK into a given ViewGroup and reports the outcome to a
 * BackgroundAdCallback. requestAds builds the request, sends it through the loader, arms a
 * 10-second timeout on errorHandler and logs the request to Mediascope and App Center. The SDK
 * answers through onAdsManagerLoaded or onAdError, which update the loading flags, log the answer,
 * notify the callback and cancel the timeout. The flags isAnswered and isHandlerError are shared
 * between the timeout and these listeners, so the callback hears only one outcome per request.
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
import tv.alnera.stb.advertising.BackgroundAdCallback;

/**
 * Serves as both the loaded listener and the error listener, so each IMA reply lands in one of the
 * two overrides below.
 */
public class ImaLoaderManager implements AdsLoader.AdsLoadedListener, AdErrorEvent.AdErrorListener{
    private ImaSdkFactory mSdkFactory;
    private AdsLoader mAdsLoader;
    private AdsManager adsManager;
    private ImaSdkSettings mSdkSettings;
    private String adTagUrl;
    private Context context;
    private ViewGroup container;
    private BackgroundAdCallback callback;
    private boolean isAdLoaded = false;
    private boolean isLoading = false;
    private String sdkType;
    private String adsIdentity;
    private String adstype;
    /**
     * Set by either SDK reply; the timeout checks it and stays silent once an answer has arrived.
     */
    private boolean isAnswered = false;
    /**
     * Set only when the timeout reports failure first; both listeners check it so a late reply
     * does not notify the callback a second time.
     */
    private boolean isHandlerError = false;
    /**
     * Created without a Looper argument, so it posts to the looper of the thread that constructs
     * this object.
     */
    private Handler errorHandler = new Handler();
    private static final String LOG_TAG = "lhd_ads_ima_back";
    private MediascopeRequest logRequest;
    /**
     * Key/value pairs for one Mediascope log call; the list is rebuilt before each request and
     * answer log.
     */
    private ArrayList<String[]> params;

    public ImaLoaderManager(Context context, String adTagUrl, ViewGroup container, String type){
        this.adTagUrl = adTagUrl;
        this.container = container;
        this.context = context;
        this.sdkType = type;
        logRequest = new MediascopeRequest(context);
    }

    public AdsManager getAdsManager(){
        return adsManager;
    }

    public void setCallback(BackgroundAdCallback callback){
        this.callback = callback;
    }

    public boolean isAdLoaded(){
        return false;
    }

    public void setAdLoaded(boolean adLoaded){

    }

    public boolean isLoading(){
        return isLoading;
    }

    public void loadAd(String adTag, String type){

    }

    /**
     * Needs mSdkFactory, mAdsLoader and container ready; the request uses the URL given to the
     * constructor.
     */
    private void requestAds(){
        AdDisplayContainer adDisplayContainer = mSdkFactory.createAdDisplayContainer();
        adDisplayContainer.setAdContainer(container);

        AdsRequest request = mSdkFactory.createAdsRequest();
        request.setAdTagUrl(adTagUrl);
        request.setAdDisplayContainer(adDisplayContainer);
        // Gives the SDK a fixed content position of 0 with duration 120, so the content it sees
        // never moves forward.
        request.setContentProgressProvider(new ContentProgressProvider() {
            @Override
            public VideoProgressUpdate getContentProgress() {
                return new VideoProgressUpdate(0, 120);
            }
        });
        mAdsLoader.requestAds(request);

        // Reports a failed load if the SDK gives no answer within 10 seconds
        errorHandler.postDelayed(()->{
            // Example: the request goes out at 0 ms and no reply comes by 10000 ms, so this block
            // runs, sets isHandlerError and calls adNotLoaded once. A reply after that still
            // stores its state but skips the callback.
            if (!isAnswered && callback!=null){
                isHandlerError = true;
                isLoading = false;
                callback.adNotLoaded();
            }
        }, 10*1000);

        params = new ArrayList<>();
        params.add(new String[]{"adsst","request"});
        params.add(new String[]{"adstp",adstype});
        params.add(new String[]{"adsid",adsIdentity});
        params.add(new String[]{"adstm", Long.toString(System.currentTimeMillis())});
        logRequest.request(true, 0, 0, params);

        EventAppCenter.centerTrack(new EventAppCenter.Builder()
                .subject("Показ рекламного инвентаря - запрос")
                .adsNumber(SettingsData.getInstance().getAdsNumber())
                .adsName("ima")
                .adsSDK("ima")
                .build());
    }

    /**
     * Error reply: clears any manager and marks the request answered before logging the "no"
     * answer.
     */
    @Override
    public void onAdError(AdErrorEvent adErrorEvent) {
        adsManager = null;
        isLoading = false;
        isAdLoaded = false;
        isAnswered = true;
        EventAppCenter.centerTrack(new EventAppCenter.Builder()
                .subject("Показ рекламного инвентаря - ответ")
                .adsNumber(SettingsData.getInstance().getAdsNumber())
                .adsName("ima")
                .adsSDK("ima")
                .adsAnswer("no")
                .build());

        if (!isHandlerError) {
            callback.adNotLoaded();
        }
        // A null token removes every pending callback on this handler, including the timeout, so
        // it cannot fire after the answer.
        errorHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Success reply: logs the answer, keeps the AdsManager for getAdsManager, then notifies the
     * callback with the type passed to the constructor.
     */
    @Override
    public void onAdsManagerLoaded(AdsManagerLoadedEvent adsManagerLoadedEvent) {
        params = new ArrayList<>();
        params.add(new String[]{"adsst","answer"});
        params.add(new String[]{"adstp",adstype});
        params.add(new String[]{"adsid",adsIdentity});
        params.add(new String[]{"adstm",Long.toString(System.currentTimeMillis())});
        logRequest.request(true,0,0,params);

        EventAppCenter.centerTrack(new EventAppCenter.Builder()
                .subject("Показ рекламного инвентаря - ответ")
                .adsNumber(SettingsData.getInstance().getAdsNumber())
                .adsName("ima")
                .adsSDK("ima")
                .adsAnswer("yes")
                .build());

        // The manager is only stored here; it is neither initialized nor started.
        adsManager = adsManagerLoadedEvent.getAdsManager();
        isLoading = false;
        isAdLoaded = true;
        isAnswered = true;
        if (!isHandlerError) {
            callback.adLoaded(sdkType);
        }
        errorHandler.removeCallbacksAndMessages(null);
    }
}
