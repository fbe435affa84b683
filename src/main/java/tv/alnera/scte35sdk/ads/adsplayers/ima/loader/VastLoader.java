/*
 * Loads one VAST ad tag at a time through the IMA SDK and reports a single outcome per request to
 * the attached ImaInterface. loadAd fills the tag placeholders, stores the request's block
 * metadata, builds a new player, display container and AdsLoader around the VastView, then sends
 * the request and starts a 10-second timer. The outcome comes from onAdsManagerLoaded, onAdError
 * or the timer, and the shared timeoutIsAllow flag lets the first of these close the request.
 * Callbacks only reach a listener that was set with setImaInterface, so it should be set before
 * loadAd.
 */
package tv.alnera.scte35sdk.ads.adsplayers.ima.loader;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;

import androidx.lifecycle.LiveData;

import com.google.ads.interactivemedia.v3.api.AdDisplayContainer;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.AdsManager;
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent;
import com.google.ads.interactivemedia.v3.api.AdsRequest;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;

import java.util.UUID;

import tv.alnera.scte35sdk.Scte35;
import tv.alnera.scte35sdk.ads.adsplayers.ima.player.ImaVideoAdPlayer;
import tv.alnera.scte35sdk.ads.adsplayers.views.ima.VastView;

public class VastLoader implements AdsLoader.AdsLoadedListener, AdErrorEvent.AdErrorListener {

    private final VastView vastView;
    private final Context context;

    /**
     * Ten seconds in milliseconds, used both as the IMA VAST load timeout and as the delay of the
     * local timer, so the two limits expire together.
     */
    private static final int timeoutRange = 10 * 1000;
    private String adTagUrl;
    /**
     * These request fields are overwritten by each loadAd and passed back unchanged in every
     * success or error callback.
     */
    private String blockNameRequest;
    private String blockIdRequest;
    private String imaBlockSort;
    private boolean is_target;
    private int currentRequestId;
    private boolean timeoutIsAllow;
    private String channelId;

    private AdsLoader mAdsLoader;
    private ImaSdkFactory mSdkFactory;
    private Handler timeoutHandler;
    private Runnable timeoutRunnable;

    private ImaInterface imaInterface;

    private final LiveData<Boolean> showUiLivedata;

    public VastLoader(Context context, String messageToast,
                      LiveData<Boolean> showUiLivedata){
        super();
        this.context = context;
        this.timeoutIsAllow = true;
        this.showUiLivedata = showUiLivedata;

        // One VastView is shared by all loads of this loader, so every AdsLoader renders into the
        // same view.
        this.vastView = new VastView(context, messageToast);

        initializationHandler();
    }

    private String replaceSessionIdAndPr(String adTagUrl){
        // For example, the tag "...&sid={session_id}&p={pr}" gets a fresh session id and the value
        // of Scte35.pr_ima; a null tag throws NullPointerException here.
        return adTagUrl.replace("{session_id}", generateSessionId())
                .replace("{pr}", Scte35.pr_ima);
    }

    private String generateSessionId(){
        try {
            // A UUID string has the form 8-4-4-4-12 with hyphens, and the regex strips them,
            // leaving 32 letters and digits.
            return (UUID.randomUUID() + "").replaceAll("[^\\da-zA-Z]", "");
        }catch (Exception ee){
            // The fallback gives "session" followed by a random non-negative int.
            return "session" + (int) (Math.random() * Integer.MAX_VALUE);
        }
    }

    private void initializationHandler(){
        // The no-argument Handler binds to the calling thread's Looper, so the constructor must
        // run on a thread that has one, normally the main thread.
        timeoutHandler = new Handler();
        // The timer is cancelled only when a new load starts, so it is gated by timeoutIsAllow. The flag is cleared only
        // when a listener received the error, so with no listener a later onAdError can still
        // report.
        timeoutRunnable = () -> {
            if (timeoutIsAllow) {
                if (imaInterface != null) {
                    imaInterface.imaLoadedError(blockNameRequest, blockIdRequest, imaBlockSort, currentRequestId, is_target);
                    timeoutIsAllow = false;
                }
            }
        };
    };

    public void loadAd(String adTagUrl,String blockNameRequest, String blockIdRequest,
                                  String imaBlockSort, int currentRequestId, String channelId, boolean is_target){

        this.adTagUrl = replaceSessionIdAndPr(adTagUrl);
        this.blockNameRequest = blockNameRequest;
        this.blockIdRequest = blockIdRequest;
        this.imaBlockSort = imaBlockSort;
        this.currentRequestId = currentRequestId;
        this.is_target = is_target;
        this.channelId = channelId;
        // The previous request's timer is cancelled before the flag is reset, otherwise it could
        // fire early and report an error for this new request.
        timeoutHandler.removeCallbacks(timeoutRunnable);
        this.timeoutIsAllow = true;

        mSdkFactory = ImaSdkFactory.getInstance();

        ImaSdkSettings settings = mSdkFactory.createImaSdkSettings();
        // Sets the language used for text drawn by the IMA SDK.
        settings.setLanguage("ru");

        AudioManager mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        ImaVideoAdPlayer adPlayer = new ImaVideoAdPlayer(vastView.getVideoView(), mAudioManager,
                showUiLivedata);
        AdDisplayContainer mAdDisplayContainer =
                ImaSdkFactory.createAdDisplayContainer(vastView.getView(), adPlayer);

        mAdsLoader = mSdkFactory.createAdsLoader(context, settings, mAdDisplayContainer);

        mAdsLoader.addAdsLoadedListener(this);
        mAdsLoader.addAdErrorListener(this);

        requestAds(this.adTagUrl);
    }

    private void requestAds(String adTagUrl){
        AdsRequest request = mSdkFactory.createAdsRequest();
        request.setAdTagUrl(adTagUrl);
        request.setVastLoadTimeout(timeoutRange);
        // The content position is always reported as 0 with duration 120, so the content never
        // appears to advance for the SDK.
        request.setContentProgressProvider(() -> new VideoProgressUpdate(0L, 120L));

        mAdsLoader.requestAds(request);
        timeoutHandler.postDelayed(timeoutRunnable, timeoutRange);
    }

    @Override
    public void onAdsManagerLoaded(AdsManagerLoadedEvent adsManagerLoadedEvent) {
        // The flag is cleared before any checks, so the timer and later errors stay silent even
        // when the manager is null or no listener is set.
        timeoutIsAllow = false;
        AdsManager adsManager = adsManagerLoadedEvent.getAdsManager();
        if (adsManager != null){
            if (imaInterface != null){
                imaInterface.imaLoadedSuccess(vastView, adsManager,
                        blockNameRequest, blockIdRequest, imaBlockSort,
                        currentRequestId, channelId, is_target);
            }
        }
    }

    @Override
    public void onAdError(AdErrorEvent adErrorEvent) {
        if (timeoutIsAllow) {
            // Unlike the timer, this clears the flag even when no listener is set.
            timeoutIsAllow = false;
            if (imaInterface != null) {
                imaInterface.imaLoadedError(blockNameRequest, blockIdRequest, imaBlockSort, currentRequestId, is_target);
            }
        }
    }

    public void setImaInterface(ImaInterface imaInterface){
        this.imaInterface = imaInterface;
    }
}
