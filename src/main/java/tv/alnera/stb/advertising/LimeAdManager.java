/*
 * Decides when a video ad may be shown, and keeps one ad ready ahead of time by walking an ordered
 * list of cached ad entries. Each entry is handed to a Yandex, IMA or myTarget loader, and the
 * loader reports back through the BackgroundAdCallback methods at the end of the class. A success
 * stores the entry in loadedPrerollAds, and a failure moves on to the next entry; after the last
 * entry, a retry starts again from the first entry after blockRequestTimeout seconds. Player
 * events (channel open, telecast change, back press, archive pause, lifecycle) choose a slot, send
 * slot analytics, check availability, and then show the loaded ad or report an error to
 * LimeAdListener. start() must run before any other entry point, because it sets the activity,
 * settings and cached list that the others read.
 */
package tv.alnera.stb.advertising;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.ads.interactivemedia.v3.api.AdsManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import tv.alnera.stb.Analytics.LimeAdAnalytic;
import tv.alnera.stb.Data.Channel;
import tv.alnera.stb.Data.Channels;
import tv.alnera.stb.VideoViewFolder.IVideoViewActData;
import tv.alnera.stb.advertising.ima.ImaLoaderManager;
import tv.alnera.stb.advertising.mytarget.MytargetAdFragment;
import tv.alnera.stb.advertising.mytarget.MytargetLoaderManager;
import tv.alnera.stb.advertising.yandex.YandexActivity;
import tv.alnera.stb.advertising.yandex.YandexLoaderManager;
import tv.alnera.vitrinaevents.VitrinaTv;
import tv.alnera.vitrinaevents.data.mediascopeData.MediascopeEnum;

/**
 * Acts as the loaders' callback, so loader results arrive in adLoaded, adNotLoaded, adError and
 * adComplete, and drive the position in the list.
 */
public class LimeAdManager implements BackgroundAdCallback {

    private static final String LOG_TAG = "lhd_limeadmanager";


    /**
     * Context for the ad preferences, the settings and the loaders, and the activity that launches
     * the Yandex ad screen.
     */
    private Activity activity;
    /**
     * Non-null only between a loader's adLoaded call and the next resetLoadedState or dispose;
     * isAnyLoaded and showAd rely on it.
     */
    private PrerollAds loadedPrerollAds;

    private ViewGroup imaLayout;
    @Nullable
    private IVideoViewActData iVideoViewActData;
    private LimeAdListener limeAdListener;
    private LimeAdSettings limeAdSettings;
    /**
     * Slot sent to analytics and to the listener; each entry point sets it before it reports
     * anything.
     */
    private AdSlot currentAdSlot = AdSlot.PREROLL;


    /**
     * Stops a second slot event on repeated back presses; only dispose clears it.
     */
    private boolean allreadyBackPressed;

    /**
     * Channel label in "name:id" form when taken from iVideoViewActData, or the caller's value in
     * onOpenChannel.
     */
    private String channelName;

    public static boolean clientSettingsError;

    private YandexLoaderManager yandexLoaderManager;
    private ImaLoaderManager imaLoaderManager;
    private MytargetLoaderManager mytargetLoaderManager;

    // Время после показа рекламы
    private long lastAdCompleteTime = 0L;

    /**
     * Written only by the IMA callback isImaAdPlaying and the myTarget fragment listener; while
     * true, retries and new shows are skipped.
     */
    private boolean isAdPlaying;
    /**
     * Set by onStop(); while true, tryNextAd does nothing, so the loader chain stops until
     * onResume clears it outside the postroll slot.
     */
    private boolean onStop;

