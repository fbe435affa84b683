/*
 * Loads a Yandex video ad in two asynchronous steps and reports the result to a
 * BackgroundAdCallback. mBlocksInfoRequestListener receives the blocks info, picks a random
 * preroll block and requests its video ads; mVideoAdRequestListener then picks a random ad and
 * creative, keeps them for getVideoAd and getCreative, notifies the callback and sends a
 * Mediascope answer plus an App Center event. Each failure or empty list goes through
 * onAdLoadFail, which reports a "no" answer and calls adNotLoaded. setCallback and loadYandexAd
 * must run before a listener fires, since both listeners use the callback, context and params.
 */
package tv.alnera.stb.Advertising;

import android.content.Context;

import com.yandex.mobile.ads.AdManager;
import com.yandex.mobile.ads.video.RequestListener;
import com.yandex.mobile.ads.video.VideoAdError;
import com.yandex.mobile.ads.video.VideoAdRequest;
import com.yandex.mobile.ads.video.YandexVideoAds;
import com.yandex.mobile.ads.video.models.ad.Creative;
import com.yandex.mobile.ads.video.models.ad.VideoAd;
import com.yandex.mobile.ads.video.models.blocksinfo.Block;
import com.yandex.mobile.ads.video.models.blocksinfo.BlocksInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import tv.alnera.stb.Analytics.EventAppCenter;
import tv.alnera.stb.Analytics.MediascopeRequest;
import tv.alnera.stb.Data.SettingsData;
import tv.alnera.stb.R;
import tv.alnera.stb.advertising.BackgroundAdCallback;

public class YandexLoaderManager {

    private static final String PARTNER_ID = "199366";
    private static final String LOG_TAG = "lhd_ads_yandex_back";

    /**
     * True from loadYandexAd until a creative has been picked in mVideoAdRequestListener.
     */
    private boolean isLoading;
    private boolean adLoaded;
    private BackgroundAdCallback callback;
    private Creative creative;
    private VideoAd videoAd;
    private BlocksInfo mBlocksInfo;
    private MediascopeRequest logRequest;
    private String adsIdentity;
    private Context context;
    /**
     * Key/value pairs for the Mediascope request, refilled on each successful load.
     */
    private ArrayList<String[]> params;


    public boolean isAdLoaded() {
        return false;
    }

    public boolean isLoading() {
        return isLoading;
    }

    public void setAdLoaded(boolean adLoaded) {
    }

    public void setCallback( BackgroundAdCallback callback) {
        this.callback = callback;
    }

    /**
     * Saves context and identity for the listeners, starts a fresh params list and
     * MediascopeRequest, then calls loadAd.
     */
    public void loadYandexAd(Context context, final String adIdentity){
        isLoading = true;
        adsIdentity = adIdentity;
        this.context = context;
        params = new ArrayList<>();
        logRequest = new MediascopeRequest(context);
        loadAd();
    }

    public Creative getCreative() {
        return creative;
    }

    public VideoAd getVideoAd() {
        return videoAd;
    }

    public BlocksInfo getBlocksInfo() {
        return mBlocksInfo;
    }

    private void loadAd(){
    }

    /**
     * Clears adLoaded, sends an App Center event with a "no" answer and the configured ads number,
     * then tells the callback; callback must be non-null here.
     */
    private void onAdLoadFail(){
        AdManager.a();
        adLoaded = false;

        EventAppCenter.centerTrack(new EventAppCenter.Builder()
                .subject("Показ рекламного инвентаря - ответ")
                .adsNumber(SettingsData.getInstance().getAdsNumber())
                .adsName("yandex")
                .adsSDK("yandex")
                .adsAnswer("no")
                .build());
        callback.adNotLoaded();
    }

    /**
     * First step: handles the blocks info and, when it holds at least one preroll block, requests
     * that block's video ads.
     */
    private final RequestListener<BlocksInfo> mBlocksInfoRequestListener = new RequestListener<BlocksInfo>() {
        @Override
        public void onFailure(final VideoAdError reason) {
            onAdLoadFail();
        }

        @Override
        public void onSuccess(final BlocksInfo blocksInfo) {
            mBlocksInfo = blocksInfo;
            List<Block> blocks = blocksInfo.getBlocks();
            List<Block> prerollBlocks = new ArrayList<>();

            // Only PREROLL blocks are kept; with none, the load fails through onAdLoadFail.
            for (Block blockIt : blocks) {
                final Block.Type blockType = blockIt.getType();

                if (blockType == Block.Type.PREROLL) {
                    prerollBlocks.add(blockIt);
                }
            }

            if(prerollBlocks.isEmpty()){
                onAdLoadFail();
            } else {
                // Request video ads for a randomly chosen preroll block
                Block block = prerollBlocks.get(new Random().nextInt(prerollBlocks.size()));
                // The result of this request arrives in mVideoAdRequestListener.
                YandexVideoAds.loadVideoAds(new VideoAdRequest.Builder(
                        context,
                        blocksInfo,
                        mVideoAdRequestListener,
                        context.getString(R.string.website_address),
                        context.getString(R.string.website_address),
                        block.getId())
                        .build());
            }
        }
    };

    /**
     * Second step: chooses one ad and one of its creatives, or fails on an error or an empty list.
     */
    private final RequestListener<List<VideoAd>> mVideoAdRequestListener =
            new RequestListener<List<VideoAd>>() {

                @Override
                public void onFailure(final VideoAdError reason) {
                    onAdLoadFail();
                }

                @Override
                public void onSuccess(final List<VideoAd> videoAdList) {
                    if(videoAdList.isEmpty()){
                        onAdLoadFail();
                    } else {
                        Random random = new Random();
                        // nextInt(size) gives an index from 0 to size - 1, e.g. three ads give 0,
                        // 1 or 2 with equal chance; the same Random is reused for the creative.
                        videoAd = videoAdList.get(random.nextInt(videoAdList.size()));
                        List<Creative> creatives = videoAd.getCreatives();

                        if(creatives.isEmpty()){
                            onAdLoadFail();
                        } else {
                            creative = creatives.get(random.nextInt(creatives.size()));
                            // adLoaded and creative are set before the callback, but isLoading is
                            // cleared only after it, so isLoading() still returns true inside
                            // adLoaded.
                            adLoaded = true;
                            AdManager.a();
                            callback.adLoaded("yandex");
                            isLoading = false;

                            // Drops the pairs of an earlier success so the request below carries
                            // only these four.
                            if(params.size() > 0) {
                                params.clear();
                            }
                            params.add(new String[]{"adsst", "answer"});
                            params.add(new String[]{"adstp", "yandex"});
                            params.add(new String[]{"adsid", adsIdentity});
                            // Answer time in milliseconds since the epoch.
                            params.add(new String[]{"adstm", Long.toString(System.currentTimeMillis())});
                            logRequest.request(true, 0,0, params);

                            // Same App Center event as in onAdLoadFail, but with a "yes" answer.
                            EventAppCenter.centerTrack(new EventAppCenter.Builder()
                                    .subject("Показ рекламного инвентаря - ответ")
                                    .adsNumber(SettingsData.getInstance().getAdsNumber())
                                    .adsName("yandex")
                                    .adsSDK("yandex")
                                    .adsAnswer("yes")
                                    .build());
                        }
                    }
                }
            };
}
