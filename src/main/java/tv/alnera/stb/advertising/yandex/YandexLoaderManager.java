/*
 * Loads one Yandex instream ad in the background and reports the outcome to a
 * BackgroundAdCallback. Callers must set the callback and block ID before calling loadYandexAd,
 * which stores the request details and starts a load with a delayed timeout on the main looper.
 * Whichever of the loader callback or the timeout runs first cancels the other path, updates the
 * loading and loaded flags, sends an analytics event and notifies the callback. dispose stops
 * further reporting through a shared flag that each handler checks first.
 */
package tv.alnera.stb.advertising.yandex;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.yandex.mobile.ads.instream.InstreamAd;
import com.yandex.mobile.ads.instream.InstreamAdLoadListener;
import com.yandex.mobile.ads.instream.InstreamAdLoader;
import com.yandex.mobile.ads.instream.InstreamAdRequestConfiguration;

import tv.alnera.stb.Analytics.LimeAdAnalytic;
import tv.alnera.stb.advertising.BackgroundAdCallback;
import tv.alnera.stb.advertising.PrerollAds;

public class YandexLoaderManager {

  private static final String LOG_TAG = "lhd_ads_yandex_back";

  private PrerollAds prerollAds;
  private boolean adLoaded;
  private boolean isLoading;

  private BackgroundAdCallback backgroundListener;

  private String adsIdentity;
  private int adsId;

  private InstreamAdLoader instreamAdLoader;
  private InstreamAd instreamAd;
  private String blockID;
  private Context context;

  private Handler timeoutHandler;
  private boolean isDisposed;

  /**
   * Fails fast with NullPointerException when setBackgroundListener or setBlockID was not called
   * first, since the request is built from the block ID and both outcomes call the listener.
   */
  public void loadYandexAd(Context context, String parentName, int adsId, PrerollAds prerollAds) throws NullPointerException {

    if (backgroundListener == null){
      throw new NullPointerException("IBackgroundListener is null, you must set it before load ad");
    }
    if (blockID == null){
      throw new NullPointerException("BlockID is null, you must set it before load ad");
    }

    this.context = context;
    this.adsIdentity = parentName;
    this.adsId = adsId;
    this.prerollAds = prerollAds;

    loadAd();
  }

  private void loadAd() {

    // Request, receipt and failure events all use the key parentName:adsId, so parentName "menu"
    // with adsId 3 gives "menu:3".
    LimeAdAnalytic.sendRequestAdvertasing(adsIdentity + ":" + adsId);

    setAdLoading(true);

    instreamAdLoader = new InstreamAdLoader(context);
    instreamAdLoader.setInstreamAdLoadListener(new InstreamAdLoadListener() {
      @Override
      public void onInstreamAdLoaded(InstreamAd instreamAd) {
        if (isDisposed){
          return;
        }

        // Cancelling the pending timeout here keeps it from also reporting a failure after the ad
        // arrived.
        timeoutHandler.removeCallbacksAndMessages(null);
        onAdLoadSuccess(instreamAd);
      }

      @Override
      public void onInstreamAdFailedToLoad(String s) {
        if (isDisposed){
          return;
        }

        timeoutHandler.removeCallbacksAndMessages(null);
        onAdLoadFail(s);
      }
    });

    final InstreamAdRequestConfiguration configuration = new InstreamAdRequestConfiguration.Builder(blockID).build();

    // Treat the load as failed if the loader does not answer within 10 seconds
    timeoutHandler = new Handler(Looper.getMainLooper());
    timeoutHandler.postDelayed(() -> {
      if (isDisposed){
        return;
      }

      // Detaching the listener drops any answer the loader gives after the timeout, so the
      // callback hears only this failure.
      instreamAdLoader.setInstreamAdLoadListener(null);
      onAdLoadFail("timeout runnable");

    }, Values.YANDEX_INSTREAM_LOADING_TIMEOUT);

    instreamAdLoader.loadInstreamAd(context, configuration);
  }

  /**
   * Leaves any ad stored by an earlier success in instreamAd; only the flags tell callers that no
   * ad is ready.
   */
  private void onAdLoadFail(String reason) {
    setAdLoaded(false);
    setAdLoading(false);
    Log.e("lhd_midrolls_yandex", "error " + reason);
    LimeAdAnalytic.sendBadRecivied(adsIdentity + ":" + adsId);
    backgroundListener.adNotLoaded();
  }

  private void onAdLoadSuccess(InstreamAd ad) {
    instreamAd = ad;
    LimeAdAnalytic.sendRecivied(adsIdentity + ":" + adsId);
    setAdLoading(false);
    setAdLoaded(true);
    backgroundListener.adLoaded(prerollAds);
  }

  public void setBackgroundListener(BackgroundAdCallback backgroundListener) {
    this.backgroundListener = backgroundListener;
  }

  public boolean isLoading() {
    return isLoading;
  }

  public boolean isAdLoaded() {
    return adLoaded;
  }

  public void setAdLoaded(boolean adLoaded) {
    this.adLoaded = adLoaded;
  }

  private void setAdLoading(boolean isLoading) {
    this.isLoading = isLoading;
  }

  public InstreamAd getInstreamAd(){
    return instreamAd;
  }

  public void setBlockID(String blockID){
    this.blockID = blockID;
  }
  
  public void dispose(){
    // Set first so callbacks already queued on the looper return early instead of notifying the
    // callback.
    isDisposed = true;
    if (instreamAdLoader != null){
      instreamAdLoader.setInstreamAdLoadListener(null);
    }
    if (timeoutHandler != null){
      timeoutHandler.removeCallbacksAndMessages(null);
    }
  }

}