    /**
     * Ordered candidate entries, read once in start(); may be null or empty, and then no load is
     * ever started.
     */
    private ArrayList<PrerollAds> cachedAds;
    public static boolean blocksAvailable;
    /**
     * Runs nextLoadRunnable for delayed retries; stopLoading clears every callback on it.
     */
    private final Handler nexLoadHandler = new Handler();
    /**
     * Scheduled retry. It never starts while an ad is playing. It always restarts at entry 0, and
     * moves on to the next entry if that entry has caching disabled.
     */
    private final Runnable nextLoadRunnable = new Runnable() {
        @Override
        public void run() {
            if (isAdPlaying) {
                return;
            }
            setCurrentAdPosition();
            PrerollAds ads = getPrerollAds();
            // An empty or null list ends the retry loop here, because nothing schedules another
            // run.
            if (ads == null) {
                return;
            }
            if (!ads.isEnableCacheAds()) {
                tryNextAd(false);
                return;
            }
            switchAd(ads);
        }
    };
    /**
     * Index into cachedAds of the entry being loaded; it is reset to 0 at the start of each full
     * pass.
     */
    private int currentAdPosition;
    /**
     * In seconds; callers multiply by 1000 for postDelayed, so the default of 30 gives a 30000 ms
     * delay until start() replaces it from settings.
     */
    private long blockTimeOut = 30L;

    private void initAdTimeoutValues() {
        blockTimeOut = limeAdSettings.getBlockRequestTimeout();
    }

    private void setCurrentAdPosition() {
        currentAdPosition = 0;
    }

    public LimeAdManager() {
    }

    public void setIVideoViewActData(IVideoViewActData iVideoViewActData) {
        this.iVideoViewActData = iVideoViewActData;
    }

    /**
     * Settings and cached entries are initialized even when ads are switched off, so later calls
     * such as isAdAvailable still work; only the first load is skipped.
     */
    public void start(Activity activity, ViewGroup imaLayout,
                      LimeAdListener limeAdListener, @Nullable IVideoViewActData iVideoViewActData) {
        this.activity = activity;
        this.imaLayout = imaLayout;
        this.limeAdListener = limeAdListener;
        this.iVideoViewActData = iVideoViewActData;
        cachedAds = VideoAdsPrefs.getInstance().getCachedAds(activity);
        // Published statically so other code can see whether any ad entries exist.
        blocksAvailable = cachedAds != null && cachedAds.size() > 0;

        limeAdSettings = new LimeAdSettings(activity);

        initAdTimeoutValues();

        boolean isShowAds = SettingsAds.getInstance().isShowAds(activity);
        if (!isShowAds) {
            return;
        }

        reloadAds(true);
    }


    /**
     * Clears the stored result, cancels any pending retry before posting a new one so two retries
     * never queue, and marks each existing loader as not loaded. It then loads entry 0 at once, or
     * waits blockTimeOut seconds.
     */
    public void reloadAds(boolean loadImmediately) {
        resetLoadedState();
        stopLoading();

        setLoadedStatus();

        if (loadImmediately) {
            loadRightNow();
        } else {
            scheduleNextLoading(blockTimeOut * 1000);
        }


    }

    public void stopLoading() {
        nexLoadHandler.removeCallbacksAndMessages(null);
    }


    /**
     * The cases fall through, so each of the four known SDK types reaches initNewLoaderManager; an
     * unknown type counts as a failed load and moves to the next entry.
     */
    private void switchAd(PrerollAds prerollAds) {
        switch (prerollAds.getTypeSdkAds()) {
            case "yandex":

            case "ima":

            case "ima-device":
            case "mytarget":
                initNewLoaderManager(prerollAds);
                break;
            default:
                adNotLoaded();
                break;
        }
    }


    /**
     * Starts one asynchronous load; the result arrives later through this class's callback
     * methods, not as a return value.
     */
    private void initNewLoaderManager(PrerollAds prerollAds) {
        switch (prerollAds.getTypeSdkAds()) {
            case "yandex":
                yandexLoaderManager = new YandexLoaderManager();
                yandexLoaderManager.setBackgroundListener(this);
                yandexLoaderManager.setBlockID(prerollAds.getCodeAds());
                // An exception thrown synchronously by the Yandex loader is treated like a failed
                // load, so the chain still advances.
                try {
                    yandexLoaderManager.loadYandexAd(activity, prerollAds.getTypeIdentityAds(),
                            prerollAds.getIdAds(), prerollAds);
                } catch (Exception error) {
                    adNotLoaded();
                }
                break;
            case "ima":
            case "ima-device":
                String url = prerollAds.getUrlAds();
                if (url != null) {
                    // The previous IMA loader is disposed before it is replaced, so only one IMA
                    // request stays attached to imaLayout.
                    if (imaLoaderManager != null) {
                        imaLoaderManager.dispose();
                        imaLoaderManager = null;
                    }
                    imaLoaderManager = new ImaLoaderManager(activity, url, imaLayout, prerollAds);
                    imaLoaderManager.setCallback(this);
                    imaLoaderManager.loadAd(prerollAds.getTypeSdkAds(), prerollAds.getTypeIdentityAds(), prerollAds.getIdAds());
                } else {
                    adNotLoaded();
                }
                break;

            case "mytarget":
                mytargetLoaderManager = new MytargetLoaderManager();
                mytargetLoaderManager.setCallback(this);
                mytargetLoaderManager.loadMytargetAd(activity, prerollAds.getTypeIdentityAds(), prerollAds.getIdAds(), prerollAds);
                break;
        }
    }

