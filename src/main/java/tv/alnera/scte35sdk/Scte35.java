/*
 * Runs ad breaks ("midrolls") for an HLS stream by joining two managers. A ManifestManager reads
 * each manifest passed in and calls back into this object through the interfaces it implements. A
 * MidrollManager loads the ads and shows them in child views placed inside a host container. The
 * usual call order is: the constructor, then initMidrollManager, then initManifestManager, then
 * updateData, and then startParsingManifest for each manifest. Shared state includes the latest
 * manifest, which getCurrentFts reads, the is_scte_finded flag and the static pr_ima value. Events
 * from both managers are passed to optional host listeners, and each listener is checked for null
 * first.
 */
package tv.alnera.scte35sdk;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

import com.google.android.exoplayer2.source.hls.HlsManifest;
import com.google.android.exoplayer2.source.hls.playlist.HlsMediaPlaylist;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import tv.alnera.scte35sdk.ads.MidrollManager;
import tv.alnera.scte35sdk.ads.adsplayers.views.base.AdsContainers;
import tv.alnera.scte35sdk.common.PrefManager;
import tv.alnera.scte35sdk.common.exceptions.ManagersNullException;
import tv.alnera.scte35sdk.data.adsdata.ABeatData;
import tv.alnera.scte35sdk.data.adsdata.ABeatGlobalData;
import tv.alnera.scte35sdk.data.adsdata.AData;
import tv.alnera.scte35sdk.data.adsdata.AVpaidData;
import tv.alnera.scte35sdk.data.adsdata.MidrollDataManager;
import tv.alnera.scte35sdk.data.adsdata.patterns.AMidrollPatternData;
import tv.alnera.scte35sdk.interfaces.IAdvertasingInterface;
import tv.alnera.scte35sdk.interfaces.IAllowMidrolls;
import tv.alnera.scte35sdk.interfaces.IDataInterface;
import tv.alnera.scte35sdk.interfaces.IDevMidrollInterface;
import tv.alnera.scte35sdk.interfaces.IMidrollInterface;
import tv.alnera.scte35sdk.interfaces.IStatisticInterface;
import tv.alnera.scte35sdk.interfaces.IUI;
import tv.alnera.scte35sdk.interfaces.TechEventsInterface;
import tv.alnera.scte35sdk.manifestTask.ManifestManager;
import tv.alnera.scte35sdk.utils.LogD;

/**
 * The implemented interfaces are the callbacks that init registers on the ManifestManager, so most
 * overrides below run when the manifest manager calls them.
 */
public class Scte35 implements IAllowMidrolls, IStatisticInterface, IUI, IDataInterface, IDevMidrollInterface {

    /**
     * Static, so every instance shares it; generatePr overwrites it in initMidrollManager, in
     * onNewSlot, and in setScteFind whatever value that receives.
     */
    public static String pr_ima;
    public static String session_id;
    public static String advertasing_id;

    /**
     * Set through setScteFind and cleared in midrollAdsPlayingFinish, so a new marker can be
     * detected after each break ends.
     */
    private boolean is_scte_finded;
    /**
     * When true, the host is not told that midrolls closed because no ads were available; the
     * value is also handed to the ManifestManager.
     */
    private boolean is_subscribed = false;
    /**
     * Toggled by setAllowFindScte; it is only one of the three conditions that isMidrollEnable
     * checks.
     */
    private boolean isMidrollEnable = true;
    private String channel_id;
    private String ad_category_code;
    /**
     * Passed to PrefManager together with the channel and the current time to decide whether
     * enough time has passed for another midroll.
     */
    private long midroll_timeout;
    /**
     * The latest manifest from startParsingManifest; getCurrentFts sums its segment durations.
     */
    private HlsManifest hlsManifest;
    /**
     * Shown while an ad plays and hidden at the end of a break; its presence also gates
     * isMidrollEnable.
     */
    private ViewGroup containerMidrolls;
    private AdsContainers adsContainers;
    private Context context;

    // for midroll
    private MidrollManager midrollManager;
    private ManifestManager manifestManager;

