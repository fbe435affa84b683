/*
 * Runs mid-roll ad breaks. It walks a list of ad blocks, requests each one through IMA, VPAID or
 * the Yandex instream SDK, and plays whatever has loaded, chaining one ad after another. Host code
 * supplies data through the setters, calls initializationAds to build the block list and Handler,
 * then calls loadFirstAds to start loadAds. Load callbacks count per-block attempts, fill one of
 * two alternating slots per SDK and record the block's sort value; showAds then starts a loaded
 * ad. Each start schedules the next load after one second and each end calls showAds again, until
 * nothing is loaded or loading is disallowed, when IMidrollInterface closes the break.
 */
package tv.alnera.scte35sdk.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.MutableLiveData;

import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdsManager;
import com.google.ads.interactivemedia.v3.api.AdsRenderingSettings;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.yandex.mobile.ads.instream.InstreamAd;
import com.yandex.mobile.ads.instream.InstreamAdLoadListener;
import com.yandex.mobile.ads.instream.InstreamAdLoader;
import com.yandex.mobile.ads.instream.InstreamAdRequestConfiguration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import tv.alnera.hbb.listeners.AdListener;
import tv.alnera.scte35sdk.Scte35;
import tv.alnera.scte35sdk.ads.adsplayers.ima.loader.ImaInterface;
import tv.alnera.scte35sdk.ads.adsplayers.ima.loader.VastAdErrorListener;
import tv.alnera.scte35sdk.ads.adsplayers.ima.loader.VastAdEventListener;
import tv.alnera.scte35sdk.ads.adsplayers.ima.loader.VastLoader;
import tv.alnera.scte35sdk.ads.adsplayers.ima.manager.VastAdsManager;
import tv.alnera.scte35sdk.ads.adsplayers.views.ima.VastView;
import tv.alnera.scte35sdk.ads.adsplayers.views.yandex.YandexViews;
import tv.alnera.scte35sdk.ads.adsplayers.vpaid.MidrollVpaidPlayer;
import tv.alnera.scte35sdk.ads.adsplayers.yandex.manager.YandexAdsManager;
import tv.alnera.scte35sdk.ads.adsplayers.yandex.player.YPlayer;
import tv.alnera.scte35sdk.common.ReplaceParamsManager;
import tv.alnera.scte35sdk.common.methods.AdsUrlReplacer;
import tv.alnera.scte35sdk.data.adsdata.ABeatData;
import tv.alnera.scte35sdk.data.adsdata.ABeatGlobalData;
import tv.alnera.scte35sdk.data.adsdata.AData;
import tv.alnera.scte35sdk.data.adsdata.AVpaidData;
import tv.alnera.scte35sdk.data.adsdata.MidrollDataManager;
import tv.alnera.scte35sdk.data.adsdata.patterns.AMidrollPatternData;
import tv.alnera.scte35sdk.data.utils.ShuffleAData;
import tv.alnera.scte35sdk.enums.AdsLgType;
import tv.alnera.scte35sdk.interfaces.IAdvertasingInterface;
import tv.alnera.scte35sdk.interfaces.IMidrollInterface;
import tv.alnera.scte35sdk.interfaces.TechEventsInterface;
import tv.alnera.scte35sdk.interfaces.enums.MediascopeEvent;
import tv.alnera.scte35sdk.interfaces.enums.VitrinaEvent;
import tv.alnera.scte35sdk.utils.UrlParamsUtil;
import tv.alnera.scte35sdk.values.SdkAdsValues;

/**
 * Registered as the ImaInterface of both VastLoaders, so imaLoadedSuccess and imaLoadedError
 * receive their results. Every other SDK callback is an anonymous listener that reads and writes
 * the same fields as the rest of the class.
 */
public class MidrollManager implements ImaInterface {

    /**
     * Blocks of the current break, taken from vitrinaAdsList under vitrina logic or from
     * midrollDataManager otherwise. For non-vitrina logic it is replaced by
     * ShuffleAData.shuffleAd's result on every loadAds call, so queue_position_ads indexes the
     * list as it stands at that call.
     */
    private ArrayList<AData> targetMidrollsData;
    /**
     * Sort values of successfully loaded blocks, in load order. showAds takes the last entry as
     * playing_sort_ads, and only clearAdsList empties the list.
     */
    private List<String> adsListSort;
    /**
     * Sort value, as a string, of the block loadAds last picked. It is passed along with requests
     * and appended to adsListSort when a load succeeds.
     */
    private String position_sort_ads;
    private String playing_sort_ads;
    /**
     * Index of the next block to request. It moves forward once per request or skip and wraps to 0
     * at the end of the list. defaultSuccessAds and cleanImaAdsManager also reset it to 0, so
     * after each shown ad the walk restarts from the first block.
     */
    private int queue_position_ads;
    private ArrayList<AData> vitrinaAdsList;
    private AMidrollPatternData aVitrinaMidrollPattern;
    private final boolean isVitrinaChannel;
    /**
     * Epoch seconds at which midrolls were last allowed. The duration checks add the next ad's
     * length to the time elapsed since this moment.
     */
    private long start_time_midrolls;
    private boolean isPlayingMidroll = false;
    private final YandexViews yandexViews;
    private YandexAdsManager firstPlayYandex;
    private YandexAdsManager secondPlayYandex;
    protected boolean isYandexManagerLoaded = false;
    /**
     * Slot flags for Yandex loads. Each successful load moves them through 1/0, 0/1, 1/0 and so
     * on, so the first and second managers alternate. loadAds adds these to the VAST flags when it
     * decides whether to preload more.
     */
    private int firstYandexLoaded = 0;
    private int secondYandexLoaded = 0;
    /**
     * Name and id of the block now playing. Every playback report, every playing-attempt count and
     * setMidrollPlaying use these two values, and onBackPressed sets both to null.
     */
    private String playNameBlock;
    private String playIdBlock;
    /**
     * Selects which Yandex manager showYandexInstream plays. setYandexManager sets these together
     * with the slot flags, and after a load exactly one of them is true.
     */
    protected boolean firstYandexReady = false;
    protected boolean secondYandexReady = false;
    protected boolean isFirstStartAd = true;

    /**
     * Name and id of the block being requested. The Yandex and VPAID load callbacks read these
     * fields at the moment they fire. isBlockCanLoading and attemptLoadAgainAfterBad also key
     * their maps by requestIdBlock.
     */
    private String requestNameBlock;
    private String requestIdBlock;
    protected boolean isVastManagerLoaded = false;
    /**
     * Slot flags for VAST loads, which alternate exactly like the Yandex pair. loadIma uses
     * firstVastLoader while firstVastLoaded is 0, and uses secondVastLoader when only the second
     * flag is 0.
     */
    private int firstVastLoaded = 0;
    private int secondVastLoaded = 0;
    /**
     * Selects which VAST manager receives the listener, init and content-pause calls.
     * setVastManager sets exactly one of these flags after a load.
     */
    protected boolean firstVastReady = false;
    protected boolean secondVastReady = false;
    protected boolean isAdStarted = false;
    protected boolean isFirstStartIma = true;

    /**
     * The two loaders share context, adTitle and showUiLivedata and report back to this class.
     * This lets a second ad be requested while the first slot still holds one.
     */
    private final VastLoader firstVastLoader;
    private final VastLoader secondVastLoader;

    /**
     * Each manager is created on the first load into its slot and reused after that. Later loads
     * only swap in a new AdsManager and new block ids.
     */
    protected VastAdsManager firstPlayManager;
    protected VastAdsManager secondPlayManager;

    /**
     * queueVpaidPlayer holds the player being loaded. Once its state is LOADED, showAds copies it
     * into playingVpaidPlayer and clears the queue reference, so a new VPAID request can start
     * while one plays.
     */
    private MidrollVpaidPlayer queueVpaidPlayer;
    private MidrollVpaidPlayer playingVpaidPlayer;
    protected ViewGroup vpaidContainer;

    /**
     * Finish type from the pattern. Only the value 1 turns on the break-duration checks in the
     * Yandex and VAST listeners. cleanImaAdsManager sets it to 0 until loadAdsData runs again.
     */
    private long finish_pattern_midroll = 0;
    /**
     * Delay in milliseconds, derived from the channel's beat-data delay in seconds. It is exposed
     * through getDelayScteStart.
     */
    private long delayScteStart = 0;
    /**
     * Break length, compared with elapsed seconds plus the ad's length; a value of 0 turns the
     * duration checks off. It is also written into NSK-type URLs.
     */
    private long duration_midrol = 0;
    private final String channel_name;
    private String channel_id;
    private String ad_category_code;
    private Context context;
    private FragmentManager fragmentManager;
    private IMidrollInterface midrollInterface;
    private IAdvertasingInterface iAdvertasingInterface;

    /**
     * Milliseconds that failLoadedAds waits before retrying loadAds.
     */
    private int ads_loader_handler_delay = 1000;
    /**
     * Created by initializationHandlers. failLoadedAds posts to it, so initializationAds must run
     * before any load can fail.
     */
    private Handler adsLoaderHandler;
    /**
     * Gate for showing: while this is false, showAds refuses to start any ad except the first.
     * Host code sets it, and cleanImaAdsManager sets it back to true.
     */
    private boolean midroll_ads_is_now_allow = true;
    /**
     * Gate for loading and starting. loadAds does nothing while this is false, and load or start
     * callbacks that arrive while it is false end the break instead of continuing. loadFirstAds
     * sets it. failShowAds, stopAds, disableAllowPlayAds, cleanup and the Yandex duration check
     * clear it.
     */
    private boolean adsIsNowAllow = false;
    /**
     * True while a request is in flight. loadAds does nothing until a load callback clears it, so
     * requests run one at a time.
     */
    private boolean ads_is_process_loading = false;
    /**
     * Set by cleanup so that defaultSuccessAds keeps isFirstAdsPlaying unchanged. showAds clears
     * it once an IMA ad has loaded.
     */
    private boolean is_cleaning = false;
    private final String gaid;
    protected RelativeLayout vastContainer;
    /**
     * Combined with isVitrinaChannel inside isVitrinaChannel(). It is false until loadFirstAds and
     * false again after tryToLoadSelfAds, so before the first break the non-vitrina data path is
     * used.
     */
    private boolean is_vitrina_logic;
    private String adTitle;
    /**
     * With one attempt per block, maximumAttemptsCount equals the block count. For example, 4
     * blocks allow 4 counted loading attempts and 4 counted playing attempts in total.
     */
    private final int attemptsCount = 1;
    private int maximumAttemptsCount;
    /**
     * Per-block counters keyed by block id: loading attempts, playing attempts, and a marker set
     * to 1 when a request is sent. clearAdsList empties all three maps; cleanup does not.
     */
    private final HashMap<String, Integer> blockAttemptsLadingMap = new HashMap<>();
    private final HashMap<String, Integer> blockAttemptsPlayingMap = new HashMap<>();
    private final HashMap<String, Integer> blockRequestsMap = new HashMap<>();
    /**
     * True from the moment an ad is told to play until defaultSuccessAds. While it is set, showAds
     * will not start another ad unless the first ad is still pending. onVastError also reads it to
     * choose which ids to report.
     */
    private boolean is_ads_playing_attempt;
    /**
     * When true and the vitrina list is used up, tryToLoadSelfAds switches to the channel's own
     * blocks.
     */
    private boolean ads_after_vitrina = false;