    /**
     * Worked example with 3 entries: a failure at position 0 moves to 1, and a failure at 2 resets
     * to 0, clears the result and schedules a retry after blockTimeOut. forceDirect skips the
     * remaining entries and goes straight to that scheduled retry.
     */
    private void tryNextAd(boolean forceDirect) {
        if (onStop) {
            return;
        }
        if (currentAdPosition < cachedAds.size() - 1 && !forceDirect) {
            increaseCurrentAd();
            PrerollAds prerollAds = getPrerollAds();
            if (prerollAds != null) {
                if (prerollAds.isEnableCacheAds()) {
                    switchAd(prerollAds);
                } else {
                    // Entries with caching disabled are skipped by recursion; the depth is bounded
                    // because the position stops rising at the last index.
                    tryNextAd(false);
                }
            }
        } else {
            setCurrentAdPosition();
            resetLoadedState();
            scheduleNextLoading(blockTimeOut * 1000);
        }
    }

    /**
     * Removes any queued retry first, so a scheduled run cannot start a second load on top of this
     * one.
     */
    private void loadRightNow() {
        setCurrentAdPosition();
        nexLoadHandler.removeCallbacks(nextLoadRunnable);
        PrerollAds prerollAds = getPrerollAds();
        if (prerollAds != null) {
            switchAd(prerollAds);
        }
    }

    private void scheduleNextLoading(long timeoutMillis) {
        nexLoadHandler.postDelayed(nextLoadRunnable, timeoutMillis);
    }

    private void setLoadedStatus() {
        if (yandexLoaderManager != null) {
            yandexLoaderManager.setAdLoaded(false);
        }
        if (imaLoaderManager != null) {
            imaLoaderManager.setAdLoaded(false);
        }
        if (mytargetLoaderManager != null){
            mytargetLoaderManager.setIsLoaded(false);
        }
    }

    /**
     * The grouping works out to: any existing loader reports that it is loading.
     */
    public boolean isLoading() {
        return ((yandexLoaderManager != null) && yandexLoaderManager.isLoading()) ||
                ((imaLoaderManager != null) && imaLoaderManager.isLoading() ||
                ((mytargetLoaderManager != null) && mytargetLoaderManager.isLoading()));
    }

    public boolean isAnyLoaded() {
        return loadedPrerollAds != null;
    }

    public AdsManager getImaAdsManager() {
        if (imaLoaderManager != null) {
            return imaLoaderManager.getAdsManager();
        } else {
            return null;
        }
    }

    private void increaseCurrentAd() {
        currentAdPosition++;
    }

    /**
     * An out-of-range position falls back to entry 0 instead of throwing.
     */
    @Nullable
    private PrerollAds getPrerollAds() {
        if (cachedAds == null || cachedAds.size() == 0) {
            return null;
        }
        if (currentAdPosition >= cachedAds.size()) {
            setCurrentAdPosition();
        }
        return cachedAds.get(currentAdPosition);
    }


    public void resetLoadedState() {
        loadedPrerollAds = null;
    }

