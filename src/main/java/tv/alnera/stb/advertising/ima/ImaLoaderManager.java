/*
 * Loads and plays one IMA SDK video ad into a given view container, and reports each stage to a
 * BackgroundAdCallback and to analytics. loadAd resets the state, builds an AdsLoader and sends
 * the request. The request is answered by either onAdsManagerLoaded or onAdError. A 10-second
 * timeout Runnable covers both the case where no answer arrives and the case where an ad is loaded
 * but never starts. The flags isAnswered, isAdStarted, isHandlerError and disposed are shared by
 * these paths to keep a result from being reported twice. setCallback must be called before
 * loadAd, because these paths call the callback without a null check.
 */
package tv.alnera.stb.advertising.ima;

import android.content.Context;
import android.os.Handler;
import android.view.View;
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

import tv.alnera.stb.Analytics.LimeAdAnalytic;
import tv.alnera.stb.VideoViewFolder.IVideoViewActData;
import tv.alnera.stb.advertising.AdSlot;
import tv.alnera.stb.advertising.AdType;
import tv.alnera.stb.advertising.BackgroundAdCallback;
import tv.alnera.stb.advertising.PrerollAds;
import tv.alnera.vitrinaevents.VitrinaTv;
import tv.alnera.vitrinaevents.data.mediascopeData.MediascopeEnum;

public class ImaLoaderManager implements AdsLoader.AdsLoadedListener, AdErrorEvent.AdErrorListener {
    private static final String LOG_TAG = "lhd_ads_ima_back";

    private final String adTagUrl;
    private final ViewGroup container;
    private final Context context;

    /**
     * isAnswered is set once the SDK replies with a manager or an error. isHandlerError records
     * that the timeout already reported adNotLoaded, so a late answer does not report a second
     * time.
     */
    private boolean isAnswered, isLoading, isAdStarted, isHandlerError;
    private boolean isAdLoaded;
    private boolean disposed;

    private AdsLoader mAdsLoader;
    private AdsManager adsManager;
    private ImaSdkFactory mSdkFactory;
    private ImaSdkSettings mSdkSettings;
    private final PrerollAds prerollAds;

    private int adsId;
    private IVideoViewActData iVideoViewActData;
    private String adsIdentity;
    private String adstype;
    private AdSlot adSlot;

    private Runnable errorRunnable;
    /**
     * Delay in milliseconds before errorRunnable checks the request.
     */
    private final long errorHandlerTimeout = 10000;
    /**
     * A no-argument Handler binds to the Looper of the constructing thread, so the object must be
     * created on a thread that has one.
     */
    private Handler errorHandler = new Handler();

    public enum ImaError {
        PLAYING_ERROR,
        REQUEST_ERROR
    }

    private BackgroundAdCallback callback;

    public ImaLoaderManager(Context context, String adTagUrl, ViewGroup container, PrerollAds prerollAds) {
        this.adTagUrl = adTagUrl;
        this.container = container;
        this.context = context;
        this.prerollAds = prerollAds;
    }

    public void setSlot(AdSlot slot) {
        this.adSlot = slot;
    }

    public void setiVideoViewActData(IVideoViewActData iVideoViewActData) {
        this.iVideoViewActData = iVideoViewActData;
    }