    //interface
    private IDevMidrollInterface iDevMidrollInterface;
    /**
     * Optional host listeners; while one is null, the events meant for it are dropped.
     */
    private IMidrollInterface iMidrollInterface;
    private IAdvertasingInterface iAdvertasingInterface;
    private IStatisticInterface iStatisticInterface;

    public Scte35(Context context) {
        initialization(context);
    }

    /**
     * Must run before setTechEventInterface, updateData, setAdsReplaceParams and loadFirstAds,
     * because those call midrollManager. Each call builds a fresh AdsContainers and MidrollManager
     * and passes the manager the three child views of the main view.
     */
    public void initMidrollManager(FragmentManager fragmentManager, ViewGroup container, String key_source, String host, String search,
                                   boolean isDebug, String slot_ad_search, String pwaTargetAd) {
        generatePr();
        containerMidrolls = container;

        adsContainers = new AdsContainers(context);
        // Clearing first keeps a repeated call from stacking a second main view in the container.
        container.removeAllViews();
        container.addView(adsContainers.createMainView());

        midrollManager = new MidrollManager(
                context, fragmentManager, key_source, adsContainers.getVastContainer(), adsContainers.getYandexViews(), adsContainers.getVpaidContainer(), host, search, isDebug, slot_ad_search, pwaTargetAd
        );
        // The adapters are attached right after the manager exists, so no manager event is raised
        // without them.
        initializationMidrollManagerInterface();
    }

    /**
     * Fails loudly instead of dropping the listener when initMidrollManager has not run yet.
     */
    public void setTechEventInterface(TechEventsInterface techEventsInterface) throws Exception {
        if (midrollManager != null) {
            midrollManager.setTechEventsInterface(techEventsInterface);
        } else {
            throw new Exception("This action cannot be performed before MidrollManager is created!");
        }
    }

    /**
     * Ignored without a manager.
     */
    public void setAdsAfterVitrina(boolean afterVitrina) {
        if (midrollManager != null) {
            midrollManager.setAdsAfterVitrina(afterVitrina);
        }
    }

    /**
     * vitrinaAds and midrollDataManager are iterated, so neither may be null, and midrollManager
     * must exist. Null entries are skipped only in the log: with two ads the log reads "vitrinaAds
     * count=2, [id:sort:typeSdk, id:sort:typeSdk]", but the whole list, nulls included, goes to
     * the manager.
     */
    public void updateData(MidrollDataManager midrollDataManager, ArrayList<AData> vitrinaAds, AMidrollPatternData vitrinaPattern,
            AVpaidData vpaidData, Map<String, ABeatData> adBeatDataMap, ABeatGlobalData adBeatGlobalData) {
        ArrayList<String> vitrinaAdsInfo = new ArrayList<>();
        for (AData ad : vitrinaAds) {
            if (ad != null) {
                String adTxt = "" + ad.getId() + ":" + ad.getSort() + ":" + ad.getTypeSdk();
                vitrinaAdsInfo.add(adTxt);
            }
        }
        LogD.e("logosMidBlocks", "vitrinaAds count=" + vitrinaAdsInfo.size() + ", " + vitrinaAdsInfo);
        ArrayList<String> limeAdsInfo = new ArrayList<>();
        List<AData> targetLimes = midrollDataManager.getTargetMidrolls();
        for (AData ad : targetLimes) {
            if (ad != null) {
                String adTxt = "" + ad.getId() + ":" + ad.getSort() + ":" + ad.getTypeSdk();
                limeAdsInfo.add(adTxt);
            }
        }
        LogD.e("logosMidBlocks", "limeAds count=" + limeAdsInfo.size() + ", " + limeAdsInfo);

        // All six pieces of data reach the manager before initializationAds, so initialization
        // sees the new data and not the old.
        updateMidrollDataManager(midrollDataManager);
        updateVitrinaAds(vitrinaAds);
        updateVitrinaPattern(vitrinaPattern);
        updateVpaidData(vpaidData);
        updateBeatDataMap(adBeatDataMap);
        updateBeatGlobalData(adBeatGlobalData);

        midrollManager.initializationAds();
    }

    /**
     * Needs midrollManager, so initMidrollManager must have run.
     */
    public void setAdsReplaceParams(Map<String, Map<String, String>> adsReplaceParams) {
        midrollManager.setReplaceAdsParams(adsReplaceParams);
    }

