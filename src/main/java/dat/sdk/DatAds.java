/*
 * Wraps an ads configuration and an ads manager in a host-facing object that gates and starts
 * preroll, pauseroll and midroll blocks during video playback. An instance comes either from a
 * saved state bundle or from Builder, and both paths create a DatConfiguration whose preparation
 * and event callbacks point back here. getDatSdkAdsContainer creates mainAdsManager, so it must
 * run before the methods that use the manager, and getDatConfig then downloads the configuration.
 * onConfigurationDone records the session start and the SDK mode. Start requests compare the
 * current time against the last block finish times and the session start, and the manager's
 * playback callbacks keep those times up to date.
 */
package dat.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.source.hls.HlsManifest;
import com.my.tracker.MyTracker;

import dat.sdk.interfaces.DatAdsListener;
import dat.sdk.library.adsmanagment.MainAdsManager;
import dat.sdk.library.adsmanagment.ads.parent.interfaces.IAdsBlockPlaying;
import dat.sdk.library.adsmanagment.ads.parent.interfaces.IBlockFinishing;
import dat.sdk.library.adsmanagment.ads.parent.interfaces.IPlayerManifestListener;
import dat.sdk.library.common.logs.ILogPublic;
import dat.sdk.library.common.logs.NLog;
import dat.sdk.library.configurator.DatConfiguration;
import dat.sdk.library.configurator.enums.AdType;
import dat.sdk.library.configurator.enums.DatSdkMode;
import dat.sdk.library.configurator.enums.TrackerEnum;
import dat.sdk.library.configurator.interfaces.IConfPrepared;
import dat.sdk.library.configurator.interfaces.IEventInterface;
import dat.sdk.libsettings.globalparams.StaticDatParams;
import dat.sdk.libsettings.net.NetStaticTimeouts;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class DatAds {
    /**
     * Fixed value passed as the second argument of showPrerollAds on every preroll start, together
     * with the configured preroll value and duration limit.
     */
    private static final long START_STUB_LONG = 4000;
    /**
     * Bundle key under which getStateBundle stores timeContentStart; the Bundle constructor reads
     * it back and uses 0 when the key is absent.
     */
    private static final String TIME_CONTENT_START_TAG = "timeContentStart";
    /**
     * Delay in milliseconds applied to the selected tracker events before they are handed to the
     * listener.
     */
    private static final int eventDelay = 500;

    /**
     * Created lazily on the first forwarded event and bound to the main looper, so the listener's
     * onDatEvent runs on the main thread whichever thread sent the event.
     */
    private Handler eventDelayHandler;
    private DatConfiguration datConfiguration;
    private DatAdsListener datAdsListener;
    private MainAdsManager mainAdsManager;
    /**
     * Wall-clock millis when the last pauseroll block stopped playing; it stays 0 until the first
     * stop, so the first frequency check measures from the epoch and passes.
     */
    private long timeLastPauserollBlockFinish = 0;
    /**
     * Same as the pauseroll time, but stamped by onPrerollBlockPlaying and read by the preroll
     * frequency check.
     */
    private long timeLastPrerollBlockFinish = 0;
    private final StaticDatParams staticDatParams;
    private final NetStaticTimeouts netStaticTimeouts;
    /**
     * Stays DEFAULT until a configuration completes; only EXTERNAL_CONTROL enables the forced
     * midroll, forced preload and instant midroll methods.
     */
    private DatSdkMode datSdkMode = DatSdkMode.DEFAULT;
    /**
     * Millis of the first content playback. It is restored from a state bundle, and
     * firstPlayingContent sets it only while it is still 0.
     */
    private long timeContentStart = 0;
    /**
     * Stamped on each successful configuration and used as the base of the ad-denied timeout for
     * both prerolls and pauserolls.
     */
    private long sessionStartTime = 0;

    private static final String SDK_KEY = "YOUR_MYTRACKER_SDK_KEY";

    /**
     * Restores an instance from a bundle made by getStateBundle. The static params and timeouts
     * stay null on this path, so initConfiguration is not run here.
     */
    public DatAds(Bundle bundle) {

        staticDatParams = null;
        netStaticTimeouts = null;

        timeContentStart = bundle.getLong(TIME_CONTENT_START_TAG, 0);
        datConfiguration = new DatConfiguration(bundle);
        // Both callbacks must be attached so that configuration completion and tracker events
        // reach this instance.
        datConfiguration.setConfPrepared(iConfPreparedListener);
        datConfiguration.setEventInterface(IEventInterface);
    }

    /**
     * Builder path: the configuration is built from the builder's global params and network
     * timeouts.
     */
    private DatAds(Builder builder) {
        this.staticDatParams = builder.staticDatParams;
        this.netStaticTimeouts = builder.netStaticTimeouts;
        initConfiguration();
    }

    public static final class Builder {
        private final StaticDatParams staticDatParams;
        /**
         * Default timeouts, used when setNetStaticTimeouts is never called.
         */
        private NetStaticTimeouts netStaticTimeouts = new NetStaticTimeouts.Builder().build();

        public Builder(StaticDatParams staticDatParams) {
            this.staticDatParams = staticDatParams;
        }

        public Builder setNetStaticTimeouts(NetStaticTimeouts netStaticTimeouts) {
            this.netStaticTimeouts = netStaticTimeouts;
            return this;
        }

        public DatAds build() {
            return new DatAds(this);
        }

    }

    /**
     * Asks the manager to pause ads; nothing happens before getDatSdkAdsContainer has created the
     * manager.
     */
    public void onPauseState() {
        NLog.printConfLog("onPause DAT SDK");
        if (mainAdsManager != null) {
            mainAdsManager.requestPauseAds(true);
        }
    }

    public void onResumeState() {
        if (mainAdsManager != null) {
            mainAdsManager.requestPauseAds(false);
        }
    }

    /**
     * Converts the static params and the timeouts to bundles for the configuration. Only the
     * builder constructor calls it, because both fields must be non-null here.
     */
    private void initConfiguration() {
        NLog.printConfLog("initConfiguration");
        datConfiguration = new DatConfiguration(staticDatParams.getGlobalParamsBundle(),
                netStaticTimeouts.getNetworkTimeoutsBundle());
        datConfiguration.setConfPrepared(iConfPreparedListener);
        datConfiguration.setEventInterface(IEventInterface);
    }

    /**
     * Starts a fresh configuration download. The manager is marked not configured and given the
     * block callbacks before the download, and onConfigurationDone later marks it done.
     * mainAdsManager is used directly, so getDatSdkAdsContainer must come first.
     */
    public void getDatConfig(String pathToConfig) {
        datConfiguration.resetFirstRun();
        NLog.printConfLog("getDatConfig");
        mainAdsManager.setConfigurationDone(false);
        mainAdsManager.setIAdsBlockPlaying(iAdsBlockPlaying);
        mainAdsManager.setIBlockFinishing(iBlockFinishing);
        datConfiguration.downloadConfiguration(pathToConfig);
    }

    /**
     * The manifest listener is attached before the player, so manifests the player reports go
     * through setManifest.
     */
    public void registerExoPlayer(ExoPlayer exoPlayer) {
        NLog.printConfLog("registerPlayer without PlayerView, DAT SDK");
        mainAdsManager.setIPlayerManifestListener(iPlayerManifestListener);
        mainAdsManager.setPlayer(exoPlayer);
    }

    public void freeDatSdk() {
        if (mainAdsManager != null) {
            NLog.printConfLog("freeDatSdk DAT");
            mainAdsManager.releaseAllAdsManagers();
        }
    }

    /**
     * true reports the end of the content; false reports only the end of a pause.
     */
    public void pauseButtonClicked(boolean isContentOff) {
        if (isContentOff) {
            DatConfiguration.sendEvent(TrackerEnum.CONTENT_END);
        } else {
            DatConfiguration.sendEvent(TrackerEnum.PAUSE_END);
        }
    }

    /**
     * Sends the forced-release event first, then releases the ad managers if a manager exists.
     */
    public void forceReleaseSdk() {
        DatConfiguration.sendEvent(TrackerEnum.FORCED_RELEASE);
        freeDatSdk();
    }

    /**
     * Hands the configuration's ad data, stub map and stub URL to the manager. It needs a finished
     * configuration and an existing manager.
     */
    public void organizeAdsData() {
        NLog.printConfLog("organizeAdsData");
        mainAdsManager.prepareDataAds(datConfiguration.getDataAds(), datConfiguration.getStubMap(),
                datConfiguration.getAdsAsStubUrl());
    }

    /**
     * Allows a preroll only when more than the configured limit, in seconds, has passed since the
     * last preroll block ended. Example: a limit of 30 with the last finish 20 s ago gives 20000 >
     * 30000, which is false, so the preroll is blocked. Without a configuration it returns false.
     */
    private boolean isPrerollAllowByFrequencyLimit() {
        if (datConfiguration != null && datConfiguration.getConfiguration() != null) {
            int prerollFrequencyLimit = datConfiguration.getConfiguration().getPrerollFrequencyLimit();
            long currentTime = System.currentTimeMillis();
            if ((currentTime - timeLastPrerollBlockFinish) > (prerollFrequencyLimit * 1000L)) {
                NLog.printCommon("Frequency Limit check: Preroll ALLOWED");
                return true;
            } else {
                NLog.printCommon("Frequency Limit check: Preroll BLOCKED");
                return false;
            }
        }
        return false;
    }

    /**
     * Проверяет, прошло ли достаточно времени с момента начала сессии, чтобы разрешить
     * %AdStartDelay% (Ad Denied Timeout).
     * Используется и для пре-ролов, и для пауз-роллов.
     */
    private boolean isPrerollOrPauserollAllowByAdDeniedTimeout() {
        // Example: an adStartDelay of 10 with the session started 12 s ago gives 12000 > 10000, so
        // the ad is allowed. Before any configuration it returns false.
        if (datConfiguration != null && datConfiguration.getConfiguration() != null) {
            int adStartDelay = datConfiguration.getConfiguration().getAdStartDelay();

            if ((System.currentTimeMillis() - sessionStartTime) > (adStartDelay * 1000L)) {
                NLog.printCommon("Ad Denied Timeout check: ALLOWED");
                return true;
            } else {
                NLog.printCommon("Ad Denied Timeout check: BLOCKED");
                return false;
            }
        }
        return false;
    }

    /**
     * sendFirstPlayOrAd is called before any gate, so the manager receives it even when the
     * prerolls are refused. The method returns true only when both time checks pass and the
     * configuration has a positive preroll value and at least one preroll ad; any exception gives
     * false.
     */
    public boolean startingPreRolls() {
        NLog.printConfLog("startingPreRolls");
        try {
            mainAdsManager.sendFirstPlayOrAd(false);

            // Short-circuit order: the ad-denied check, and its log line, run only when the
            // frequency check passes.
            if (!isPrerollAllowByFrequencyLimit() || !isPrerollOrPauserollAllowByAdDeniedTimeout()) {
                return false;
            }

            int prerollDelaySec = datConfiguration.getConfiguration().getPreroll();
            int prerollSize = datConfiguration.getDataAds().getAdListSize(AdType.PRE_ROLL);
            int prerollDuration = datConfiguration.getConfiguration().getPrerollDurationLimit();

            // A zero preroll value or an empty preroll list means no block is shown.
            if (prerollDelaySec > 0 && prerollSize > 0) {
                mainAdsManager.showPrerollAds(prerollDelaySec, START_STUB_LONG, prerollDuration);
                return true;
            } else {
                return false;
            }

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Loads pauseroll ads in advance without the time checks; startPauseRollAds applies those
     * checks later.
     */
    public boolean preloadPauseRollAds() {
        NLog.printConfLog("preloadPauseRollAds");
        try {
            if (isCanPauserollStart()) {
                mainAdsManager.loadPauserollAds(datConfiguration.getConfiguration().getPauseroll(),
                        datConfiguration.getConfiguration().getPauserollDurationLimit());
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * True only for a positive pauseroll value and at least one pauseroll ad; the configuration
     * must already be loaded.
     */
    private boolean isCanPauserollStart() {
        final int pauseRollDelay = datConfiguration.getConfiguration().getPauseroll();
        final int pauseRollListSize = datConfiguration.getDataAds().getAdListSize(AdType.PAUSE_ROLL);
        return pauseRollDelay > 0 && pauseRollListSize > 0;
    }

    /**
     * Mirrors the preroll frequency check, measured from timeLastPauserollBlockFinish with the
     * pauseroll limit. With no configuration it returns false.
     */
    private boolean isPauserollAllowByFrequencyLimit() {
        if (datConfiguration != null && datConfiguration.getConfiguration() != null) {
            int pauserollFrequencyLimit = datConfiguration.getConfiguration().getPauserollFrequencyLimit();
            long currentTime = System.currentTimeMillis();
            if ((currentTime - timeLastPauserollBlockFinish) > (pauserollFrequencyLimit * 1000L)) {
                NLog.printCommon("Frequency Limit check: Pauseroll ALLOWED");
                return true;
            } else {
                NLog.printCommon("Frequency Limit check: Pauseroll BLOCKED");
                return false;
            }
        }
        return false;
    }

    /**
     * On either refusal path the manager is told to drop its pauseroll ads, and the method returns
     * false.
     */
    public boolean startPauseRollAds() {
        NLog.printConfLog("startPauseRollAds");
        if (!isPauserollAllowByFrequencyLimit() || !isPrerollOrPauserollAllowByAdDeniedTimeout()) {
            mainAdsManager.dropPauserollAds();
            return false;
        }
        if (isCanPauserollStart()) {
            mainAdsManager.attemptShowPauserollAds();
            return true;
        } else {
            mainAdsManager.dropPauserollAds();
            return false;
        }
    }

    /**
     * Fills screen and device data into the configuration, creates the manager and routes NLog's
     * public channel to this instance, then returns the manager's root view for the host to place.
     */
    public RelativeLayout getDatSdkAdsContainer(Context context) {
        datConfiguration.detectBigScreenAndPlatformType(context);
        datConfiguration.setFingerId(context);
        mainAdsManager = new MainAdsManager(context);
        NLog.setILogPublic(iLogPublic);
        NLog.printConfLog("getDatSdkAdsContainer");
        return mainAdsManager.createMainView();
    }

    /**
     * context is cast to Activity to get the Application and to track the launch, so it must be an
     * Activity. onConfigurationDone is the only caller.
     */
    private void initMyTracker(Context context, String userId) {
        MyTracker.getTrackerParams().setCustomUserId(userId);
        MyTracker.getTrackerConfig();
        MyTracker.initTracker(SDK_KEY, ((Activity) context).getApplication());
        MyTracker.trackLaunchManually(((Activity) context));
        MyTracker.trackLoginEvent(userId, "");
    }

    public void setDatAdsListener(DatAdsListener datAdsListener) {
        this.datAdsListener = datAdsListener;
    }

    /**
     * In EXTERNAL_CONTROL mode with at least one midroll ad, the call is forwarded to the manager
     * and the method returns true. In any other mode the listener gets an error. With no manager
     * it returns false without reporting anything.
     */
    public boolean forcedMidrollStart(long contentTimeSec, long midrollSpaceInSec, int offsetSecond, int countCycles) {
        if (mainAdsManager != null) {
            if (datSdkMode == DatSdkMode.EXTERNAL_CONTROL) {
                int midrollAdListSize = datConfiguration.getDataAds().getAdListSize(AdType.MID_ROLL);
                if (midrollAdListSize > 0) {
                    mainAdsManager.forceShowMidroll(contentTimeSec, midrollSpaceInSec, offsetSecond, countCycles);
                    return true;
                }
                return false;
            } else if (datAdsListener != null) {
                datAdsListener.onConfigError("forceShowMidroll disabled by configuration");
            }
        }
        return false;
    }

    /**
     * Unlike forcedMidrollStart, a missing manager is also reported to the listener.
     */
    public void forceStartPreload(long midrollSpaceInSec, int preloadSecond, int countCycles) {
        if (mainAdsManager != null) {
            if (datSdkMode == DatSdkMode.EXTERNAL_CONTROL) {
                NLog.printConfLog("Started forceStartPreload");
                mainAdsManager.forceStartPreload(midrollSpaceInSec, preloadSecond, countCycles);
            } else if (datAdsListener != null) {
                datAdsListener.onConfigError("forceStartPreload disabled in configuration!");
            }
        } else if (datAdsListener != null) {
            datAdsListener.onConfigError("mainAdsManager not initialized!");
        }
    }

    /**
     * In EXTERNAL_CONTROL mode the manager exists, because that mode is set only in
     * onConfigurationDone, which itself uses the manager.
     */
    public void instantShowMidroll() {
        if (datSdkMode == DatSdkMode.EXTERNAL_CONTROL) {
            int midrollAdListSize = datConfiguration.getDataAds().getAdListSize(AdType.MID_ROLL);
            if (midrollAdListSize > 0) {
                mainAdsManager.instantShowMidroll();
            } else {
                NLog.printConfLog("I can NOT instant start midroll!");
            }
        } else if (datAdsListener != null) {
            datAdsListener.onConfigError("instantShowMidroll disabled in configuration!");
        }
    }

    /**
     * Throws IllegalStateException when getDatSdkAdsContainer has not created the manager.
     */
    public void setHlsManifest(ArrayList<String> tags, long currentContentTime) {
        if (mainAdsManager != null) {
            mainAdsManager.parseHlsManifest(tags, currentContentTime);
        } else {
            throw new IllegalStateException("Dat Sdk not initialized correctly");
        }
    }

    /**
     * Only HLS manifests are parsed, from a new list copied from the media playlist tags. Any
     * other object is logged and ignored.
     */
    public void setManifest(Object manifest, long currentContentTime) {
        if (manifest instanceof HlsManifest) {
            HlsManifest hlsManifest = (HlsManifest) manifest;
            setHlsManifest(new ArrayList<>(hlsManifest.mediaPlaylist.tags), currentContentTime);
        } else {
            NLog.printConfLog("No HLS manifest!");
        }
    }

    /**
     * When the manager reports that a block has ended, the configuration's update task is stopped.
     */
    private final IBlockFinishing iBlockFinishing = new IBlockFinishing() {
        @Override
        public void onBlockEnd() {
            NLog.printConfLog("stoppingUpdateTask NSK SDK");
            datConfiguration.stopUpdateTask();
        }
    };

    private final IPlayerManifestListener iPlayerManifestListener = (manifest, currentContentTime) -> setManifest(manifest, currentContentTime);

    /**
     * Receives every tracker event from the configuration but forwards only the listed types to
     * the listener, each one delayed by eventDelay on the main looper. The other events are only
     * logged, and nothing is posted when no listener is set.
     */
    private final IEventInterface IEventInterface = new IEventInterface() {
        @Override
        public void sentEvent(TrackerEnum trackerEnum, String s) {
            NLog.printEvent(trackerEnum.name() + " :event callback");
            if (datAdsListener != null) {
                if (eventDelayHandler == null) {
                    eventDelayHandler = new Handler(Looper.getMainLooper());
                }
                switch (trackerEnum) {
                    case INIT_END:
                    case CLIENT_CREATIVE_START:
                    case ADVERT_CLICK:
                    case CLIENT_CREATIVE_END:
                    case CLIENT_STUB_START:
                    case CLIENT_STUB_END:
                    case CLIENT_AD_BLOCK_SKIP:
                    case CLIENT_AD_BLOCK_START:
                    case CLIENT_AD_BLOCK_END: {
                        eventDelayHandler.postDelayed(() ->
                                        datAdsListener.onDatEvent(trackerEnum, s),
                                eventDelay);
                        break;
                    }
                }
            }
        }

        @Override
        public void trackIsNull(TrackerEnum trackerEnum) {
        }
    };

    private final IConfPrepared iConfPreparedListener = new IConfPrepared() {
        @Override
        public void onConfigurationDone() {
            // Restarts the ad-denied timeout window on every successful configuration.
            sessionStartTime = System.currentTimeMillis();
            // The mode is read before onConfigCompleted is called. Inside that callback the
            // mode-gated methods already see the new mode.
            datSdkMode = datConfiguration.getConfiguration().getSdkMode();
            if (datAdsListener != null) {
                datAdsListener.onConfigCompleted();
            }
            // The manager is marked configured only after the listener has been told, and it must
            // already exist at this point.
            mainAdsManager.setConfigurationDone(true);
            List<String> list = DatConfiguration.getVersionsDebug();
            // MyTracker starts only when the debug versions list holds one of the two listed
            // entries. It uses the main view's context, which must be an Activity.
            if ((list != null) &&
                    ((list.contains("10105")) ||
                            (list.contains("All")))) {
                initMyTracker(mainAdsManager.getMainView().getContext(), DatConfiguration.getDatId());
            }
        }

        // The listener gets the error and the manager, if it exists, is marked not configured, so
        // later configuration-dependent work waits for a new download.
        @Override
        public void onConfigurationError(String configError) {
            if (datAdsListener != null) {
                datAdsListener.onConfigError(configError);
            }
            if (mainAdsManager != null) {
                mainAdsManager.setConfigurationDone(false);
            }
        }
    };

    /**
     * Adds timeContentStart to the configuration's state bundle so the Bundle constructor can
     * restore both.
     */
    public Bundle getStateBundle() {
        Bundle bundle = datConfiguration.getStateBundle();
        bundle.putLong(TIME_CONTENT_START_TAG, timeContentStart);
        return bundle;
    }

    private final ILogPublic iLogPublic = new ILogPublic() {
        @Override
        public void printSctePublic(String s) {
            if (datAdsListener != null) {
            }
        }
    };

    public HashMap<TrackerEnum, ArrayList<String>> getTrackerUrlMap() {
        return datConfiguration.getTrackerUrlMap();
    }

    /**
     * Возвращает тип воспроизводимой рекламы; null, если менеджер рекламы ещё не создан.
     */
    public AdType isAdsPlaying() {
        if (mainAdsManager != null) {
            return mainAdsManager.isAdsPlaying();
        }
        return null;
    }

    /**
     * Playback callbacks from the manager. Most of them forward to the listener when one is set,
     * and the block-playing callbacks stamp the finish times that the frequency checks read.
     */
    private final IAdsBlockPlaying iAdsBlockPlaying = new IAdsBlockPlaying() {
        @Override
        public void onMidrollVideoReady() {

        }

        @Override
        public void onMidrollBlockPlaying(boolean isPlaying) {
            if (datAdsListener != null) {
                datAdsListener.midrollBlockIsPlaying(isPlaying);
            }
        }

        @Override
        public void setVolume(float volume) {
            if (datSdkMode != DatSdkMode.EXTERNAL_CONTROL) {

            }
        }

        @Override
        public void setExternalPlayerViewVisibility(int visibility) {
            if (datSdkMode != DatSdkMode.EXTERNAL_CONTROL) {

            }
        }

        @Override
        public void firstPlayingContent() {
            // Only the first content start is kept, so a value restored from a bundle is not
            // overwritten.
            if (timeContentStart == 0) {
                timeContentStart = System.currentTimeMillis();
            }
        }

        @Override
        public void adListEnded(AdType adType) {
            if (datAdsListener != null) {
                datAdsListener.datAdListEnded(adType);
            }
        }

        @Override
        public void adBlockFailure(AdType adType) {
            if (datAdsListener != null) {
                datAdsListener.datAdBlockFailure(adType);
            }
        }

        @Override
        public void adsVideoPlaying(boolean isAdsPlaying, AdType adType) {
            if (datAdsListener != null) {
                NLog.printCommon("onAdsPlaying() called with " + isAdsPlaying + " and " + adType);
                datAdsListener.datAdsIsPlaying(isAdsPlaying, adType);
            }
        }

        @Override
        public void onPauserollVideoReady() {
            if (datAdsListener != null) {
                datAdsListener.onPauseRollBlockReadyToPlay();
            }
        }

        @Override
        public void onPauseRollBlockPlaying(boolean isPlaying) {
            // isPlaying false marks the end of the block and starts the pauseroll frequency
            // window.
            if (!isPlaying) {
                timeLastPauserollBlockFinish = System.currentTimeMillis();
            }
            if (datAdsListener != null) {
                datAdsListener.pauseRollBlockIsPlaying(isPlaying);
            }
        }

        @Override
        public void onPrerollBlockPlaying(boolean isPlaying) {
            NLog.printCommon("onPrerollBlockPlaying(boolean " + isPlaying + ")");
            // isPlaying false marks the end of the block and starts the preroll frequency window
            // that startingPreRolls checks.
            if (!isPlaying) {
                timeLastPrerollBlockFinish = System.currentTimeMillis();
            }
            if (datAdsListener != null) {
                datAdsListener.preRollBlockIsPlaying(isPlaying);
            }
        }
    };
}
