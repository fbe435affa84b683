/*
 * Runs full-screen playback of the currently selected channel. It picks a stream path (sound-only,
 * web page, CDN, plain live or an archive segment) and hosts one child fragment at a time in the
 * video layout: player, web page or subscription offer. It also routes remote-control keys, back
 * presses and numeric channel search. The channel is never held in a field: getChannel reads it
 * from the Channels singleton by its last channel id each time, so every switch stores a new id
 * and then runs destroyFragments and refreshFragments. The injected AdsManager opens roll slots at
 * start, pause, program change and exit, and reports back through adInterface and the TvisListener
 * methods. An inactivity timer armed by resetAutoPause either lowers the bitrate or pauses
 * playback, and an open mid-roll slot delays that choice until the slot closes.
 */
package tv.alnera.stb.fragments.videoFragm;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.firebase.analytics.FirebaseAnalytics;

import dagger.hilt.android.AndroidEntryPoint;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import javax.inject.Inject;

import ru.alnera.ads.TvisListener;
import ru.alnera.ads.events.StandaloneEvent;
import ru.alnera.ads.events.typeslot.PropertySlotEvent;
import ru.alnera.ads.events.typeslot.TypeSlotEvent;
import ru.alnera.ads.models.tvisData.TvisSlotData;

import tv.alnera.epg.core.Epg;
import tv.alnera.limemetrica.base.PlayerType;
import tv.alnera.limemetrica.yandexMetrica.data.WatchingTimeData;
import tv.alnera.stb.Analytics.EventAppCenter;
import tv.alnera.stb.Analytics.OpenChannelAnalytics;
import tv.alnera.stb.Analytics.OpenChannelSource;
import tv.alnera.stb.Analytics.WatchingStream;
import tv.alnera.stb.Analytics.sleep_timer.AutoPauseAnalytics;
import tv.alnera.stb.Analytics.sleep_timer.SleepTimerSuccessEnum;
import tv.alnera.stb.Analytics.subscriptions.FailBuySubDataAnalytics;
import tv.alnera.stb.Analytics.subscriptions.SubscriptionAnalytics;
import tv.alnera.stb.Analytics.subscriptions.enums.SubscriptionBuySource;
import tv.alnera.stb.Analytics.vitrina.MuteEnabled;
import tv.alnera.stb.Analytics.vitrina.VitrinaRepository;
import tv.alnera.stb.ComponentFiles.AppContext;
import tv.alnera.stb.Data.Channel;
import tv.alnera.stb.Data.Channels;
import tv.alnera.stb.Data.FavTempData;
import tv.alnera.stb.Data.PacksSubs;
import tv.alnera.stb.Data.Subscription;
import tv.alnera.stb.Data.TechData;
import tv.alnera.stb.Data.TelecastBus;
import tv.alnera.stb.Data.TemporaryData;
import tv.alnera.stb.Data.ThemesAppSetting;
import tv.alnera.stb.DataUtils;
import tv.alnera.stb.Dialogs.NumericSearchDialog;
import tv.alnera.stb.MainActivity;
import tv.alnera.stb.Preferences.SubscriptionsPreferences;
import tv.alnera.stb.R;
import tv.alnera.stb.Subscriptions.SubsPacksFragment;
import tv.alnera.stb.VideoPlayer.ExoVideoPlayer.ExoPlayerFragment;
import tv.alnera.stb.VideoPlayer.INumericSearch;
import tv.alnera.stb.VideoPlayer.IRemoteControl;
import tv.alnera.stb.VideoPlayer.IRemoteControlPanel;
import tv.alnera.stb.VideoPlayer.PushController;
import tv.alnera.stb.VideoPlayer.VideoPlayerFragment;
import tv.alnera.stb.VideoPlayer.WebViewPlayer.WebViewFragment;
import tv.alnera.stb.VideoViewFolder.DateClass;
import tv.alnera.stb.VideoViewFolder.EpgView.TelecastFragment;
import tv.alnera.stb.VideoViewFolder.IVideoView;
import tv.alnera.stb.VideoViewFolder.IVideoViewActData;
import tv.alnera.stb.ads.AdsManager;
import tv.alnera.stb.ads.PauseRollData;
import tv.alnera.stb.ads.StandaloneAdInterface;
import tv.alnera.stb.epg.EpgLoadState;
import tv.alnera.stb.epg.EpgLoaderPosition;
import tv.alnera.stb.epg.EpgManager;
import tv.alnera.stb.fragments.ChangedState;
import tv.alnera.stb.fragments.ICurrentFragment;
import tv.alnera.stb.fragments.ILwcMute;
import tv.alnera.stb.fragments.ISubPacks;
import tv.alnera.stb.utils.Logger;
import tv.alnera.stb.utils.TimeZone;
import tv.alnera.stb.utils.VpaidPreferences;
import tv.alnera.stb.utils.autoPause.AutoPausePreferences;
import tv.alnera.stb.viewmodel.mute.MuteDataStore;
import tv.alnera.stb.viewmodel.mute.MuteViewModel;
import tv.alnera.vitrinaevents.TechAnalytics;
import tv.alnera.vitrinaevents.utils.AnalyticsEventsEnum;
import tv.alnera.vitrinaevents.vitrinaAnalytics.data.data.ChannelData;
import tv.alnera.vitrinaevents.vitrinaAnalytics.data.mediascopeData.MediascopeEnum;

/**
 * The Hilt-generated base class injects adsManager during onAttach, so it is usable from onCreate
 * on. The host activity must implement ILwcMute, ISubPacks and ICurrentFragment, otherwise the
 * casts in onAttach throw ClassCastException.
 */
