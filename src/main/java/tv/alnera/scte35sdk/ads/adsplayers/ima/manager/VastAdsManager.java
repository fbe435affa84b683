/*
 * Wraps one IMA AdsManager together with the VastView it draws into and the id and name of the ad
 * block being played. Callers run init, start, pause and resume through it and end with destroy,
 * which detaches the stored listeners and drops the manager. After that the control calls do
 * nothing, while init and the add-listener methods throw NullPointerException. The adsNowPlaying
 * flag is only changed by callers.
 */
package tv.alnera.scte35sdk.ads.adsplayers.ima.manager;

import android.widget.FrameLayout;

import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdsManager;
import com.google.ads.interactivemedia.v3.api.AdsRenderingSettings;

import tv.alnera.scte35sdk.ads.adsplayers.views.ima.VastView;

public class VastAdsManager {

    private final VastView vastView;
    /**
     * This is null after destroy, and setAdsManager can attach a new one to the same view and
     * block data.
     */
    private AdsManager adsManager;

    private boolean adsNowPlaying = false;// переменная, сигнализирующая о том, играет ли сейчас рекламный блок (пока что только IMA)

    private String playIdBlock; // id текущего рекламного блока
    private String playNameBlock; // название текущего рекламного блока

    private AdErrorEvent.AdErrorListener adErrorListener = null;
    private AdEvent.AdEventListener adEventListener = null;

    public VastAdsManager(VastView vastView, AdsManager adsManager, String playIdBlock, String playNameBlock){
        this.vastView = vastView;
        this.adsManager = adsManager;
        setAdsManagerIdName(playIdBlock, playNameBlock);
    }

    public void setAdsManager(AdsManager adsManager){
        this.adsManager = adsManager;
    }

    public double getDurationVast() {
        if (adsManager == null) {
            return 0.0;
        } else {
            // Returns the duration that IMA reports for its current ad, and 0.0 when no manager is
            // held.
            return adsManager.getCurrentAd().getDuration();
        }
    }

    public void setAdsManagerIdName(String playIdBlock, String playNameBlock){
        this.playIdBlock = playIdBlock;
        this.playNameBlock = playNameBlock;
    }

    public FrameLayout getVastUiContainer(){
        return vastView.getView();
    }

    public String getPlayIdBlock(){
        return playIdBlock;
    }
    public String getPlayNameBlock(){
        return playNameBlock;
    }

    public void init(AdsRenderingSettings adsRenderingSettings){
        // Has no null check, so it must be called before destroy.
        adsManager.init(adsRenderingSettings);
    }

    public void setAdsNowPlaying(boolean adsNowPlaying){
        this.adsNowPlaying = adsNowPlaying;
    }

    public boolean isAdsNowPlaying(){
        return adsNowPlaying;
    }

    public void start(){
        if (adsManager != null) {
            adsManager.start();
        }
    }

    public void pause(){
        if (adsManager != null) {
            adsManager.pause();
        }
    }
    public void resume(){
        if (adsManager != null) {
            adsManager.resume();
        }
    }
    public void destroy(){
        if (adsManager != null) {
            adsManager.destroy();
        }
        // Listeners are removed before the field is cleared, because removeListeners does nothing
        // once adsManager is null.
        removeListeners();
        adsManager = null;
    }
    /**
     * Only the last listener added of each kind is stored, so earlier ones stay attached. Any
     * exception during removal is printed and ignored.
     */
    public void removeListeners(){
        if (adsManager != null) {
            try {
                if (adErrorListener !=  null){
                    adsManager.removeAdErrorListener(adErrorListener);
                }
                if (adEventListener != null){
                    adsManager.removeAdEventListener(adEventListener);
                }
            } catch (Exception e) { e.printStackTrace(); }
        }
    }

    public void addAdErrorListener(AdErrorEvent.AdErrorListener adErrorListener){
        // The stored listener replaces any earlier one without removing it from the manager.
        this.adErrorListener = adErrorListener;
        adsManager.addAdErrorListener(adErrorListener);
    }
    public void addAdEventListener(AdEvent.AdEventListener adEventListener){
        this.adEventListener = adEventListener;
        adsManager.addAdEventListener(adEventListener);
    }
}
