/*
 * Loads a Yandex video ad in two asynchronous stages and hands one ready-to-show ad to an
 * IForegroundLoader. loadYandexAd logs the request, arms a 5-second timeout and asks for blocks
 * info under the partner id. On success, one PREROLL block is chosen at random and its video ads
 * are requested. From the answer, one ad and one of its creatives are chosen at random and packed
 * into a Bundle for showYandexAd. Every terminal branch in the two listeners sets isAnswered,
 * which is the only thing that stops the timeout from also reporting adNotLoaded.
 */
package tv.alnera.stb.Advertising;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.yandex.mobile.ads.AdManager;
import com.yandex.mobile.ads.video.BlocksInfoRequest;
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
import tv.alnera.stb.advertising.IForegroundLoader;
import tv.alnera.stb.R;

public class YandexForegroundLoader {
    private static final String LOG_TAG = "lhd_ads_yandex_fnd_mgr";
    private Context context;
    private IForegroundLoader activity;
    private VideoAd videoAd;
    private Creative creative;
    /**
     * Kept from the first stage because the second stage puts it in the Bundle passed to the
     * caller.
     */
    private BlocksInfo mBlocksInfo;
    private ArrayList<String[]> params;
    private MediascopeRequest logRequest;
    /**
     * Set to true on every outcome of both listeners; the timeout runnable checks it instead of
     * being cancelled.
     */
    private boolean isAnswered;
    /**
     * Created when the object is constructed, so the timeout runs on the Looper of the
     * constructing thread.
     */
    private Handler errorHandler = new Handler();
    private String adsIdentity;

    /**
     * Partner identifier sent with the blocks-info request that starts each load.
     */
    private static final String PARTNER_ID = "<YANDEX_PARTNER_ID>";

    public YandexForegroundLoader(Context context, IForegroundLoader activity) {
        this.activity = activity;
        this.context = context;
        this.params = new ArrayList<>();
        this.logRequest = new MediascopeRequest(context);
    }