@AndroidEntryPoint(Fragment.class)
public class VideoViewFragment extends Hilt_VideoViewFragment implements IOnBackPressed, IRemoteControl,
INumericSearch, IVideoViewActData, PushController, TvisListener {
    private static final String LOG_TAG = "lhd_vwa";

    private static final String AD_STATE_POS = "AD_STATE_POS";

    /**
     * Reported to analytics through getWatchingStream. patchPlayer and startPlayer overwrite it
     * each time a path is chosen or playback starts, so this value only holds until the first
     * start.
     */
    private WatchingStream watchingStream = WatchingStream.OURCDN;
    /**
     * URL handed to the player. It stays null until patchPlayer or playTelecast sets it, is saved
     * to the Bundle under PATH, and playTelecast compares it with the previous value to decide
     * whether to restart from position zero.
     */
    @Nullable
    public String path;
    /**
     * onBackPressed marks the first of the two back presses needed to leave. It makes startPlayer
     * forward the press instead of starting playback, and onBackPressed() clears it again.
     * qualitySelectedCDN is set when patchPlayer takes the CDN branch.
     */
    private boolean playlistSelected, qualitySelectedCDN, onBackPressed;
    private LinearLayout videoView;
    /**
     * programmLayout hosts the teleprogram fragment. Its visibility is the only thing isEpgShowing
     * checks, so it must change together with the show and hide transactions.
     */
    private FrameLayout videoContainer, programmLayout;
    /**
     * Program airing now or the one the user chose. It is refreshed by updateCurrentEpg,
     * refreshFragments and playTelecast.
     */
    @Nullable
    private Epg currentEpg;
    /**
     * playingProgramDay indexes getEpgDaysForTabs(), and playingProgramPos indexes that day's
     * program list. Together they locate the archive program; both are saved to the Bundle.
     */
    private int playingProgramDay, playingProgramPos;
    /**
     * True for live playback, false while an archive program plays. It picks the ad slot property,
     * what the left and right keys do, whether the overlay may run, and whether the inactivity
     * timer lowers the bitrate or pauses.
     */
    private boolean telecastIsOnline = true;
    @Nullable
    private TelecastFragment telecastSwitchFragment;
    private boolean scrollToPreLive;
    private TextView error_load;
    /**
     * epgLoaderHandler fires a channel-only EPG load two seconds after a full load starts.
     * reloadPlaylistHandler schedules playlist download retries. onStop clears both.
     */
    private Handler epgLoaderHandler, reloadPlaylistHandler;
    private EpgManager epgManager;
    private Context context;
    /**
     * One Toast is reused so repeated EPG errors replace its text instead of queueing new toasts.
     */
    private Toast epgErrorToast;
    /**
     * Disposed in onStop and in onDestroyView. A disposed CompositeDisposable immediately disposes
     * anything added to it later.
     */
    private CompositeDisposable telecastBus = new CompositeDisposable();
    private ISubPacks iSubPacks;
    /**
     * Read from the stability preference in onCreate. When true, patchPlayer always takes the CDN
     * path.
     */
    private boolean isHighStability;
    /**
     * Color resource picked in onCreate from the app theme and applied as the background in
     * onCreateView, so onCreate has to run first.
     */
    private int themesViewPager;
    private TextView messageTextView;
    private View autoPauseDisableButton;
    /**
     * playerDummyLayout is the videoLayout container that holds the player, web page or
     * subscription fragment. adContainer is given to AdsManager as the ad parent, and
     * tvisContainer holds the overlay ad.
     */
    private FrameLayout playerDummyLayout, adContainer, tvisContainer;
    /**
     * Mirrors the last flag passed to isPlayingAds. While true, keys are ignored and runTvis does
     * nothing.
     */
    private boolean isAdPlaying = false;
    /**
     * True only while a mid-roll slot is open: the SlotHasOpened event sets it only for a MidRoll
     * slot, and SlotHasClosed clears it. The inactivity runnable and resetAutoPause use it to put
     * off bitrate changes until the ad ends.
     */
    private boolean slotHasOpened = false;

    @Inject
    AdsManager adsManager;

    /**
     * Callbacks from AdsManager. Registered in onCreateView and removed in onDestroyView, so they
     * only run while views exist.
     */
    StandaloneAdInterface adInterface = new StandaloneAdInterface() {
        @Override
        public void isPlayingAds(boolean isAdPlaying, boolean telecastIsOnline) {
            if (isAdPlaying) {
                if (!telecastIsOnline) {
                    hideTeleprogram(false);
                    hideChannelList();
                }

                // Without a player it returns before the isAdPlaying field is updated, so the flag
                // keeps its old value.
                if (videoPlayerFragment == null) return;
                disposeTvis();

                if (!VideoViewFragment.this.telecastIsOnline) {
                    // Only archive playback is paused under the ad. Live playback keeps running,
                    // muted and hidden.
                    videoPlayerFragment.pauseVidio(true, false);
                }
                videoPlayerFragment.mute();
                videoPlayerFragment.hidePlayer();
            } else {
                if (videoPlayerFragment == null) return;
                videoPlayerFragment.showPlayer();
                // Under auto-pause the player stays paused and muted. Returning here also skips
                // hiding the auto-pause button, so it stays on screen.
                if (autoPauseEnabled) {
                    VideoViewFragment.this.isAdPlaying = false;
                    return;
                }

                // Sound is restored only if an ad was recorded as playing, so a repeated "not
                // playing" callback does not unmute twice.
                if (VideoViewFragment.this.isAdPlaying) {
                    videoPlayerFragment.unmute();
                    videoPlayerFragment.showPlayer();
                    if (!VideoViewFragment.this.telecastIsOnline) {
                        videoPlayerFragment.pauseVidio(false, false);
                    }
                }
            }

            // Runs for both ad start and ad end, except on the auto-pause return above.
            autoPauseDisableButton.setVisibility(View.GONE);
            VideoViewFragment.this.isAdPlaying = isAdPlaying;
        }

        @Override
        public void onAdsInitialized() {
            Logger.d("lhd_ads_init", "initialized with callback");
            adsManager.setAdContainerParent(adContainer);
        }

        @Override
        public void adReadyToPlay() {}

        @Override
        public void onStandaloneEvent(@NonNull StandaloneEvent event) {
            Logger.e("ads_events", "GOT EVENT " + event);
            // Acted on only during live playback. channelHasMidRolls later tells the inactivity
            // runnable to lower the bitrate instead of pausing, and the mid-roll slot is requested
            // at once.
            if (event instanceof StandaloneEvent.MidRollHasEnable && telecastIsOnline) {
                Channel channel = getChannel();

                channelHasMidRolls = ((StandaloneEvent.MidRollHasEnable) event).getHasAdBlocks() && telecastIsOnline;
                adsManager.openRoll(new TypeSlotEvent.MidRoll(getSlotProperty()), channel);
            } else if (event instanceof StandaloneEvent.SlotHasOpened) {
                // Any other slot type (pre-roll, pause-roll, post-roll) leaves slotHasOpened
                // false, so only mid-rolls hold back the inactivity actions.
                slotHasOpened = ((StandaloneEvent.SlotHasOpened) event).getTypeSlotEvent() instanceof TypeSlotEvent.MidRoll;
                Logger.e("ads_mid_channel", "slot has opened " + slotHasOpened);
                disposeTvis();

            } else if (event instanceof StandaloneEvent.SlotHasClosed) {
                // If the ad had been reported as playing, the player is shown and unmuted here.
                if (isAdPlaying) {
                    videoPlayerFragment.showPlayer();
                    videoPlayerFragment.unmute();
                    isAdPlaying = false;
                }
                TypeSlotEvent typeSlotEvent = ((StandaloneEvent.SlotHasClosed) event).getTypeSlotEvent();

                Logger.e("ads_mid_channel",
                        "slot closed:" +
                                "\nisAutoDropBitrate: " + isAutoDropBitrate +
                                "\nshouldDropBitrateAfterAdComplete: " + shouldDropBitrateAfterAdComplete +
                                "\nuserDoneActionWhileAdIsPlaying: " + userDoneActionWhileAdIsPlaying +
                                "\nisAdPlaying: " + isAdPlaying
                );
                Logger.e("ads_mid_channel", "slot has closed, slotHasOpened is " + slotHasOpened);

                // A post-roll is opened only on the first back press. 200 ms after it closes,
                // auto-pause state is cleared and back is dispatched again; since onBackPressed is
                // now true, the callback takes its second branch and leaves the screen.
                if (typeSlotEvent instanceof TypeSlotEvent.PostRoll) {
                    new Handler(Looper.getMainLooper()).postDelayed(() -> {
                        if (autoPauseEnabled || isAutoDropBitrate) {
                            resetAutoPause("post roll complete");
                        }

                        FragmentActivity activity = getActivity();
                        if (activity != null) {
                            activity.getOnBackPressedDispatcher().onBackPressed();
                        }
                    }, 200);
                } else {
                    // The inactivity timer fired while the mid-roll was open and set this flag.
                    // Now that the slot is closed, the held-back action runs: lower the bitrate
                    // for live, pause for archive. When the screen is stopped that action is not
                    // applied.
                    if (shouldDropBitrateAfterAdComplete) {
                        if (isStopped) {
                            resetAutoPause("slot closed, when isStopped");
                            return;
                        } else {
                            if (telecastIsOnline) {
                                enableAutoDropBitrate();
                            } else {
                                enableAutoPause();
                            }
                        }
                    } else if (isAutoDropBitrate && userDoneActionWhileAdIsPlaying) {
                        resetAutoPause("mid roll closed");
                    }

                    // The overlay restarts only when neither auto mode is active and the screen is
                    // in the foreground.
                    if (!autoPauseEnabled && !isAutoDropBitrate && !isStopped) {
                        runTvis();
                    }
                }

                // Cleared last, so the branches above still see whether the slot was a mid-roll.
                slotHasOpened = false;
            }
        }
    };

    /**
     * Handed over through initRemoteControlPanelInterface. It stays null until then, so the
     * channel list helpers check it first.
     */
    private IRemoteControlPanel iRemoteControlPanel;
    /**
     * Digits typed for numeric channel search, at most four. The dialog's dismiss listener clears
     * it.
     */
    private String tempNumericSearch = "";
    private ILwcMute iLwcMute;

    private MuteViewModel muteViewModel;


    /**
     * Set in onPause and cleared in onResume. While set, runTvis and resetAutoPause do nothing,
     * and onResume knows it must restart playback.
     */
    private boolean isStopped = false; // переменная показывает, вернулись в приложение или нет

    private NumericSearchDialog numericSearchDialog;
    /**
     * Created lazily in startPlayer, or found again by its tag after re-creation. It stays null
     * for web-page channels and before the first start.
     */
    @Nullable
    private VideoPlayerFragment videoPlayerFragment;
    @Nullable
    private WebViewFragment webViewFragment;
    @Nullable
    private SubscriptionsPreferences subscriptionsPreferences;
    @Nullable
    private SubsPacksFragment subsPacksFragment;
    /**
     * onStop dismisses sleepDialog only when changeSleepTextTimer is non-null.
     */
    private Dialog sleepDialog;
    @Nullable
    private Timer changeSleepTextTimer;
    //создаем callback для обрабатывания нажатия кнопки назад на аппарате
    private final OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            if (getChannel() != null && getChannel().getAvailable() != 0) {
                // Overlays close first: an open teleprogram or channel list uses up the press.
                if (isEpgShowing()) {
                    showOrHideTeleprogram();
                } else if (isChannelListShowing()) {
                    hideChannelList();
                } else {
                    disableMute();
                    if (!onBackPressed) {
                        onBackPressed = true;
                        // a web-page channel (href) plays without the video player fragment
                        if (videoPlayerFragment != null) videoPlayerFragment.stopVideo(true);
                        adsManager.openRoll(new TypeSlotEvent.PostRoll(getSlotProperty()), getChannel());
                    } else {
                        onBackPressedCallback.setEnabled(false);

                        Logger.v("lhd_auto_pause_metrics", "onBackPressed " + isAdPlaying);

                        adsManager.closeAds();
                        new Handler(Looper.getMainLooper()).postDelayed(() -> {
                            resetAutoPause("onBackPresser twice");
                            VideoViewFragment.this.onBackPressed();
                        }, 200);
                    }
                }
            } else {
                // The callback is disabled before onBackPressed() so the activity's own back
                // handling runs instead of coming back here.
                onBackPressedCallback.setEnabled(false);
                onBackPressed();
            }

        }
    };

    @Nullable
    private Handler sleepTimeHandler;

    //создаем класс для загрузки epg
    private final Runnable epgLoaderRunnable = () -> {
        Channel channel = getChannel();
        if (channel != null) {
            epgManager.loadEpgForChannel(channel);
            dismissEpgLoaderHandler();
        }
    };
    /**
     * Set when the stream path changed. startPlayer then restarts from position zero instead of
     * resuming, and clears it after the restart.
     */
    private boolean urlChanged;
    /**
     * Starts at creation time, so a switch by arrow or number within one second of opening is
     * rejected by denyChannelSwitch.
     */
    private long lastChannelSwitchTimeStamp = System.currentTimeMillis();
    boolean isTelecastChanged = false;
    private SleepTimerSuccessEnum isSuccessSleepTimer = SleepTimerSuccessEnum.NONE;


    /**
     * Called by TelecastFragment when the user picks a program. The pick is ignored if the channel
     * has no program list.
     */
    private final IVideoView iVideoView = (epgDaysPos, epgProgressPos) -> {
        if (getChannel().getAllTeleprogramms() == null) return;
        isTelecastChanged = true;
        playTelecast(epgDaysPos, epgProgressPos);
    };

    /**
     * autoPauseEnabled and isAutoDropBitrate are the two results of the inactivity timer: a full
     * pause with an unpause button, or continued playback at lowered bitrate. resetAutoPause
     * undoes either one.
     */
    private boolean autoPauseEnabled = false;
    private boolean isAutoDropBitrate = false;

    /**
     * channelHasMidRolls comes from the MidRollHasEnable event and is cleared on every channel
     * switch. shouldDropBitrateAfterAdComplete marks an inactivity action held back by an open
     * slot.
     */
    private boolean channelHasMidRolls = false;
    private boolean shouldDropBitrateAfterAdComplete = false;
    /**
     * Set when the user acted while a mid-roll slot was open during lowered bitrate. It tells the
     * slot-closed handler to pass through resetAutoPause.
     */
    private boolean userDoneActionWhileAdIsPlaying = false;

    /**
     * Millisecond timestamp when either auto mode began. AutoPauseAnalytics.sendDisable receives
     * it, and it is zeroed afterwards.
     */
    private long autoPauseEnableTime = 0;
    /**
     * Counts failed playlist downloads that were retried. It is increased right after each retry
     * starts, and the check against 2 allows two retries 30 s apart, so three downloads at most.
     */
    private int reloadPlaylistCounter = 0;

    /**
     * -1 means no saved position. setPlayerPositionByAds records one, and playTelecast sets zero
     * for a new archive program. startPlayer passes it as the "position" argument for a new
     * archive player, and resumePlayer seeks to it.
     */
    private long playerPosition = -1;

    /**
     * When set during live playback, patchPlayer plays the channel's sound path. It is cleared
     * whenever the channel has no sound path, on every program change and on every channel switch.
     */
    private boolean onlySoundEnabled = false;
    private long initVitrinaChannelApiLogicTimeStamp = System.currentTimeMillis();
    /**
     * Set to -1 on a fresh open and carried across re-creation through ENTER_FLS_DATE.
     */
    private long enterFlsDate;

    private static final String ENTER_FLS_DATE = "ENTER_FLS_DATE";
    private static final String TLS_PLAYED_DAY_DATE = "TLS_PLAYED_DAY_DATE";
    private static final String TLS_PLAYED_POS = "TLS_PLAYED_POS";
    private static final String SCROLL_TO_PRE_LIVE = "SCROLL_TO_PRE_LIVE";
    private static final String TELECAST_IS_LIVE = "TELECAST_IS_LIVE";
    private static final String PLAYLIST_SELECTED = "PLAYLIST_SELECTED";
    private static final String PATH = "PATH";

    /**
     * Static, so shared by every instance in the process. It is true while the subscription
     * fragment is added; keys, onResume and resetAutoPause back off while it is set, and onDetach
     * clears it.
     */
    public static boolean isSubsPacksFragmentShowing = false;
    public static boolean isYandexInstreamShown = false;
    /**
     * Checked once in refreshFragments and cleared there, so the subscription-result event is sent
     * at most once per set.
     */
    public static boolean fromLoginRegister = false;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
        iLwcMute = (ILwcMute) context;
        iSubPacks = (ISubPacks) context;
        currentFragment = (ICurrentFragment) context;
    }

    private ICurrentFragment currentFragment;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Becoming visible again re-registers this screen as the activity's current fragment.
        super.onHiddenChanged(hidden);
        if(!hidden) {
            currentFragment.setCurrentFragment("vwa onHiddenChanged", "VideoViewFragment");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        MainActivity.isRunVideoViewActivity = true;

        if (getActivity() == null) {
            return;
        }
        epgManager = ((MainActivity) getActivity()).getEpgManager();
        subscriptionsPreferences = new SubscriptionsPreferences(context);
        // Theme value 1 applies Dusk, 2 applies Midnight, anything else the default style. Each
        // branch also records the background color used later in onCreateView.
        switch (Integer.parseInt(ThemesAppSetting.getInstance().getiThemes())) {
            case 1:
                context.getTheme().applyStyle(R.style.AppTheme_Dusk, true);
                themesViewPager = R.color.fon_shapki;
                break;
            case 2:
                context.getTheme().applyStyle(R.style.AppTheme_Midnight, true);
                themesViewPager = R.color.durk_themes;
                break;
            default:
                context.getTheme().applyStyle(R.style.AppTheme_Default, true);
                themesViewPager = R.color.white_text_themes;
                break;
        }
        EventAppCenter.centerTrack(new EventAppCenter.Builder()
                .subject("Просмотр экрана")
                .activityName("Список телепередач")
                .build());
        // Resets the stored previous orientation so rotation can apply again.
        VideoViewActOrient.getInstance().resetPrevOrient();// сброс при заходе в приложение, переменные, чтобы можно было еще раз вращать

        SharedPreferences defaultPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        isHighStability = defaultPreferences.getBoolean(getString(R.string.pref_key_stability), false);
        //если внутри телепрограмма, то получаем текущий epg элемент

        try {
            if (getChannel().getAllTeleprogramms() != null) {
                updateCurrentEpg(); // переменная текущей телепередачи, обновляется
                playingProgramPos = getChannel().getCurrentPosition(currentEpg); // обновляем позицию в списке телепередача
            }
        } catch (Exception e) {
            ((MainActivity) getActivity()).startChannelContFragment(null);
        }

        // Resets the shared playlist reload counter kept in TemporaryData each time the screen
        // opens.
        TemporaryData.getInstance().setPlaylistReloadCounterByChannelsActivity(0);
        getActivity().getOnBackPressedDispatcher().addCallback(this, onBackPressedCallback); //создаем callback для обрабатывания нажатия кнопки назад на аппарате
        super.onCreate(savedInstanceState);
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.video_view_fragment, container, false);

        videoView = view.findViewById(R.id.videoViewFragment);
        videoView.setBackgroundColor(getResources().getColor(themesViewPager));
        programmLayout = view.findViewById(R.id.programmLayout);
        autoPauseDisableButton = view.findViewById(R.id.button_auto_pause_disable);
        autoPauseDisableButton.setOnClickListener((v) -> resetAutoPause("click unpause"));
        error_load = view.findViewById(R.id.error_load_tls);
        messageTextView = view.findViewById(R.id.vwa_message_textview);
        videoContainer = view.findViewById(R.id.video);
        adContainer = view.findViewById(R.id.ad_container);
        tvisContainer = view.findViewById(R.id.tvis_container);

        // If AdsManager was already initialized the parent is set now. Otherwise onAdsInitialized
        // sets it when initialization finishes.
        if (adsManager.isInitialized()) {
            Logger.d("lhd_ads_init", "already initialized");
            adsManager.setAdContainerParent(adContainer);
        }

        adsManager.addAdInterface(adInterface);

        playerDummyLayout = view.findViewById(R.id.videoLayout);

        Channel channel = getChannel();
        // Without a channel it returns a null view after a toast, and the restore and playback
        // steps below are skipped.
        if (channel == null) {
            Toast.makeText(context, R.string.error_message_text, Toast.LENGTH_LONG).show();
            return null;
        }

        // Scoped to the activity, so the mute state is shared with other fragments of the same
        // activity.
        muteViewModel = new ViewModelProvider(requireActivity()).get(MuteViewModel.class);
        if (savedInstanceState != null) {
            telecastIsOnline = savedInstanceState.getBoolean(TELECAST_IS_LIVE);
            playlistSelected = savedInstanceState.getBoolean(PLAYLIST_SELECTED);
            path = savedInstanceState.getString(PATH);
            scrollToPreLive = savedInstanceState.getBoolean(SCROLL_TO_PRE_LIVE);
            playingProgramDay = savedInstanceState.getInt(TLS_PLAYED_DAY_DATE);
            playingProgramPos = savedInstanceState.getInt(TLS_PLAYED_POS);
            savedInstanceState.getIntegerArrayList(AD_STATE_POS);

            enterFlsDate = savedInstanceState.getLong(ENTER_FLS_DATE);
        } else {
            telecastIsOnline = true;
            playlistSelected = false;

            // Only 1 counts as available; any other value shows the subscription offer.
            // scrollToPreLive and enterFlsDate are reset only for a playable channel.
            if (channel.getAvailable() == 1) {
                refreshFragments(null);
                scrollToPreLive = true;
                enterFlsDate = -1;
                isSubsPacksFragmentShowing = false;
            } else {
                showSubscriptionsFragment();
            }
        }

        currentFragment.setCurrentFragment("videoviewfragment onattach", "VideoViewFragment");

        return view;
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    public boolean isEpgShowing() { //телепрограмма
        // The layout's visibility changes in the commit callbacks of the show and hide
        // transactions, so this turns true only after the transaction has committed.
        if (programmLayout == null) return false;

        return programmLayout.getVisibility() == View.VISIBLE;
    }

    private void initTelecastFragment() {
        // After re-creation the child manager may still hold the fragment under its tag, and it is
        // reused. Otherwise a new one is built and given both callbacks.
        telecastSwitchFragment = (TelecastFragment) getChildFragmentManager().findFragmentByTag(TelecastFragment.TAG);
        if (telecastSwitchFragment == null) {
            telecastSwitchFragment = new TelecastFragment();
            telecastSwitchFragment.setiVideoView(iVideoView);
            telecastSwitchFragment.setiVideoViewActData(this);
        }
    }

    @Override
    public void showDebugDialog(String message) {
        Dialog dialog = new Dialog(requireContext());
        TextView textView = new TextView(requireContext());

        textView.setText(TechData.getInstance().toString() + "\n" + message);
        dialog.setContentView(textView);
        dialog.setTitle("Debug INFO");

        dialog.show();
    }

    /**
     * Called through startWatching once the player exists. It restarts the analytics timestamp and
     * passes channel data, mute mode, fullscreen mode and online state to TechAnalytics.
     */
    private void initVitrinaEventsModule(ExoPlayer player) {
        initVitrinaChannelApiLogicTimeStamp = System.currentTimeMillis();

        Channel channel = getChannel();
        if (channel == null) {
            return;
        }

        TechAnalytics.setFullscreenMode(true);


        // A missing mute value counts as unmuted.
        MuteDataStore value = muteViewModel.getMuteLivaData().getValue();
        if (value != null) {
            TechAnalytics.setMutedMode(value.getAllowMute());
        } else {
            TechAnalytics.setMutedMode(false);
        }

        ChannelData channelData = new ChannelData(
                channel.getName_ru(),
                String.valueOf(channel.getId()),
                channel.isFederal(),
                channel.getVitrinaEventUrl(),
                channel.getDrmStatus()
        );

        TechAnalytics.startSendEvents(channelData, player, new HashMap<>(), false, new ArrayList<>());

        // Live playback, or archive with no resolvable program, reports a start of 0. Archive
        // reports the program's begin value: a program with begin B gives setOnline(false, B).
        long startTelecast = 0;
        if (telecastIsOnline || getPlayingTeleprogramm() == null) {
            startTelecast = 0;
        } else {
            startTelecast = getPlayingTeleprogramm().getBegin();
        }

        TechAnalytics.setOnline(telecastIsOnline, startTelecast);
    }

    private void showEpgErrorToast(String epgErrorMessage) {
        // The first call creates the toast; later calls only change its text.
        if (epgErrorToast == null) {
            epgErrorToast = Toast.makeText(context, epgErrorMessage, Toast.LENGTH_LONG);
        } else {
            epgErrorToast.setText(epgErrorMessage);
        }

        View view = epgErrorToast.getView();

        // Toast.getView() can return null, for example for text toasts on newer Android versions.
        // In that case the toast is shown on every call.
        if (view == null || !view.isShown()) {
            epgErrorToast.show();
        }
    }

    public void showTeleprogram() {
        // Checks run in this order: no EPG, still loading, then not loaded or empty. Only after
        // all three pass does the teleprogram fragment appear.
        Channel channel = getChannel();
        if (channel == null || epgManager == null) return;

        if (channel.hasEpg()) {
            if (channel.getTodayState().equals(Channel.State.LOADING)) {
                showEpgErrorToast(getResources().getString(R.string.load_epg));
                return;
            }
            try {
                //если телепрограмма не загружена или пуста и не загружается, то показываем ошибку
                if (getChannel() != null && (!channel.getTodayState().equals(Channel.State.LOADED) ||
                        channel.getTeleprogrammsByDays().size() == 0 &&
                                !epgManager.getLoadingState().equals(EpgLoadState.LOADING))) {
                    showEpgErrorToast(getResources().getString(R.string.no_epg_for_channel));
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
                showEpgErrorToast(getResources().getString(R.string.no_epg_for_channel));
                return;
            }

            initTelecastFragment();
            // The argument is true for archive playback and false for live.
            if (videoPlayerFragment != null) videoPlayerFragment.controllerHide(!isTlsOnline());

            // An already added fragment is only shown; otherwise replace adds it under its tag.
            // commitAllowingStateLoss lets this run even after the state was saved.
            if (getChildFragmentManager().getFragments().contains(telecastSwitchFragment)) {
                getChildFragmentManager().beginTransaction().show(telecastSwitchFragment).runOnCommit(() -> {
                    programmLayout.setVisibility(View.VISIBLE);
                }).commitAllowingStateLoss();
            } else {
                //если фрагмента нет то загружаем его через replace
                getChildFragmentManager().beginTransaction().replace(R.id.programmLayout, telecastSwitchFragment, TelecastFragment.TAG).runOnCommit(() -> {
                    programmLayout.setVisibility(View.VISIBLE);
                }).commitAllowingStateLoss();
            }
        } else {
            showEpgErrorToast(getResources().getString(R.string.no_epg_for_channel));
        }
    }


    public void resumePlayer() {
        // Shows the controller and returns when isPlayerOnPause() is false. Otherwise archive
        // playback seeks to the position the ads recorded, and live playback goes through
        // startPlayer.
        if (videoPlayerFragment != null) {
            videoPlayerFragment.controllerShow();
            if (!isPlayerOnPause()) return;

            if (!isTlsOnline()) {
                videoPlayerFragment.setPlayerPosition(playerPosition);
            } else {
                startPlayer("resumePlayer");
            }
        }
    }

    private void seekPlayerTo(long newPosition) {
        if (videoPlayerFragment != null) {
            videoPlayerFragment.seekTo(newPosition);
        }
    }

    public void hideTeleprogram(boolean isControllerEnable) {
        // In archive playback, when asked, the controller comes back as the teleprogram hides.
        if (!isTlsOnline() && isControllerEnable) {
            videoPlayerFragment.controllerShow();
        }

        // The layout is hidden only in the commit callback, so isEpgShowing stays true until the
        // fragment is hidden.
        if (telecastSwitchFragment != null && getChildFragmentManager().getFragments().contains(telecastSwitchFragment)) {
            getChildFragmentManager().beginTransaction().hide(telecastSwitchFragment).runOnCommit(new Runnable() {
                @Override
                public void run() {
                    programmLayout.setVisibility(View.GONE);
                }
            }).commitAllowingStateLoss();
        }
    }

    public void showOrHideTeleprogram() {
        // Works as a toggle: it starts today's EPG load if it never ran or failed, then shows or
        // hides the teleprogram.
        if (getChannel() == null || !getChannel().hasEpg()) { //если нет тв программы, то пишем телепрограмма недоступна для канала
            Toast.makeText(getActivity(), "Телепрограмма для канала недоступна.", Toast.LENGTH_SHORT).show();
        } else {
            if ((getChannel().getTodayState().equals(Channel.State.NOT_LOADED)
                    || getChannel().getTodayState().equals(Channel.State.NOT_TRIED))
                    && !getChannel().getTodayState().equals(Channel.State.LOADING)) { //если телепрограмма была не загружена, то загружаем телепрограмму
                epgManager.loadEpgForChannel(getChannel());
                // A load was just started directly, so the delayed channel load queued by loadEpg
                // is dropped.
                dismissEpgLoaderHandler();
            }
            if (!isEpgShowing()) {
                showTeleprogram();
            } else {
                hideTeleprogram(true);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (MainActivity.isPurchase) return;
        if (getActivity() == null) return;
        if (getChannel() == null) return;

        if (isSubsPacksFragmentShowing) {
            return;
        }
        // Only a return from onPause restarts playback here. Auto-pause and a running ad keep the
        // player where it is.
        if (isStopped) {
            isStopped = false;
            if (!autoPauseEnabled) {
                runTvis();
                if (!isAdPlaying()) {
                    // Live restarts with playVideo. Archive goes through doPausePlay without a
                    // pause-roll.
                    if (telecastIsOnline) {
                        if (videoPlayerFragment != null) videoPlayerFragment.playVideo("onResume");
                    } else {
                        doPausePlay(false, false);
                    }
                }
            }
        }

        // Re-arms the inactivity timer and refreshes the mute icon on every resume.
        resetAutoPause("onResume");
        updateMuteLwcIcon(false);
    }

    private void updateMuteLwcIcon(boolean forceHide) {
        // The icon shows while the activity's volume is zero or below, unless forceHide is set;
        // onDestroyView sets it so the icon disappears with this screen.
        MainActivity activity = (MainActivity) getActivity();
        if (activity != null) {
            if (activity.getCurrentVolume() <= 0 && !forceHide) {
                activity.showLwcMuteIcon();
            } else {
                activity.hideLwcMuteIcon();
            }
        }
    }

    private void initEpgLoaderHandler() {
        // The no-argument Handler uses the looper of the calling thread. Each call builds a new
        // handler, and the delay is 2000 ms.
        epgLoaderHandler = new Handler();
        epgLoaderHandler.postDelayed(epgLoaderRunnable, 2000);
    }

    private void dismissEpgLoaderHandler() {
        if (epgLoaderHandler != null) {
            epgLoaderHandler.removeCallbacks(epgLoaderRunnable);
        }
    }

    private void loadEpg(Channel channel) {
        // If today's EPG is loaded and the manager says it is not outdated, the teleprogram
        // fragment is prepared now. Otherwise a full EPG load starts, and the channel-only load
        // follows two seconds later.
        if (channel.hasEpg()) {
            channel.initEpgForChannel();
            if (channel.getTodayState().equals(Channel.State.LOADED) && !epgManager.isEpgOutdated()) {
                enableTelecastFragment(channel);
            } else {
                epgManager.loadEpgForAllChannels(EpgLoaderPosition.CHANNEL_SWITCH);
                initEpgLoaderHandler();
            }
        }
    }

    private void switchChannel(OpenChannelSource source) {
        // Order matters: unmute, drop any EPG load queued for the old channel, tear down, then
        // start again for the id the caller already stored.
        disableMute();
        dismissEpgLoaderHandler();
        destroyFragments(source);
        refreshFragments(source);
    }

    @Override
    public void onPause() {
        // Marks the screen as left so onResume restarts playback and the timers and the overlay
        // stay idle meanwhile.
        super.onPause();
        isStopped = true;
    }

    @Override
    public void onStop() {
        // Releases subscriptions, analytics and the overlay, cancels every handler and the sleep
        // timer, hides the teleprogram, then stores a "last_channel" label with an online or
        // archive suffix in default preferences.
        telecastBus.dispose();

        stopWatching();
        disposeTvis();

        dismissEpgLoaderHandler();
        if (sleepTimeHandler != null) {
            sleepTimeHandler.removeCallbacksAndMessages(null);
        }
        if (changeSleepTextTimer != null) {
            changeSleepTextTimer.cancel();
            sleepDialog.dismiss();
        }

        if (reloadPlaylistHandler != null) {
            reloadPlaylistHandler.removeCallbacksAndMessages(null);
        }
        if (isEpgShowing()) {
            hideTeleprogram(false);
        }
        //запись последнего канала
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        if (getChannel() != null) {
            editor.putString("last_channel", getChannelName() + (isTlsOnline() ? " онлайн" : " архив"));
        }

        editor.apply();
        editor.commit();
        super.onStop();
    }

    @Override
    public void onDetach() {
        // Clears the static flag so a later screen does not start out thinking the offer is
        // showing.
        isSubsPacksFragmentShowing = false;
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        stopWatching();
        adsManager.closeAds();
        disposeTvis();
        adsManager.removeAdInterface(adInterface);

        telecastBus.dispose();
        MainActivity.isRunVideoViewActivity = false;
        if (telecastSwitchFragment != null) {
            getChildFragmentManager().beginTransaction().remove(telecastSwitchFragment).commitAllowingStateLoss();
        }
        updateMuteLwcIcon(true);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Releases TechAnalytics only when the fragment itself is destroyed, not when just its
        // view is.
        TechAnalytics.dispose();
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // The keys written here are the ones onCreateView reads back when savedInstanceState is
        // non-null.
        outState.putBoolean(TELECAST_IS_LIVE, telecastIsOnline);
        outState.putInt(TLS_PLAYED_DAY_DATE, getPlayingProgramDay());
        outState.putInt(TLS_PLAYED_POS, getPlayingProgramPos());

        outState.putBoolean(PLAYLIST_SELECTED, playlistSelected);
        outState.putString(PATH, getPath());

        outState.putBoolean(SCROLL_TO_PRE_LIVE, scrollToPreLive);
        outState.putLong(ENTER_FLS_DATE, enterFlsDate);

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        if (videoPlayerFragment != null) {
            videoPlayerFragment.stopVideo(false);
        }

        adsManager.closeAds();
        disposeTvis();

        onBackPressed = false;
        if (getChannel() != null && !getChannel().getHrefPath().equals("")) {
            playerDummyLayout.removeAllViewsInLayout();
        }
        if (getActivity() != null) {
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            // The teleprogram fragment may only exist in the child manager after re-creation, so
            // it is looked up by tag before removal.
            if (telecastSwitchFragment == null) {
                telecastSwitchFragment = (TelecastFragment) getChildFragmentManager().findFragmentByTag(TelecastFragment.TAG);
            }
            if (telecastSwitchFragment != null) {
                getChildFragmentManager().beginTransaction().remove(telecastSwitchFragment).commitAllowingStateLoss();
            }

            getActivity().onBackPressed();
        }
    }

    @Override
    public void showTeleprogramByHeaderClick() {
        showTeleprogram();

    }


    @Override
    public void setLastStreamSuccess(boolean lastStreamSuccess, Context context) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean("last_stream_success", lastStreamSuccess);
        editor.apply();
        editor.commit();
    }

    @Override
    public void startWatching(ExoPlayer player) {
        initVitrinaEventsModule(player);
    }

    private void stopWatching() {
        // TechAnalytics is stopped every time, but watch time only for live playback.
        TechAnalytics.onStop();
        if (telecastIsOnline) {
            WatchingTimeData.stopWatching();
        }
    }

    @Override
    public WatchingTimeData getWatchingTimeData() throws NullPointerException {
        Channel channel = getChannel();
        if (channel == null)
            throw new NullPointerException("Channel is null, unable to create WatchingTimeData");

        return new WatchingTimeData(
                channel.getId(),
                channel.getName_ru(),
                PlayerType.ExoPlayer,
                null,
                false,
                false,
                false,
                channel.getTimeZone() + "",
                TemporaryData.getInstance().getTimeZone() + "",
                videoPlayerFragment.getPlayerBitrate() + "",
                false,
                telecastIsOnline,
                false,
                subscriptionsPreferences.getIsHavePaidPacks(),
                TechAnalytics.isMediaScopeActivate(),
                false
        );
    }

    @Override
    public boolean channelHasEpg() {
        return getChannel().hasEpg();
    }

    @Override
    public String getPath() {
        return path;
    }

    @Override
    public boolean isTlsOnline() { // telecastIsOnline
        return telecastIsOnline;
    }

    @Override
    public void enableMessage(int visibility, @Nullable String text) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                if (text != null) {
                    messageTextView.setText(text);
                }
                messageTextView.setVisibility(visibility);
            });
        }
    }

    @Override
    public boolean isQualitySelectedCDN() {
        return qualitySelectedCDN;
    }

    @Override
    public Integer getTlsPlayedDuration() {
        if (getChannel().hasEpg()) {
            Epg currentEpg = getPlayingTeleprogramm();

            if (currentEpg != null) {
                return (int) (currentEpg.getEnd() - currentEpg.getBegin());
            } else {
                return 0;
            }
        } else {
            throw new IllegalStateException("Call getTlsPlayedDuration, but no withTvProgram");
        }
    }

    @Override
    public Channel getCurrentChannel() {
        return getChannel();
    }

    @Override
    public long getChannelId() {
        // Any failure, such as a missing channel, finishes and relaunches the activity with its
        // own intent and returns 0.
        try {
            return getChannel().getId();
        } catch (Exception e) {
            requireActivity().finish();
            requireActivity().startActivity(requireActivity().getIntent());
            return 0;
        }

    }

    @Override
    public long getPreviousChannelId() {
        List<Long> ids;

        // Walks the favorites order when favorites are selected and non-empty, the full sorted
        // list otherwise.
        if (Channels.getInstance().isFavSelected() && FavTempData.getInstance().hasFavChannels()) {
            ids = FavTempData.getInstance().getSortedFavs();
        } else {
            ids = Channels.getInstance().getSortedIds();
        }

        int currentIndex = ids.indexOf(getChannelId());
        int prevIndex = currentIndex - 1;

        // Wraps around: with ids [5, 9, 12] and current 5, index 0 becomes -1, wraps to 2 and
        // gives 12. An id not in the list (indexOf -1) gives -2, which also wraps to the last id.
        if (prevIndex < 0) {
            prevIndex = ids.size() - 1;
        }

        return ids.get(prevIndex);
    }

    @Override
    public long getNextChannelId() {
        List<Long> ids;

        if (Channels.getInstance().isFavSelected() && FavTempData.getInstance().hasFavChannels()) {
            ids = FavTempData.getInstance().getSortedFavs();
        } else {
            ids = Channels.getInstance().getSortedIds();
        }

        int currentIndex = ids.indexOf(getChannelId());
        int nextIndex = currentIndex + 1;

        // Wraps to the start: with ids [5, 9, 12] and current 12, index 3 becomes 0 and gives 5.
        // An id not in the list (indexOf -1) gives index 0.
        if (nextIndex >= ids.size()) {
            nextIndex = 0;
        }

        return ids.get(nextIndex);
    }


    @Override
    public void OnCompleteVideo() {
        if (getChannel().getAvailable() == 0) return;
        logEventAfterCompleteArchiveTelecast();

        List<Epg> epgOfDay = getChannel().getTeleprogrammsByDays().get(getChannel().getEpgDaysForTabs().get(playingProgramDay));
        int epgOfDaySize = epgOfDay.size();

        if (playingProgramPos + 1 == epgOfDaySize) {
            playTelecast(playingProgramDay + 1, 0);
        } else {
            playTelecast(playingProgramDay, playingProgramPos + 1);
        }
    }

    private boolean denyChannelSwitch() {
        // Rejects switches within 1000 ms of the last one, edge included. With the last switch at
        // 10,000 ms, a call at 10,800 or 11,000 is rejected and one at 11,001 is accepted.
        return System.currentTimeMillis() <= lastChannelSwitchTimeStamp + 1000;
    }

    @Override
    public void channelUp() { //включаем следующий канал
        // The timestamp is updated before switching, and the stored id is what getChannel reads
        // during refreshFragments.
        if (denyChannelSwitch()) return;
        lastChannelSwitchTimeStamp = System.currentTimeMillis();
        stopWatching();

        Channels.getInstance().setLastChannelId(requireContext(), getNextChannelId());
        switchChannel(OpenChannelSource.WATCH_ARROWS);
    }

    @Override
    public void channelDown() { //включаем предыдущий канал
        if (denyChannelSwitch()) return;
        lastChannelSwitchTimeStamp = System.currentTimeMillis();
        stopWatching();

        Channels.getInstance().setLastChannelId(requireContext(), getPreviousChannelId());
        switchChannel(OpenChannelSource.WATCH_ARROWS);
    }

    @Override
    public void switchToChannel(long channelId, OpenChannelSource openChannelSource) {
        // Used for list and numeric selection. It also hides the channel list; watch-time stop
        // happens in destroyFragments.
        if (denyChannelSwitch()) return;
        lastChannelSwitchTimeStamp = System.currentTimeMillis();
        hideChannelList();

        Channels.getInstance().setLastChannelId(requireContext(), channelId);
        switchChannel(openChannelSource);
    }

    @Override
    public void showSubscriptionsFragment() {
        ArrayList<String> skuList = getChannel().getPacks();
        String skuListFirst = "000";
        String packs_id = "0";
        String packs_sku = "0";
        if (skuList != null && skuList.size() != 0) {
            for (Subscription subscription : PacksSubs.getInstance().getPacks().values()) {
                if (subscription.getSku().equals(skuList.get(0))) {
                    skuListFirst = subscription.getPrice();
                    packs_id = String.valueOf(subscription.getId());
                    packs_sku = subscription.getSku();
                }
            }
            EventAppCenter.centerTrack(new EventAppCenter.Builder()
                    .subject("Просмотр деталей подписки")
                    .source("Канал - " + getChannelName())
                    .packageName(getChannel().getPacks_name().get(0))
                    .packagePrice(skuListFirst)
                    .packageID(packs_id)
                    .packageSKU(packs_sku)
                    .build());

            // The static flag keeps the offer from being added twice. The fragment is looked up by
            // tag before a new one is made, so it survives re-creation.
            if (!isSubsPacksFragmentShowing) {
                if (subsPacksFragment == null) {
                    subsPacksFragment = (SubsPacksFragment) getChildFragmentManager().findFragmentByTag("SUBS_CHANNEL_FRAGMENT");
                }
                if (subsPacksFragment == null) {
                    subsPacksFragment = new SubsPacksFragment(iSubPack);
                }
                getChildFragmentManager().beginTransaction().add(R.id.videoLayout, subsPacksFragment, "SUBS_CHANNEL_FRAGMENT").commitAllowingStateLoss();
                isSubsPacksFragmentShowing = true;
                currentFragment.setCurrentFragment("videoviewfragment onattach", "VideoViewFragment");
            }
        } else {
            // A channel with no packs gets an error toast instead of the offer.
            Toast.makeText(context, getString(R.string.throw_error), Toast.LENGTH_LONG).show();
        }
    }

    private final SubsPacksFragment.ISubPack iSubPack = new SubsPacksFragment.ISubPack() {
        @Override
        public void subOnPack(String packsId) {
            // Marks the purchase as started from this screen before the activity handles it, with
            // CHANNEL as the buy source.
            ChangedState.getInstance().setFromVideoView(true);
            iSubPacks.subOnPackPut(packsId, SubscriptionBuySource.CHANNEL);
        }

        @Override
        public ArrayList<String> getPacks() {
            return getChannel().getPacks();
        }
    };

    @Override
    public void updateCurrentEpg() {
        if (getChannel().hasEpg()) {
            currentEpg = getChannel().getCurrentTeleprogram(System.currentTimeMillis());
        }

        if (currentEpg != null) {
            TelecastBus.getInstance().updateTelecast(getChannelId());
        }
    }

    @Override
    public @Nullable
    Epg getPlayingTeleprogramm() { //получаем текущую телепередачу
        try {
            if (channelHasEpg()) {
                if (isTlsOnline()) {
                    return getChannel().getCurrentTeleprogram(System.currentTimeMillis());
                } else {
                    return getChannel().getTeleprogrammsByDays().get(getChannel().getEpgDaysForTabs().get(playingProgramDay)).get(playingProgramPos);
                }
            } else {
                return null;
            }
        } catch (NullPointerException exc) {
            exc.printStackTrace();
            return null;
        }
    }

    @NonNull
    @Override
    public String getChannelName() {
        return getChannel().getName_ru();
    }

    @Override
    public int getPlayingProgramDay() {
        return playingProgramDay;
    }

    @Override
    public int getPlayingProgramPos() {
        return playingProgramPos;
    }

    @Override
    public void RestartDataPlaylist() {
        DataUtils.checkHashSum().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<Boolean>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onSuccess(@NonNull Boolean isSetValue) {
                reloadGoogleSubs();
            }

            @Override
            public void onError(@NonNull Throwable e) {
                reloadGoogleSubs();
            }
        });
    }

    @Override
    public void onBackButton() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.getOnBackPressedDispatcher().onBackPressed();
        }
    }


    @Override
    public long getPlayerPosition() { // получаем позицию видео исходя из playerFragment
        if (videoPlayerFragment != null) {
            return videoPlayerFragment.getPlayerPosition();
        }
        return 0;
    }

    @Override
    public void setPlayerPositionByAds(long playerPosition) {
        this.playerPosition = playerPosition;
    }

    private void disableMute() {
        // When mute is allowed, the LiveData gets the default unmuted value with the same volume.
        // Any exception is printed and ignored, including when muteViewModel was never assigned
        // because onCreateView returned early.
        try {
            MuteDataStore muteDataStore = muteViewModel.getMuteLivaData().getValue();

            if (muteDataStore != null) {
                if (muteDataStore.getAllowMute()) {
                    int volume = muteDataStore.getVolume();
                    muteViewModel.getMuteLivaData().setValue(MuteDataStore.getDefaultUnmute(volume));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Nullable
    @Override
    public String getNextEpg() {
        if (!getChannel().hasEpg()) {
            return null;
        }
        return getPlayingTeleprogramm() != null ? getChannel().getNextTeleprogram(getPlayingTeleprogramm()).getTitle() : null;
    }

    @Override
    public void initRemoteControlPanelInterface(IRemoteControlPanel iRemoteControlPanel) {
        this.iRemoteControlPanel = iRemoteControlPanel;
    }

    @Override
    public boolean isPlayerOnPause() {
        return videoPlayerFragment.getPlayerState();
    }

    @Override
    public void doPausePlay(boolean isNeedUnpauseAd, boolean isNeedShowController) {
        if (videoPlayerFragment.getPlayerState()) {
            videoPlayerFragment.pauseVidio(videoPlayerFragment.getPlayerState(), true);

            TechAnalytics.sendEvents(AnalyticsEventsEnum.PAUSE_START);

            adsManager.closeMidRoll();
            adsManager.disposeTvis();

            // The record holds whether archive is playing and when the pause began.
            PauseRollData pauseRollData = new PauseRollData(!telecastIsOnline, System.currentTimeMillis());
            adsManager.setPauseRollData(pauseRollData);
        } else {
            Channel channel = getChannel();

            TechAnalytics.sendEvents(AnalyticsEventsEnum.PAUSE_END);

            if (telecastIsOnline) {
                // Live with a pause-roll available: the roll opens only when the caller asks, and
                // playback resumes directly. With none available, a mid-roll is requested, the
                // overlay restarts and playVideoAfterAD resumes.
                if (adsManager.checkIfPauseRollAvailable()) {
                    if (channel != null) {
                        if(isNeedUnpauseAd) {
                            adsManager.openRoll(new TypeSlotEvent.PauseRoll(getSlotProperty()), getChannel());
                        }
                    }

                    WatchingTimeData.unpauseWatching();
                    videoPlayerFragment.playVideo("from pause");
                } else {
                    if (channel != null) {
                        adsManager.openRoll(new TypeSlotEvent.MidRoll(getSlotProperty()), getChannel());
                    }
                    runTvis();

                    videoPlayerFragment.playVideoAfterAD("doPausePlay", isNeedShowController);
                }
            } else {
                // Archive resumes first and then optionally opens a pause-roll.
                videoPlayerFragment.playVideoAfterAD("doPausePlay", isNeedShowController);
                if (channel != null && isNeedUnpauseAd) {
                    adsManager.openRoll(new TypeSlotEvent.PauseRoll(getSlotProperty()), getChannel());
                }
            }
        }
    }

    @Override
    public WatchingStream getWatchingStream() {
        return watchingStream;
    }

    private void setWatchingStream(WatchingStream watchingStream) {
        this.watchingStream = watchingStream;
    }

    @Override
    public int getTimeZone() {
        return getChannel().getTimeZone();
    }

    @Override
    public long getInitVitrinaChannelApiLogicTimeStamp() {
        return initVitrinaChannelApiLogicTimeStamp;
    }

    @Override
    public void keyDown() {
        if (isSubsPacksFragmentShowing || isAdPlaying) return;
        if (adsManager.isTvisExpanded()) return;

        if (subsPacksFragment != null && subsPacksFragment.isVisible()) {
            subsPacksFragment.getView().requestFocus();
            return;
        }

        if (isEpgShowing()) {
            telecastSwitchFragment.requestFocus();
        } else {
            if (!isChannelListShowing()) {
                showChannelList();
            } else {
                hideChannelList();
            }
        }
    }

    @Override
    public void keyUp() {
        if (adsManager.isTvisExpanded()) return;

        if (isSubsPacksFragmentShowing || isAdPlaying) return;

        if (isChannelListShowing()) {
            hideChannelList();
        } else if (isEpgShowing()) {
        } else {
            showOrHideTeleprogram();
        }
    }

    @Override
    public void setFullscreenState(boolean isFullscreen) {

    }

    @Override
    public void keyLeft() {
        if (adsManager.isTvisExpanded()) return;

        if (isEpgShowing() || isChannelListShowing() || isSubsPacksFragmentShowing || isAdPlaying)
            return;

        if (telecastIsOnline) {
            channelDown();
        } else {
            if (!videoPlayerFragment.getPlayerState()) {
                videoPlayerFragment.playVideo("rewind left");
            } else {
                if (iRemoteControlPanel != null) {
                    iRemoteControlPanel.seekBackward();
                }
            }
        }
    }

    @Override
    public void keyRight() {
        if (adsManager.isTvisExpanded()) return;

        if (isEpgShowing() || isChannelListShowing() || isSubsPacksFragmentShowing || isAdPlaying)
            return;
        if (telecastIsOnline) {
            channelUp();
        } else {
            if (!videoPlayerFragment.getPlayerState()) {
                videoPlayerFragment.pauseVidio(false, true);
            } else {
                if (iRemoteControlPanel != null) {
                    iRemoteControlPanel.seekForward();
                }
            }
        }
    }

    @Override
    public void changeChannel(long channelId) {
        lastChannelSwitchTimeStamp = System.currentTimeMillis();
        stopWatching();

        Channels.getInstance().setLastChannelId(requireContext(), channelId);
        switchChannel(OpenChannelSource.PUSH);
    }

    @Override
    public void keyAny() {
    }

    @Override
    public void keyBack() {
        if (adsManager.isTvisExpanded()) {
            disposeTvis();

            Channel channel = getChannel();
            if (channel != null) {
                onBackPressed = true;
                videoPlayerFragment.stopVideo(true);
                adsManager.openRoll(new TypeSlotEvent.PostRoll(getSlotProperty()), channel);
            }
            return;
        }

        if (subsPacksFragment != null && isSubsPacksFragmentShowing) {
            subsPacksFragment.onBackPressed();
        } else if (isEpgShowing()) {
            showOrHideTeleprogram();
        } else if (isChannelListShowing()) {
            hideChannelList();
        } else {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                activity.getOnBackPressedDispatcher().onBackPressed();
            }
        }
    }

    public boolean isChannelListShowing() {
        // Without a control panel the list counts as hidden.
        if (iRemoteControlPanel == null) return false;

        return iRemoteControlPanel.isChannelListShowing();
    }

    public void hideChannelList() {
        if (iRemoteControlPanel != null) {
            iRemoteControlPanel.hideChannelsList();
        }
    }

    private void showChannelList() {
        // The channels-panel preference defaults to true. The list opens only when the controller
        // is visible and its channels panel is not. Otherwise the controller shows and takes
        // focus, so the first press shows the controller and the next one opens the list.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        if (prefs.getBoolean(context.getString(R.string.pref_key_channels_panel), true)) {
            if (videoPlayerFragment.getMediaController().getIsControllerShown()
                    && !videoPlayerFragment.getMediaController().getIsChannelsPanelShown()) {
                if (iRemoteControlPanel != null) {
                    iRemoteControlPanel.showChannelsList();
                }
            } else {
                videoPlayerFragment.controllerShow();
                videoPlayerFragment.getController().requestFocus();
                videoPlayerFragment.getController().setSelected(true);
            }
        }
    }

    @Override
    public void keyOk() {
        try {
            if (!videoPlayerFragment.getMediaController().getIsControllerShown()) {
                videoPlayerFragment.getMediaController().show();
            } else {
                doPausePlay(true, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void keyOkLong() {
        try {
            if (videoPlayerFragment != null) {
                videoPlayerFragment.getMediaController().changeScreen(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public INumericSearch getINumericSearch() {
        return this;
    }

    @Override
    public int getNumericSearchTextLength() {
        return tempNumericSearch.length();
    }

    @Override
    public void selectChannel(long channelId) {
        switchToChannel(channelId, OpenChannelSource.WATCH_NUMBER);
    }

    @Override
    public void initSwitchAdByPause(int position) {

    }

    //работаем с фрагментом numericSearchDialog
    @Override
    public void numericKeyDown(int position) {
        // A dialog already showing is reused and any other case gets a new instance. The dismiss
        // listener clears the typed digits.
        if (context != null) {
            if ((numericSearchDialog == null || !numericSearchDialog.isShowing())) {
                numericSearchDialog = NumericSearchDialog.getInstance(context, this);
            }
        }
        numericSearchDialog.setOnDismissListener(dialog -> tempNumericSearch = "");
        switch (position) {
            // -11 clears every digit, not just the last one.
            case -11: //backSpace
                tempNumericSearch = ""; //очищаем цифры канала
                break;
            default:
                // Up to four digits append, and a fifth starts over. "12" plus 3 gives "123";
                // "1234" plus 5 gives "5".
                if (getNumericSearchTextLength() < 4) {
                    tempNumericSearch += position;
                } else {
                    tempNumericSearch = "" + position; //если текущих значений >= 4, то первым значением получаем последнее текущее значение
                }
                //если numericSearchDialog не показывается, то выводим его на показ и отображаем окно с поиском каналов
                if (!numericSearchDialog.isShowing()) {
                    numericSearchDialog.show();
                    numericSearchDialog.searchChannels(tempNumericSearch);
                }
                numericSearchDialog.updateNumber(tempNumericSearch);
                break;
        }
    }

    private void reloadPlaylist() {
        // Runs only with an active, connected network. The callback moves to the UI thread before
        // touching views or state.
        FragmentActivity activity = getActivity();
        if (activity == null)
            return;

        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

        if (networkInfo != null && networkInfo.isConnected()) {
            DataUtils.downloadPlaylist(activity, true, MainActivity.googleSubsPacks, MainActivity.ySubsPacks, (success, error) -> {
                activity.runOnUiThread(() -> {

                    if (success) {
                        try {
                            // Updates AdsManager's subscription flag and starts overlay ads only
                            // for users without paid packs. Failures here do not stop the resume
                            // below.
                            boolean isSubscribed = subscriptionsPreferences.getIsHavePaidPacks();
                            adsManager.setHaveSubscriptions(isSubscribed);

                            boolean muted = VitrinaRepository.isMuted(activity) instanceof MuteEnabled;
                            if (!isSubscribed) {
                                adsManager.initTvis((AppCompatActivity) activity, muted);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        Map<String, String> eventParameters = new HashMap<>();
                        eventParameters.put("id", String.valueOf(Channels.getInstance().getChannels().get(getChannelId()).getId()));
                        eventParameters.put("имя", Channels.getInstance().getChannels().get(getChannelId()).getName_ru());

                        DateClass.setRestartPlaylist(true);

                        // Tries to restart playback in place. If that is not possible, the whole
                        // activity restarts.
                        if (resumePlayerAfterPlaylistReload()) {
                            Logger.e("lhd_playlist", "playlist reloaded, player resumed without activity restart");
                        } else {
                            Logger.e("lhd_playlist", "playlist reloaded, fallback to activity restart");
                            ((MainActivity) activity).restartThisActivity(false);
                        }
                    } else {
                        // Retries after 30 s while the counter is below 2. Since the counter rises
                        // after each retry starts, two retries at most follow the first attempt.
                        if (reloadPlaylistCounter < 2) {
                            reloadPlaylistHandler = new Handler();
                            reloadPlaylistHandler.postDelayed(() -> {
                                reloadPlaylist();
                                reloadPlaylistCounter++;
                            }, 30000);
                        }
                    }

                });
            });
        }
    }

    private void enableTelecastFragment(Channel channel) {
        // Clears the error first. With EPG it prepares the teleprogram fragment once the layout
        // exists; without it, the no-program message shows.
        error_load.setVisibility(View.GONE);
        if (channel.hasEpg()) {

            if (programmLayout != null) {
                initTelecastFragment();
            }
        } else {
            error_load.setVisibility(View.VISIBLE);
            error_load.setText(getResources().getString(R.string.no_load_prg));
        }
    }


    private void reloadGoogleSubs() {
        // Falls back to a playlist download when the activity reports that Google subscriptions
        // were not reloaded.
        if (getActivity() != null) {
            boolean isGoogleSubsReloaded = ((MainActivity) getActivity()).reloadGoogleSubs();

            if (!isGoogleSubsReloaded) {
                reloadPlaylist();
            }
        }
    }

    private boolean resumePlayerAfterPlaylistReload() {
        // Returns false so the caller restarts the activity when there is no player, the player is
        // not added, there is no channel, or anything throws. Otherwise it picks the path again
        // and restarts playback from zero.
        try {
            if (videoPlayerFragment == null) {
                return false;

            }
            if (!videoPlayerFragment.isAdded()) {
                return false;
            }

            if (getChannel() == null) {
                return false;
            }
            patchPlayer(); //проверяем путь эфира
            urlChanged = true;
            videoPlayerFragment.setPlayerPosition(0);
            videoPlayerFragment.playVideo("playlist reloaded");

            return true;
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }

    //определение ссылки, на которой транслируется текущий канал
    private void patchPlayer() {

        // A channel without a sound path can never stay in sound-only mode.
        if (getChannel().getSoundPath().equals("")) {
            onlySoundEnabled = false; //включена или выключена передача только звука
        }

        // Priority: sound-only (live only), then web page, then CDN, then plain live path.
        // Example: empty href, stability off and CDN not forced ends at getLivePath() without
        // changing watchingStream.
        if (onlySoundEnabled && isTlsOnline()) {
            setWatchingStream(WatchingStream.OURCDN);
            path = getChannel().getSoundPath();
            return;
        }

        if (!(getChannel().getHrefPath().equals(""))) {
            setWatchingStream(WatchingStream.WEBVIEW);
            path = getChannel().getHrefPath();
        } else {
            // The stability preference or a CDN forced in Channels picks the CDN path and marks
            // the quality as chosen.
            if (isHighStability || Channels.getInstance().isCdnForced()) {
                qualitySelectedCDN = true;
                setWatchingStream(WatchingStream.CDN);
                path = getChannel().getLivePathCDN();
            } else {
                path = getChannel().getLivePath();
            }
        }
    }


    //включение телепередач на экране
    private void playTelecast(int dayCount, int telecastPos) {
        String prevPath = path;

        Channel channel = getChannel();

        if (channel == null) return;
        if (channel.getAvailable() == 0) return;

        if (channel.hasEpg()) {
            currentEpg = getChannel().getTeleprogrammsByDays().get(channel.getEpgDaysForTabs().get(dayCount)).get(telecastPos);

            if (currentEpg == null) return;
            playingProgramDay = dayCount;
            playingProgramPos = telecastPos;
            onlySoundEnabled = false;
            isTelecastChanged = true;

            // Epg end is in seconds, so it is scaled to milliseconds. It is compared with now plus
            // DateClass.getTimeDiffMskDev(); a later end means the program still airs and counts
            // as live.
            if (currentEpg.getEnd() * 1000 > System.currentTimeMillis() + DateClass.getTimeDiffMskDev()) {
                telecastIsOnline = true;
                stopWatching();
                TechAnalytics.setOnline(true, 0);

                patchPlayer();
            } else {
                // An ended program on a channel without archive changes neither telecastIsOnline
                // nor path. The player is still restarted below.
                if (channel.isWithArchive()) {
                    telecastIsOnline = false;
                    int duration = (int) (currentEpg.getEnd() - currentEpg.getBegin());

                    // Archive URL built from begin and length in seconds: begin 1000 and end 4600
                    // give "index-1000-3600.m3u8" after the channel's archive path.
                    path = channel.getArchivePath() + "index-" + currentEpg.getBegin() + "-" + duration + ".m3u8";

                    if (!prevPath.equals(path)) {
                        TechAnalytics.setIsOnlySound(false);
                        stopWatching();

                        // Read after the day, position and online flag were updated, so
                        // getPlayingTeleprogramm returns the program just chosen.
                        long tlsBegin = telecastIsOnline || getPlayingTeleprogramm() == null ? 0 : getPlayingTeleprogramm().getBegin();
                        TechAnalytics.setOnline(false, tlsBegin);
                    }

                    disposeTvis();
                    // A new archive program starts from its beginning.
                    playerPosition = 0;
                }
            }

            // startPlayer uses this to tell a restart on a new URL from a resume of the same
            // stream.
            urlChanged = !path.equals(prevPath);
            if (videoPlayerFragment != null) {
                videoPlayerFragment.controllerUpdate();
            }

            TelecastBus.getInstance().updateTelecast(Channels.getInstance().getLastChannelId(requireContext()));

            // Picking a program closes the teleprogram.
            if (isEpgShowing()) {
                showOrHideTeleprogram();
            }

            startPlayer("play telecast");
            WatchingTimeData.stopWatching();
            // The slot property follows the new telecastIsOnline value, so archive programs get
            // ARCHIVE_SLOT.
            adsManager.openRoll(new TypeSlotEvent.PreRoll(getSlotProperty(), null), channel);
        } else {
            throw new IllegalStateException("Call playTelecast, but no withTvProgram");
        }
    }

    private PropertySlotEvent getSlotProperty() {
        // DEFAULT_SLOT while live, ARCHIVE_SLOT while archive plays.
        return telecastIsOnline ? PropertySlotEvent.DEFAULT_SLOT : PropertySlotEvent.ARCHIVE_SLOT;
    }

    private void destroyFragments(OpenChannelSource openChannelSource) {
        // The teleprogram fragment is removed and nulled so the next channel builds a fresh one.
        // Per-channel ad and sound-only flags are reset.
        stopWatching(); // остановка просмотра перед переключением
        // удаляем фрагмент telecastFragment
        if (telecastSwitchFragment != null) {
            getChildFragmentManager().beginTransaction().remove(telecastSwitchFragment).commitAllowingStateLoss();
            telecastSwitchFragment = null;
        }

        channelHasMidRolls = false;
        onlySoundEnabled = false;
    }

    private void refreshFragments(OpenChannelSource openChannelSource) {
        // Starts the stored channel. It loads EPG, clears the overlay and resets the current
        // program, then plays live or shows the offer. Open-channel analytics are sent only when a
        // source is given, which the first open from onCreateView does not do.
        Channel channel = getChannel();
        if (channel == null) {
            Toast.makeText(requireContext(), R.string.error_message_text, Toast.LENGTH_LONG).show();
            return;
        }

        loadEpg(channel);
        disposeTvis();

        // A non-web channel with CDN forced on switch triggers a tech-connect download. Both
        // callbacks are empty.
        if (Channels.getInstance().isCdnForcedOnChannelSwitch() && channel.getHrefPath().isBlank()) {
            DataUtils.downloadTechConnect(context, new DataUtils.TechConnect() {
                @Override
                public void callback(String val) {
                }

                @Override
                public void cdnCallback(String message, boolean isCdn) {
                }
            });
        }

        scrollToPreLive = true;

        if (channel.hasEpg()) {
            currentEpg = getChannel().getCurrentTeleprogram(System.currentTimeMillis()); // текущая телепередача
            playingProgramPos = getChannel().getCurrentPosition(currentEpg); // позиция телепередачи
        }

        // Only getAvailable() == 1 plays. Playback always starts live here, and the pre-roll uses
        // DEFAULT_SLOT.
        if (channel.getAvailable() == 1) { // добавляем основной фрагмент плеера
            isSubsPacksFragmentShowing = false;
            patchPlayer();

            if (openChannelSource != null) {
                try {
                    OpenChannelAnalytics.sendOpenChannel(channel.getName_ru(), channel.getId(),
                            channel.getCurrentTeleprogram(System.currentTimeMillis()), TimeZone.getTimeZoneOffset(), true, openChannelSource);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (fromLoginRegister) {
                SubscriptionAnalytics.resultBuySub(new FailBuySubDataAnalytics("подписка уже оформлена"));
                fromLoginRegister = false;
            }

            telecastIsOnline = true;
            startPlayer("refresh fragment");

            adsManager.openRoll(new TypeSlotEvent.PreRoll(PropertySlotEvent.DEFAULT_SLOT, null), channel);
        } else {
            showSubscriptionsFragment();
        }
    }


    private @Nullable Channel getChannel() {
        // Returns null while the channel map is missing or the stored id is absent. When detached,
        // requireContext() throws and the id is read with the application context from AppContext.
        LinkedHashMap<Long, Channel> channels = Channels.getInstance().getChannels();
        if (channels == null) {
            return null;
        }
        try {
            return channels.get(Channels.getInstance().getLastChannelId(requireContext()));
        } catch (Exception e) {
            return channels.get(Channels.getInstance().getLastChannelId(AppContext.getInstance().getContext()));
        }
    }

    /**
     * Each of these logs a Firebase SELECT_CONTENT event with the channel id and a content type
     * naming what started the program. A null channel throws here.
     */
    private void logEventUserSelectArchiveTelecast() {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, String.valueOf(getChannel().getId()));
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "channel_user_start_tls_archive");
        MainActivity.firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    private void logEventUserSelectOnlineTelecast() {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, String.valueOf(getChannel().getId()));
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "channel_user_start_tls_online");
        MainActivity.firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    private void logEventOpenChannelOnlineTelecast() {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, String.valueOf(getChannel().getId()));
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "channel_open_act_start_tls_online");
        MainActivity.firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    /**
     * Called from OnCompleteVideo before the next archive program starts.
     */
    private void logEventAfterCompleteArchiveTelecast() {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, String.valueOf(getChannel().getId()));
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "channel_after_complete_start_tls_archive");
        MainActivity.firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    @Override
    public void stopPlayer() {
        if (videoPlayerFragment != null) {
            videoPlayerFragment.stopVideo(true);
        }
    }

    @Override
    public void setAdCategoryCode() {
        Epg epg = getPlayingTeleprogramm();

        if (epg != null) {
            TechAnalytics.setCurrentEpgId(epg.getEpgId());
            adsManager.setAdCategoryCode(epg.getAdCategoryCode());
            adsManager.setCurrentEpgId(epg.getChannelId(), epg.getEpgId());
        }
    }

    @Override
    public void provideHlsManifest(Object result, long duration) {
        if (videoPlayerFragment.getPlayerState()) {
            adsManager.provideManifest(result, duration);
        }
    }

    @Override
    public boolean isAdPlaying() {
        return isAdPlaying;
    }

    /**
     * Puts the right child fragment in place for the current path. If a back press is pending, it
     * forwards the press and stops instead.
     */
    private void startPlayer(String msg) {
        if (onBackPressed && getActivity() != null) {
            getActivity().onBackPressed();
            return;
        }

        // After re-creation the player fragment may still be in the child manager, so it is found
        // by tag before a new one is made.
        if (videoPlayerFragment == null)
            videoPlayerFragment = (VideoPlayerFragment) getChildFragmentManager().findFragmentByTag("VIDEO_PLAYER_FRAGMENT_TAG");
        if (!(getChannel().getHrefPath().equals(""))) {

            try {
                // Creating a WebView throws when the system WebView is not usable. That is caught
                // below and shown as "channel not available"; the probe view is destroyed at once.
                WebView webView = new WebView(requireContext());
                webView.destroy();
                if (webViewFragment == null) {
                    webViewFragment = new WebViewFragment(this);
                }
                try {
                    getChildFragmentManager().beginTransaction().replace(R.id.videoLayout, webViewFragment, "WEB_VIEW_FRAGMENT_TAG").commitAllowingStateLoss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                this.setWatchingStream(WatchingStream.WEBVIEW);
            } catch (Exception e) {
                Toast.makeText(requireContext(), getString(R.string.channel_not_available), Toast.LENGTH_LONG).show();
                videoContainer.requestFocus();
                return;
            }
        } else if (videoPlayerFragment != null && videoPlayerFragment.getPlayer()) {

            // Same archive URL: resume from pause. A new URL or live playback restarts from zero
            // and redraws the channel logos.
            if (!urlChanged && !isTlsOnline()) {
                TechAnalytics.sendEvents(AnalyticsEventsEnum.PAUSE_END);
                videoPlayerFragment.pauseVidio(false, false);
                videoPlayerFragment.updatePausePlayByAds();
            } else {
                urlChanged = false;
                videoPlayerFragment.setPlayerPosition(0);
                videoPlayerFragment.playVideo("start player");
                videoPlayerFragment.getMediaController().drawChannelLogos();
            }
            // This branch sets OURCDN or OURCDNARCHIVE, replacing any CDN marking patchPlayer
            // made.
            setWatchingStream(isTlsOnline() ? WatchingStream.OURCDN : WatchingStream.OURCDNARCHIVE);
        } else {
            if (videoPlayerFragment == null) {
                videoPlayerFragment = ExoPlayerFragment.newInstance(this);
                try {
                    //если телепередача не онлайн и позиция плеера > -1
                    if (!isTlsOnline() && playerPosition > -1) {
                        Bundle bundle = new Bundle(); //то передаем позицию плеера
                        bundle.putLong("position", playerPosition);
                        videoPlayerFragment.setArguments(bundle);
                    }

                    getChildFragmentManager().beginTransaction().replace(R.id.videoLayout, videoPlayerFragment, "VIDEO_PLAYER_FRAGMENT_TAG").commitAllowingStateLoss();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    // A player that exists but is not ready is placed again. When the URL changed,
                    // playback restarts from zero once the transaction commits.
                    getChildFragmentManager().beginTransaction().replace(R.id.videoLayout, videoPlayerFragment, "VIDEO_PLAYER_FRAGMENT_TAG").runOnCommit((() -> {
                        if (urlChanged) {
                            videoPlayerFragment.setPlayerPosition(0);
                            videoPlayerFragment.playVideo("another start player");
                            urlChanged = false;
                        }
                    })).commitAllowingStateLoss();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Inactivity result for live channels with mid-rolls. Playback goes on at lower bitrate while
     * audience metrics stop, AdsManager is told about the auto-pause and the overlay is disposed.
     */
    private void enableAutoDropBitrate() {
        Logger.e("ads_mid_channel", "auto drop bitrate enabled, isOnline: " + telecastIsOnline);
        FragmentActivity activity = getActivity();
        Channel channel = getChannel();

        if (activity != null && channel != null) {
            isAutoDropBitrate = true;

            autoPauseEnableTime = System.currentTimeMillis();
            videoPlayerFragment.dropBitrate();

            // When this came from an action held back by an open mid-roll, an AD_CREATIVE_STOP
            // event closes the creative first and the flag is cleared.
            if (shouldDropBitrateAfterAdComplete) {
                TechAnalytics.sendMediascopeAdEvent(MediascopeEnum.AD_CREATIVE_STOP);
                shouldDropBitrateAfterAdComplete = false;
            }

            TechAnalytics.sendEvents(AnalyticsEventsEnum.CONTENT_END);
            TechAnalytics.onStopAudience();
            TechAnalytics.denySendMetrics();
            adsManager.isAutoPaused(true);
            adsManager.disposeTvis();
            AutoPauseAnalytics.sendEnableAds(AutoPausePreferences.getInactivityHours(activity), channel);
        }
    }

    /**
     * Inactivity result for archive or channels without mid-rolls. It records pause data, pauses
     * without a pause-roll, and hides every overlay and the controller.
     */
    private void enableAutoPause() {
        Logger.e("ads_mid_channel", "auto pause enabled, isOnline: " + telecastIsOnline);
        FragmentActivity activity = getActivity();
        Channel channel = getChannel();
        if (activity != null && channel != null) {
            autoPauseEnableTime = System.currentTimeMillis();
            autoPauseEnabled = true;

            adsManager.setPauseRollData(new PauseRollData(!telecastIsOnline, System.currentTimeMillis()));

            doPausePlay(false, false);
            hideChannelList();
            hideTeleprogram(false);
            adsManager.disposeTvis();
            adsManager.closeAds();
            videoPlayerFragment.controllerHide(true);
            // The unpause button takes focus so the next OK press calls resetAutoPause.
            autoPauseDisableButton.setVisibility(View.VISIBLE);
            autoPauseDisableButton.requestFocus();
            WatchingTimeData.stopWatching();

            TechAnalytics.sendEvents(AnalyticsEventsEnum.CONTENT_END);
            AutoPauseAnalytics.sendEnablePause(AutoPausePreferences.getInactivityHours(activity), channel);
        }
    }

    @Override
    public void resetAutoPause(String from) {
        FragmentActivity activity = getActivity();
        if (activity == null) return;
        if (isStopped || isSubsPacksFragmentShowing) return;

        long inactivityHours = AutoPausePreferences.getInactivityHours(activity);

        // A lowered bitrate still waiting for the slot to close is cancelled, and the user action
        // is recorded for the slot-closed handler.
        if (shouldDropBitrateAfterAdComplete && slotHasOpened) {
            Logger.e("ads_mid_channel",
                    "reset autoDropBitrate from " + from
                            + " but autoDropBitrate is " + isAutoDropBitrate
                            + " now and it should be dropped to true when slot will be closed, " +
                            "so when slot will closed nothing will happened");

            shouldDropBitrateAfterAdComplete = false;
            userDoneActionWhileAdIsPlaying = true;
        }
        shouldDropBitrateAfterAdComplete = false;

        // With the slot open only the user action is recorded. Otherwise metrics, audience
        // tracking, bitrate, controller and overlay all come back.
        if (isAutoDropBitrate) {
            if (slotHasOpened) {
                Logger.e("ads_mid_channel", "reset autoDropBitrate from " + from + " but after close slot");

                userDoneActionWhileAdIsPlaying = true;
            } else {
                Logger.e("ads_mid_channel", "reset autoDropBitrate from " + from);
                userDoneActionWhileAdIsPlaying = false;
                AutoPauseAnalytics.sendDisable(inactivityHours, autoPauseEnableTime);

                TechAnalytics.allowSendMetrics();
                TechAnalytics.onStartAudience();

                adsManager.isAutoPaused(false);

                autoPauseEnableTime = 0;
                isAutoDropBitrate = false;

                videoPlayerFragment.resumeBitrate();
                videoPlayerFragment.controllerShow();
                runTvis();
            }
        }

        if (autoPauseEnabled) {
            Logger.e("ads_mid_channel", "reset autoPauseEnabled from " + from);

            TechAnalytics.allowSendMetrics();
            AutoPauseAnalytics.sendDisable(inactivityHours, autoPauseEnableTime);
            autoPauseEnabled = false;
            autoPauseEnableTime = 0;

            // Resumes with a possible pause-roll and shows the controller.
            doPausePlay(true, true);

            autoPauseDisableButton.setVisibility(View.GONE);
        }

        // At most one runnable stays pending, because all callbacks are removed before posting.
        // The value from getInactivityHours is passed as the postDelayed delay, which Handler
        // reads as milliseconds.
        if (AutoPausePreferences.isAutoPauseEnabled(activity)) {
            if (sleepTimeHandler == null) sleepTimeHandler = new Handler(Looper.getMainLooper());

            sleepTimeHandler.removeCallbacksAndMessages(null);
            sleepTimeHandler.postDelayed(getInactivityRunnable(activity, inactivityHours), inactivityHours);
        }
    }

    private Runnable getInactivityRunnable(FragmentActivity activity, long inactivityHours) {
        // When the timer fires it does nothing if getPlayerState() is false. It holds the action
        // back while a live mid-roll slot is open. Otherwise it lowers the bitrate for live
        // channels with mid-rolls and pauses in every other case. Exceptions are swallowed.
        return () -> {
            Channel channel = getChannel();
            if (channel == null) return;
            try {
                if (!videoPlayerFragment.getPlayerState()) {
                    Logger.e("ads_mid_channel", "timer has gone, but do nothing cause player on pause");
                    WatchingTimeData.stopWatching();
                    return;
                }

                // The flag set here is acted on by the SlotHasClosed handler in adInterface.
                if (slotHasOpened && channelHasMidRolls && telecastIsOnline) {
                    shouldDropBitrateAfterAdComplete = true;
                    Logger.e("ads_mid_channel", "timer has gone, but do nothing cause ad is playing");
                    return;
                }

                if (channelHasMidRolls && telecastIsOnline) {
                    Logger.e("ads_mid_channel", "***CHANNEL " + channel.getName_ru() + " has mid rolls***");
                    enableAutoDropBitrate();
                } else {
                    Logger.e("ads_mid_channel", "***CHANNEL " + channel.getName_ru() + " has no mid rolls or it's archive playing now (" + !telecastIsOnline + ")***");
                    enableAutoPause();
                }
            } catch (Exception ignored) {
            }
        };
    }

    public void setFocusSubPucksFragment() {
        // Needs subsPacksFragment to exist; it is only set in showSubscriptionsFragment.
        subsPacksFragment.setDisableFocus(false);
    }

    private void disposeTvis() {
        // INVISIBLE keeps the container's layout space, unlike GONE.
        adsManager.disposeTvis();
        tvisContainer.setVisibility(View.INVISIBLE);
    }

    /**
     * Falls back to the current time in milliseconds when there is no player.
     */
    private long getCurrentFts() {
        if(videoPlayerFragment == null) {
            return System.currentTimeMillis();
        }

        return videoPlayerFragment.getCurrentFts();
    }

    private void runTvis() {
        Channel channel = getChannel();
        // The overlay runs only for a present channel, live playback, a running screen and no
        // active ad.
        if (channel == null || isStopped | !telecastIsOnline || isAdPlaying) return;

        // getCurrentFts goes in as a method reference, so AdsManager reads the player's current
        // value each time it needs one.
        adsManager.runTvis(
                this,
                tvisContainer,
                new TvisSlotData((int) channel.getId(), channel.getName_ru(), channel.getTimeZone()),
                getChildFragmentManager(),
                VpaidPreferences.getDefaultPageUrl(tvisContainer.getContext()),
                this::getCurrentFts
        );
    }

    @Override
    public void onShow() {
        // Called when the overlay ad is ready, and makes its container visible.
        tvisContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClose() {
        // Closing the overlay hides it and asks for a mid-roll slot in its place.
        tvisContainer.setVisibility(View.INVISIBLE);
        Channel channel = getChannel();
        adsManager.openRoll(new TypeSlotEvent.MidRoll(getSlotProperty()), channel);
    }

    @Override
    public void onExpanded() {
        // An expanded overlay closes the mid-roll. keyUp, keyDown, keyLeft, keyRight and keyBack
        // check isTvisExpanded while it stays expanded.
        adsManager.closeMidRoll();
    }

    @Override
    public void onError() {
        // An overlay error is handled like a close: hide it and request a mid-roll.
        tvisContainer.setVisibility(View.INVISIBLE);
        Channel channel = getChannel();
        adsManager.openRoll(new TypeSlotEvent.MidRoll(getSlotProperty()), channel);
    }

}
