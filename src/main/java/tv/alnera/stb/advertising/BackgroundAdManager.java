/*
 * Preloads ads in the background by walking the preroll entries from VideoAdsPrefs in order and
 * handing each enabled entry to the loader that matches its SDK type string. A failed load comes
 * back through adNotLoaded, which clears the loaded flags and moves to the next entry. Once the
 * list is used up, the walk restarts from entry 0 after blockTimeOut seconds via the Handler.
 * start must run first, because it sets the context, layout, cached list and Yandex loader that
 * later calls read.
 */
package tv.alnera.stb.Advertising;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.ViewGroup;

import com.google.ads.interactivemedia.v3.api.AdsManager;
import com.my.target.instreamads.InstreamAd;
import com.yandex.mobile.ads.video.models.ad.Creative;
import com.yandex.mobile.ads.video.models.ad.VideoAd;
import com.yandex.mobile.ads.video.models.blocksinfo.BlocksInfo;

import java.util.List;

import tv.alnera.stb.ComponentFiles.AppContext;
import tv.alnera.stb.advertising.BackgroundAdCallback;
import tv.alnera.stb.advertising.PrerollAds;
import tv.alnera.stb.advertising.VideoAdsPrefs;

public class BackgroundAdManager implements BackgroundAdCallback {

    private String LOG_TAG = "lhd_ads_back_mgr";

    private boolean isAnyAdsLoaded = false;
    private ViewGroup imaLayout;
    private MytargetLoaderManager mytargetLoaderManager;
    private YandexLoaderManager yandexLoaderManager;
    private ImaLoaderManager imaLoaderManager;
    /**
     * Ordered ad entries set by start; currentAdPosition indexes into this list for getPrerollAds,
     * switchAd and the runnable.
     */
    private List<PrerollAds> cachedAds;

    private int currentAdPosition;
    /**
     * Time in ms when the last load cycle began; it stays 0 until the runnable or loadRightNow
     * runs, so the first start waits the full timeout.
     */
    private long lastTime;
    /**
     * Held in seconds; every use multiplies it by 1000 to get the Handler delay in ms.
     */
    private long blockTimeOut;
    private Context context;
    /**
     * The no-argument Handler binds to the Looper of the constructing thread, so the scheduled
     * runnable runs on that thread; it throws if that thread has no Looper.
     */
    private Handler handler =  new Handler();
    /**
     * Each per-SDK getter also needs its loader object to exist, so a flag alone does not make it
     * report true.
     */
    private boolean isYandexLoaded;
    private boolean isImaLoaded;
    private boolean isImaDeviceLoaded;
    private boolean isMytargetLoaded;



    public BackgroundAdManager()
    {
        // Read once at construction, so a later change to this preference only affects a new
        // instance.
        SharedPreferences pref = AppContext.getInstance().getContext().getSharedPreferences("SettingsAds", Context.MODE_PRIVATE);
        blockTimeOut = pref.getLong("AdPreloadBlockTimeout", 180L); // В беке таймаут дается в секундах
    }


    public void reloadAds(boolean isCurrentPositionLoaded) {
    }

    private void tryNextAd() {
        currentAdPosition++;

        // Past the last entry the cycle ends and the next one is delayed by the full timeout, e.g.
        // 180 s gives 180000 ms; disabled entries recurse straight into the next position.
        if (currentAdPosition < cachedAds.size())
        {
            if (cachedAds.get(currentAdPosition).isEnableCacheAds())
                switchAd(cachedAds.get(currentAdPosition).getTypeSdkAds());
            else
                tryNextAd();
        }
        else
            scheduleNextLoading(blockTimeOut * 1000);
    }

    private void switchAd(String typeAd)
    {
        switch (typeAd)
        {
            // Yandex reuses the loader created in start and takes the current entry's identity
            // through getPrerollAds.
            case "yandex": yandexLoaderManager.loadYandexAd(context, getPrerollAds().getTypeIdentityAds()); break;
            case "ima": initNewLoaderManager(typeAd); break;
            case "ima-device": initNewLoaderManager(typeAd); break;
            case "mytarget": initNewLoaderManager(typeAd); break;
            // An unknown type string counts as a failed load and advances to the next entry.
            default: adNotLoaded(); break;
        }

    }

    private void initNewLoaderManager(String typeAd)
    {
        // For the two IMA types a null URL is treated as a failed load; mytarget does not use it.
        String urlAds = cachedAds.get(currentAdPosition).getUrlAds();
        switch (typeAd)
        {
            case "ima":
                if (urlAds != null)
                {
                    // A fresh IMA loader is built for each attempt and replaces the previous one,
                    // so getImaAdsManager reflects the latest attempt.
                    imaLoaderManager = new ImaLoaderManager(context, urlAds, imaLayout, "ima");
                    imaLoaderManager.setCallback(this);
                    imaLoaderManager.loadAd(typeAd,cachedAds.get(currentAdPosition).getTypeIdentityAds());
                }
                else adNotLoaded();
                break;
            case "ima-device":
                if (urlAds != null) {
                    imaLoaderManager = new ImaLoaderManager(context, urlAds, imaLayout, typeAd);
                    imaLoaderManager.setCallback(this);
                    imaLoaderManager.loadAd(typeAd, cachedAds.get(currentAdPosition).getTypeIdentityAds());
                }
                else adNotLoaded();
                break;
            case "mytarget":
                mytargetLoaderManager = MytargetLoaderManager.getInstance();
                mytargetLoaderManager.setCallback(this);
                mytargetLoaderManager.loadMytargetAd(context, cachedAds.get(currentAdPosition).getTypeIdentityAds());
                break;
        }
    }