    private AVpaidData vpaidData = new AVpaidData();
    private Map<String, ABeatData> beatDataMap = new HashMap<>();
    private ABeatGlobalData beatGlobalData = new ABeatGlobalData();

    /**
     * Counter written into the SLOT placeholder of NSK-type URLs. It starts at 1, grows by one for
     * each successful IMA load, and cleanup does not reset it.
     */
    private int slot_sch = 1;
    /**
     * Set when a VAST ad passes the duration check in onAdLoaded; showAds then clears is_cleaning.
     */
    private boolean is_ads_loaded;
    private MidrollDataManager midrollDataManager;
    /**
     * Attempt policy taken from the pattern. Under GPM, each load success counts a loading attempt
     * and each start counts a playing attempt, so a block is used once per data reload. Under any
     * other value, a load success resets the loading count to 0, and LIME adds playing attempts on
     * playback errors instead.
     */
    private AdsLgType adsLgType;
    private String moreTitle;
    private Map<String, Map<String, String>> adsReplaceParams;

    /**
     * Shared with both VastLoaders and with each YPlayer. setAllowShowAdsUi posts new values to
     * it.
     */
    private MutableLiveData<Boolean> showUiLivedata = new MutableLiveData<>(true);
    /**
     * True during the first ad of a break. While it is true, showAds skips its playing-attempt
     * gate, and the IMA view is attached in addViewAfterFirstPlay instead of startVastInstream.
     */
    private boolean isFirstAdsPlaying;
    /**
     * Set by prepareVastManager once a loaded VAST ad is started. startVastInstream clears it when
     * it resumes that slot, so each prepared slot is resumed once.
     */
    private boolean isFirstImaStartPrepared = false;
    private boolean isSecondImaStartPrepared = false;
    /**
     * True after any successful load. showAds needs it, together with the loaded flags, before it
     * picks a Yandex or IMA ad. Cleanup clears it, and so does an IMA error during the first ad.
     */
    private boolean is_ads_from_show_available;
    /**
     * Set by onVastError so that the next onAdFourQ skips its completion reports once; onAdFourQ
     * then clears it.
     */
    private boolean its_error = false;
    private TechEventsInterface techEventsInterface;

    /**
     * Builds the two VastLoaders immediately. All data needed for loading arrives later through
     * the setters, before initializationAds is called.
     */
    public MidrollManager(Context context,
                          FragmentManager fragmentManager,
                          String gaid,
                          RelativeLayout vastContainer,
                          YandexViews yandexViews,
                          ViewGroup vpaidContainer,
                          String channel_name,
                          String channel_id,
                          boolean isVitrinaChannel,
                          String adTitle,
                          String moreTitle) {
        this.context = context;
        this.fragmentManager = fragmentManager;
        this.vastContainer = vastContainer;
        this.vpaidContainer = vpaidContainer;
        this.gaid = gaid;

        firstVastLoader = new VastLoader(context, adTitle, showUiLivedata);
        secondVastLoader = new VastLoader(context, adTitle, showUiLivedata);
        firstVastLoader.setImaInterface(this);
        secondVastLoader.setImaInterface(this);
        this.yandexViews = yandexViews;
        this.channel_name = channel_name;
        this.channel_id = channel_id;
        this.isVitrinaChannel = isVitrinaChannel;
        this.adTitle = adTitle;
        this.moreTitle = moreTitle;
    }

    /**
     * When set, these parameters are applied to IMA and VPAID URLs through ReplaceParamsManager;
     * when null, replacement is skipped.
     */
    public void setReplaceAdsParams(Map<String, Map<String, String>> adsReplaceParams) {
        this.adsReplaceParams = adsReplaceParams;
    }

    /**
     * The whole map is replaced, not merged. getDelay and getAdsAfterVitrina read it by channel
     * id.
     */
    public void updateBeatDataMap(Map<String, ABeatData> beatDataMap) {
        this.beatDataMap = beatDataMap;
    }

    public void updateBeatGlobalData(ABeatGlobalData beatGlobalData) {
        this.beatGlobalData = beatGlobalData;
    }

    public void updateVpaidData(AVpaidData vpaidData) {
        this.vpaidData = vpaidData;
    }

    /**
     * Required before initializationAds on non-vitrina paths, which read both the pattern and the
     * block list from it.
     */
    public void updateMidrollDataManager(MidrollDataManager midrollDataManager) {
        this.midrollDataManager = midrollDataManager;
    }

    /**
     * Under vitrina logic, createDataAds uses this same list object as targetMidrollsData.
     */
    public void updateVitrinaAds(ArrayList<AData> vitrinaAdsList) {
        this.vitrinaAdsList = vitrinaAdsList;
    }

    /**
     * Under vitrina logic, loadAdsData reads this pattern directly, so it must be set before
     * loadFirstAds on vitrina channels.
     */
    public void updateVitrinaPattern(AMidrollPatternData aVitrinaMidrollPattern) {
        this.aVitrinaMidrollPattern = aVitrinaMidrollPattern;
    }

    /**
     * Compared in the same unit as the elapsed seconds in the duration checks, and also
     * substituted into NSK-type URLs.
     */
    public void setDuration_midroll(long duration_midroll) {
        this.duration_midrol = duration_midroll;
    }

    public long getDuration_midroll() {
        return this.duration_midrol;
    }

    /**
     * Allowing stamps start_time_midrolls in whole seconds (milliseconds / 1000), so every
     * duration check measures from the latest allow call.
     */
    public void setMidrollAdsIsNowAllow(boolean allow) {
        if (allow) {
            start_time_midrolls = System.currentTimeMillis() / 1000L;
        }
        this.midroll_ads_is_now_allow = allow;
    }

    public boolean getDelayFromAds() {
        return midroll_ads_is_now_allow;
    }

    public void setMidrollInterface(IMidrollInterface midrollInterface) {
        this.midrollInterface = midrollInterface;
    }

    /**
     * The order matters. adsListSort must exist before reloadDataAds clears it, and reloadDataAds
     * fills targetMidrollsData and maximumAttemptsCount. The Handler uses the no-argument
     * constructor, so it binds to the looper of the calling thread.
     */
    public void initializationAds() {
        createAdsList();
        reloadDataAds();
        initializationHandlers();
    }

    /**
     * Reads the pattern, resets all attempt counters and picks the block list. It runs at init, on
     * each vitrina loadFirstAds, and when tryToLoadSelfAds switches lists.
     */
    private void reloadDataAds() {
        loadAdsData();
        clearAdsList();
        createDataAds();
    }

    private void initializationHandlers() {
        adsLoaderHandler = new Handler();
    }

    private void createAdsList() {
        adsListSort = new ArrayList<>();
    }

    //БЛОК подготовки к рекламе

    private void clearAdsList() {
        clearStringList(adsListSort);

        blockAttemptsLadingMap.clear();
        blockAttemptsPlayingMap.clear();
        blockRequestsMap.clear();
    }

    private void clearStringList(List<String> listForClear) {
        if (listForClear != null) {
            listForClear.clear();
        }
    }

    /**
     * Under vitrina logic, aVitrinaMidrollPattern supplies the finish type. Otherwise the
     * channel's pattern is used, or an empty one when none exists. adsLgType is set only on the
     * non-vitrina branch, so vitrina breaks keep whatever value it already had.
     */
    private void loadAdsData() {
        AMidrollPatternData midrollPatternData;

        if (isVitrinaChannel()) {
            midrollPatternData = aVitrinaMidrollPattern;
            finish_pattern_midroll = midrollPatternData.getTypeFinish();
        } else {
            midrollPatternData = midrollDataManager.getMidrollPattern().get(channel_id);
            if (midrollPatternData == null) {
                midrollPatternData = new AMidrollPatternData();
            }

            try {
                // Converts seconds to milliseconds: a delay of 1.5 gives 1500. If parsing throws,
                // the exception is printed and delayScteStart keeps its earlier value.
                delayScteStart = (long) (Double.parseDouble(getDelay()) * 1000.0);
            } catch (Exception exception) {
                exception.printStackTrace();
            }

            adsLgType = getAdsLgType(midrollPatternData.getAdsLgType());
            finish_pattern_midroll = midrollPatternData.getTypeFinish();
        }
    }

    /**
     * Only id 1 maps to GPM; every other id, including 0, maps to LIME.
     */
    private AdsLgType getAdsLgType(int id) {
        return id == 1 ? AdsLgType.GPM : AdsLgType.LIME;
    }

    public long getDelayScteStart() {
        return delayScteStart;
    }

    private void createDataAds() {
        if (isVitrinaChannel()) {
            targetMidrollsData = vitrinaAdsList;
        } else {
            targetMidrollsData = midrollDataManager.getTargetMidrolls();
        }

        // The block count times attemptsCount; for example, 5 blocks give 5.
        maximumAttemptsCount = targetMidrollsData.size() * attemptsCount;
    }

    public List<AData> getAvailableAdsBlocks() {
        return targetMidrollsData;
    }

    //КОНЕЦ блока подготовки к рекламе

    //БЛОК запроса загрузки рекламы

    public void loadFirstAds(String channelId, String categoryCode) {
        // Opens a break. It enables loading and vitrina logic, then reads ads_after_vitrina from
        // beat data. Vitrina channels reload their data here, because isVitrinaChannel() has just
        // become true and the vitrina list must replace the list chosen at init. isFirstAdsPlaying
        // lets the first showAds bypass its gates.
        adsIsNowAllow = true;
        is_vitrina_logic = true;
        this.ads_after_vitrina = getAdsAfterVitrina();

        if (isVitrinaChannel()) {
            reloadDataAds();
        }

        isFirstAdsPlaying = true;
        channel_id = channelId;
        ad_category_code = categoryCode;

        loadAds();
    }

    /**
     * A block may be requested unless it already has a loading attempt. Under vitrina logic it
     * also may not be requested again once blockRequestsMap marks it. For example, after a LIME
     * success the count is 0, so on a non-vitrina path the block stays requestable. After a GPM
     * success the count is 1, so the block is skipped until the next reload.
     */
    private boolean isBlockCanRequest(String id) {
        Integer requestAttempts = blockRequestsMap.get(id);
        if (requestAttempts == null) {
            requestAttempts = 0;
        }

        Integer loadingAttempts = blockAttemptsLadingMap.get(id);

        boolean isRequestAttempsReady = true;
        if (isVitrinaChannel() && requestAttempts != 0) {
            isRequestAttempsReady = false;
        }

        boolean isLoadingAttemptsReady = true;
        if (loadingAttempts != null && loadingAttempts >= 1) {
            isLoadingAttemptsReady = false;
        }

        return isRequestAttempsReady
                && isLoadingAttemptsReady;
    }