    /**
     * Callers check isAnyLoaded first, because the switch reads loadedPrerollAds without a null
     * check. Yandex and myTarget send the show analytics here.
     */
    private void showAd() {
        switch (loadedPrerollAds.getTypeSdkAds()) {
            case "yandex":
                limeAdListener.onVideoAdShow();
                LimeAdAnalytic.sendShow(String.format("%s:%s", loadedPrerollAds.getTypeIdentityAds(), loadedPrerollAds.getIdAds()), AdType.VIDEO, currentAdSlot, channelName, iVideoViewActData == null || iVideoViewActData.isTlsOnline());
                Intent intentRunYandexAd = YandexActivity.newInstance(activity, currentAdSlot, loadedPrerollAds.getIdAds(),
                        loadedPrerollAds.getTypeIdentityAds());
                // The loaded instream ad reaches YandexActivity through a static field, so it must
                // be set before the activity starts.
                YandexActivity.instreamAd = yandexLoaderManager.getInstreamAd();
                activity.startActivityForResult(intentRunYandexAd, 10);
                limeAdListener.onYandexShow();
                break;

            case "ima":
            case "ima-device":
                AdsManager adsManager = getImaAdsManager();
                if (adsManager != null) {
                    // Data and slot are handed over before adsManager.init() starts playback, so
                    // the IMA side reports under the right slot.
                    imaLoaderManager.setiVideoViewActData(iVideoViewActData);
                    imaLoaderManager.setSlot(currentAdSlot);

                    limeAdListener.onVideoAdShow();
                    limeAdListener.onImaShow();
                    adsManager.init();
                    imaLoaderManager.runErrorhandler();
                } else {
                    // A missing AdsManager counts as a playing error, which goes straight to the
                    // scheduled retry.
                    adError("ADSManager is NULL", ImaLoaderManager.ImaError.PLAYING_ERROR);
                }

                break;
            case "mytarget":

                limeAdListener.onVideoAdShow();
                MytargetAdFragment fragmentMytargetAd = new MytargetAdFragment();
                fragmentMytargetAd.setiAdVideo(mytargetAfterVideoListener);
                fragmentMytargetAd.setAdsIdentity(loadedPrerollAds.getTypeSdkAds(), loadedPrerollAds.getIdAds());
                fragmentMytargetAd.setInstreamAd(mytargetLoaderManager.getInstreamAd());
                fragmentMytargetAd.setIVideoViewActData(iVideoViewActData);

                LimeAdAnalytic.sendShow(String.format("%s:%s", loadedPrerollAds.getTypeIdentityAds(), loadedPrerollAds.getIdAds()),
                        AdType.VIDEO, currentAdSlot, channelName, iVideoViewActData == null || iVideoViewActData.isTlsOnline());

                VitrinaTv.sendMediascopeAdEvent(MediascopeEnum.AD_CREATIVE_START);

                // The host receives the fragment and is in charge of showing it.
                limeAdListener.onMytargetShow(fragmentMytargetAd);
                break;
        }
    }

    /**
     * A player error is reported as an ad error; any other end reason starts the blocking window
     * at the current time and reports completion together with the fragment.
     */
    private final MytargetAdFragment.IAdVideo mytargetAfterVideoListener = new MytargetAdFragment.IAdVideo() {
        @Override
        public void onAfterAdVideo(MytargetAdFragment.ReasonAfterAdVideo reasonAfterAdVideo, Fragment fragment) {
            if (reasonAfterAdVideo == MytargetAdFragment.ReasonAfterAdVideo.PLAYER_ERROR) {
                limeAdListener.onAdError("error", currentAdSlot);
            } else {
                AdVideoBlocking.getAllAdInstance().startBlocking(System.currentTimeMillis());
                limeAdListener.onAdComplete(currentAdSlot, fragment);
            }
        }

        @Override
        public void isVideoPlaying(boolean isPalying) {
            LimeAdManager.this.isAdPlaying = isPalying;
        }
    };

    public boolean isAdPlaying() {
        return isAdPlaying;
    }

    public LimeAdSettings getLimeAdSettings() {
        return limeAdSettings;
    }

    /**
     * Has a side effect: each call lowers the skip-first counter after its value is read, so every
     * entry point calls it once per event. All four conditions must hold.
     */
    public boolean isAdAvailable() {
        boolean isAllowTime = !isAfterShowAdTimeout();

        boolean isShowAds = SettingsAds.getInstance().isShowAds(activity);
        boolean isSkipAd = !limeAdSettings.getSkipAd();
        limeAdSettings.decreaseSkipFirstCount();
        boolean isAdEnable = limeAdSettings.isAdEnable();

        return isAllowTime && isShowAds && isSkipAd && isAdEnable;
    }