    @Override
    public void adLoaded(String SdkAds) {
    }

    @Override
    public void adNotLoaded() {
        // Flags are cleared before advancing so no SDK still reads as loaded while the next entry
        // is tried.
        resetLoadedState();
        tryNextAd();
    }

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Requires a non-empty cachedAds. Restarts at entry 0; if that entry is disabled, this
            // run moves on to the next entry.
            currentAdPosition = 0;
            lastTime = System.currentTimeMillis();

                String typeAd = cachedAds.get(currentAdPosition).getTypeSdkAds();
                if (cachedAds.get(currentAdPosition).isEnableCacheAds())
                    switchAd(typeAd);
                else
                    tryNextAd();
        }
    };

    private void scheduleNextLoading(long delay) {
        // Each call adds another pending run of the same Runnable; removeCallbacks in loadRightNow
        // and stopLoading clear them.
        handler.postDelayed(runnable, delay);
    }


    public void start(Context context, ViewGroup layout)
    {
        this.context = context;
        imaLayout = layout;
        cachedAds = VideoAdsPrefs.getInstance().getCachedAds();

        yandexLoaderManager = new YandexLoaderManager();
        yandexLoaderManager.setCallback(this);

        if (!yandexLoaderManager.isAdLoaded())
        {
            // The delay is what remains of the timeout: with 180 s and a cycle 60000 ms ago it is
            // 120000 ms; if more time has passed, or lastTime is still 0, the full 180000 ms is
            // used.
            long timeUpdates = System.currentTimeMillis() - lastTime; // получаем время с последней загрузки рекламы
            if (timeUpdates > blockTimeOut * 1000) { // Сравнение в миллисекундах
                scheduleNextLoading(blockTimeOut * 1000);
            } else {
                scheduleNextLoading(blockTimeOut * 1000 - timeUpdates);
            }
        }
    }


    public void stopLoading()
    {
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
    }


    private void loadRightNow()
    {
        currentAdPosition = 0;
        // Cancels a pending cycle so the timed runnable does not start a second walk on top of
        // this immediate load.
        handler.removeCallbacks(runnable);
        lastTime = System.currentTimeMillis();
        // Starts with mytarget and uses entry 0's identity, since the position was just reset.
        switchAd("mytarget");
    }

    public void resetLoadedState()
    {
        isAnyAdsLoaded = false;
        isYandexLoaded = false;
        isImaLoaded = false;
        isImaDeviceLoaded = false;
        isMytargetLoaded = false;
    }

    /**
     * Resets the state held inside each loader that exists, whereas resetLoadedState clears this
     * object's own flags.
     */
    private void setLoadedStatus(){
        if (yandexLoaderManager != null)
            yandexLoaderManager.setAdLoaded(false);
        if (imaLoaderManager != null)
            imaLoaderManager.setAdLoaded(false);
        if (mytargetLoaderManager != null)
            mytargetLoaderManager.setIsLoaded(false);

    }

    /**
     * These getters delegate to the loaders and throw NullPointerException if that loader was
     * never created: Yandex needs start, mytarget and IMA need a load attempt of their type.
     */
    public Creative getCreative() {
        return yandexLoaderManager.getCreative();
    }

    public BlocksInfo getBlocksInfo() {
        return yandexLoaderManager.getBlocksInfo();
    }

    public VideoAd getVideoAd() {
        return yandexLoaderManager.getVideoAd();
    }

    public InstreamAd getMytargetAd() {
        return mytargetLoaderManager.getInstreamAd();
    }

    public AdsManager getImaAdsManager() { return imaLoaderManager.getAdsManager(); }


    public boolean timeToLoadAdByClick() {
        return false;
    }

    public boolean isLoading() {
        // && binds tighter than ||, so each null check guards only its own loader's isLoading
        // call.
        return yandexLoaderManager != null && yandexLoaderManager.isLoading()
                || imaLoaderManager != null && imaLoaderManager.isLoading()
                || mytargetLoaderManager != null && mytargetLoaderManager.isLoading();
    }

    /**
     * Throws IndexOutOfBoundsException when tryNextAd has moved currentAdPosition to the list
     * size, until the next cycle resets it.
     */
    public PrerollAds getPrerollAds() {
        return cachedAds.get(currentAdPosition);
    }

    public boolean isAnyLoaded() {
        return isAnyAdsLoaded;
    }

    public boolean isMytargetLoaded() {
        return mytargetLoaderManager != null &&  isMytargetLoaded;
    }

    public boolean isImaLoaded() {
        return imaLoaderManager != null && isImaLoaded;
    }

    public boolean isYandexLoaded() {
        return yandexLoaderManager != null && isYandexLoaded;
    }

    public boolean isImaDeviceLoaded() { return imaLoaderManager != null && isImaDeviceLoaded; }
}