    /**
     * A block is blocked once it has one counted playing attempt.
     */
    private boolean isBlockCanPlaying(String id) {
        boolean isAttemptAvailable = true;
        Integer playingAttempts = blockAttemptsPlayingMap.get(id);
        if (playingAttempts != null && playingAttempts >= 1) {
            isAttemptAvailable = false;
        }

        return isAttemptAvailable;
    }

    private boolean isBlockCanLoading(String id) {
        return isBlockCanRequest(id)
                && isBlockCanPlaying(id);
    }

    /**
     * Missing entries count from 0. A null id is a valid HashMap key and gets its own counter.
     */
    private void addAttemptLoadingBlock(String curBlockId) {
        Integer oldAttempts = blockAttemptsLadingMap.get(curBlockId);
        int newAttemps = oldAttempts != null ? 1 + oldAttempts : 1;
        blockAttemptsLadingMap.put(curBlockId, newAttemps);
    }

    /**
     * Counts against playIdBlock, the block currently playing, not the block being requested.
     */
    private void addAttemptPlayingBlock() {
        Integer oldAttempts = blockAttemptsPlayingMap.get(playIdBlock);
        int newAttemps = oldAttempts != null ? 1 + oldAttempts : 1;
        blockAttemptsPlayingMap.put(playIdBlock, newAttemps);
    }

    /**
     * Sums loading attempts over all blocks; more loading is allowed while the sum is below
     * maximumAttemptsCount. For example, 3 blocks with counts 1, 1 and 0 give 2 < 3, so the result
     * is true. One more failure makes the sum 3 and the result false.
     */
    private boolean isAvailableRequestAdsAfterLoadingError() {
        List<String> loadingKeys = new ArrayList<>(blockAttemptsLadingMap.keySet());

        int loadingCount = 0;
        for (int i = 0; i < loadingKeys.size(); i++) {
            String key = loadingKeys.get(i);
            loadingCount += blockAttemptsLadingMap.get(key);
        }

        return maximumAttemptsCount > loadingCount;
    }

    /**
     * Applies the same rule to playing attempts.
     */
    private boolean isAvailableRequestAdsAfterPlayingError() {
        List<String> playingKeys = new ArrayList<>(blockAttemptsPlayingMap.keySet());

        int playingCount = 0;
        for (int i = 0; i < playingKeys.size(); i++) {
            String key = playingKeys.get(i);
            playingCount += blockAttemptsPlayingMap.get(key);
        }

        return maximumAttemptsCount > playingCount;
    }

    private boolean isAvailableAdsFromRequest() {
        return isAvailableRequestAdsAfterLoadingError()
                && isAvailableRequestAdsAfterPlayingError();
    }

    private void loadImaOrVast(String typeSdk) {
        // The block is read at the current queue position. loadIma and loadVpaid read the same
        // index again, which is why queue_position_ads is only incremented after they return.
        String url = targetMidrollsData.get(queue_position_ads).getUrl();

        boolean isCategoryCode = AdsUrlReplacer.isCategory_code_available(url);

        boolean isCategoryCode0 = ad_category_code != null;

        boolean urlImaContainAdIs = AdsUrlReplacer.isUrlImaIncludeAdId(url);

        // a category code placeholder needs a code; an ad id placeholder needs an advertising or session id
        boolean isIds = !isCategoryCode || isCategoryCode0;

        isIds = isIds
                && (!urlImaContainAdIs
                || Scte35.advertasing_id != null
                || Scte35.session_id != null);

        // ima_tv and ima_vitrina are handled as IMA, and vpaid_tv as VPAID. A block that fails the
        // id checks or the attempt limits is skipped and charged one attempt.
        if (isIds && isBlockCanLoading(requestIdBlock)) {
            boolean isIma = typeSdk.equals("ima");
            if (typeSdk.equals("ima_tv")) {
                isIma = true;
            } else if (typeSdk.equals("ima_vitrina")) {
                isIma = true;
            }

            boolean isVpaid = typeSdk.equals("vpaid");
            if (typeSdk.equals("vpaid_tv")) {
                isVpaid = true;
            }

            // Channel-specific replacements run first. Only URLs for which isUrlImaIncludeAdId is
            // true then get replaceAdvertiserId.
            if (adsReplaceParams != null) {
                url = ReplaceParamsManager.replaceAdsParams(adsReplaceParams, url, channel_id);
            }

            if (urlImaContainAdIs) {
                if (isIma) {
                    url = AdsUrlReplacer.replaceAdvertiserId(context, url);
                    loadIma(url, isCategoryCode, isCategoryCode0, position_sort_ads);
                } else if (isVpaid) {
                    url = AdsUrlReplacer.replaceAdvertiserId(context, url);
                    loadVpaid(url, isCategoryCode, isCategoryCode0, position_sort_ads);
                }
            } else {
                if (isIma) {
                    loadIma(url, isCategoryCode, isCategoryCode0, position_sort_ads);
                } else if (isVpaid) {
                    loadVpaid(url, isCategoryCode, isCategoryCode0, position_sort_ads);
                }
            }
            // Advanced whether or not a request was dispatched, so the next loadAds moves on to
            // the following block.
            queue_position_ads++;
        } else {
            attemptLoadAgainAfterBad();
        }
    }

    /**
     * Picks the block at queue_position_ads and dispatches it by type. The five IMA and VPAID
     * types need a non-empty URL; the two Yandex types use the block's code and must pass the
     * attempt checks here. A null type makes Objects.requireNonNull throw. At the end of the list
     * the walk wraps to 0 and recurses while attempts remain; otherwise it falls back to the
     * channel's own blocks.
     */
    private void loadAds() {
        int typeSdkInt = -1;
        // at most three loaded ad blocks are kept at a time
        if (firstVastLoaded + secondVastLoaded + firstYandexLoaded + secondYandexLoaded < 3
                && adsIsNowAllow
                && !ads_is_process_loading) {

            if (!isVitrinaChannel()) {
                targetMidrollsData = ShuffleAData.shuffleAd(targetMidrollsData);
            }

            if (targetMidrollsData != null && targetMidrollsData.size() > 0) {

                if (queue_position_ads < targetMidrollsData.size()) {
                    String typeSdk = targetMidrollsData.get(queue_position_ads).getTypeSdk();
                    requestNameBlock = targetMidrollsData.get(queue_position_ads).getTypeIdentity();
                    requestIdBlock = targetMidrollsData.get(queue_position_ads).getId();
                    position_sort_ads = String.valueOf(targetMidrollsData.get(queue_position_ads).getSort());
                    String url = targetMidrollsData.get(queue_position_ads).getUrl();

                    // Each known string maps to a case below. An unmatched type leaves -1 and
                    // falls through to the default skip.
                    switch (Objects.requireNonNull(typeSdk)) {
                        case "ima":
                            typeSdkInt = 5;
                            break;
                        case "vpaid":
                            typeSdkInt = 6;
                            break;
                        case "yandex":
                            typeSdkInt = 2;
                            break;
                        case "ima_tv":
                            typeSdkInt = 1;
                            break;
                        case "vpaid_tv":
                            typeSdkInt = 0;
                            break;
                        case "yandex_tv":
                            typeSdkInt = 3;
                            break;
                        case "ima_vitrina":
                            typeSdkInt = 4;
                            break;
                    }

                    switch (typeSdkInt) {
                        case 0:
                        case 1:
                        case 4:
                        case 5:
                        case 6:
                            if (url != null && !url.isEmpty()) {
                                loadImaOrVast(typeSdk);
                            } else {
                                attemptLoadAgainAfterBad();
                            }
                            break;
                        case 2:
                        case 3:
                            if (isBlockCanLoading(requestIdBlock)) {
                                loadYandexInstream(targetMidrollsData.get(queue_position_ads).getCode(), position_sort_ads);
                            } else {
                                attemptLoadAgainAfterBad();
                            }
                            break;
                        default:
                            attemptLoadAgainAfterBad();
                    }
                } else {
                    // End of list, so the walk restarts from the first block. For example, 2
                    // blocks that each failed once give 2 loading attempts against a maximum of 2,
                    // so no new round starts and tryToLoadSelfAds runs.
                    queue_position_ads = 0;
                    if (isAvailableAdsFromRequest()) {
                        loadAds();
                    } else {
                        tryToLoadSelfAds();
                    }
                }
            } else {
                tryToLoadSelfAds();
            }
        }
    }

    /**
     * Skips the block loadAds just picked, charges it one loading attempt, and retries immediately
     * on the same call stack; unlike failLoadedAds, there is no delay. Each skip raises the
     * loading total that loadAds checks when the list wraps.
     */
    private void attemptLoadAgainAfterBad() {
        queue_position_ads++;
        addAttemptLoadingBlock(requestIdBlock);
        loadAds();
    }

    public void setAdsAfterVitrina(boolean ads_after_vitrina) {
        this.ads_after_vitrina = ads_after_vitrina;
    }

    /**
     * Only a vitrina channel with ads_after_vitrina continues. Vitrina logic is turned off so
     * isVitrinaChannel() becomes false, reloadDataAds then takes the channel pattern and
     * midrollDataManager's blocks, and loading starts over. In every other case loading stops
     * here.
     */
    private void tryToLoadSelfAds() {
        if (isVitrinaChannel() && ads_after_vitrina) {
            is_vitrina_logic = false;
            reloadDataAds();
            loadAds();
        }
    }