    /**
     * Only the first matching denial reason is reported, in this order: subscription, skip,
     * after-show timeout. The enable flag is not checked here.
     */
    private void sendSlotEvent() {
        boolean isTlsOnline;

        //Аналитика
        AdSlotAccess adSlotAccess = AdSlotAccess.DENIED;
        AdSlotAccessReason adSlotAccessReason = null;

        isTlsOnline = iVideoViewActData == null || iVideoViewActData.isTlsOnline();

        boolean isShowAds = SettingsAds.getInstance().isShowAds(activity);
        if (!isShowAds) {
            adSlotAccess = AdSlotAccess.DENIED;
            adSlotAccessReason = AdSlotAccessReason.SUBSCRIPTION;
        } else if (limeAdSettings.getSkipAd()) {
            adSlotAccess = AdSlotAccess.DENIED;
            adSlotAccessReason = AdSlotAccessReason.NOT_ALLOWED;
        } else if (isAfterShowAdTimeout()) {
            adSlotAccess = AdSlotAccess.DENIED;
            adSlotAccessReason = AdSlotAccessReason.TIMEOUT;
        } else {
            adSlotAccess = AdSlotAccess.ACCESS;
            adSlotAccessReason = null;
        }


        LimeAdAnalytic.sendSlotAds(currentAdSlot, isAnyLoaded(), channelName, isTlsOnline, adSlotAccess, adSlotAccessReason);
    }


    /**
     * Both sides are in milliseconds. Example: an ad that ended at 100000 with a timeout of 60000
     * blocks new ads until the clock passes 160000. The initial value of 0 leaves it false at
     * startup.
     */
    private boolean isAfterShowAdTimeout() {
        return (lastAdCompleteTime + limeAdSettings.getAfterShowAdTimeout()) > System.currentTimeMillis();
    }


    /**
     * A check on an unavailable channel comes first. When no ad is playing and this is not a pause
     * roll, the player is stopped even if no postroll is loaded. Otherwise the back press ends the
     * current ad: everything is disposed and a fresh load starts right away.
     */
    public void onBackPressed(boolean isPauseRoll) {
        if (validateChannelUnavailable(null)) {
            limeAdListener.onAdError("Channel is unavailable", AdSlot.POSTROLL);
            return;
        }

        channelName = getChannelNameForSlotEvent();
        currentAdSlot = AdSlot.POSTROLL;

        if (!isAdPlaying() && !isPauseRoll) {
            if (!allreadyBackPressed) {
                sendSlotEvent();
            }

            if (!isAdAvailable()) {
                limeAdListener.onAdError("Ad is not available", currentAdSlot);
                return;
            }

            // Needs iVideoViewActData to be set; the channel-name lookup above has already thrown
            // if it is null.
            iVideoViewActData.stopPlayer();

            if (!isAnyLoaded()) {
                limeAdListener.onAdError("No postroll available", currentAdSlot);
            } else {
                showAd();
            }
            allreadyBackPressed = true;
        } else {
            if (loadedPrerollAds != null) {
                LimeAdAnalytic.sendBack(loadedPrerollAds.getTypeIdentityAds() + ":" + loadedPrerollAds.getIdAds());
            }
            dispose();
            limeAdListener.onAdError("onBack pressed while ad is playing", currentAdSlot);
            reloadAds(true);
        }
    }

    /**
     * Throws instead of returning null; only the sendSlotEvent calls are wrapped in try, so in
     * onChangeTelecast and onArchivePauseDisabled this exception reaches the caller.
     */
    private String getChannelNameForSlotEvent() throws NullPointerException {
        if (iVideoViewActData == null) {
            throw new NullPointerException("IVideoViewActData is null");
        }
        return iVideoViewActData.getChannelName() + ":" + iVideoViewActData.getChannelId();
    }

    /**
     * An availability flag other than 1 means unavailable. A given channel decides directly;
     * otherwise the current channel id is looked up in the shared channel list, and a channel that
     * is not found counts as available.
     */
    private boolean validateChannelUnavailable(@Nullable Channel channel) {
        if (channel != null) {
            return channel.getAvailable() != 1;
        }
        if (iVideoViewActData != null) {
            LinkedHashMap<Long, Channel> channels = Channels.getInstance().getChannels();
            if (channels != null && !channels.isEmpty()) {
                channel = channels.get(iVideoViewActData.getChannelId());
                if (channel != null) {
                    return channel.getAvailable() != 1;
                }
            }
        }
        return false;
    }