    /**
     * Resets every flag, so one instance can be reused for a new request. adsIdentity and adsId
     * are joined as "identity:id", which is the key for all analytics events.
     */
    public void loadAd(String msgPrefix, String adsIdentity, int adsId) {
        this.adstype = msgPrefix;
        this.adsIdentity = adsIdentity;
        this.adsId = adsId;
        setIsLoading(true);
        isAdLoaded = false;
        isAdStarted = false;
        disposed = false;
        isHandlerError = false;
        isAnswered = false;
        mSdkFactory = ImaSdkFactory.getInstance();
        mSdkSettings = mSdkFactory.createImaSdkSettings();
        mSdkSettings.setLanguage("ru");

        // Fires after the timeout if no answer came or the ad never started
        errorRunnable = () -> {
            // Marking isHandlerError lets a late onAdsManagerLoaded or onAdError skip its
            // callback. If the request was answered and the ad also started, the Runnable does
            // nothing.
            if (!isAnswered) {
                isHandlerError = true;
                dispose();
                LimeAdAnalytic.sendError(adsIdentity + ":" + adsId, "timeout", true);
                callback.adNotLoaded();
            } else if (!isAdStarted) {
                dispose();
                LimeAdAnalytic.sendError(adsIdentity + ":" + adsId, "ad unable to play", false);
                VitrinaTv.sendMediascopeAdEvent(MediascopeEnum.AD_CREATIVE_STOP);
                callback.adError("error handler said: ad not playing", ImaError.PLAYING_ERROR);
            }
        };

        try {
            AdDisplayContainer adDisplayContainer = mSdkFactory.createAdDisplayContainer();
            adDisplayContainer.setAdContainer(container);
            mAdsLoader = mSdkFactory.createAdsLoader(context, mSdkSettings, adDisplayContainer);
            mAdsLoader.addAdsLoadedListener(this);
            mAdsLoader.addAdErrorListener(this);
            requestAds();
        } catch (Exception e) {
            // No timeout is posted on this path, because requestAds did not reach postDelayed.
            setIsLoading(false);
            callback.adNotLoaded();
        }
    }

    private void requestAds() {
        AdsRequest request = mSdkFactory.createAdsRequest();
        request.setAdTagUrl(adTagUrl);

        // The SDK is always told that content is at position 0 of a duration of 120.
        request.setContentProgressProvider(new ContentProgressProvider() {
            @Override
            public VideoProgressUpdate getContentProgress() {
                VideoProgressUpdate videoProgressUpdate = new VideoProgressUpdate(0, 120);
                return videoProgressUpdate;
            }
        });

        try {
            mAdsLoader.requestAds(request);
            LimeAdAnalytic.sendRequestAdvertasing(adsIdentity + ":" + adsId);
        } catch (Exception e) {
            // A request that throws is handled like an SDK error, and the timeout is never armed.
            onAdRequestError();
            return;
        }

        // The timeout is armed only after the request was sent without throwing.
        errorHandler.postDelayed(errorRunnable, errorHandlerTimeout);
    }