    /**
     * Marks the request and sets the in-flight flag before loading. On failure with loading
     * allowed, the block gets a loading attempt and the queue advances before the delayed retry.
     * On success the queue index is not advanced here, unlike the IMA and VPAID paths.
     */
    private void loadYandexInstream(String adUrl, String position_sort) {
        String adUrlInstream = adUrl;
        blockRequestsMap.put(requestIdBlock, 1);

        ads_is_process_loading = true;

        sendVitrinaEvent(VitrinaEvent.AD_REQUEST_NO_WRAPPER);
        InstreamAdLoader loader = new InstreamAdLoader(context);
        loader.setInstreamAdLoadListener(new InstreamAdLoadListener() {
            @Override
            public void onInstreamAdFailedToLoad(final String proxyFailureReason) {
                if (iAdvertasingInterface != null) {
                    iAdvertasingInterface.sendBadRecivied(requestNameBlock, requestIdBlock, position_sort, getOwner(requestNameBlock));
                }
                // If loading was disallowed in the meantime, the failure ends the break instead of
                // retrying.
                if (adsIsNowAllow) {
                    addAttemptLoadingBlock(requestIdBlock);
                    ads_is_process_loading = false;
                    queue_position_ads++;
                    failLoadedAds();
                } else {
                    setMidrollFinish();
                }
            }

            @Override
            public void onInstreamAdLoaded(final InstreamAd proxyInstreamAd) {
                if (iAdvertasingInterface != null) {
                    iAdvertasingInterface.sendRecivied(requestNameBlock, requestIdBlock, position_sort, getOwner(requestNameBlock));
                }
                if (adsIsNowAllow) {
                    try {
                        // GPM charges one loading attempt per successful load; any other policy
                        // resets the block's count to 0.
                        if (adsLgType == AdsLgType.GPM) {
                            addAttemptLoadingBlock(requestIdBlock);
                        } else {
                            blockAttemptsLadingMap.put(requestIdBlock, 0);
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }

                    ads_is_process_loading = false;
                    is_ads_from_show_available = true;
                    adsListSort.add(position_sort_ads);

                    isYandexManagerLoaded = true;
                    // Alternates the slots: from 0/0 or 0/1 the first slot is used, and from 1/0
                    // the second.
                    if (firstYandexLoaded == 0) {
                        firstYandexLoaded = 1;
                        secondYandexLoaded = 0;
                    } else if (secondYandexLoaded == 0) {
                        firstYandexLoaded = 0;
                        secondYandexLoaded = 1;
                    }

                    preloadYandexAds(proxyInstreamAd);
                } else {
                    setMidrollFinish();
                }
            }
        });

        if (iAdvertasingInterface != null) {
            iAdvertasingInterface.sendRequestAdvertasing(requestNameBlock, requestIdBlock, position_sort, getOwner(requestNameBlock));
        }
        loader.loadInstreamAd(context, new InstreamAdRequestConfiguration.Builder(adUrlInstream).build());
    }

    /**
     * Puts the ad into the slot chosen by imaLoadedSuccess, then attaches listeners and
     * initialises it.
     */
    private void preloadVastAds(VastView container, AdsManager adsManager, String idBlock, String idRequestedBlock) {
        setVastManager(container, adsManager, idBlock, idRequestedBlock);
        initVastVideo();
    }

    /**
     * Fills the slot whose loaded flag is 1, creating its VastAdsManager only the first time;
     * after that, the existing manager gets the new AdsManager and ids. It sets the matching ready
     * flag and clears the other.
     */
    private void setVastManager(VastView container, AdsManager adsManager, String idBlock, String idRequestedBlock) {
        if (isVastManagerLoaded) {
            if (firstVastLoaded == 1) {
                if (firstPlayManager == null) {
                    firstPlayManager = new VastAdsManager(container, adsManager, idBlock, idRequestedBlock);
                } else {
                    firstPlayManager.setAdsManager(adsManager);
                    firstPlayManager.setAdsManagerIdName(idBlock, idRequestedBlock);
                }

                firstVastReady = true;
                secondVastReady = false;
            } else if (secondVastLoaded == 1) {
                if (secondPlayManager == null) {
                    secondPlayManager = new VastAdsManager(container, adsManager, idBlock, idRequestedBlock);
                } else {
                    secondPlayManager.setAdsManager(adsManager);
                    secondPlayManager.setAdsManagerIdName(idBlock, idRequestedBlock);
                }

                firstVastReady = false;
                secondVastReady = true;
            }
        }
    }

    /**
     * Listeners are attached before init. The load timeout is 300 seconds (300 * 1000 ms), and
     * preloading is enabled.
     */
    private void initVastVideo() {
        setVastListener();

        AdsRenderingSettings settings = ImaSdkFactory.getInstance().createAdsRenderingSettings();
        settings.setLoadVideoTimeout(300 * 1000);
        settings.setEnablePreloading(true);

        if (firstVastReady) {
            firstPlayManager.init(settings);
        } else if (secondVastReady) {
            secondPlayManager.init(settings);
        }
    }

    private void setVastListener() {
        if (firstVastReady) {
            setVastListener(firstPlayManager);
        } else if (secondVastReady) {
            setVastListener(secondPlayManager);
        }
    }

    /**
     * Builds a player and a manager for the loaded slot, then attaches listeners and prepares the
     * video.
     */
    private void preloadYandexAds(InstreamAd instreamAd) {
        setYandexManager(instreamAd);
        initYandexVideo();
    }

    /**
     * Each load gets a new YPlayer on the slot's own instream view from yandexViews, together with
     * a new YandexAdsManager carrying the requested block's id and name.
     */
    private void setYandexManager(InstreamAd instreamAd) {
        if (isYandexManagerLoaded) {
            if (firstYandexLoaded == 1) {
                YPlayer yPlayer = new YPlayer(context, yandexViews.getFirstYandexInstreamView(), moreTitle, showUiLivedata);
                yPlayer.createYandexAdPlayer();
                firstPlayYandex = new YandexAdsManager(yPlayer, instreamAd, requestIdBlock, requestNameBlock);
                firstYandexReady = true;
                secondYandexReady = false;
            } else if (secondYandexLoaded == 1) {
                YPlayer yPlayer = new YPlayer(context, yandexViews.getSecondYandexInstreamView(), moreTitle, showUiLivedata);
                yPlayer.createYandexAdPlayer();
                secondPlayYandex = new YandexAdsManager(yPlayer, instreamAd, requestIdBlock, requestNameBlock);
                firstYandexReady = false;
                secondYandexReady = true;
            }
        }
    }

    private void initYandexVideo() {
        setYandexListener();

        if (firstYandexReady) {
            firstPlayYandex.prepareVideo();
        } else if (secondYandexReady) {
            secondPlayYandex.prepareVideo();
        }
    }

    /**
     * Chooses by the loaded flags rather than the ready flags. setYandexManager set both pairs
     * together, so they name the same slot.
     */
    private void setYandexListener() {
        if (firstYandexLoaded == 1) {
            setYandexListener(firstPlayYandex);
        } else if (secondYandexLoaded == 1) {
            setYandexListener(secondPlayYandex);
        }
    }

    // КОНЕЦ блока запроса загрузки рекламы

    // БЛОК Listeners

    protected void setYandexListener(YandexAdsManager yandexAdsManager) {
        // Every playback callback reports against playNameBlock and playIdBlock, which
        // showYandexInstream copied from this manager when play began.
        yandexAdsManager.addAdEventListener(new YPlayer.YandexInstreamListener() {

            @Override()
            public void getDurationOnYandexPlayer(long adsDuration) {
                // With finish type 1, the break may not overrun. Elapsed seconds since
                // start_time_midrolls plus the ad length (ms / 1000) are compared with
                // duration_midrol. For example, 30 s elapsed and a 20000 ms ad give 50; with
                // duration_midrol at 45, loading is disallowed, so later load and start callbacks
                // end the break.
                boolean is_duration_good = true;
                if (finish_pattern_midroll == 1) {
                    long curentDuration_seconds = (long) ((System.currentTimeMillis() / 1000L) - start_time_midrolls + adsDuration / 1000);
                    if (curentDuration_seconds > 0 && duration_midrol > 0 && curentDuration_seconds > duration_midrol) {
                        is_duration_good = false;
                    }
                }

                if (!is_duration_good) {
                    adsIsNowAllow = false;
                }
            }

            @Override
            public void onAdLoadingError() {
                // Charges the loading attempt to the playing block and retries loading at once,
                // without the failLoadedAds delay.
                try {
                    Integer oldAttempts = blockAttemptsLadingMap.get(playIdBlock);
                    int newAttemps = oldAttempts != null ? 1 + oldAttempts : 1;
                    blockAttemptsLadingMap.put(playIdBlock, newAttemps);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }

                sendVitrinaErrorEvent("AD_LOADING_ERROR", "Loading error");
                if (iAdvertasingInterface != null) {
                    iAdvertasingInterface.sendLoadError(playNameBlock, playIdBlock, "Yandex Instream Loading Error", getOwner(playNameBlock));
                }

                loadAds();
            }
            @Override
            public void onAdStarted() {
                // The start is accepted only while loading is allowed; otherwise failShowAds
                // closes the break. isYandexManagerLoaded is cleared so showAds will not pick this
                // ad again, and the next load is scheduled one second later to refill a slot
                // during playback.
                if (adsIsNowAllow) {
                    sendVitrinaEvent(VitrinaEvent.AD_CREATIVE_START);
                    sendMediascopeEvent(MediascopeEvent.AD_CREATIVE_START);

                    if (iAdvertasingInterface != null) {
                        iAdvertasingInterface.sendShowAds(channel_name, channel_id, playNameBlock, playIdBlock, getOwner(playNameBlock));
                    }

                    if (adsLgType == AdsLgType.GPM) {
                        addAttemptPlayingBlock();
                    }

                    if (isFirstStartAd) {
                        isFirstStartAd = false;
                    }

                    isFirstAdsPlaying = false;
                    isYandexManagerLoaded = false;

                    attemptLoadAdsAfterShow(1000L);
                    setMidrollPlaying(true);
                } else {
                    failShowAds();
                }
            }
            @Override
            public void onAdClosed() {
                sendVitrinaEvent(VitrinaEvent.AD_CREATIVE_SKIP);
                sendMediascopeEvent(MediascopeEvent.AD_CREATIVE_STOP);
            }
            @Override
            public void onAdSkipped() {
                if (iAdvertasingInterface != null) {
                    iAdvertasingInterface.sendSkipped(playNameBlock, playIdBlock, getOwner(playNameBlock));
                }

                // defaultSuccessAds resets the queue and ends the playback attempt, which showAds
                // needs before it will start the next loaded ad.
                defaultSuccessAds();

                sendVitrinaEvent(VitrinaEvent.AD_CREATIVE_SKIP);
                sendMediascopeEvent(MediascopeEvent.AD_CREATIVE_STOP);

                showAds();
            }
            // Playback errors charge a playing attempt only under LIME, then move on to the next
            // ad as a normal end would.
            @Override
            public void onYandexPlayingError() {
                sendVitrinaErrorEvent("PLAYING_ERROR", "Displaying error");
                sendMediascopeEvent(MediascopeEvent.AD_CREATIVE_STOP);

                if (iAdvertasingInterface != null) {
                    iAdvertasingInterface.sendWatchError(playNameBlock, playIdBlock, "yandex playing error", getOwner(playNameBlock));
                }

                try {
                    if (adsLgType == AdsLgType.LIME) {
                        addAttemptPlayingBlock();
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }

                defaultSuccessAds();

                showAds();
            }
            @Override
            public void onAdCompleted() {
                // Tells the host that playback stopped before chaining to the next ad.
                setMidrollPlaying(false);

                if (iAdvertasingInterface != null) {
                    iAdvertasingInterface.sendCompleteQuartile(playNameBlock, playIdBlock, getOwner(playNameBlock));
                }

                defaultSuccessAds();

                sendVitrinaEvent(VitrinaEvent.AD_CREATIVE_STOP);
                sendMediascopeEvent(MediascopeEvent.AD_CREATIVE_STOP);

                showAds();
            }
            @Override
            public void onAdFirstQuartile() {
                if (iAdvertasingInterface != null) {
                    iAdvertasingInterface.sendFirstQuartile(playNameBlock, playIdBlock, getOwner(playNameBlock));
                }
            }
            @Override
            public void onAdMidQuartile() {
                if (iAdvertasingInterface != null) {
                    iAdvertasingInterface.sendMidQuartile(playNameBlock, playIdBlock, getOwner(playNameBlock));
                }
            }
            @Override
            public void onAdThirdQuartile() {
                if (iAdvertasingInterface != null) {
                    iAdvertasingInterface.sendThirdQuartile(playNameBlock, playIdBlock, getOwner(playNameBlock));
                }
            }
            @Override
            public void onAdClicked() {
                sendVitrinaEvent(VitrinaEvent.AD_CREATIVE_CLICK);
                sendMediascopeEvent(MediascopeEvent.AD_CREATIVE_STOP);

                if (iAdvertasingInterface != null) {
                    iAdvertasingInterface.sendMoreDetails(playNameBlock, playIdBlock, getOwner(playNameBlock));
                }
            }

            // A manager that cannot prepare tears down the whole break through stopAds.
            @Override
            public void onAdNotPrepared() {
                stopAds();
            }
        });
    }

    //КОНЕЦ блока Listeners

    //БЛОК тех. логики и проверок

    private String getOwner(String nameBlock) {
        // Returns vitrina when vitrina logic is active or the block name contains it, and null
        // otherwise; the result tags every report.
        if (isVitrinaChannel() || (nameBlock != null && nameBlock.contains("vitrina"))) {
            return "vitrina";
        }
        return null;
    }

    //КОНЕЦ блока тех. логики и проверок

    private void showYandexInstream() {
        // Plays whichever slot is ready. It first removes any VAST view from the shared container,
        // and copies the block ids from the manager before play starts so callbacks report this
        // block.
        if (firstYandexReady) {
            vastContainer.removeAllViews();
            isPlayingMidroll = true;
            is_ads_playing_attempt = true;

            playNameBlock = firstPlayYandex.getPlayNameBlock();
            playIdBlock = firstPlayYandex.getPlayIdBlock();

            firstPlayYandex.playVideo();
        } else if (secondYandexReady) {
            vastContainer.removeAllViews();
            isPlayingMidroll = true;
            is_ads_playing_attempt = true;

            playNameBlock = secondPlayYandex.getPlayNameBlock();
            playIdBlock = secondPlayYandex.getPlayIdBlock();

            secondPlayYandex.playVideo();
        }
    }

    /**
     * Attaches a playback listener to playingVpaidPlayer, then marks the playback attempt and
     * starts the ad. showAds has already set the block ids and moved the player out of the queue.
     */
    private void showVpaid() {
        playingVpaidPlayer.setAdListener(new AdListener() {
            @Override
            public void vpaidStarted() {

                // Unlike the Yandex start, the show is reported and GPM charges a playing attempt
                // before the loading gate is checked. When loading is disallowed, the whole break
                // is stopped.
                sendVitrinaEvent(VitrinaEvent.AD_CREATIVE_START);
                sendMediascopeEvent(MediascopeEvent.AD_CREATIVE_START);
                playingVpaidPlayer.getContainer().setVisibility(View.VISIBLE);

                if (iAdvertasingInterface != null) {
                    iAdvertasingInterface.sendShowAds(channel_name, channel_id, playNameBlock, playIdBlock, getOwner(playNameBlock));
                }

                if (adsLgType == AdsLgType.GPM) {
                    addAttemptPlayingBlock();
                }

                if (isFirstStartAd) {
                    isFirstStartAd = false;
                }
                if (adsIsNowAllow) {
                    isFirstAdsPlaying = false;
                    isYandexManagerLoaded = false;

                    attemptLoadAdsAfterShow(1000L);
                    setMidrollPlaying(true);
                } else {
                    stopAds();
                }
            }

            @Override
            public void vpaidStopped() {
            }

            @Override
            public void vpaidSkipped() {
                sendVitrinaEvent(VitrinaEvent.AD_CREATIVE_SKIP);
                sendMediascopeEvent(MediascopeEvent.AD_CREATIVE_STOP);

                if (iAdvertasingInterface != null) {
                    iAdvertasingInterface.sendSkipped(playNameBlock, playIdBlock, getOwner(playNameBlock));
                }
                defaultSuccessAds();
                showAds();
            }

            @Override
            public void vpaidClicked() {
                sendVitrinaEvent(VitrinaEvent.AD_CREATIVE_CLICK);
                sendMediascopeEvent(MediascopeEvent.AD_CREATIVE_STOP);

                if (iAdvertasingInterface != null) {
                    iAdvertasingInterface.sendMoreDetails(playNameBlock, playIdBlock, getOwner(playNameBlock));
                }
            }

            @Override
            public void adVideoStarted(Integer duration) {
            }

            @Override
            public void vpaidLoaded(boolean successfully) {
            }

            @Override
            public void vpaidExpanded(boolean isExpanded) {
            }

            @Override
            public void vpaidStartedWithAdText(String adText) {
            }

            @Override
            public void vpaidRequested() {
            }

            @Override
            public void vpaidLoadError(String errorMessage) {
                // Load, no-banner and show errors during playback all charge a playing attempt
                // under LIME, then chain to the next ad.
                if (iAdvertasingInterface != null) {
                    iAdvertasingInterface.sendWatchError(playNameBlock, playIdBlock, "vpaid playing error", getOwner(playNameBlock));
                }

                try {
                    if (adsLgType == AdsLgType.LIME) {
                        addAttemptPlayingBlock();
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }

                defaultSuccessAds();
                showAds();
            }

            @Override
            public void vpaidNoBanner() {
                if (iAdvertasingInterface != null) {
                    iAdvertasingInterface.sendWatchError(playNameBlock, playIdBlock, "vpaid playing error", getOwner(playNameBlock));
                }

                try {
                    if (adsLgType == AdsLgType.LIME) {
                        addAttemptPlayingBlock();
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }

                defaultSuccessAds();
                showAds();
            }

            @Override
            public void vpaidShowError(String errorMessage) {

                sendVitrinaErrorEvent("VPAID_SHOW_ERROR", "Displaying error (MIDROLL)");
                sendMediascopeEvent(MediascopeEvent.AD_CREATIVE_STOP);
                if (iAdvertasingInterface != null) {
                    iAdvertasingInterface.sendWatchError(playNameBlock, playIdBlock, "vpaid playing error", getOwner(playNameBlock));
                }

                try {
                    if (adsLgType == AdsLgType.LIME) {
                        addAttemptPlayingBlock();
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }

                defaultSuccessAds();
                showAds();
            }

            @Override
            public void vpaidOpenUrl() {
            }

            @Override
            public void onFirstQuartile() {
                if (iAdvertasingInterface != null) {
                    iAdvertasingInterface.sendFirstQuartile(playNameBlock, playIdBlock, getOwner(playNameBlock));
                }
            }

            @Override
            public void onMiddleQuartile() {
                if (iAdvertasingInterface != null) {
                    iAdvertasingInterface.sendMidQuartile(playNameBlock, playIdBlock, getOwner(playNameBlock));
                }
            }

            @Override
            public void onThirdQuartile() {
                if (iAdvertasingInterface != null) {
                    iAdvertasingInterface.sendThirdQuartile(playNameBlock, playIdBlock, getOwner(playNameBlock));
                }
            }

            @Override
            public void onCompleteQuartile() {
                // Completion hides the VPAID container and then, like the other end paths, resets
                // state and calls showAds.
                playingVpaidPlayer.getContainer().setVisibility(View.GONE);

                sendVitrinaEvent(VitrinaEvent.AD_CREATIVE_END);
                sendMediascopeEvent(MediascopeEvent.AD_CREATIVE_STOP);
                setMidrollPlaying(false);
                if (iAdvertasingInterface != null) {
                    iAdvertasingInterface.sendCompleteQuartile(playNameBlock, playIdBlock, getOwner(playNameBlock));
                }

                defaultSuccessAds();
                showAds();

            }
        });

        isPlayingMidroll = true;
        is_ads_playing_attempt = true;
        playingVpaidPlayer.startAd();
    }

    // БЛОК взаимодействий с IMA
    private void startVastInstream() {
        // Resumes whichever slot prepareVastManager started, clearing its prepared flag so it is
        // resumed only once. For the first ad, the view is attached later in
        // addViewAfterFirstPlay; for later ads, it replaces the container content here. With no
        // prepared slot, the break is closed.
        if (isFirstImaStartPrepared) {
            if (adsLgType == AdsLgType.GPM) {
                addAttemptPlayingBlock();
            }

            isPlayingMidroll = true;
            is_ads_playing_attempt = true;

            isFirstImaStartPrepared = false;

            firstPlayManager.resume();

            playNameBlock = firstPlayManager.getPlayNameBlock();
            playIdBlock = firstPlayManager.getPlayIdBlock();

            if (!isFirstAdsPlaying) {
                vastContainer.removeAllViews();
                vastContainer.addView(firstPlayManager.getVastUiContainer());
            }
        } else if (isSecondImaStartPrepared) {
            if (adsLgType == AdsLgType.GPM) {
                addAttemptPlayingBlock();
            }

            isPlayingMidroll = true;
            is_ads_playing_attempt = true;

            isSecondImaStartPrepared = false;

            secondPlayManager.resume();

            playNameBlock = secondPlayManager.getPlayNameBlock();
            playIdBlock = secondPlayManager.getPlayIdBlock();

            if (!isFirstAdsPlaying) {
                vastContainer.removeAllViews();
                vastContainer.addView(secondPlayManager.getVastUiContainer());
            }
        } else {
            failShowAds();
        }
    }

    /**
     * True from the first play call until stopAds or cleanup; normal ad ends do not clear it.
     */
    public boolean getIsPlayingMidroll() {
        return isPlayingMidroll;
    }

    /**
     * Builds the final URL in three steps. It appends the category code when the URL has its
     * placeholder and a code is known. For NSK-identity blocks it replaces the SLOT and DURATION
     * tokens. Under vitrina logic it applies UrlParamsUtil with the current fts, gaid and package
     * name. The request then goes to whichever loader's slot is free.
     */
    private void loadIma(String adUrlVast,
                         boolean isCategoryCode,
                         boolean isCategoryCode0,
                         String position_sort_ads)
    {
        String adUrlVastForVitrina = adUrlVast;

        blockRequestsMap.put(requestIdBlock, 1);

        ads_is_process_loading = true;

        if (isCategoryCode && isCategoryCode0) {
            adUrlVastForVitrina = AdsUrlReplacer.attemptAddAd_category_code(adUrlVastForVitrina, ad_category_code);
        }

        // Reads the same block as loadImaOrVast, since the queue has not advanced yet; a null type
        // identity throws here.
        String typeSsp = Objects.requireNonNull(targetMidrollsData.get(queue_position_ads).getTypeIdentity());
        if (typeSsp.trim().equals(SdkAdsValues.NSK_TYPE_IDENTITY_NAME)) {
            // For example, with slot_sch at 3 and duration_midrol at 60, the SLOT token becomes 3
            // and the DURATION token becomes 60.
            adUrlVastForVitrina = adUrlVastForVitrina.replace(SdkAdsValues.SLOT, String.valueOf(slot_sch))
                    .replace(SdkAdsValues.DURATION, String.valueOf(duration_midrol));
        }

        String adUrlVastForVitrinaTmp;
        if (isVitrinaChannel()) {
            adUrlVastForVitrinaTmp =
                    UrlParamsUtil.replace(adUrlVastForVitrina, midrollInterface.getCurrentFts(), gaid, context.getPackageName());
        } else {
            adUrlVastForVitrinaTmp = adUrlVastForVitrina;
        }

        try {
            if (firstVastLoaded == 0) {
                firstVastLoader.loadAd(
                        adUrlVastForVitrinaTmp,
                        requestNameBlock,
                        requestIdBlock,
                        position_sort_ads,
                        0,
                        channel_id,
                        true);

                sendVitrinaEvent(VitrinaEvent.AD_REQUEST_NO_WRAPPER);
                if (iAdvertasingInterface != null) {
                    iAdvertasingInterface.sendRequestAdvertasing(requestNameBlock, requestIdBlock, position_sort_ads, getOwner(requestNameBlock));
                }
            } else if (secondVastLoaded == 0) {
                secondVastLoader.loadAd(
                        adUrlVastForVitrinaTmp,
                        requestNameBlock,
                        requestIdBlock,
                        position_sort_ads,
                        0,
                        channel_id,
                        true
                        );

                sendVitrinaEvent(VitrinaEvent.AD_REQUEST_NO_WRAPPER);
                if (iAdvertasingInterface != null) {
                    iAdvertasingInterface.sendRequestAdvertasing(requestNameBlock, requestIdBlock, position_sort_ads, getOwner(requestNameBlock));
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * When ads are allowed, the failed block gains a loading attempt and loading resumes after
     * the retry delay at the block following it. Otherwise the midroll is ended.
     */
    @Override
    public void imaLoadedError(String idRequestedBlock, String idBlock, String position_sort, int repeatOneCount, boolean isSkippable) {
        if (iAdvertasingInterface != null) {
            iAdvertasingInterface.sendBadRecivied(idRequestedBlock, idBlock, position_sort, getOwner(idRequestedBlock));
        }

        if (adsIsNowAllow) {
            ads_is_process_loading = false;

            // Charged to the idBlock the loader reports, rather than to requestIdBlock.
            Integer oldAttempts = blockAttemptsLadingMap.get(idBlock);
            int newAttemps = oldAttempts != null ? 1 + oldAttempts : 1;
            blockAttemptsLadingMap.put(idBlock, newAttemps);

            failLoadedAds();
        } else {
            setMidrollFinish();
        }
    }

    /**
     * Runs when a VastLoader has an ad. While loading is allowed, it applies the attempt policy,
     * advances slot_sch for the next NSK URL, records the sort value and alternates the VAST slots
     * before preloading; otherwise the break ends.
     */
    @Override
    public void imaLoadedSuccess(VastView container,
                                 AdsManager adsManager,
                                 String idRequestedBlock,
                                 String idBlock,
                                 String position_sort,
                                 int repeatOneCount,
                                 String linearAdDuration,
                                 boolean isSkippable)
    {
        if (iAdvertasingInterface != null) {
            iAdvertasingInterface.sendRecivied(idRequestedBlock, idBlock, position_sort, getOwner(idRequestedBlock));
        }
        if (adsIsNowAllow) {
            try {
                if (adsLgType == AdsLgType.GPM) {
                    addAttemptLoadingBlock(idBlock);
                } else {
                    blockAttemptsLadingMap.put(idBlock, 0);
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }

            ads_is_process_loading = false;
            slot_sch++;

            // Appends position_sort_ads, the sort of the last block picked by loadAds, not the
            // position_sort argument.
            this.adsListSort.add(position_sort_ads);
            is_ads_from_show_available = true;
            isVastManagerLoaded = true;
            if (firstVastLoaded == 0) {
                firstVastLoaded = 1;
                secondVastLoaded = 0;
            } else if (secondVastLoaded == 0) {
                firstVastLoaded = 0;
                secondVastLoaded = 1;
            }
            preloadVastAds(container, adsManager, idBlock, idRequestedBlock);
        } else {
            setMidrollFinish();
        }
    }

    // КОНЕЦ блока взаимодействий с IMA

    // БЛОК взаимодействий с VPAID

    private void loadVpaid(String adUrl, boolean isCategoryCode, boolean isCategoryCode0, String position_sort)
    {
        // Uses the same URL steps as loadIma, then builds a MidrollVpaidPlayer into
        // queueVpaidPlayer, passing the advertising id when Scte35 has one. A null queue player
        // counts as a load failure; otherwise the load listener below reacts only to the loaded
        // and error callbacks.
        String adUrlVpaid = adUrl;

        blockRequestsMap.put(requestIdBlock, 1);

        ads_is_process_loading = true;

        if (isCategoryCode && isCategoryCode0) {
            adUrlVpaid = AdsUrlReplacer.attemptAddAd_category_code(adUrlVpaid, ad_category_code);
        }

        String typeSsp = Objects.requireNonNull(targetMidrollsData.get(queue_position_ads).getTypeIdentity());
        if (typeSsp.trim().equals(SdkAdsValues.NSK_TYPE_IDENTITY_NAME)) {
            adUrlVpaid = adUrlVpaid.replace(SdkAdsValues.SLOT, String.valueOf(slot_sch))
                    .replace(SdkAdsValues.DURATION, String.valueOf(duration_midrol));
        }

        if (isVitrinaChannel()) {
            adUrlVpaid =
                    UrlParamsUtil.replace(adUrlVpaid, midrollInterface.getCurrentFts(), gaid, context.getPackageName());
        }

        try {
            String advertasingId;
            if (Scte35.advertasing_id != null) {
                advertasingId = Scte35.advertasing_id;
            } else {
                advertasingId = "";
            }
            queueVpaidPlayer = new MidrollVpaidPlayer(context, requestIdBlock, requestNameBlock, fragmentManager, advertasingId, vpaidContainer, adTitle);
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        // A second URL for the player is looked up in vpaidData by channel id and passed along
        // with the ad URL.
        String vpaidUrl = vpaidData.getVpaidUrl(channel_id);

        if (queueVpaidPlayer == null) {
            if (adsIsNowAllow) {
                ads_is_process_loading = false;
                addAttemptLoadingBlock(requestIdBlock);

                failLoadedAds();
            } else {
                setMidrollFinish();
            }
        } else {
            sendVitrinaEvent(VitrinaEvent.AD_REQUEST_NO_WRAPPER);
            queueVpaidPlayer.loadMidroll(adUrlVpaid, vpaidUrl,
                    new AdListener() {
                        @Override
                        public void vpaidStarted() {
                        }

                        @Override
                        public void vpaidStopped() {
                        }

                        @Override
                        public void vpaidSkipped() {
                        }

                        @Override
                        public void vpaidClicked() {
                        }

                        @Override
                        public void adVideoStarted(Integer duration) {
                        }

                        @Override
                        public void vpaidLoaded(boolean successfully) {
                            // State changes and reports are posted to the main looper. Marking the
                            // player LOADED is what makes showAds choose it, since no slot flag is
                            // set for VPAID.
                            new Handler(Looper.getMainLooper()).post(() -> {
                                if (queueVpaidPlayer != null) {
                                    queueVpaidPlayer.setState(MidrollVpaidPlayer.VpaidState.LOADED);
                                }

                                if (iAdvertasingInterface != null) {
                                    iAdvertasingInterface.sendRecivied(requestNameBlock, requestIdBlock, position_sort, getOwner(requestNameBlock));
                                }
                                if (adsIsNowAllow) {
                                    try {
                                        if (adsLgType == AdsLgType.GPM) {
                                            addAttemptLoadingBlock(requestIdBlock);
                                        } else {
                                            blockAttemptsLadingMap.put(requestIdBlock, 0);
                                        }
                                    } catch (Exception exception) {
                                        exception.printStackTrace();
                                    }

                                    ads_is_process_loading = false;
                                    is_ads_from_show_available = true;
                                    adsListSort.add(position_sort_ads);
                                } else {
                                    setMidrollFinish();
                                }
                            });
                        }

                        @Override
                        public void vpaidExpanded(boolean isExpanded) {
                        }

                        @Override
                        public void vpaidStartedWithAdText(String adText) {
                        }

                        @Override
                        public void vpaidRequested() {
                        }

                        @Override
                        public void vpaidLoadError(String errorMessage) {
                            failLoadOrShowVpaid(requestNameBlock, requestIdBlock, position_sort);
                        }

                        @Override
                        public void vpaidNoBanner() {
                            failLoadOrShowVpaid(requestNameBlock, requestIdBlock, position_sort);
                        }

                        // Show errors report against the playing block rather than the requested
                        // one.
                        @Override
                        public void vpaidShowError(String errorMessage) {
                            failLoadOrShowVpaid(playNameBlock, playIdBlock, position_sort);
                        }

                        @Override
                        public void vpaidOpenUrl() {
                        }

                        @Override
                        public void onFirstQuartile() {
                        }

                        @Override
                        public void onMiddleQuartile() {
                        }

                        @Override
                        public void onThirdQuartile() {
                        }

                        @Override
                        public void onCompleteQuartile() {
                        }
                    });
        }
    }

    /**
     * Posted to the main looper like vpaidLoaded, and mirrors imaLoadedError. It charges the given
     * id a loading attempt and retries after the delay, or ends the break when loading is
     * disallowed.
     */
    private void failLoadOrShowVpaid(String idRequestedBlock, String idBlock, String position_sort_ads) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (iAdvertasingInterface != null) {
                iAdvertasingInterface.sendBadRecivied(idRequestedBlock, idBlock, position_sort_ads, getOwner(idRequestedBlock));
            }

            if (adsIsNowAllow) {
                ads_is_process_loading = false;

                Integer oldAttempts = blockAttemptsLadingMap.get(idBlock);
                int newAttemps = oldAttempts != null ? 1 + oldAttempts : 1;
                blockAttemptsLadingMap.put(idBlock, newAttemps);

                failLoadedAds();
            } else {
                setMidrollFinish();
            }
        });
    }

    // КОНЕЦ блока взаимодействий с VPAID

    private void failLoadedAds() {
        // Retry after ads_loader_handler_delay milliseconds. The queue has already been advanced
        // past the failed block.
        adsLoaderHandler.postDelayed(this::loadAds, ads_loader_handler_delay);
    }

    /**
     * Checks its gates in order. First, any ad except the first is refused while showing is
     * disallowed or a playback attempt is open. Next, with no loaded VAST, Yandex or LOADED VPAID
     * ad, the break closes. Otherwise the block list is walked in order, and the first block whose
     * SDK has a loaded ad is played.
     */
    public void showAds() {
        if ((!midroll_ads_is_now_allow || is_ads_playing_attempt) && !isFirstAdsPlaying) {
            failShowAds();
        } else {
            if (!isVastManagerLoaded
                    && !isYandexManagerLoaded
                    && ((queueVpaidPlayer == null) || (queueVpaidPlayer.getState() != MidrollVpaidPlayer.VpaidState.LOADED)))
            {
                failShowAds();
            } else if (targetMidrollsData != null
                    && targetMidrollsData.size() > 0
                    && adsListSort != null
                    && adsListSort.size() > 0)
            {
                boolean result = false;
                // Priority follows the list, not the load order. For example, with blocks yandex
                // then ima and both loaded, the Yandex ad plays first.
                for (int i = 0; i < targetMidrollsData.size(); i++) {
                    switch (Objects.requireNonNull(targetMidrollsData.get(i).getTypeSdk())) {
                        case "yandex":
                        case "yandex_tv":
                        case "yandex_vitrina":
                            if (isYandexManagerLoaded && is_ads_from_show_available) {
                                // playing_sort_ads is the sort of the most recently loaded block,
                                // whichever SDK is chosen.
                                playing_sort_ads = adsListSort.get(adsListSort.size() - 1);

                                showYandexInstream();
                                result = true;
                            }
                            break;
                        case "vpaid_vitrina":
                        case "vpaid":
                        case "vpaid_tv":
                            if (queueVpaidPlayer != null && queueVpaidPlayer.getState() == MidrollVpaidPlayer.VpaidState.LOADED) {
                                // The queued player is copied and the queue cleared, so a new
                                // VPAID load can fill the queue while this one plays.
                                playingVpaidPlayer = queueVpaidPlayer.copy();
                                playNameBlock = queueVpaidPlayer.getNameIdBlock();
                                playIdBlock = queueVpaidPlayer.getPlayingIdBlock();

                                queueVpaidPlayer = null;

                                playing_sort_ads = adsListSort.get(adsListSort.size() - 1);

                                showVpaid();
                                result = true;
                            }
                            break;
                        case "ima":
                        case "ima_tv":
                        case "ima_vitrina":
                            if (isVastManagerLoaded && is_ads_from_show_available) {
                                playing_sort_ads = adsListSort.get(adsListSort.size() - 1);

                                if (is_ads_loaded) {
                                    is_cleaning = false;
                                }

                                startVastInstream();
                                result = true;
                            }
                            break;
                    }
                    // If no listed type has a loaded ad, the loop ends without starting anything
                    // or closing the break.
                    if (result) {
                        break;
                    }
                }
            } else {
                failShowAds();
            }
        }
    }

    /**
     * Does nothing without a midroll interface; otherwise it stops loading and asks the host to
     * close the break.
     */
    private void failShowAds() {
        if (midrollInterface != null) {
            adsIsNowAllow = false;
            midrollInterface.closeMidrollsBecauseAdsNotAvailableOnDownloading();
        }
    }

    /**
     * After an IMA error, hides the touch layer. During the first ad it also drops the
     * show-available flag and the first-ad state. It then requests the next block at once.
     */
    private void playingImaError() {
        if (midrollInterface != null) {
            midrollInterface.setTouchVisibility(View.GONE);
        }

        if (isFirstAdsPlaying) {
            is_ads_from_show_available = false;
            isFirstAdsPlaying = false;
        }

        loadAds();
    }

    // БЛОК VAST Listeners

    protected void prepareVastManager(boolean isFirstReady, boolean isSecondReady) {
        // start() runs as soon as the ad loads and passes the duration check. The content-pause
        // callback then pauses it, and startVastInstream resumes it when showAds picks it.
        if (isFirstReady) {
            isFirstImaStartPrepared = true;
            firstPlayManager.start();
        } else if (isSecondReady) {
            isSecondImaStartPrepared = true;
            secondPlayManager.start();
        }
    }

    /**
     * Called on resume. During the first ad the container content is replaced here, since
     * startVastInstream skipped that step; in every case the ad UI becomes visible.
     */
    protected void addViewAfterFirstPlay() {
        if (firstVastReady) {
            if (isFirstAdsPlaying) {
                vastContainer.removeAllViews();
                vastContainer.addView(firstPlayManager.getVastUiContainer());
            }
            firstPlayManager.getVastUiContainer().setVisibility(View.VISIBLE);
        } else if (secondVastReady) {
            if (isFirstAdsPlaying) {
                vastContainer.removeAllViews();
                vastContainer.addView(secondPlayManager.getVastUiContainer());
            }
            secondPlayManager.getVastUiContainer().setVisibility(View.VISIBLE);
        }
    }

    /**
     * Pauses the slot named by the flags the caller passes; onAdContentPauseRequested passes the
     * current ready fields.
     */
    protected void pauseVastManager(boolean isFirstReady, boolean isSecondReady) {
        if (isFirstReady) {
            firstPlayManager.pause();
        } else if (isSecondReady) {
            secondPlayManager.pause();
        }
    }

    /**
     * The ready flags at creation time are passed to VastAdEventListener.
     * onAdContentPauseRequested reads the fields at call time instead.
     */
    protected void setVastListener(VastAdsManager vastAdsManager) {
        vastAdsManager.addAdEventListener(new VastAdEventListener(firstVastReady, secondVastReady) {
            @Override
            protected void onAdLoaded(boolean isFirstReady, boolean isSecondReady) {
                boolean is_duration_good = true;
                // With finish type 1, elapsed seconds plus the ad's VAST duration, added as is,
                // must not exceed duration_midrol. For example, 10 s elapsed and a duration of 30
                // give 40; with a limit of 35 the ad is not prepared, so startVastInstream finds
                // no prepared slot and closes the break.
                if (finish_pattern_midroll == 1) {
                    long loading_duration_vast = 0;
                    if (isFirstReady) {
                        loading_duration_vast = (long) firstPlayManager.getDurationVast();
                    } else if (isSecondReady) {
                        loading_duration_vast = (long) secondPlayManager.getDurationVast();
                    }

                    long curentDuration_seconds = (long) (((System.currentTimeMillis() / 1000L) - start_time_midrolls) + loading_duration_vast);

                    if (curentDuration_seconds > 0 && duration_midrol > 0 && curentDuration_seconds > duration_midrol) {
                        is_duration_good = false;
                    }
                }

                if (is_duration_good) {
                    is_ads_loaded = true;
                    prepareVastManager(isFirstReady, isSecondReady);
                }
            }

            @Override
            protected void onAdResumed() {
                // The resumed ad becomes the playing one. Its view is attached, the first-ad phase
                // ends, the VAST loaded flag is cleared so showAds does not pick it again, and the
                // next load is scheduled in one second. If loading is disallowed, the break is
                // stopped and reset instead.
                if (adsIsNowAllow) {
                    its_error = false;
                    isAdStarted = true;
                    addViewAfterFirstPlay();

                    isFirstAdsPlaying = false;
                    isVastManagerLoaded = false;

                    attemptLoadAdsAfterShow(1000L);

                    setMidrollPlaying(true);
                } else {
                    stopAds();
                    destroyAds();
                }
            }

            @Override
            protected void onAdStarted() {
                sendVitrinaEvent(VitrinaEvent.AD_CREATIVE_START);
                sendMediascopeEvent(MediascopeEvent.AD_CREATIVE_START);

                if (iAdvertasingInterface != null) {
                    iAdvertasingInterface.sendShowAds(channel_name, channel_id, playNameBlock, playIdBlock, getOwner(playNameBlock));
                }

                // Only the first IMA start after cleanup clears isFirstStartAd.
                if (isFirstStartIma) {
                    isFirstStartIma = false;
                    if (isFirstStartAd) {
                        isFirstStartAd = false;
                    }
                }
            }

            @Override
            protected void onAdFirstQ() {
                if (iAdvertasingInterface != null) {
                    iAdvertasingInterface.sendFirstQuartile(playNameBlock, playIdBlock, getOwner(playNameBlock));
                }
            }

            @Override
            protected void onAdSecondQ() {
                if (iAdvertasingInterface != null) {
                    iAdvertasingInterface.sendMidQuartile(playNameBlock, playIdBlock, getOwner(playNameBlock));
                }
            }

            @Override
            protected void onAdThirdQ() {
                if (iAdvertasingInterface != null) {
                    iAdvertasingInterface.sendThirdQuartile(playNameBlock, playIdBlock, getOwner(playNameBlock));
                }
            }

            @Override
            protected void onAdFourQ() {
                // After an error, the completion reports are skipped once.
                if (!its_error) {
                    sendVitrinaEvent(VitrinaEvent.AD_CREATIVE_STOP);
                    sendMediascopeEvent(MediascopeEvent.AD_CREATIVE_STOP);

                    if (iAdvertasingInterface != null) {
                        iAdvertasingInterface.sendCompleteQuartile(playNameBlock, playIdBlock, getOwner(playNameBlock));
                    }
                } else {
                    its_error = false;
                }
            }

            @Override
            protected void onAdContentPauseRequested(double duration) {
                pauseVastManager(firstVastReady, secondVastReady);
            }

            // This is the end-of-ad path for IMA: the host is told playback stopped, the attempt
            // is closed, and the next loaded ad is shown. The skip and completion callbacks only
            // send events.
            @Override
            protected void onAdContentResumeRequested() {
                setMidrollPlaying(false);

                defaultSuccessAds();

                showAds();
            }

            @Override
            protected void onAdSkipped() {
                sendVitrinaEvent(VitrinaEvent.AD_CREATIVE_SKIP);
                sendMediascopeEvent(MediascopeEvent.AD_CREATIVE_STOP);

                if (iAdvertasingInterface != null) {
                    iAdvertasingInterface.sendSkipped(playNameBlock, playIdBlock, getOwner(playNameBlock));
                }
            }

            @Override
            protected void onAdClicked() {
                sendVitrinaEvent(VitrinaEvent.AD_CREATIVE_CLICK);
                sendMediascopeEvent(MediascopeEvent.AD_CREATIVE_STOP);

                if (iAdvertasingInterface != null) {
                    iAdvertasingInterface.sendMoreDetails(playNameBlock, playIdBlock, getOwner(playNameBlock));
                }
            }

            @Override
            protected void onAdCompleted() {
                sendVitrinaEvent(VitrinaEvent.AD_CREATIVE_END);
                sendMediascopeEvent(MediascopeEvent.AD_CREATIVE_STOP);
            }
        });
        vastAdsManager.addAdErrorListener(new VastAdErrorListener() {
            // An IMA error clears the VAST loaded flag and marks its_error. Under LIME it also
            // charges a playing attempt to playIdBlock before the ids for the report are chosen.
            @Override
            protected void onVastError(AdErrorEvent event) {
                sendVitrinaErrorEvent("AD_ERROR", "IMA error: " + event.getError().getMessage());
                sendMediascopeEvent(MediascopeEvent.AD_CREATIVE_STOP);

                try {
                    if (adsLgType == AdsLgType.LIME) {
                        addAttemptPlayingBlock();
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }

                its_error = true;
                isVastManagerLoaded = false;

                // Block ids for the error report: the playing ids, replaced by the last requested
                // ids when no playback attempt is open, then by the ids of either manager if still
                // null.
                String nameBlockPlaying = playNameBlock;
                String idBlockPlaying = playIdBlock;
                if (!is_ads_playing_attempt && requestNameBlock != null && requestIdBlock != null) {
                    nameBlockPlaying = requestNameBlock;
                    idBlockPlaying = requestIdBlock;
                }

                if (idBlockPlaying == null || nameBlockPlaying == null) {
                    if (firstPlayManager != null
                            && firstPlayManager.getPlayNameBlock() != null
                            && firstPlayManager.getPlayIdBlock() != null)
                    {
                        nameBlockPlaying = firstPlayManager.getPlayNameBlock();
                        idBlockPlaying = firstPlayManager.getPlayIdBlock();
                    } else if (secondPlayManager != null
                            && secondPlayManager.getPlayNameBlock() != null
                            && secondPlayManager.getPlayIdBlock() != null)
                    {
                        nameBlockPlaying = secondPlayManager.getPlayNameBlock();
                        idBlockPlaying = secondPlayManager.getPlayIdBlock();
                    }
                }
                if (iAdvertasingInterface != null) {
                    iAdvertasingInterface.sendWatchError(nameBlockPlaying, idBlockPlaying, event.getError().getMessage(), getOwner(nameBlockPlaying));
                }

                // playingImaError requests a new load before the playing attempt below is
                // recorded.
                playingImaError();

                try {
                    // Charged to the reported id under every attempt policy.
                    Integer oldAttempts = blockAttemptsPlayingMap.get(idBlockPlaying);
                    int newAttemps = oldAttempts != null ? 1 + oldAttempts : 1;
                    blockAttemptsPlayingMap.put(idBlockPlaying, newAttemps);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        });
    }

    // КОНЕЦ блока VAST Listeners

    private void setMidrollPlaying(boolean play) {
        // The host hears nothing unless the interface, playIdBlock and playing_sort_ads are all
        // set, so calls are dropped after onBackPressed clears the ids. The touch layer is shown
        // during play and hidden after it.
        if (midrollInterface != null) {
            if (playIdBlock != null) {
                if (playing_sort_ads != null) {
                    midrollInterface.isMidrollAdsPlaying(play, playIdBlock, playing_sort_ads);
                    midrollInterface.setTouchVisibility(play ? View.VISIBLE : View.GONE);
                }
            }
        }
    }

    private void setMidrollFinish() {
        if (midrollInterface != null) {
            midrollInterface.midrollAdsPlayingFinish();
        }
    }

    /**
     * Uses a new Handler on the calling thread's looper. The delay lets the next block load while
     * the current ad plays.
     */
    private void attemptLoadAdsAfterShow(long mseconds) {
        new Handler().postDelayed(this::loadAds, mseconds);
    }

    /**
     * Restarts the block walk from index 0, ends the first-ad phase unless a cleanup happened, and
     * closes the playback attempt so showAds accepts the next ad.
     */
    private void defaultSuccessAds() {
        queue_position_ads = 0;
        if (isFirstAdsPlaying && !is_cleaning) {
            isFirstAdsPlaying = false;
        }
        is_ads_playing_attempt = false;
    }

    /**
     * Resets the playback and loading state without stopping players. stopAds calls it as its last
     * step.
     */
    public void destroyAds() {
        cleanAllAdsFromQueue();
    }

    private void cleanAllAdsFromQueue() {
        cleanImaAdsManager();
    }

    /**
     * Returns every loading and playing flag to its starting state so the next loadFirstAds starts
     * clean. Attempt counters, slot_sch, the Yandex managers and the VPAID players are left
     * unchanged, and the IMA managers stay for reuse by setVastManager.
     */
    private void cleanImaAdsManager() {
        //остановить обработчики загрузки рекламных блоков IMA
        if (firstPlayManager != null) {
            firstPlayManager.removeListeners();
        }

        if (secondPlayManager != null) {
            secondPlayManager.removeListeners();
        }

        //Сбросить на 0 позицию очереди рекламы
        queue_position_ads = 0;

        //Сбросить возможность запуска рекламных блоков
        is_ads_playing_attempt = false;

        is_ads_from_show_available = false;

        //Разрешить показ этого первого рекламного блока
        midroll_ads_is_now_allow = true;

        //отключить все еще на этапе загрузки
        adsIsNowAllow = false;

        isFirstAdsPlaying = false;

        is_ads_loaded = false;

        // Keeps defaultSuccessAds from ending the first-ad phase until an IMA ad loads again.
        is_cleaning = true;

        // Setting the finish type to 0 turns off the duration checks until loadAdsData runs again.
        finish_pattern_midroll = 0;

        // Both slot pairs return to 0/0, so the next loads go to the first slots.
        firstYandexLoaded = 0;
        secondYandexLoaded = 0;
        firstVastLoaded = 0;
        secondVastLoaded = 0;

        isFirstStartAd = true;

        isPlayingMidroll = false;
        firstVastReady = false;
        secondVastReady = false;
        isAdStarted = false;

        isFirstStartIma = true;
        isYandexManagerLoaded = false;
        isVastManagerLoaded = false;

        ads_is_process_loading = false;
    }

    /**
     * Tears everything down. Both IMA managers are paused and destroyed, both Yandex videos are
     * stopped, and both VPAID players are stopped and dropped, in separate try blocks (the two
     * VPAID players share one) so one failure does not skip the rest. The host is then told the
     * break finished, and state is reset through defaultSuccessAds and destroyAds.
     */
    public void stopAds() {
        // Stop events go out only when a tech-event sink exists; the Vitrina event is further
        // limited to vitrina logic.
        if (techEventsInterface != null) {
            sendVitrinaEvent(VitrinaEvent.AD_CREATIVE_STOP);
            sendMediascopeEvent(MediascopeEvent.AD_CREATIVE_STOP);
        }

        try {
            if (firstPlayManager != null) {
                firstPlayManager.removeListeners();
                firstPlayManager.pause();
                firstPlayManager.destroy();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        try {
            if (secondPlayManager != null) {
                secondPlayManager.removeListeners();
                secondPlayManager.pause();
                secondPlayManager.destroy();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        try {
            if (firstPlayYandex != null) {
                firstPlayYandex.stopVideo();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        try {
            if (secondPlayYandex != null) {
                secondPlayYandex.stopVideo();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        try {
            if (queueVpaidPlayer != null) {
                queueVpaidPlayer.stop();
                queueVpaidPlayer = null;
            }
            if (playingVpaidPlayer != null) {
                playingVpaidPlayer.stop();
                playingVpaidPlayer = null;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        setMidrollFinish();
        defaultSuccessAds();
        adsIsNowAllow = false;
        isPlayingMidroll = false;

        destroyAds();
    }
    /**
     * Stops further loading; a load callback that arrives afterwards ends the break instead of
     * retrying.
     */
    public void disableAllowPlayAds() {
        adsIsNowAllow = false;
    }

    public void setIAdvertasingInterface(IAdvertasingInterface xIAdvertasingInterface) {
        this.iAdvertasingInterface = xIAdvertasingInterface;
    }

    /**
     * Vitrina behaviour needs both the constructor flag and is_vitrina_logic.
     */
    private boolean isVitrinaChannel() {
        return isVitrinaChannel && is_vitrina_logic;
    }

    //Блок vitrina-echo
    public void setTechEventsInterface(TechEventsInterface techEventsInterface) {
        this.techEventsInterface = techEventsInterface;
    }

    /**
     * Vitrina events go out only under vitrina logic; the Mediascope events below have no such
     * condition.
     */
    private void sendVitrinaEvent(VitrinaEvent event) {
        if (isVitrinaChannel()) {
            if (techEventsInterface != null) {
                techEventsInterface.onNewVitrinaEvent(event);
            }
        }
    }

    private void sendVitrinaErrorEvent(String errorName, String errorDescription) {
        if (isVitrinaChannel()) {
            if (techEventsInterface != null) {
                techEventsInterface.onNewVitrinaErrorEvent(errorName, errorDescription);
            }
        }
    }

    private void sendMediascopeEvent(MediascopeEvent event) {
        if (techEventsInterface != null) {
            techEventsInterface.onNewMediascopeEvent(event);
        }
    }

    //КОНЕЦ Блок vitrina-echo

    //БЛОК синхронизации с beatData

    private String getDelay() {
        // Falls back to 0.0 seconds when the channel has no beat data.
        String defaultValue = "0.0";
        if (beatDataMap.containsKey(channel_id)) {
            return
                    Objects.requireNonNull(beatDataMap.get(channel_id)).getDelay();
        }
        return defaultValue;
    }

    /**
     * The channel's own setting takes precedence over the global one.
     */
    private boolean getAdsAfterVitrina() {
        if (beatDataMap.containsKey(channel_id)) {
            return Objects.requireNonNull(beatDataMap.get(channel_id)).getAdsAfterVitrina();
        }
        return beatGlobalData.getAdsAfterAfterVitrina();
    }

    //КОНЕЦ БЛОК синхронизации с beatData

    public void onBackPressed() {
        // Reports the back-skip once for the playing block, then clears its ids. A repeated press
        // sends nothing, and setMidrollPlaying stops notifying until another ad starts playing.
        if (iAdvertasingInterface != null) {
            String idRequestedCurName = playIdBlock;
            if (idRequestedCurName != null) {
                String idBlock = playNameBlock;
                if (idBlock != null) {
                    iAdvertasingInterface.sendBackSkipped(idBlock, idRequestedCurName, getOwner(idBlock));
                    playNameBlock = null;
                    playIdBlock = null;
                }
            }
        }
    }

    /**
     * postValue lets callers on any thread update the UI flag; observers receive the new value on
     * the main thread.
     */
    public void setAllowShowAdsUi(boolean allow) {
        showUiLivedata.postValue(allow);
    }
}