    /**
     * The slot event is sent before the playing check, so the slot is counted even when an ad
     * already plays. When nothing is loaded or loading, the error is reported and a full reload
     * starts.
     */
    public void onOpenChannel(@Nonnull Channel channel, final String channelName) {
        currentAdSlot = AdSlot.PREROLL;

        if (validateChannelUnavailable(channel)) {
            limeAdListener.onAdError("Channel is unavailable", AdSlot.PREROLL);
            return;
        }

        this.channelName = channelName;
        sendSlotEvent();
        if (!isAdAvailable()) {
            limeAdListener.onAdError("Ad is not available", currentAdSlot);
            return;
        }

        if (isAdPlaying()) return;

        if (isAnyLoaded()) {
            showAd();
        } else if (isLoading()) {
            limeAdListener.onAdError("ad is loading", currentAdSlot);
        } else {
            limeAdListener.onAdError("no ad loaded when change telecast", currentAdSlot);
            reloadAds(true);
        }
    }


    /**
     * Follows the same show-or-reload path as onOpenChannel, without the channel availability
     * check.
     */
    public void onChangeTelecast() {
        channelName = getChannelNameForSlotEvent();
        currentAdSlot = AdSlot.PREROLL;

        try {
            sendSlotEvent();
        } catch (
                NullPointerException e) {
            e.printStackTrace();
        }

        if (!isAdAvailable()) {
            limeAdListener.onAdError("Ad is not available", currentAdSlot);
            return;
        }

        if (isAdPlaying()) return;

        if (isAnyLoaded()) {
            showAd();
        } else if (isLoading()) {
            limeAdListener.onAdError("ad is loading", currentAdSlot);
        } else {
            limeAdListener.onAdError("no ad loaded when change telecast", currentAdSlot);
            reloadAds(true);
        }
    }

    /**
     * Preloads when pause rolls are enabled, so that onArchivePauseDisabled has an ad to show; it
     * does nothing if one is already loaded or loading.
     */
    public void onArchivePauseEnabled() {
        boolean isShowAds = SettingsAds.getInstance().isShowAds(activity);
        if (!isShowAds || !limeAdSettings.isPauseRollEnable() || isAnyLoaded() || isLoading()){
            return;
        }
        reloadAds(true);
    }