    // =================================================    update data
    // this method is called when a new slot is launched
    public void onNewSlot() {
        // A new pr_ima value is generated for each slot, so the events of one slot share one
        // value.
        generatePr();
    }

    private void updateMidrollDataManager(MidrollDataManager midrollDataManager) {
        if (midrollManager != null) {
            midrollManager.updateMidrollDataManager(midrollDataManager);
        }
    }

    private void updateVitrinaAds(ArrayList<AData> dates) {
        if (midrollManager != null) {
            midrollManager.updateVitrinaAds(dates);
        }
    }

    private void updateVitrinaPattern(AMidrollPatternData pattern) {
        if (midrollManager != null) {
            midrollManager.updateVitrinaPattern(pattern);
        }
    }

    private void updateVpaidData(AVpaidData vpaidData) {
        if (midrollManager != null) {
            midrollManager.updateVpaidData(vpaidData);
        }
    }

    private void updateBeatDataMap(Map<String, ABeatData> mapBeatData) {
        if (midrollManager != null) {
            midrollManager.updateBeatDataMap(mapBeatData);
        }
    }

    private void updateBeatGlobalData(ABeatGlobalData globalBeatData) {
        if (midrollManager != null) {
            midrollManager.updateBeatGlobalData(globalBeatData);
        }
    }

    // =================================================    midroll actions
    public void onBackPressed() {
        // The manager only receives the back press while an ad plays, but the stop call below runs
        // every time.
        if (midrollManager != null && isMidrollPlaying()) {
            midrollManager.onBackPressed();
        }
        forceStopPlayingMidrolls();
    }

    public void forceStopPlayingMidrolls() {
        needCloseMidrolls();
    }