    @Override
    public void onAdsManagerLoaded(AdsManagerLoadedEvent adsManagerLoadedEvent) {
        adsManager = adsManagerLoadedEvent.getAdsManager();
        // dispose also cancels the pending timeout, so a null manager is reported once, as a
        // request error.
        if (adsManager == null || adsManagerLoadedEvent.getAdsManager() == null) {
            callback.adError("Adsmanager is NULL", ImaError.REQUEST_ERROR);
            dispose();
            return;
        }


        adsManager.addAdEventListener(adEvent -> {

            switch (adEvent.getType()) {
                case LOADED: {
                    // Playback starts as soon as the SDK has loaded the ad, without waiting for
                    // the caller.
                    adsManager.start();
                }
                break;

                case RESUMED:
                // RESUMED and STARTED share this branch, so each resume sends another show event
                // and another Mediascope start. iVideoViewActData must have been set through
                // setiVideoViewActData.
                case STARTED: {
                    LimeAdAnalytic.sendShow(adsIdentity + ":" + adsId, AdType.VIDEO, adSlot,
                            iVideoViewActData.getChannelName() + ":" + iVideoViewActData.getChannelId(), iVideoViewActData.isTlsOnline());
                    VitrinaTv.sendMediascopeAdEvent(MediascopeEnum.AD_CREATIVE_START);
                    isAdStarted = true;
                    callback.isImaAdPlaying(true);
                }
                break;

                case SKIPPED: {
                    callback.isImaAdPlaying(false);
                    LimeAdAnalytic.sendSkipped(adsIdentity + ":" + adsId);
                    VitrinaTv.sendMediascopeAdEvent(MediascopeEnum.AD_CREATIVE_STOP);
                }
                break;

                case CLICKED: {
                    callback.isImaAdPlaying(false);
                    LimeAdAnalytic.sendMoreDetails(adsIdentity + ":" + adsId);
                    VitrinaTv.sendMediascopeAdEvent(MediascopeEnum.AD_CREATIVE_STOP);
                    // A click tells the caller the ad is complete at once, without waiting for
                    // ALL_ADS_COMPLETED.
                    callback.adComplete(null);
                }
                break;

                case FIRST_QUARTILE: {
                    LimeAdAnalytic.sendFirstQuartile(adsIdentity + ":" + adsId);
                }
                break;

                case MIDPOINT: {
                    LimeAdAnalytic.sendMidQuartile(adsIdentity + ":" + adsId);
                }
                break;

                case THIRD_QUARTILE: {
                    LimeAdAnalytic.sendThirdQuartile(adsIdentity + ":" + adsId);
                }
                break;

                case COMPLETED: {
                    // COMPLETED ends a single creative. The callback hears of the end only on
                    // ALL_ADS_COMPLETED.
                    LimeAdAnalytic.sendCompleteQuartile(adsIdentity + ":" + adsId);
                    VitrinaTv.sendMediascopeAdEvent(MediascopeEnum.AD_CREATIVE_STOP);
                }
                break;

                case ALL_ADS_COMPLETED: {
                    // After dispose, completion is not reported to the callback.
                    if (!disposed) {
                        callback.isImaAdPlaying(false);
                        callback.adComplete(null);
                    }
                }

                break;
            }
        });


        adsManager.addAdErrorListener(error -> {
            LimeAdAnalytic.sendError(adsIdentity + ":" + adsId, "adsmanager error: " + error.getError(), true);
            VitrinaTv.sendMediascopeAdEvent(MediascopeEnum.AD_CREATIVE_STOP);
            // Disposes before the callback, so the caller receives PLAYING_ERROR with the manager
            // already destroyed.
            dispose();

            callback.adError(error.toString(), ImaError.PLAYING_ERROR);
        });

        // Reached only with a non-null manager.
        setIsLoading(false);
        isAdLoaded = true;
        isAnswered = true;

        // If the timeout has already fired, the manager is still marked as loaded, but the caller
        // is not told.
        if (!isHandlerError) {
            LimeAdAnalytic.sendRecivied(adsIdentity + ":" + adsId);
            callback.adLoaded(prerollAds);
        }
        // Clears every pending message on errorHandler, including the timeout. The caller can
        // re-arm it with runErrorhandler so that errorRunnable checks whether playback started.
        errorHandler.removeCallbacksAndMessages(null);
    }

    public void dispose() {
        // Called from the timeout, from the error paths and by the owner. Each call destroys the
        // manager and releases the loader if they were set, and tells the callback that nothing is
        // playing.
        disposed = true;

        if (errorHandler != null)
            errorHandler.removeCallbacks(errorRunnable);

        if (adsManager != null)
            adsManager.destroy();

        if (mAdsLoader != null)
            mAdsLoader.release();

        callback.isImaAdPlaying(false);
        setIsLoading(false);
        isAdLoaded = false;
    }

    @Override
    public void onAdError(AdErrorEvent adErrorEvent) {
        onAdRequestError();
    }

    private void onAdRequestError() {
        // Sends the bad-received event even when the timeout has already reported. Only the
        // callback is skipped in that case.
        dispose();
        isAnswered = true;
        LimeAdAnalytic.sendBadRecivied(adsIdentity + ":" + adsId);
        if (!isHandlerError) {
            callback.adNotLoaded();
        }
        errorHandler.removeCallbacksAndMessages(null);
    }

    public void setCallback(BackgroundAdCallback callback) {
        this.callback = callback;
    }

    public boolean isAdLoaded() {
        return isAdLoaded;
    }

    public AdsManager getAdsManager() {
        return adsManager;
    }

    /**
     * Lets the owner override the loaded state without any SDK call.
     */
    public void setAdLoaded(boolean adLoaded) {
        this.isAdLoaded = adLoaded;
    }

    public void setSkipButton(View skipButton) { }

    private void setIsLoading(boolean isLoading) {
        this.isLoading = isLoading;
    }

    public boolean isLoading() {
        return isLoading;
    }

    /**
     * errorRunnable is created in loadAd, so this must be called after loadAd. Once the request
     * has been answered, the Runnable only checks isAdStarted.
     */
    public void runErrorhandler() {
        if (errorHandler == null)
            errorHandler = new Handler();
        errorHandler.postDelayed(errorRunnable, errorHandlerTimeout);
    }
}
