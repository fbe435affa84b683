// Stand-in for the NSK ad SDK's ads listener (see NskAds): configuration result and ad playing.
package nsk.ads.sdk.interfaces;

public interface NskAdsListener {
    void onConfigCompleted();

    void onConfigError(String error);

    void onAdsPlaying(boolean isPlaying);
}