    private void initializationMidrollManagerInterface() {
        // Adapter between the manager and the host: it changes container visibility and, when a
        // break ends, resets the state of both managers.
        this.midrollManager.setMidrollInterface(new IMidrollInterface() {
            @Override
            public void isMidrollAdsPlaying(boolean playing, String id, String sort) {
                // The container is shown only when the event says playing and the manager agrees.
                // Any other combination hides it without notifying the host.
                if (midrollManager != null && midrollManager.getIsPlayingMidroll() && playing) {
                    if (iMidrollInterface != null) iMidrollInterface.isMidrollAdsPlaying(playing, id, sort);
                    containerMidrolls.setVisibility(View.VISIBLE);
                } else {
                    containerMidrolls.setVisibility(View.GONE);
                }
            }

            @Override
            public long getCurrentFts() {
                return Scte35.this.getCurrentFts();
            }

            @Override
            public void midrollAdsPlayingFinish() {
                // The flag is cleared first, then the host is told, then both managers are torn
                // down. The manifest manager drops its marker and callbacks and allows midrolls to
                // start again, so the next marker begins a new break.
                is_scte_finded = false;
                if (iMidrollInterface != null) iMidrollInterface.midrollAdsPlayingFinish();
                if (midrollManager != null) {
                    midrollManager.disableAllowPlayAds();
                    midrollManager.destroyAds();
                    midrollManager.setMidrollAdsIsNowAllow(false);
                }
                if (manifestManager != null) {
                    manifestManager.removeScte();
                    manifestManager.setIsAllowStartMidrolls(true);
                    manifestManager.removeCallBacks();
                }
                if (containerMidrolls != null) containerMidrolls.setVisibility(View.GONE);

                setDevInformation("Статус:", "обнуление логики мидролов");
            }

            @Override
            public void setTouchVisibility(int visibility) {
                if (iMidrollInterface != null) iMidrollInterface.setTouchVisibility(visibility);
            }

            @Override
            public void closeMidrollsBecauseAdsNotAvailableOnDownloading() {
                // The stop task always runs; the host is told only for users who are not
                // subscribed.
                if (manifestManager != null) manifestManager.runStopAdsRunnable();
                if (!is_subscribed) {
                    if (iMidrollInterface != null) iMidrollInterface.closeMidrollsBecauseAdsNotAvailableOnDownloading();
                    setDevInformation("Закрытие мидролов: ", "Доступная реклама не найдена");
                }
            }
        });

        // Each event is forwarded to the host and then logged as developer information with the
        // text key_source:pr.
        this.midrollManager.setIAdvertasingInterface(new IAdvertasingInterface() {
            @Override
            public void sendRequestAdvertasing(String key_source, String pr, String player_time, String video_id) {
                if (iAdvertasingInterface != null) iAdvertasingInterface.sendRequestAdvertasing(key_source, pr, player_time, video_id);
                setDevInformation("Запрос блока: ", key_source + ":" + pr);
            }

            @Override
            public void sendRecivied(String key_source, String pr, String player_time, String video_id) {
                if (iAdvertasingInterface != null) iAdvertasingInterface.sendRecivied(key_source, pr, player_time, video_id);
                setDevInformation("Блок загружен: ", key_source + ":" + pr);
            }

            @Override
            public void sendBadRecivied(String key_source, String pr, String player_time, String video_id) {
                if (iAdvertasingInterface != null) iAdvertasingInterface.sendBadRecivied(key_source, pr, player_time, video_id);
                setDevInformation("Блок не загружен: ", key_source + ":" + pr);
            }

            @Override
            public void sendLoadError(String key_source, String pr, String player_time, String video_id) {
                if (iAdvertasingInterface != null) iAdvertasingInterface.sendLoadError(key_source, pr, player_time, video_id);
                setDevInformation("Ошибка загрузки: ", key_source + ":" + pr);
            }

            @Override
            public void sendWatchError(String key_source, String pr, String player_time, String video_id) {
                if (iAdvertasingInterface != null) iAdvertasingInterface.sendWatchError(key_source, pr, player_time, video_id);
                setDevInformation("Ошибка просмотра: ", key_source + ":" + pr);
            }

            @Override
            public void sendShowAds(String key_source, String pr, String ima, String player_time, String video_id) {
                if (iAdvertasingInterface != null) iAdvertasingInterface.sendShowAds(key_source, pr, ima, player_time, video_id);
                // This event alone logs ima and player_time in place of key_source and pr.
                setDevInformation("Играет реклама: ", ima + ":" + player_time);
            }

            @Override
            public void sendFirstQuartile(String key_source, String pr, String video_id) {
                if (iAdvertasingInterface != null) iAdvertasingInterface.sendFirstQuartile(key_source, pr, video_id);
                setDevInformation("Первая квартель: ", key_source + ":" + pr);
            }

            @Override
            public void sendMidQuartile(String key_source, String pr, String video_id) {
                if (iAdvertasingInterface != null) iAdvertasingInterface.sendMidQuartile(key_source, pr, video_id);
                setDevInformation("Вторая квартель: ", key_source + ":" + pr);
            }

            @Override
            public void sendThirdQuartile(String key_source, String pr, String video_id) {
                if (iAdvertasingInterface != null) iAdvertasingInterface.sendThirdQuartile(key_source, pr, video_id);
                setDevInformation("Третья квартель: ", key_source + ":" + pr);
            }

            @Override
            public void sendCompleteQuartile(String key_source, String pr, String video_id) {
                if (iAdvertasingInterface != null) iAdvertasingInterface.sendCompleteQuartile(key_source, pr, video_id);
                setDevInformation("Четвертая квартель: ", key_source + ":" + pr);
            }

            @Override
            public void sendMoreDetails(String key_source, String pr, String video_id) {
                if (iAdvertasingInterface != null) iAdvertasingInterface.sendMoreDetails(key_source, pr, video_id);
                setDevInformation("Клик сайт: ", key_source + ":" + pr);
            }

            @Override
            public void sendSkipped(String key_source, String pr, String video_id) {
                if (iAdvertasingInterface != null) iAdvertasingInterface.sendSkipped(key_source, pr, video_id);
                setDevInformation("Пропуск рекламы: ", key_source + ":" + pr);
            }

            @Override
            public void sendBackSkipped(String key_source, String pr, String video_id) {
                if (iAdvertasingInterface != null) iAdvertasingInterface.sendBackSkipped(key_source, pr, video_id);
                setDevInformation("Кнопка назад: ", key_source + ":" + pr);
            }
        });
    }

