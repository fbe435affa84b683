/*
 * Contract through which the player fragments reach their host screen: they read channel, position
 * and path data from it and send back playback, navigation and message events. VideoPlayerFragment
 * reads isTlsOnline and getPlayerPosition when it chooses a start position. WebViewFragment reads
 * getPath for the page it loads. It calls enableMessage with code 0 and text on a load timeout,
 * and with code 8 and null text once a page finishes.
 */
package tv.alnera.stb.VideoViewFolder;

import android.content.Context;

import com.google.android.exoplayer2.ExoPlayer;

import tv.alnera.epg.core.Epg;
import tv.alnera.limemetrica.yandexMetrica.data.WatchingTimeData;
import tv.alnera.stb.Analytics.OpenChannelSource;
import tv.alnera.stb.Analytics.WatchingStream;
import tv.alnera.stb.Data.Channel;
import tv.alnera.stb.VideoPlayer.INumericSearch;
import tv.alnera.stb.VideoPlayer.IRemoteControlPanel;

public interface IVideoViewActData {

    long getChannelId();
    String getChannelName();
    long getPreviousChannelId();
    long getNextChannelId();
    String getNextEpg();
    long getPlayerPosition();
    boolean isPlayerOnPause();
    Channel getCurrentChannel();
    void stopPlayer();
    void OnCompleteVideo();
    void onBackButton();
    void switchToChannel(final long channelId, final OpenChannelSource src);
    void channelUp();
    void channelDown();
    void showSubscriptionsFragment();
    String getPath();
    /**
     * Callers pass a null comment together with code 8, so implementations must accept null here.
     */
    void enableMessage(int code, String comment);
    Epg getPlayingTeleprogramm();
    int getPlayingProgramPos();
    void doPausePlay(boolean isAd, boolean isFromDialog);
    boolean isTlsOnline();
    void startWatching(ExoPlayer player);

    void provideHlsManifest(Object manifest, long position);
    void initSwitchAdByPause(int timeMillis);
    void setPlayerPositionByAds(long positionByAds);
    WatchingStream getWatchingStream();
    void showTeleprogramByHeaderClick();
    long getInitVitrinaChannelApiLogicTimeStamp();
    boolean isQualitySelectedCDN();
    void setLastStreamSuccess(boolean isSuccess, Context context);
    Integer getTlsPlayedDuration();
    boolean isAdPlaying();
    void setFullscreenState(boolean isFullscreen);

    void setAdCategoryCode();

    INumericSearch getINumericSearch();
    void RestartDataPlaylist();
    WatchingTimeData getWatchingTimeData();
    int getPlayingProgramDay();
    void updateCurrentEpg();

    void initRemoteControlPanelInterface(IRemoteControlPanel INumericSearch);
    boolean channelHasEpg();
    void showDebugDialog(String text);
    int getTimeZone();
}
