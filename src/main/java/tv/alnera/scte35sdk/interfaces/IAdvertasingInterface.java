/*
 * Declares callbacks that report advertising lifecycle events, from an ad request through loading,
 * display, quartile progress and skipping. Every method identifies the channel by name, id and
 * time zone, and the request and load-stage methods also pass an ad system name or a banner
 * string.
 */
package tv.alnera.scte35sdk.interfaces;

public interface IAdvertasingInterface {
    void sendRequestAdvertasing(String channelName, String channelId, String channelTz, String adSystem);

    void sendRecivied(String channelName, String channelId, String channelTz, String banner);

    void sendBadRecivied(String channelName, String channelId, String channelTz, String adSystem);

    void sendLoadError(String channelName, String channelId, String channelTz, String adSystem);

    void sendWatchError(String channelName, String channelId, String channelTz, String adSystem);

    /**
     * This is the only event that carries both the ad system and the banner.
     */
    void sendShowAds(String channelName, String channelId, String channelTz, String adSystem, String banner);

    void sendFirstQuartile(String channelName, String channelId, String channelTz);

    void sendMidQuartile(String channelName, String channelId, String channelTz);

    void sendThirdQuartile(String channelName, String channelId, String channelTz);

    void sendSkipped(String channelName, String channelId, String channelTz);

    void sendBackSkipped(String channelName, String channelId, String channelTz);

    void sendCompleteQuartile(String channelName, String channelId, String channelTz);

    void sendMoreDetails(String channelName, String channelId, String channelTz);
}