    private void initialization(Context context) {
        // Only the context is stored here, so isMidrollEnable stays false until initMidrollManager
        // supplies the container.
        this.context = context;
    }

    public void initManifestManager(String host, String channelId, String search, long delayTimeMap, boolean isDebug, boolean in_parse_title) {
        // Set before init so that a newly created ManifestManager receives it.
        is_subscribed = in_parse_title;
        init(host, channelId, search, delayTimeMap, isDebug);
    }

    public void setSubscribed(boolean is_subscribed) {
        this.is_subscribed = is_subscribed;
        // Also pushed to an existing manifest manager so that both copies stay the same.
        if (manifestManager != null) manifestManager.setSubscribed(is_subscribed);
    }

    private void init(String host, String channelId, String search, long delayTimeMap, boolean isDebug) {
        this.channel_id = channelId;
        this.midroll_timeout = delayTimeMap;

        // The first call builds the manager and registers this object five times as its callbacks.
        // Later calls only change the channel, so those registrations stay in place.
        if (manifestManager == null) {
            this.manifestManager = new ManifestManager(context, host, channelId, search, isDebug, is_subscribed);
            this.manifestManager.setIAllowMidrolls(this);
            this.manifestManager.setiDevMidrollInterface(this);
            this.manifestManager.setIui(this);
            this.manifestManager.setIDataInterface(this);
            this.manifestManager.setiStatisticInterface(this);
        } else {
            this.manifestManager.updateChannelId(host, channelId, search, isDebug, is_subscribed);
        }
    }

    public void startParsingManifest(HlsManifest hlsManifest, long ftsStart) throws ManagersNullException {
        setManifestFromParsing(hlsManifest, ftsStart);
    }

    private void setManifestFromParsing(HlsManifest hlsManifest, long ftsStart) throws ManagersNullException {
        // Stored even when no manifest manager exists, so getCurrentFts still reads this manifest.
        this.hlsManifest = hlsManifest;

        if (manifestManager != null) manifestManager.taskCatchingTags(hlsManifest, ftsStart);
    }

    @Override
    public boolean isMidrollEnable() {
        // Needs the constructor's context, a container from initMidrollManager and the flag still
        // set.
        return context != null && containerMidrolls != null && isMidrollEnable;
    }

    public void setAllowFindScte(boolean b) {
        this.isMidrollEnable = b;
    }

    @Override
    public boolean isMidrollTimeAllow() {
        return PrefManager.isTimeMidrollAllow(context, channel_id, System.currentTimeMillis(), midroll_timeout);
    }

    @Override
    public void setScteFind(boolean find_scte) {
        // pr_ima is regenerated whether find_scte is true or false.
        onNewSlot();
        is_scte_finded = find_scte;
    }

    @Override
    public boolean isScteFinded() {
        return is_scte_finded;
    }

    public boolean isMidrollPlaying() {
        // Returns false before initMidrollManager.
        if (midrollManager != null) {
            return midrollManager.getIsPlayingMidroll();
        }
        return false;
    }

    @Override
    public long getDurationMidroll() {
        return midrollManager.getDuration_midroll();
    }

    @Override
    public long getDelayStart() {
        long v = 0;
        // Reports 0 while no manager exists.
        if (midrollManager != null) v = midrollManager.getDelayScteStart();
        return v;
    }

    @Override
    public void setDurationMidroll(long duration_midroll) {
        if (midrollManager != null) midrollManager.setDuration_midroll(duration_midroll);
    }

    @Override
    public void sendGoodStatisticSlot(String id, String sort, String pr, boolean stoped_scte, long te) {
        if (iStatisticInterface != null) iStatisticInterface.sendGoodStatisticSlot(id, sort, pr, stoped_scte, te);
    }

    @Override
    public void sendBadStatisticSlot(String id, String sort, String pr, boolean stoped_scte, long te) {
        if (iStatisticInterface != null) iStatisticInterface.sendBadStatisticSlot(id, sort, pr, stoped_scte, te);
    }