    /**
     * Order matters here: the request is logged, the timeout is armed, and only then does the
     * first asynchronous stage start.
     */
    public void loadYandexAd(String adsIdentity) {
        this.adsIdentity = adsIdentity;

        if(params.size() > 0) params.clear();
        params.add(new String[]{"adsst", "request"});
        params.add(new String[]{"adstp", "yandex"});
        params.add(new String[]{"adsid", adsIdentity});
        params.add(new String[]{"adstm", Long.toString(System.currentTimeMillis())});
        logRequest.request(true, 0, 0, params);

        EventAppCenter.centerTrack(new EventAppCenter.Builder()
                .subject("\u041f\u043e\u043a\u0430\u0437 \u0440\u0435\u043a\u043b\u0430\u043c\u043d\u043e\u0433\u043e \u0438\u043d\u0432\u0435\u043d\u0442\u0430\u0440\u044f - \u0437\u0430\u043f\u0440\u043e\u0441")
                .adsNumber(SettingsData.getInstance().getAdsNumber())
                .adsName("yandex")
                .adsSDK("yandex")
                .build());

        // Gives up on the ad if no answer arrives in time
        errorHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The timeout is never removed from the handler, so this check is what stops it
                // from reporting failure a second time after an answer.
                if(!isAnswered && activity != null) activity.adNotLoaded();
            }
        }, 5000);

        final BlocksInfoRequest blocksInfoRequest =
                new BlocksInfoRequest.Builder(context, PARTNER_ID, mBlocksInfoRequestListener)
                        .build();
        YandexVideoAds.loadBlocksInfo(blocksInfoRequest);
    }

    private final RequestListener<BlocksInfo> mBlocksInfoRequestListener =
            new RequestListener<BlocksInfo>() {
                // Unlike the video-stage failures, this path does not call badAnswerAppMetric, so
                // no AppCenter "no" event is recorded.
                @Override
                public void onFailure(VideoAdError error) {
                    isAnswered = true;
                    activity.adNotLoaded();
                }

                @Override
                public void onSuccess(BlocksInfo blocksInfo) {
                    mBlocksInfo = blocksInfo;
                    final List<Block> blocks = blocksInfo.getBlocks();
                    // Only PREROLL blocks are candidates; blocks of any other type are ignored.
                    List<Block> prerollBlock = new ArrayList<>();
                    for (Block block : blocks) {
                        if(block.getType() == Block.Type.PREROLL) {
                            prerollBlock.add(block);
                        }
                    }
                    // If the answer contains no preroll block, the load ends here and the caller
                    // is told the ad is not loaded.
                    if (prerollBlock.isEmpty()) {
                        isAnswered = true;
                        activity.adNotLoaded();
                        return;
                    }

                    // The block is chosen uniformly at random. For example, with 3 preroll blocks
                    // nextInt(3) returns 0, 1 or 2, and each of those is equally likely.
                    final Block block = prerollBlock.get(new Random().nextInt(prerollBlock.size()));
                    // Second stage: the request uses the blocks info and the chosen block id, with
                    // the app's website_address string resource passed for both of the builder's
                    // string arguments.
                    final VideoAdRequest videoAdRequest =
                            new VideoAdRequest.Builder(
                                    context,
                                    blocksInfo,
                                    mVideoAdRequestListener,
                                    context.getString(R.string.website_address),
                                    context.getString(R.string.website_address),
                                    block.getId())
                                    .build();
                    YandexVideoAds.loadVideoAds(videoAdRequest);
                }
            };

    private final RequestListener<List<VideoAd>> mVideoAdRequestListener = new RequestListener<List<VideoAd>>() {
        @Override
        public void onFailure(VideoAdError error) {
            String err = "yandex videoAds load failure, " + error.getDescription();
            AdManager.a();
            // isAnswered is set before the failure is reported, so the pending timeout becomes a
            // no-op.
            isAnswered = true;
            badAnswerAppMetric();
            activity.adNotLoaded();
        }
        @Override
        public void onSuccess(List<VideoAd> videoAds) {
            // An empty ad list counts as a failed answer: the caller is notified and the AppCenter
            // "no" event is sent.
            if (videoAds.isEmpty()) {
                isAnswered = true;
                activity.adNotLoaded();
                badAnswerAppMetric();
                return;
            }
            Random rand = new Random();
            // One Random instance picks both the ad and, below, one of that ad's creatives.
            videoAd = videoAds.get(rand.nextInt(videoAds.size()));

            final List<Creative> creatives = videoAd.getCreatives();
            // An ad with no creatives cannot be shown, so it ends the load the same way as an
            // empty ad list.
            if (creatives.isEmpty()) {
                isAnswered = true;
                activity.adNotLoaded();
                badAnswerAppMetric();
                return;
            }

            creative = creatives.get(rand.nextInt(creatives.size()));

            // The Bundle carries everything needed to show the ad: the blocks info, the chosen ad
            // and creative, the identity, and two skip settings. These key strings must match the
            // keys used by the code that reads the Bundle.
            Bundle bundle = new Bundle();
            bundle.putBoolean("SKIP_ALWAYS_ENABLED_KEY", true);
            bundle.putInt("OUR_SKIP_TIME_KEY", 10);
            bundle.putParcelable("blocks_info_key", mBlocksInfo);
            bundle.putParcelable("video_ad_key", videoAd);
            bundle.putParcelable("creative_key", creative);
            bundle.putString("adsIdentity", adsIdentity);
            // The ad is handed to the caller before the "answer" record is logged, so a failure
            // while logging does not hold back the ad.
            activity.showYandexAd(bundle);
            isAnswered = true;
            AdManager.a();
            if(params.size() > 0) params.clear();
            params.add(new String[]{"adsst", "answer"});
            params.add(new String[]{"adstp", "yandex"});
            params.add(new String[]{"adsid", adsIdentity});
            params.add(new String[]{"adstm", Long.toString(System.currentTimeMillis())});
            logRequest.request(true, 0, 0, params);

            EventAppCenter.centerTrack(new EventAppCenter.Builder()
                    .subject("\u041f\u043e\u043a\u0430\u0437 \u0440\u0435\u043a\u043b\u0430\u043c\u043d\u043e\u0433\u043e \u0438\u043d\u0432\u0435\u043d\u0442\u0430\u0440\u044f - \u043e\u0442\u0432\u0435\u0442")
                    .adsNumber(SettingsData.getInstance().getAdsNumber())
                    .adsName("yandex")
                    .adsSDK("yandex")
                    .adsAnswer("yes")
                    .build());
        }
    };

    /**
     * Records the AppCenter "no" event for failures in the video stage; no Mediascope record is
     * sent for a failed answer.
     */
    private void badAnswerAppMetric() {
        AdManager.a();
        EventAppCenter.centerTrack(new EventAppCenter.Builder()
                .subject("\u041f\u043e\u043a\u0430\u0437 \u0440\u0435\u043a\u043b\u0430\u043c\u043d\u043e\u0433\u043e \u0438\u043d\u0432\u0435\u043d\u0442\u0430\u0440\u044f - \u043e\u0442\u0432\u0435\u0442")
                .adsNumber(SettingsData.getInstance().getAdsNumber())
                .adsName("yandex")
                .adsSDK("yandex")
                .adsAnswer("no")
                .build());
    }
}