    /**
     * Unlike the preroll paths, a missing ad is only reported here; no reload is started.
     */
    public void onArchivePauseDisabled() {
        currentAdSlot = AdSlot.PAUSEROLL;
        this.channelName = getChannelNameForSlotEvent();

        try {
            sendSlotEvent();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        if (!isAdAvailable()) {
            limeAdListener.onAdError("Ad is not available", currentAdSlot);
            return;
        }
        if (isAnyLoaded()) {
            showAd();
        } else {
            limeAdListener.onAdError("no ad loaded", AdSlot.PAUSEROLL);
        }
    }


    public void onResume() {
        if (iVideoViewActData != null) {
            // Live playback maps to the preroll slot and archive playback to the pause-roll slot.
            currentAdSlot = iVideoViewActData.isTlsOnline() ? AdSlot.PREROLL : AdSlot.PAUSEROLL;
        }

        boolean isShowAds = SettingsAds.getInstance().isShowAds(activity);

        if (!isShowAds || cachedAds == null || cachedAds.isEmpty()) {
            limeAdListener.onAdError("onResume ad not showing", currentAdSlot);
            return;
        }

        // Coming back from onStop outside the postroll slot restarts loading if nothing is stored:
        // position 0 gets a full reload, and any other position continues with the next entry.
        if (onStop) {
            if (currentAdSlot != AdSlot.POSTROLL) {
                onStop = false;
                if (!isAnyLoaded()) {
                    if (currentAdPosition == 0) {
                        reloadAds(true);
                    } else {
                        tryNextAd(false);
                    }
                }
            }
        }


        // When no ad is playing, an idle manager starts loading and the host is told to carry on;
        // only a playing ad reaches the switch below.
        if (!isAdPlaying()) {
            if (!isAnyLoaded() && !isLoading()) {
                reloadAds(true);
            }
            limeAdListener.onAdPostResume();
            return;
        }

        if (loadedPrerollAds != null) {
            switch (loadedPrerollAds.getTypeSdkAds()) {
                case "ima":
                    // Only IMA can be resumed here; for Yandex and myTarget the code only checks
                    // that the loader still exists.
                    if (getImaAdsManager() != null) {
                        getImaAdsManager().resume();
                    } else {
                        adError("resume ima, but imaAdsManager is null", ImaLoaderManager.ImaError.PLAYING_ERROR);
                    }
                    break;
                case "yandex":
                    if (yandexLoaderManager == null) {
                        adError("resume yandex, but yandexLoaderManager is null", ImaLoaderManager.ImaError.PLAYING_ERROR);
                    }
                    break;
                case "mytarget":
                    if (mytargetLoaderManager == null){
                        adError("resume myTarget, but myTargetLoaderManager is null", ImaLoaderManager.ImaError.PLAYING_ERROR);
                    }
                    break;
                default:
                    adError("resume unknown ad", ImaLoaderManager.ImaError.PLAYING_ERROR);
                    break;
            }
        } else {
            adError("resume ad, but data is unavailable", ImaLoaderManager.ImaError.PLAYING_ERROR);
        }
    }

    /**
     * Cancels retries, disposes the Yandex and IMA loaders, and drops the myTarget loader. The
     * list position and isAdPlaying stay unchanged.
     */
    public void dispose() {
        stopLoading();
        if (yandexLoaderManager != null) {
            yandexLoaderManager.dispose();
            yandexLoaderManager = null;
        }
        if (imaLoaderManager != null) {
            imaLoaderManager.dispose();
            imaLoaderManager = null;
        }
        if (mytargetLoaderManager != null){
            mytargetLoaderManager = null;
        }

        resetLoadedState();

        allreadyBackPressed = false;
    }

    /**
     * The pending retry is cancelled first so nothing loads in the background. If an ad is
     * playing, its switch reads loadedPrerollAds, which must be set. The "ima" case falls through
     * into the empty "yandex" break.
     */
    public void onStop() {
        nexLoadHandler.removeCallbacks(nextLoadRunnable);
        if (isAdPlaying) {
            switch (loadedPrerollAds.getTypeSdkAds()) {
                case "ima":
                    if (imaLoaderManager != null) {
                        imaLoaderManager.dispose();
                    }
                case "yandex":
                    break;
                case "mytarget":
                    Log.e(LOG_TAG, "on stop for mytarget");
                    break;
            }

        }
        resetLoadedState();
        setCurrentAdPosition();
        // Set last, so later loader callbacks stop advancing the chain through tryNextAd.
        onStop = true;
    }

    /**
     * Only IMA playback is paused; other SDKs are left to their own screens.
     */
    public void onPause() {
        if (isAdPlaying()) {
            if (getImaAdsManager() != null) {
                getImaAdsManager().pause();
            }
        }

    }

    @Override
    public void adLoaded(PrerollAds prerollAds) {
        // The stored entry stays in place until resetLoadedState, so one load can serve a later
        // slot.
        this.loadedPrerollAds = prerollAds;
    }

    @Override
    public void adNotLoaded() {
        tryNextAd(false);
    }

    @Override
    public void adComplete(@Nullable Fragment fragment) {
        // Starts the after-show timeout that isAdAvailable and sendSlotEvent check.
        lastAdCompleteTime = System.currentTimeMillis();
        // The IMA loader is disposed only if it has an AdsManager; the reference itself is kept.
        if (imaLoaderManager != null) {
            if (getImaAdsManager() != null) {
                imaLoaderManager.dispose();
            }
        }
        limeAdListener.onAdComplete(currentAdSlot, fragment);
    }

    @Override
    public void adError(String msg, ImaLoaderManager.ImaError error) {

        // A request error means this entry failed to load, so the next entry is tried. Any other
        // error goes straight to a scheduled retry from entry 0 and is reported under the current
        // slot.
        if (error == ImaLoaderManager.ImaError.REQUEST_ERROR) {
            adNotLoaded();
        } else {
            tryNextAd(true);
            limeAdListener.onAdError(msg, currentAdSlot);
        }

    }

    @Override
    public void isImaAdPlaying(boolean isPlaying) {
        this.isAdPlaying = isPlaying;
    }
}