    @Override
    public void sendBadStatisticSlotBecauseSubscribe(String id, String sort, String pr, boolean stoped_scte, long te) {
        if (iStatisticInterface != null) iStatisticInterface.sendBadStatisticSlotBecauseSubscribe(id, sort, pr, stoped_scte, te);
    }

    @Override
    public void needCloseMidrolls() {
        // Ignored without a manager; onBackPressed and forceStopPlayingMidrolls also end up here.
        if (midrollManager != null) midrollManager.stopAds();
    }

    @Override
    public void needShowMidrolls(long delay) {
        // Ignored while a break is playing, so a repeated marker cannot restart it. The stop is
        // scheduled before the ads start.
        if (midrollManager != null && !midrollManager.getIsPlayingMidroll()) {
            launchStopAds(delay);
            // The delay is in milliseconds, so 15000 is logged as "15.0 sec.".
            setDevInformation("Стоп метки через:", delay / 1000f + " sec.");
            setDevInformation("Статус мидролов:", "проигрывание слота мидролов");
            midrollManager.showAds();
        }
    }

    private void launchStopAds(long delay) {
        // Calls manifestManager without a null check, so initManifestManager must have run before
        // a break is shown.
        manifestManager.launchStopAds(delay);
    }

    @Override
    public List<AData> getAvailableAdsBlocks() {
        return this.midrollManager.getAvailableAdsBlocks();
    }

    @Override
    public void loadFirstAds() {
        // Loading is allowed before the first load starts. The category code stays null unless
        // setCurrentAdCategoryCode was called.
        midrollManager.setMidrollAdsIsNowAllow(true);
        midrollManager.loadFirstAds(channel_id, ad_category_code);
    }

    public void setCurrentAdCategoryCode(String code) {
        this.ad_category_code = code;
    }

    // interface

    @Override
    public void setDevInformation(String key, String value) {
        if (iDevMidrollInterface != null) iDevMidrollInterface.setDevInformation(key, value);
    }

    @Override
    public void setDevManifest(String manifestDev) {
        if (iDevMidrollInterface != null) iDevMidrollInterface.setDevManifest(manifestDev);
    }

    public void setDevMidrollInterface(IDevMidrollInterface iDevMidrollInterface) {
        this.iDevMidrollInterface = iDevMidrollInterface;
    }

    public void setMidrollInterface(IMidrollInterface iMidrollInterface) {
        this.iMidrollInterface = iMidrollInterface;
    }

    public void setAdvertasingInterface(IAdvertasingInterface iAdvertasingInterface) {
        this.iAdvertasingInterface = iAdvertasingInterface;
    }

    public void setStatisticInterface(IStatisticInterface iStatisticInterface) {
        this.iStatisticInterface = iStatisticInterface;
    }

    public static void generatePr() {
        // Concatenates the epoch time in seconds with a random non-negative int as text, not as a
        // sum: 1700000000 and 42 give "170000000042".
        pr_ima = "" + System.currentTimeMillis() / 1000L + (int) (Math.random() * 2_147483647d);
    }

    /**
     * Returns the live edge in microseconds: the playlist start time plus the sum of all segment
     * durations.
     */
    private long getCurrentFts() {
        long duration = 0;
        long startTimeUs = 0;

        try {
            HlsMediaPlaylist mediaPlaylist = hlsManifest.mediaPlaylist;
            List<HlsMediaPlaylist.Segment> segments = mediaPlaylist.segments;

            for (int i = 0; i < segments.size(); i++) {
                HlsMediaPlaylist.Segment segment = segments.get(i);
                duration += segment.durationUs;
            }

            startTimeUs = mediaPlaylist.startTimeUs;
        } catch (NullPointerException e) {
            // A null manifest or playlist lands here, and milliseconds times 1000 keep the result
            // in microseconds.
            return System.currentTimeMillis() * 1000L;
        }

        // With a start of 1000000 µs and three segments of 6000000 µs each, the result is
        // 19000000.
        return startTimeUs + duration;
    }

    public void setAllowShowAdsUi(boolean allowShowAdsUi) {
        // Ignored without a manager.
        if (midrollManager != null) {
            midrollManager.setAllowShowAdsUi(allowShowAdsUi);
        }
    }
}
