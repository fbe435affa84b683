/*
 * Hosts a TV app's screens as fragments in one frame and keeps the fragment that receives remote
 * keys, back presses, touches and volume changes in currentFragmentInstance. Startup is a chain:
 * the client settings download sets up the payment platforms with this activity as callback,
 * synced packs reach onSuccessSyncPlatform, which starts the playlist download, and its result
 * opens the channel list, a pushed or last channel, or an error layout with retry. Flags such as
 * isPurchase, isPay, isPromoLogic and isLoginLogout outlive these callbacks and decide what a
 * later playlist reload does. The activity also reacts to VPN and network changes and runs rating,
 * banner, promo, logout and mute handling.
 */
package tv.alnera.stb;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.UiModeManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;

import dagger.hilt.android.AndroidEntryPoint;
import dagger.hilt.android.EntryPointAccessors;

import io.appmetrica.analytics.AppMetrica;
import io.appmetrica.analytics.profile.Attribute;
import io.appmetrica.analytics.profile.UserProfile;
import io.realm.Realm;

import java.util.Objects;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.concurrent.locks.ReentrantLock;

import javax.inject.Inject;

import alnera.ru.common.usecases.config.TimeDiffUseCase;
import alnera.ru.common.usecases.language.LanguageUseCase;

import org.json.JSONArray;

import ru.alnera.ads.events.StandaloneEvent;

import tv.alnera.androidbillingmodule.service.PurchaseData;
import tv.alnera.epg.EpgAPI;
import tv.alnera.limehdtv.stars.StarsDialog;
import tv.alnera.limemetrica.LimeMetrica;
import tv.alnera.limemetrica.ownMetrica.OwnMetricaLhd;
import tv.alnera.limemetrica.ownMetrica.models.OwnMetricaData;
import tv.alnera.limemetrica.yandexMetrica.YandexMetricaLhd;
import tv.alnera.stb.Analytics.EventAppCenter;
import tv.alnera.stb.Analytics.OpenChannelAnalytics;
import tv.alnera.stb.Analytics.OpenChannelSource;
import tv.alnera.stb.Analytics.OwnMetricaDataProvider;
import tv.alnera.stb.Analytics.ProfileAnalytics;
import tv.alnera.stb.Analytics.PromoAnalytics;
import tv.alnera.stb.Analytics.TTABCActiavation;
import tv.alnera.stb.Analytics.subscriptions.enums.SubscriptionBuySource;
import tv.alnera.stb.Analytics.vitrina.MuteEnabled;
import tv.alnera.stb.Analytics.vitrina.MuteStatus;
import tv.alnera.stb.Analytics.vitrina.VitrinaRepository;
import tv.alnera.stb.ComponentFiles.AppContext;
import tv.alnera.stb.Data.Channel;
import tv.alnera.stb.Data.Channels;
import tv.alnera.stb.Data.DataRegister;
import tv.alnera.stb.Data.InfoBannerData;
import tv.alnera.stb.Data.PackTypeEnum;
import tv.alnera.stb.Data.PacksSubs;
import tv.alnera.stb.Data.SettingsData;
import tv.alnera.stb.Data.Subscription;
import tv.alnera.stb.Data.TemporaryData;
import tv.alnera.stb.Data.ThemesAppSetting;
import tv.alnera.stb.Dialogs.ApprovalBuySubDialog;
import tv.alnera.stb.Dialogs.CustomDialog;
import tv.alnera.stb.Dialogs.DetailsSubDialog;
import tv.alnera.stb.Dialogs.QRCodeFragmentDialog;
import tv.alnera.stb.Dialogs.WebViewDialog;
import tv.alnera.stb.Dialogs.promo.PromoActivationDialog;
import tv.alnera.stb.Dialogs.promo.PromoAnalyticsData;
import tv.alnera.stb.HttpsConnects.HttpHeader;
import tv.alnera.stb.HttpsConnects.HttpRequest;
import tv.alnera.stb.HttpsConnects.OkHttpClientWrapper;
import tv.alnera.stb.HttpsConnects.SendReport;
import tv.alnera.stb.Preferences.SharedPrefManager;
import tv.alnera.stb.Preferences.SubscriptionsPreferences;
import tv.alnera.stb.RegisterFolder.RegisterClass;
import tv.alnera.stb.Subscriptions.SubrscriptionPlatfrormsOperations.DisableSubscriptionCallBack;
import tv.alnera.stb.Subscriptions.SubrscriptionPlatfrormsOperations.PayCallBacks;
import tv.alnera.stb.Subscriptions.SubrscriptionPlatfrormsOperations.PaymentsPlatforms;
import tv.alnera.stb.Subscriptions.SubrscriptionPlatfrormsOperations.PaymentsPlatformsCallBacks;
import tv.alnera.stb.Subscriptions.SubrscriptionPlatfrormsOperations.UpdateSubscriptions;
import tv.alnera.stb.Subscriptions.Subscriptions;
import tv.alnera.stb.VideoPlayer.INumericSearch;
import tv.alnera.stb.VideoPlayer.IRemoteControl;
import tv.alnera.stb.VideoPlayer.PushController;
import tv.alnera.stb.VideoViewFolder.DateClass;
import tv.alnera.stb.ads.AdsManager;
import tv.alnera.stb.ads.StandaloneAdInterface;
import tv.alnera.stb.epg.EpgLoaderPosition;
import tv.alnera.stb.epg.EpgManager;
import tv.alnera.stb.fragments.ChangedState;
import tv.alnera.stb.fragments.ICurrentFragment;
import tv.alnera.stb.fragments.ILwcMute;
import tv.alnera.stb.fragments.IMainMenuItemsListener;
import tv.alnera.stb.fragments.ISubPacks;
import tv.alnera.stb.fragments.aboutApp.AboutAppFragment;
import tv.alnera.stb.fragments.channelFragm.ChannelsContainerFragment;
import tv.alnera.stb.fragments.loginRegister.MainLoginRegisterFragment;
import tv.alnera.stb.fragments.settings.SettingsContainerFragment;
import tv.alnera.stb.fragments.subscription.SubscriptionFragment;
import tv.alnera.stb.fragments.videoFragm.IOnBackPressed;
import tv.alnera.stb.fragments.videoFragm.VideoViewFragment;
import tv.alnera.stb.utils.BrowserAvailabilityChecker;
import tv.alnera.stb.utils.FragmentManagerInstance;
import tv.alnera.stb.utils.IDFAHelper;
import tv.alnera.stb.utils.Logger;
import tv.alnera.stb.utils.MarketChecker;
import tv.alnera.stb.utils.NetworkChangeReceiver;
import tv.alnera.stb.utils.PaymentVariants;
import tv.alnera.stb.utils.TimeZone;
import tv.alnera.stb.utils.internet_restoraion.InternetRestoreCallback;
import tv.alnera.stb.utils.internet_restoraion.InternetState;
import tv.alnera.stb.utils.internet_restoraion.NetworkBroadcastReceiver;
import tv.alnera.stb.utils.internet_restoraion.NetworkObserver;
import tv.alnera.stb.viewholders.RegionalListAdapter;
import tv.alnera.stb.viewholders.RegionalSelectCallback;
import tv.alnera.stb.viewmodel.mute.MuteDataStore;
import tv.alnera.stb.viewmodel.mute.MuteViewModel;
import tv.alnera.stb.vpn.VpnBlockingActivity;
import tv.alnera.stb.vpn.VpnNotificationDialog;
import tv.alnera.stb.vpn.VpnPreferenceStb;
import tv.alnera.stb.vpn.VpnUtils;
import tv.alnera.vitrinaevents.TechAnalytics;

@AndroidEntryPoint
public class MainActivity extends Hilt_MainActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, ISubPacks,
        ICurrentFragment, InternetRestoreCallback, PaymentsPlatformsCallBacks, PayCallBacks, IMainMenuItemsListener, ILwcMute,
        DisableSubscriptionCallBack, UpdateSubscriptions {

    /**
     * Request code passed with the POST_NOTIFICATIONS request made by getPushPermission.
     */
    private static final int PUSH_PERMISSION_CODE = 1010;
    private static final String TAG = "TV_ACTIVITY_TAG";
    /**
     * VPN state captured at the start of onCreate. onResume and the connectivity receiver compare
     * it with the current state and relaunch the activity when they differ, so each new instance
     * starts from a fresh snapshot. sendProfile also reports it.
     */
    private static boolean isActivateVPN = false;

    private static final String VPN_NOTIFICATION_DIALOG_TAG = "VpnNotificationDialog";

    /**
     * Tags under which fragments are added to the support fragment manager. setCurrentFragment,
     * back handling and the purchase flows find fragments by these strings, so a fragment added
     * under a different tag cannot be resolved by them.
     */
    public static final String START_APP_FRAGMENT = "StartAppFragment", CHANNELS_FRAGMENT = "ChannelsContainerFragment",
            LOGIN_REGISTER_FRAGMENT = "MainLoginRegisterFragment", SETTINGS_CONTAINER_FRAGMENT = "SettingsContainerFragment",
            ABOUT_APP_FRAGMENT = "AboutAppFragment", VIDEO_VIEW_FRAGMENT = "VideoViewFragment", SUBSCRIPTION_FRAGMENT = "SubscriptionFragment";
    public static final String LOG_TAG = "lhd_mainactivity";


    /**
     * Injected ad manager. onCreate attaches a listener, the client settings callback initializes
     * it with the mute state, each playlist result updates its subscription status,
     * resetParamsToDefault changes its mute mode and onDestroy releases it.
     */
    @Nullable
    @Inject
    AdsManager adsManager;
    @Inject
    LanguageUseCase languageUseCase;
    /**
     * Supplies the time difference flow handed to adsManager.initialize.
     */
    @Inject
    TimeDiffUseCase timeDiffUseCase;

    /**
     * Payment back end used for direct purchases, pack reloads and the QR and details dialogs;
     * this activity registers itself as its callback once client settings arrive.
     */
    @Inject
    PaymentsPlatforms paymentsPlatforms;

    public static boolean isRunVideoViewActivity = false;

    private SharedPreferences sharedPref;

    private String downloadErrorReason;
    private String versionText;

    /**
     * One lazily created progress dialog shared by every loading step; showLoadingDialog reuses it
     * and dismissLoadingDialog hides it.
     */
    private ProgressDialog loading_bar;
    /**
     * Indefinite bar shown while the internet is lost; it is kept so a reconnect can dismiss it
     * and repeated losses do not stack new bars.
     */
    private Snackbar snackbar;

    /**
     * With the next flag, tracks a startup run from makeMinorApiRequests. When connectivity
     * returns while a run is in progress and no playlist has succeeded yet, the internet callback
     * repeats the requests instead of resuming playback.
     */
    private boolean madeMinorApiRequestSuccessful;
    private boolean isMinorApiRequestInProgress;
    /**
     * Set once the VPN notification dialog has been shown and cleared when the VPN is off, so the
     * dialog appears at most once per VPN session of this instance.
     */
    private boolean vpnNotificationShownWhileVpnOn;


    private TextView versionTextView;
    private Button repeatButton, reportButton, upgradeButton;
    /**
     * Icon shown while the music stream is at zero or muted and the current fragment supports
     * numeric search; observeVolumeChange and onResume toggle it.
     */
    private View lwcMuteIcon;
    /**
     * Mute state read from VitrinaRepository in initVitrinaTv; it is passed to the ad manager and
     * inverted for TechAnalytics' sound flag, which is why initVitrinaTv runs before the ads are
     * initialized.
     */
    private boolean isMuted = false;
    private final Context context = this;
    private final String googlePlayBillingMessage = "not inited";
    private final int installRepeatCount = 0;
    private ViewGroup imaContainer;

    /**
     * Refreshed on every onResume from ConnectivityManager; showRatingDialogByTime only checks
     * that it is not null, meaning an active network existed at the last resume.
     */
    private NetworkInfo netInfo;
    private final boolean epgIsLoaded = false;
    /**
     * Payment QR dialog prepared by subOnPackPut. When login has to come first it waits here and
     * is shown by removeLoginRegisterFragment or checkOnBuySub after the login screen closes;
     * checkOnBuySub also reads the chosen subscription from it.
     */
    private QRCodeFragmentDialog qrCodeFragmentDialog = null;

    private NetworkObserver networkObserver;

    /**
     * Static analytics instance obtained in onCreate, reachable by other classes through
     * MainActivity.
     */
    public static FirebaseAnalytics firebaseAnalytics;

    /**
     * Pack lists from the last payment platform sync, replaced in onSuccessSyncPlatform and passed
     * to every playlist download and failure fallback. Being static, they are empty arrays until
     * the first sync of the process.
     */
    public static JSONArray googleSubsPacks = new JSONArray();
    public static JSONArray ySubsPacks = new JSONArray();

    /**
     * Set when a purchase, cancellation, promo activation or approved repeat purchase needs the
     * playlist reloaded. The next onSuccessSyncPlatform then reloads instead of running the first
     * download, and the playlist result reopens the matching screen and clears the flag.
     */
    public static boolean isPurchase = false;
    /**
     * Set by removeLoginRegisterFragment to the login result and cleared on promo failures. When
     * it is set after a reload that was not a purchase, restartDataPlaylist reopens promo
     * activation.
     */
    public static boolean isPromoLogic = false;
    /**
     * Tag of the settings page inside the framework (android.app) fragment manager, looked up
     * there, not in the support manager, when backing out of settings.
     */
    private static final String SETTINGS_INNER_FRAGMENT = "SETTINGS_INNER_FRAGMENT";

    private EpgManager epgManager;
    private PromoAnalyticsData promoAnalyticsData;
    /**
     * isPay is true from a subscription tap until the next sync or a back from video or the
     * subscription list; while set, hideChannelsContainerFragment does nothing, setCurrentFragment
     * ignores the channel list tag and back from login returns to the purchase screen.
     * gotClientSettings and gotPlayList record completed downloads; startChannelContFragment opens
     * nothing before gotPlayList.
     */
    private boolean isPay = false, gotClientSettings = false, gotPlayList = false;
    private RelativeLayout midRollContainer;
    /**
     * tryCount counts failed loads in errorLoad so that the fourth and later failures switch to
     * the fallback loaders; repeatClickCount is incremented with each failure.
     */
    private int repeatClickCount = 0, tryCount = 0;
    /**
     * True until onSaveInstanceState runs, which happens when the activity leaves the foreground.
     * onResume reloads an old playlist and the EPG only once state has been saved, so a first
     * start does not reload what onCreate is already loading.
     */
    private boolean nullStateBundle = true;
    /**
     * Sum of the lengths of the two synced pack arrays, e.g. 3 and 2 give 5; setupAppMetrica uses
     * it as the delta of a custom profile counter.
     */
    private double skuCount = 0;
    /**
     * isRatingPositiveBtnClicked tells the rating dialog's dismiss listener whether to push the
     * next rating time forward. isLoginLogout is set by updateSubsPacks so the following sync
     * reloads the playlist in place.
     */
    private boolean isRatingPositiveBtnClicked = false, isLoginLogout = false;

    private HttpRequest httpRequest;
    private boolean channelOpened;

    /**
     * Receives the synced packs. On a normal start, with no purchase, a playlist that is not old
     * and no login change, the first download runs and opens the first screen; otherwise the
     * playlist is reloaded behind a loading dialog. Example: with isLoginLogout set by
     * updateSubsPacks, the else branch clears it and calls restartDataPlaylist(true).
     */
    @Override
    public void onSuccessSyncPlatform(JSONArray google, JSONArray yandex) {
        googleSubsPacks = google;
        ySubsPacks = yandex;
        skuCount = googleSubsPacks.length() + ySubsPacks.length();

        if (!isPurchase && !DataUtils.isPlaylistOld() && !isLoginLogout) {
            downloadPlaylist(google, yandex);
        } else {
            isLoginLogout = false;
            restartDataPlaylist(true);
        }
        // Cleared for both branches, so after any sync the channel list can again be hidden, shown
        // and made current.
        isPay = false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        nullStateBundle = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Taken before anything else so onResume and the connectivity receiver can detect a VPN
        // switch made after this instance was created.
        isActivateVPN = isVpnActive();

        VpnPreferenceStb.getInstance(this).setLastStateVPN(isVpnActive());
        // Registers a connectivity broadcast receiver that repeats the VPN checks of onResume on
        // network changes while this activity is started or resumed.
        initNetworkReceiver();

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // The global application context is set only when nothing set it yet, so an existing value
        // is kept.
        if (AppContext.getInstance().getContext() == null) {
            AppContext.getInstance().setContext(getApplicationContext());
        }

        // The support fragment manager goes into a global holder read by fragments and by
        // openVideoViewFragment; the lambda lets the holder fetch this activity's manager again
        // when it refreshes itself.
        FragmentManagerInstance.getInstance().setFragmentManager(getSupportFragmentManager());
        final FragmentManagerInstance.IFragmentManager iFragmentManager = () ->
                FragmentManagerInstance.getInstance().setFragmentManager(getSupportFragmentManager());
        FragmentManagerInstance.getInstance().setiFragmentManager(iFragmentManager);

        // Loads theme and region preferences into their singletons; it must precede updateTheme,
        // which parses the theme value from ThemesAppSetting.
        sharedPref();

        // setTheme has to run before super.onCreate and setContentView for the chosen style to
        // apply to the inflated layout.
        updateTheme();

        super.onCreate(savedInstanceState);

        // Full-screen mode: legacy visibility flags are cleared, the window may extend past the
        // screen bounds, and system bars and the cutout area are hidden, coming back only briefly
        // when the user swipes from an edge.
        getWindow().getDecorView().setSystemUiVisibility(0);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        final WindowInsetsControllerCompat controller = WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView());
        controller.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
        controller.hide(WindowInsetsCompat.Type.systemBars());
        controller.hide(WindowInsetsCompat.Type.displayCutout());

        firebaseAnalytics = FirebaseAnalytics.getInstance(this);

        setupAppMetrica();

        setContentView(R.layout.channels_activity);

        try {
            // The default user agent is computed from this context before requests start; a
            // failure is printed and startup continues with whatever HttpHeader holds.
            HttpHeader.setDefaultUserAgent(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        adsManager.addAdInterface(new StandaloneAdInterface() {
            @Override
            public void onAdsInitialized() {
                //unused
            }

            @Override
            public void onStandaloneEvent(StandaloneEvent standaloneEvent) {
                //unused
            }

            @Override
            public void adReadyToPlay() {
                //unused
            }

            @Override
            public void isPlayingAds(boolean b, boolean b1) {
                //unused
            }
        });

        // Initializes the EPG client with the app's root URL and the shared OkHttp client before
        // any EPG load from getEpgManager.
        EpgAPI.init(getApplicationContext(),
                HttpRequest.ROOT_URL,
                OkHttpClientWrapper.getInstance().getOkHttpClient());

        midRollContainer = findViewById(R.id.mid_roll_container_layout);

        repeatButton = findViewById(R.id.button_repeat);
        reportButton = findViewById(R.id.button_report);
        upgradeButton = findViewById(R.id.button_upgrade);
        lwcMuteIcon = findViewById(R.id.lwc_mute_icon);


        versionTextView = findViewById(R.id.version_text);
        // Fixed version label shown under the loading spinner; changeProgressBarVisibility shows
        // and hides it together with the spinner.
        versionText = "1.12.23.290";
        versionTextView.setText(versionText);

        imaContainer = findViewById(R.id.ima_container);
        // Retry hides the error layout and repeats the startup requests; makeMinorApiRequests
        // decides whether client settings or only the playlist are downloaded again.
        repeatButton.setOnClickListener(v -> {
            hideErrorLayout();
            makeMinorApiRequests();
        });
        reportButton.setOnClickListener(v -> {

        });

        // Opens the app's store page with campaign parameters when an upgrade is required; an
        // exception, such as no activity to handle the link, is caught so the error screen stays.
        upgradeButton.setOnClickListener(v -> {
            try {
                final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=tv.alnera.stb&referrer=utm_source%3Dapp_startup%26utm_medium%3Dstartup%26utm_campaign%3Dapp_upgrade"));
                startActivity(intent);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        });

        final DataUtils.TechConnect techConnectListener = new DataUtils.TechConnect() {
            @Override
            public void callback(String callbackMessage) {
                //unused
            }

            @Override
            public void cdnCallback(String ip, boolean available) {
                //unused
            }
        };
        // Starts the tech connect download; onResume repeats it later when the CDN is forced on
        // the channel list.
        DataUtils.downloadTechConnect(this, techConnectListener);

        final String time = PreferenceManager.getDefaultSharedPreferences(this).getString(getString(R.string.pref_key_time),
                getString(R.string.default_value_time));
        // When the time preference equals the value_time_msk resource, DateClass is told to ignore
        // the hours difference; any other stored value keeps it.
        if (time.equals(getString(R.string.value_time_msk))) {
            DateClass.initIgnoreHoursDifference(true);
        } else {
            DateClass.initIgnoreHoursDifference(false);
        }

        // Checks whether the app's store page is reachable and records the answer with
        // setGlAvailable in PacksSubs.
        final MarketChecker.IMarketChecker marketCheckerListener = new MarketChecker.IMarketChecker() {
            @Override
            public void onSuccess(String s) {
                PacksSubs.getInstance().setGlAvailable(true);
                tryToUpdateApp();
            }

            @Override
            public void onError(String s) {
                PacksSubs.getInstance().setGlAvailable(false);
            }
        };

        final MarketChecker checker = new MarketChecker();
        checker.checkIfAppPageAvailable(marketCheckerListener);

        // Delivers InternetState changes to callback; monitoring starts on each onResume and stops
        // in onDestroy.
        networkObserver = new NetworkBroadcastReceiver(this, this);
        // Info banner download; it is skipped when the default Realm database is empty.
        doDownloadInfoBanner();

        // First link of the startup chain described at downloadClientSettings.
        downloadClientSettings(this);

        // The spinner stays visible until a playlist result, the error layout or a channel opening
        // hides it.
        changeProgressBarVisibility(View.VISIBLE);

        // POST_NOTIFICATIONS is a runtime permission only from API 33 (TIRAMISU), so older
        // versions skip the request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getPushPermission();
        }

        // A deep link with method=openChannel and a channel_id query parameter stores that channel
        // as the last one. A missing id throws NullPointerException from requireNonNull and a
        // non-numeric one NumberFormatException; both are caught and nothing opens.
        try {
            final Uri data = getIntent().getData();
            if (data != null && Objects.equals(data.getQueryParameter("method"), "openChannel")) {
                long id = Long.parseLong(Objects.requireNonNull(data.getQueryParameter("channel_id")));
                Channels.getInstance().setLastChannelId(this, id);
                // fromPush makes openVideoViewFragment report the PUSH source once and then clear
                // the flag, whatever source is passed in. Before the first playlist there are no
                // channels yet: the playlist's success then opens this channel (downloadPlaylist).
                fromPush = true;
                if (Channels.getInstance().getChannels() != null) openVideoViewFragment(OpenChannelSource.PUSH);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setCurrentFragmentInstance(Fragment currentFragmentInstance) {
        this.currentFragmentInstance = currentFragmentInstance;
    }

    private void getPushPermission() {
        // A result of -1 is PackageManager.PERMISSION_DENIED, so the request is made only while
        // the permission is not granted.
        if (ContextCompat.checkSelfPermission(MainActivity.this,
                Manifest.permission.POST_NOTIFICATIONS) == -1) {
            ActivityCompat.requestPermissions(MainActivity.this,
                    new String[]{Manifest.permission.POST_NOTIFICATIONS}, PUSH_PERMISSION_CODE);
        }
    }


    /**
     * Guards initVitrinaTv: the two repository calls run on every call, while the analytics setup
     * after them runs once per activity instance.
     */
    private boolean vitrinaInitialized = false;
    private final ReentrantLock lock = new ReentrantLock();

    /**
     * Builds TechAnalytics from device, region, user agent, subtitle and mute data and sends the
     * activation label. The lock serializes concurrent calls, and vitrinaInitialized, set inside
     * it, lets only the first caller past the check, so a later call such as the one from
     * resetParamsToDefault repeats just the two repository calls.
     */
    private void initVitrinaTv() {
        lock.lock();
        try {
            VitrinaRepository.checkInit(this);
            VitrinaRepository.installActivateStatusIfNeed(this);
            if (!vitrinaInitialized) {
                vitrinaInitialized = true;
            } else return;

            final MuteStatus muteStatus = VitrinaRepository.isMuted(this);
            // Only a MuteEnabled status counts as muted; any other status, null included, leaves
            // sound on.
            isMuted = muteStatus instanceof MuteEnabled;

            final boolean subtitlesEnabled = PreferenceManager.getDefaultSharedPreferences(this).getBoolean(getString(R.string.pref_key_subtitles), false);

            HttpHeader httpHeader = new HttpHeader();
            // The sound flag is passed as !isMuted; the subtitle flag comes from the subtitles
            // preference and is false when unset.
            TechAnalytics.build(this,
                    new IDFAHelper(this).getIDFA().getFirst(),
                    SharedPrefManager.getInstance(this).getHardId(),
                    httpHeader.getDeviceId(this),
                    Channels.getInstance().getRegionIso3166_2(),
                    HttpHeader.getDefaultUserAgent(),
                    httpHeader.getUserAgent(this),
                    "0",
                    true,
                    subtitlesEnabled,
                    !isMuted,
                    true);

            TechAnalytics.setRumEventsUrl(VitrinaRepository.getLimeEventsUrl(this));

            // The activation status may be null, and then no label is sent. True sends one label
            // plus a second one when mute came from mute mode; false sends a third label.
            Boolean activateStatus = VitrinaRepository.getActivateStatus();
            TechAnalytics.setMediascopeActivate(VitrinaRepository.getMediascopeActivateTimeStamp(), VitrinaRepository.provideActivateStatus());
            TechAnalytics.setVitrinaActivate(activateStatus);

            if (activateStatus != null) {
                if (activateStatus) {
                    TTABCActiavation.sendTTABC("да");
                    if (muteStatus instanceof MuteEnabled) {
                        if (((MuteEnabled) muteStatus).getByMuteMode()) {
                            TTABCActiavation.sendTTABC("активен mute");
                        }
                    }
                } else TTABCActiavation.sendTTABC("нет");
            }

        } finally {
            lock.unlock();
        }
    }


    protected void onPause() {
        super.onPause();
    }

    protected void onStart() {
        // TechAnalytics.onStart runs before super.onStart, so it precedes the fragments' own start
        // callbacks dispatched there.
        TechAnalytics.onStart();
        super.onStart();
    }


    protected void onStop() {
        super.onStop();
        // Stops analytics only when the first running task's top activity is this class, i.e. no
        // other activity of the task opened over it. The audience stop runs in that case; the
        // general stop is skipped while a video fragment is current. Any exception, such as an
        // empty task list, is printed and ignored.
        try {
            final ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            final ActivityManager.RunningTaskInfo info = am.getRunningTasks(Integer.MAX_VALUE).get(0);
            final ComponentName topActivity = info.topActivity;
            if (topActivity != null && topActivity.getClassName().contains(getLocalClassName())) {
                if (currentFragmentInstance == null || !(currentFragmentInstance instanceof VideoViewFragment)) {
                    TechAnalytics.onStop();
                }
                TechAnalytics.onStopAudience();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // firstRun is set back to true on every destroy except one caused by restartThisActivity,
        // which set restartActivity; that case clears both flags, so makeMinorApiRequests on the
        // next start shows its loading dialog.
        ChangedState.getInstance().setFirstRun(true);
        if (ChangedState.getInstance().isRestartActivity()) {
            ChangedState.getInstance().setRestartActivity(false);
            ChangedState.getInstance().setFirstRun(false);
        }
        networkObserver.stopMonitoring();
        adsManager.release();
        // The observer was registered on the application content resolver, which outlives this
        // activity, so it has to be removed here.
        if (volumeObserver != null) {
            getApplicationContext().getContentResolver().unregisterContentObserver(volumeObserver);
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // With VPN blocking enabled and a VPN on, the blocking screen replaces this activity and
        // the return skips the remaining resume work.
        if (VpnPreferenceStb.getInstance(this).getBlockingVpnDialogEnabled()) {
            if (isVpnActive()) {
                startActivity(VpnBlockingActivity.newIntent(this));
                finish();
                return;
            }
        }

        // A VPN switched on or off since onCreate relaunches this activity with its original
        // intent; the new onCreate takes a fresh snapshot.
        if (isActivateVPN != isVpnActive()) {
            finish();
            startActivity(getIntent());
            return;
        }

        maybeShowVpnNotificationDialog();


        // mViewModel exists only after the client settings callback posted observeVolumeChange, so
        // earlier resumes skip this check; a volume above zero hides the mute icon.
        if (mViewModel != null) {
            if (getCurrentVolume() > 0) {
                hideLwcMuteIcon();
            }
        }
        TimeZone.updateTimeZone();
        final ConnectivityManager cm = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        netInfo = cm.getActiveNetworkInfo();
        networkObserver.startMonitoring();

        // Repeats the tech connect download on resume when this is not the first channel screen
        // run and the CDN is forced on the channel list.
        if (!TemporaryData.getInstance().isFirstChannelActivityRunning() && Channels.getInstance().isCdnForcedOnChannelList()) {
            final DataUtils.TechConnect techConnectListener = new DataUtils.TechConnect() {
                @Override
                public void callback(String callbackMessage) {

                }

                @Override
                public void cdnCallback(String ip, boolean available) {

                }
            };
            DataUtils.downloadTechConnect(this, techConnectListener);
        }
        checkTimezoneChanged();

        // No reload while VideoViewFragment.isYandexInstreamShown is set; otherwise, once state
        // was saved, a playlist that DataUtils reports as old is reloaded behind a loading dialog.
        if(!VideoViewFragment.isYandexInstreamShown) {
            if (!nullStateBundle && DataUtils.isPlaylistOld()) {
                restartDataPlaylist(true);
            }
        }

        // Resets the TemporaryData playlist reload counter, which is separate from the
        // per-activity counter that restartDataPlaylist uses.
        TemporaryData.getInstance().setPlaylistReloadCounter(0);

        // After a recreation currentFragmentInstance is null; the manager's first fragment is then
        // made current through setCurrentFragment by its tag, which still applies the isPay rules.
        if (currentFragmentInstance == null) {
            final Fragment fragment = getTopFragmentFromFragmentManager();
            if (fragment != null && fragment.getTag() != null) {
                setCurrentFragment("mainActivity onResume", fragment.getTag());
            }
        }

        // The EPG for all channels is reloaded on each resume after saved state, unless the
        // instream flag is set.
        if (!nullStateBundle && !VideoViewFragment.isYandexInstreamShown) {
            getEpgManager().loadEpgForAllChannels(EpgLoaderPosition.PLAYLIST_LOADER);
        }
    }

    /**
     * Returns element 0 of the manager's fragment list, or null when the holder has no manager or
     * the list is empty, both caught as exceptions.
     */
    private Fragment getTopFragmentFromFragmentManager() {
        try {
            return FragmentManagerInstance.getInstance().getFragmentManager().getFragments().get(0);
        } catch (Exception ex) {
            return null;
        }
    }

    @Nullable
    private String getTopFragmentTagFromFragmentManager() {
        String tag = null;
        try {
            Fragment fragment = currentFragmentInstance;
            if (currentFragmentInstance == null) {
                if (FragmentManagerInstance.getInstance().getFragmentManager().getFragments().size() > 0) {
                    fragment = FragmentManagerInstance.getInstance().getFragmentManager().getFragments().get(0);
                }
            }

            if (fragment != null) {
                tag = fragment.getTag();
            }
        } catch (IndexOutOfBoundsException ex) {
            ex.printStackTrace();
            return null;
        }
        return tag;
    }

    @Override
    public void onBackPressed() {
        // Back is routed by the type of the current fragment; each branch leaves the screen that
        // type stands for, and a null or unknown type falls back to the default behaviour.
        if (currentFragmentInstance == null) {
            super.onBackPressed();
        } else if (currentFragmentInstance instanceof ChannelsContainerFragment) {
            if (((ChannelsContainerFragment) currentFragmentInstance).isMainMenuOpened()) {
                ((ChannelsContainerFragment) currentFragmentInstance).closeMainMenu();
            } else if (((ChannelsContainerFragment) currentFragmentInstance).isSearchOpened()) {
                ((ChannelsContainerFragment) currentFragmentInstance).closeSearch();
            } else {
                // Each press on the bare channel list posts keyBackRunnable 3000 ms later.
                // Example: a press at 0 s shows the toast and arms the flag, and a press at 2 s
                // finishes the activity; a press at 3.5 s instead finds the flag cleared by the
                // first runnable and shows the toast again.
                new Handler().postDelayed(keyBackRunnable, 3000);
                if (!keyBackPressed) {
                    Toast.makeText(this, "Нажмите еще раз для выхода", Toast.LENGTH_SHORT).show();
                    keyBackPressed = true;
                } else {
                    finish();
                }
            }
        } else if (currentFragmentInstance instanceof VideoViewFragment) {
            // Leaving video ends the purchase flow and shows the attached channel list, or a new
            // one when none is attached.
            isPay = false;
            openChannelContFragment(null);
        } else if (currentFragmentInstance instanceof SettingsContainerFragment) {
            // The inner settings page lives in the framework fragment manager, so it is removed
            // there before the support back stack is popped and the list shown again.
            final android.app.Fragment settingsFragment = getFragmentManager().findFragmentByTag(SETTINGS_INNER_FRAGMENT);
            if (settingsFragment != null) {
                getFragmentManager()
                        .beginTransaction()
                        .remove(settingsFragment)
                        .commit();

            }
            getSupportFragmentManager().popBackStack();
            hideChannelsContainerFragment(false);
        } else if (currentFragmentInstance instanceof SubscriptionFragment) {
            isPay = false;
            getSupportFragmentManager().popBackStack();
            hideChannelsContainerFragment(false);
            // Also dismisses the loading dialog and refreshes the attached channel list through
            // updateChannelsFragment.
            updateChannelsFragment();
        } else if (currentFragmentInstance instanceof AboutAppFragment) {
            getSupportFragmentManager().popBackStack();
            hideChannelsContainerFragment(false);
        } else if (currentFragmentInstance instanceof MainLoginRegisterFragment) {
            // During a purchase the login screen returns to the purchase screen that opened it:
            // the video screen when its packs overlay is showing, otherwise the subscription list,
            // and the current fragment is set directly from that tag.
            if (isPay) {
                if (VideoViewFragment.isSubsPacksFragmentShowing) {
                    getSupportFragmentManager().popBackStack();
                    currentFragmentInstance = FragmentManagerInstance.getInstance().getFragmentManager().findFragmentByTag(VIDEO_VIEW_FRAGMENT);
                } else {
                    getSupportFragmentManager().popBackStack();
                    hideSubscriptionsFragment(false);
                    currentFragmentInstance = FragmentManagerInstance.getInstance().getFragmentManager().findFragmentByTag(SUBSCRIPTION_FRAGMENT);
                }
            } else {
                getSupportFragmentManager().popBackStack();
                hideChannelsContainerFragment(false);
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Besides the one-time source override, downloadPlaylist opens a channel on first start when
     * this is set, even if isLwcAvailable is false.
     */
    boolean fromPush = false;


    @Override
    public void subOnPackPut(final String sku, final SubscriptionBuySource source) {
        final Subscription subscription = Subscriptions.getInstance().getSubscriptionBySku(sku);
        if (subscription == null) {
            return;
        }

        isPay = true;
        // fromChannel is true only for the CHANNEL source and is passed to the QR dialog in both
        // branches.
        boolean fromChannel = source == SubscriptionBuySource.CHANNEL;
        if (PaymentVariants.isYooKassa(this)) {
            final SharedPreferences emailPref = getSharedPreferences("Email", 0);
            final String email = emailPref.getString("email", null);
            if (email == null) {
                // The subscription list is hidden and the login screen added over it;
                // removeLoginRegisterFragment later shows the dialog prepared here.
                hideSubscriptionsFragment(true);
                qrCodeFragmentDialog = new QRCodeFragmentDialog(paymentsPlatforms, subscription, true, fromChannel);
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.frame, MainLoginRegisterFragment.newInstance(false), LOGIN_REGISTER_FRAGMENT)
                        .addToBackStack("")
                        .commitAllowingStateLoss();
            } else {
                qrCodeFragmentDialog = new QRCodeFragmentDialog(paymentsPlatforms, subscription, false, fromChannel);
                showQrCodeDialog();
            }
        } else {
            paymentsPlatforms.paySubscription(this, subscription, source);
        }
    }

    @Override
    public void subOnDetails(String formatId, SubscriptionBuySource source) {
        // formatId is looked up as a SKU; on a match a details dialog for that subscription opens,
        // otherwise nothing happens.
        final Subscription subscription = Subscriptions.getInstance().getSubscriptionBySku(formatId);
        if (subscription != null)
            new DetailsSubDialog(this, paymentsPlatforms, subscription)
                    .showDialog();
    }

    private void showQrCodeDialog() {
        // Shows the prepared dialog without a tag; before subOnPackPut has run it does nothing.
        if (qrCodeFragmentDialog != null) {
            qrCodeFragmentDialog.show(getSupportFragmentManager(), null);
        }
    }

    private void checkOnBuySub() {
        // Runs after login from the video screen's packs overlay. If the chosen subscription turns
        // out to be paid, packs are reloaded as after a purchase. Otherwise other paid
        // subscriptions that include the last channel are listed in a confirmation; when there are
        // none, the QR dialog opens directly.
        final long channelId = Channels.getInstance().getLastChannelId(this);
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("Просмотр этого контента уже доступен по подписке ");
        final Subscription currentSub = qrCodeFragmentDialog.getSubscription();
        final LinkedHashMap<Long, Subscription> allSubs = Subscriptions.getInstance().getSubscriptions();
        // The chosen subscription is looked up by id in the current map; a paid entry skips any
        // dialog.
        if (allSubs.get(currentSub.getId()) != null && allSubs.get(currentSub.getId()).getPaid()) {
            isPurchase = true;
            paymentsPlatforms.reloadPacks();
            return;
        }
        ArrayList<Subscription> subsList = new ArrayList<>();
        for (final Subscription subscription : allSubs.values()) {
            if (subscription.getPaid() && subscription.getId() != currentSub.getId()) {
                for (int i = 0; i < subscription.getChannels().length; i++) {
                    if (subscription.getChannels()[i] == channelId) {
                        subsList.add(subscription);
                    }
                }
            }
        }

        // Names are joined with insertSeparationSymbol; three names A, B, C give «A», «B» и «C».
        for (int i = 0; i < subsList.size(); i++) {
            stringBuilder.append(insertSeparationSymbol(subsList.size(), i))
                    .append("«").append(subsList.get(i).getName()).append("»");
        }
        stringBuilder.append(".")
                .append("Хотите продолжить покупку подписки «")
                .append(currentSub.getName())
                .append("»?");
        // The dialogs are created on the UI thread. The first callback marks a purchase, reloads
        // packs and clears fromLoginRegister; the second makes the QR dialog update the playlist
        // and shows it.
        runOnUiThread(() -> {
            if (subsList.size() > 0) {
                new ApprovalBuySubDialog(this).showDialog(
                        stringBuilder.toString(),
                        () -> {
                            isPurchase = true;
                            paymentsPlatforms.reloadPacks();
                            VideoViewFragment.fromLoginRegister = false;
                            return null;
                        },
                        () -> {
                            qrCodeFragmentDialog.setUpdatePlaylist(true);
                            showQrCodeDialog();
                            return null;
                        });
            } else {
                showQrCodeDialog();
            }
        });


    }
    private String getLanguageIso() {
        return languageUseCase.getLanguage().getIsoName();
    }


    /**
     * Returns the separator placed before entry item of size entries: nothing before the first, "
     * и " before the last, ", " between. Example with size 3: items 0, 1 and 2 get "", ", " and "
     * и "; with size 1 item 0 gets "".
     */
    private String insertSeparationSymbol(int size, int item) {
        String separationSymbol;
        if (item > 0) {
            if (item == size - 1) {
                separationSymbol = " и ";
            } else {
                separationSymbol = ", ";
            }
        } else {
            separationSymbol = "";
        }
        return separationSymbol;
    }

    @Override
    public void onErrorGoogleSync() {

    }

    @Override
    public void setCurrentFragment(String caller, @NonNull String fragment) {
        // Fragments report themselves here. Outside a purchase flow and the packs overlay the tag
        // is resolved and becomes current; inside them the channel list tag is ignored, so key
        // routing stays on the screen that is current. A tag with no attached fragment makes the
        // current fragment null.
        if (!isPay && !VideoViewFragment.isSubsPacksFragmentShowing) {
            setCurrentFragmentInstance(FragmentManagerInstance.getInstance().getFragmentManager().findFragmentByTag(fragment));
            lastCurrentFragmentInstance = currentFragmentInstance;
        } else {
            if (!fragment.equals(CHANNELS_FRAGMENT)) {
                setCurrentFragmentInstance(FragmentManagerInstance.getInstance().getFragmentManager().findFragmentByTag(fragment));
                lastCurrentFragmentInstance = currentFragmentInstance;
            }
        }

        // Returning from login to video moves focus to the packs overlay.
        // lastCurrentFragmentInstance starts as a plain Fragment, so this check is false until a
        // login screen has been current.
        if (currentFragmentInstance instanceof VideoViewFragment && lastCurrentFragmentInstance instanceof MainLoginRegisterFragment) {
            ((VideoViewFragment) currentFragmentInstance).setFocusSubPucksFragment();
        }


    }


    @Override
    public void showRatingDialogByTime() {
        // When any condition fails, the first-run flag is cleared so a later call can qualify; a
        // shown dialog returns before that. A NullPointerException is printed and ignored.
        try {
            boolean showNoMore = sharedPref.getBoolean(context.getString(R.string.no_more_rate), false);
            // The rating dialog appears only when all of these hold: the first channel screen has
            // run, the user has not opted out, Play subscriptions are available, the timer has
            // expired, a network is known and the last stream succeeded. The list calls this only
            // once no video screen runs (ChannelsContainerFragment.onHiddenChanged).
            if (!TemporaryData.getInstance().isFirstChannelActivityRunning() && !showNoMore) {
                if (PacksSubs.getInstance().isGPSubscriptionsAvailable()) {
                    if (checkIfRatingDialogTimeIsCome()) {
                        if (netInfo != null) {
                            if (getIsLastContentStreamWasSuccessfull()) {
                                showRatingDialog();
                                return;
                            }
                        }
                    }
                }
            }
            TemporaryData.getInstance().setFirstChannelActivityRunning(false);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    private boolean getIsLastContentStreamWasSuccessfull() {
        // Reads last_stream_success from the default preferences; false when it was never stored.
        return sharedPref.getBoolean("last_stream_success", false);
    }

    private void showLoadingDialog() {
        // Shows the shared non-cancelable progress dialog, creating it once. The custom layout is
        // set after show because a ProgressDialog installs its own layout when first shown, which
        // would replace one set earlier. Nothing happens while the activity is finishing.
        if (!((AppCompatActivity) context).isFinishing()) {
            runOnUiThread(() -> {
                if (loading_bar == null) {
                    loading_bar = new ProgressDialog(context);
                    loading_bar.setCancelable(false);
                }

                if (!loading_bar.isShowing()) {
                    loading_bar.show();
                    loading_bar.setContentView(R.layout.progress_bar);
                    loading_bar.getWindow().setBackgroundDrawableResource(R.color.white);
                }
            });
        }
    }

    private void dismissLoadingDialog() {
        // Posts to the UI thread so any thread may call it, and does nothing when the dialog was
        // never created.
        runOnUiThread(() -> {
            if (loading_bar != null) {
                loading_bar.dismiss();
            }
        });
    }

    private void connectOutPut() {

        // Logout confirmation. A non-zero theme number picks the fav_message_durk layout and zero
        // picks exit_message; the confirm button starts the logout and the other one only closes
        // the dialog.
        final Dialog dialog = new Dialog(MainActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        int themesNumber = Integer.parseInt(ThemesAppSetting.getInstance().getiThemes());
        if (themesNumber != 0) {
            dialog.setContentView(R.layout.fav_message_durk);
        } else {
            dialog.setContentView(R.layout.exit_message);
        }
        dialog.setCancelable(true);
        final TextView textViewAbout = dialog.findViewById(R.id.textViewAbout);

        textViewAbout.setText(R.string.you_really_want);

        dialog.findViewById(R.id.setYes).setOnClickListener(v -> {

            showLoadingDialog();
            // The logout request runs on its own thread, and its result comes back on the UI
            // thread. The confirm dialog closes right away, while the loading dialog stays until
            // the playlist handling, or a failed request, dismisses it.
            new Thread(() -> RegisterClass.connectOutPut(isSuccess -> {
                runOnUiThread(() -> {
                    // After a successful logout, local login data and the stored email are cleared
                    // and client settings are downloaded again; updateSubsPacks then marks the
                    // login change so the next sync reloads the playlist, whose handling dismisses
                    // the loading dialog. Either failure dismisses it and shows a connection error
                    // toast.
                    if (isSuccess) {
                        SharedPrefManager.getInstance(MainActivity.this).logout();
                        getSharedPreferences("Email", 0).edit().clear().apply();
                        DataRegister.getInstance().setEmail(null);
                        DataUtils.downloadClientSettings((isSuccess1, error) -> runOnUiThread(() -> {
                            if (isSuccess1) {
                                runOnUiThread(this::updateSubsPacks);
                            } else {
                                dismissLoadingDialog();
                                Toast.makeText(this, "Ошибка соединения!", Toast.LENGTH_LONG).show();
                            }
                        }));
                    } else {
                        dismissLoadingDialog();
                        Toast.makeText(this, "Ошибка соединения!", Toast.LENGTH_LONG).show();
                    }
                });
            }, context)).start();
            dialog.dismiss();
        });

        dialog.findViewById(R.id.setNo).setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    @Nullable

    private ChannelsContainerFragment findChannelsContainerFragment() {
        return (ChannelsContainerFragment) getSupportFragmentManager().findFragmentByTag(CHANNELS_FRAGMENT);
    }

    public void restartThisActivity(boolean showLoading) {
        // With false and an attached channel list, the list is refreshed in place and, if
        // restartDataPlaylist marked the playlist as restarted, the EPG is reloaded once and the
        // mark cleared. With true, or without a list, the activity relaunches itself without
        // animation, flagging ChangedState for onDestroy and the next start.
        changeProgressBarVisibility(View.GONE);
        final ChannelsContainerFragment channelsContainerFragment = findChannelsContainerFragment();
        if (channelsContainerFragment != null && !showLoading) {
            channelsContainerFragment.updateChannelsList();
            if (DateClass.isPlaylistRestarted()) {
                getEpgManager().loadEpgForAllChannels(EpgLoaderPosition.PLAYLIST_LOADER);
                DateClass.setRestartPlaylist(false);
            }
        } else {
            ChangedState.getInstance().setStartChannelsContFragment(true);
            ChangedState.getInstance().setRestartActivity(true);
            DateClass.setRestartPlaylist(false);
            finish();
            overridePendingTransition(0, 0);
            startActivity(getIntent());
        }

    }

    private void checkTimezoneChanged() {
        try {
            // A detected time zone change is recorded and the playlist reloaded behind a loading
            // dialog; errors are printed and ignored.
            if (DataUtils.isTimezoneChanged()) {
                DataUtils.onTimezoneChanged();
                restartDataPlaylist(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void assessApp() {
        // Opens the rating page through the market scheme; when no app handles it,
        // ActivityNotFoundException falls back to the web store page. Both intents start in a new
        // task.
        final String appPackageName = getPackageName();
        try {
            final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            startActivity(intent);
        }
    }

    private void setupAppMetrica() {
        // Reports a profile with a purchase counter keyed by the device id and registers the two
        // metrica sinks with LimeMetrica. Any exception is reported as an EventAppCenter event
        // carrying its message, so startup continues.
        try {
            final UserProfile userProfile = UserProfile.newBuilder()
                    .apply(Attribute.customCounter("Общее число покупок").withDelta(skuCount))
                    .build();
            final HttpHeader httpHeader = new HttpHeader();
            AppMetrica.setUserProfileID(httpHeader.getDeviceId(this));
            AppMetrica.reportUserProfile(userProfile);

            LimeMetrica.addMetrica(new YandexMetricaLhd("1.12.23", true));
            OwnMetricaData ownMetricaData = initOwnMetricaData();
            LimeMetrica.addMetrica(new OwnMetricaLhd(ownMetricaData, "1.12.23", false));

        } catch (Exception e) {
            final EventAppCenter eventAppCenter = new EventAppCenter.Builder()
                    .subject("Ошибка AppCenter")
                    .source("Окно запуска приложения")
                    .title("SetUserProfile" + e.getLocalizedMessage())
                    .build();
            EventAppCenter.centerTrack(eventAppCenter);
        }
    }

    private OwnMetricaData initOwnMetricaData() {
        // Fetches the own metrica data through a Hilt entry point on the application component
        // rather than through field injection.
        OwnMetricaDataProvider ownMetricaDataEntryPoints = EntryPointAccessors.fromApplication(
                getApplicationContext(), OwnMetricaDataProvider.class);
        return ownMetricaDataEntryPoints.provideOwnMetricaData();
    }

    public void removeLoginRegisterFragment(boolean isLogged, boolean isRegister) {
        // Closes the login screen. The result is published under AUTH_REQUEST_KEY, which the promo
        // flow listens for, with LRS_KEY true here; control then returns to the video packs
        // overlay with a purchase check, to the subscription list with the QR dialog, or to the
        // channel list. isPromoLogic takes the login result.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(LOGIN_REGISTER_FRAGMENT);
        if (fragment != null) {
            final Bundle bundle = new Bundle();
            MainActivity.isPromoLogic = isLogged;
            bundle.putBoolean("AUTH_RESULT_KEY", isLogged);
            bundle.putBoolean("AUTH_REGISTER_KEY", isRegister);
            bundle.putBoolean("LRS_KEY", true);
            getSupportFragmentManager().setFragmentResult("AUTH_REQUEST_KEY", bundle);
            getSupportFragmentManager().beginTransaction().
                    remove(fragment).
                    commitAllowingStateLoss();

            if (VideoViewFragment.isSubsPacksFragmentShowing) {
                setCurrentFragmentInstance(getSupportFragmentManager().findFragmentByTag(VIDEO_VIEW_FRAGMENT));
                ((VideoViewFragment) currentFragmentInstance).setFocusSubPucksFragment();
                Log.e("1213123", "true");
                VideoViewFragment.fromLoginRegister = true;
                checkOnBuySub();

            } else {
                if (isPay) {
                    setCurrentFragmentInstance(getSupportFragmentManager().findFragmentByTag(SUBSCRIPTION_FRAGMENT));
                    hideSubscriptionsFragment(false);
                    showQrCodeDialog();
                } else {
                    hideChannelsContainerFragment(false);
                }
            }
        }
        // Any current fragment other than video or the subscription list is replaced by the
        // channel list, also when no login screen was found.
        if (!(currentFragmentInstance instanceof VideoViewFragment) && !(currentFragmentInstance instanceof SubscriptionFragment)) {
            setCurrentFragmentInstance(getSupportFragmentManager().findFragmentByTag(CHANNELS_FRAGMENT));
        }
    }


    public void updateChannelsFragment() {
        // Dismisses loading, refreshes the channel list if attached and clears DateClass' playlist
        // restart mark, so a later restartThisActivity(false) does not reload the EPG for it.
        dismissLoadingDialog();
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(CHANNELS_FRAGMENT);
        if (fragment != null) {
            ((ChannelsContainerFragment) fragment).updateChannelsList();
        }
        DateClass.setRestartPlaylist(false);
    }

    public void showRatingDialog() {
        // The stars come first: a rating of 3 or less swaps the stars for feedback and email
        // fields, so the next send goes to the else branch and submits a report; 4 or more marks
        // the dialog as done and, unless the UI mode is television, opens the store page. Example:
        // 3 stars then send gives the form, 4 stars then send opens the store.
        final StarsDialog dialog = (StarsDialog) new StarsDialog(this).dialog();
        dialog.showNetworksIcons(false);
        dialog.show();
        dialog.sendBtnRequestFocus();
        final Button dismiss = dialog.findViewById(R.id.cancel_btn);
        dismiss.setOnClickListener(view -> {
            isRatingPositiveBtnClicked = false;
            dialog.dismiss();

        });
        ((Button) dialog.findViewById(R.id.send_btn)).setOnClickListener(view -> {
            RatingBar bar = dialog.findViewById(R.id.stars_bar);
            EditText feedbackEditText = dialog.findViewById(R.id.feedback);
            EditText emailEditText = dialog.findViewById(R.id.email_feedback);
            UiModeManager uiMode = (UiModeManager) getSystemService(UI_MODE_SERVICE);
            boolean isTV = uiMode.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION;
            if (bar.getVisibility() == View.VISIBLE) {
                if (bar.getRating() <= 3) {
                    bar.setVisibility(View.GONE);
                    feedbackEditText.setVisibility(View.VISIBLE);
                    emailEditText.setVisibility(View.VISIBLE);
                    emailEditText.requestFocus();
                } else {
                    isRatingPositiveBtnClicked = true;
                    if (!isTV)
                        assessApp();
                    setRatingDialogShowNoMore();
                    dialog.dismiss();
                    Toast.makeText(this, "Спасибо!", Toast.LENGTH_SHORT).show();
                }
            } else {
                String mail = emailEditText.getText().toString();
                String feedback = feedbackEditText.getText().toString();
                float stars = bar.getRating();
                isRatingPositiveBtnClicked = true;
                SendReport.sendReport(sharedPref, getBaseContext(), context.getString(R.string.menu_rate), feedback, mail, stars);
                setRatingDialogShowNoMore();
                Toast.makeText(this, "Спасибо!", Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            }

        });
        // A dismissal without a positive action, such as cancel or back, schedules the next
        // showing with setRatingDialogTimeout; after a send the never-again flag stops it instead.
        dialog.setOnDismissListener(dialogInterface -> {
            if (!isRatingPositiveBtnClicked) {
                SharedPreferences.Editor editor = sharedPref.edit();
                editor.putLong(context.getString(R.string.rate_timer), setRatingDialogTimeout());
                editor.apply();
            }
        });
    }

    private void setRatingDialogShowNoMore() {
        // Makes showRatingDialogByTime skip the dialog from now on.
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean(context.getString(R.string.no_more_rate), true);
        editor.apply();
        editor.commit();
    }

    private Long setRatingDialogTimeout() {
        // Returns an absolute time in epoch milliseconds. The server timeout is in seconds, so
        // 86400 gives now + 86,400,000; without one the default of 604,800,000 ms is seven days.
        Long rateDelay = SettingsData.getInstance().getRatingDialogTimeout();
        if (rateDelay != null) {
            return System.currentTimeMillis() + rateDelay * 1000L;
        } else {
            return System.currentTimeMillis() + 604800000L;
        }
    }

    private boolean checkIfRatingDialogTimeIsCome() {

        // The first check after install starts the timer at now plus the timeout, so a positive
        // timeout keeps the dialog from appearing at once. After that the dialog is due once the
        // stored time lies in the past.
        if (sharedPref.getBoolean("first_launch_before_rate_app", true)) { // If 1 launch after first installing
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putBoolean(context.getString(R.string.first_launch_before_rate_app), false);
            editor.putLong(context.getString(R.string.rate_timer), setRatingDialogTimeout());
            editor.apply();
            editor.commit();
        }

        final long timestamp = sharedPref.getLong(getString(R.string.rate_timer), System.currentTimeMillis());
        return timestamp < System.currentTimeMillis() ? true : false;
    }

    private void resetHighStabilitySetting() {
        final long timeChecked = sharedPref.getLong(getString(R.string.time_high_stability_checked_key), System.currentTimeMillis());
        final long currentTime = System.currentTimeMillis();
        final boolean highStabilityState = sharedPref.getBoolean(getString(R.string.pref_key_stability), false);
        final boolean isPackExist = PacksSubs.getInstance().getSubsPack() != null && PacksSubs.getInstance().getSubsPack().size() != 0;
        final String qualityValue = sharedPref.getString(getString(R.string.pref_key_quality), "2");
        SharedPreferences.Editor e = sharedPref.edit();
        if (highStabilityState && !isPackExist && !qualityValue.equals("2")) {
            e.putString(getString(R.string.pref_key_quality), "2");
        }
        if (highStabilityState && !isPackExist && currentTime - timeChecked > 24 * 60 * 60 * 1000) { // 24 hours
            e.putBoolean(getString(R.string.pref_key_stability), false);
        }
        e.commit();

    }

    private void sharedPref() {

        final SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        final String iThemes = sharedPref.getString(getString(R.string.pref_key_themes), getString(R.string.default_value_themes));
        ThemesAppSetting.getInstance().setiThemes(iThemes);
        final String iReg = sharedPref.getString(getString(R.string.pref_key_regional), getString(R.string.default_value_regional));
        SettingsData.getInstance().setiReg(iReg);
    }

    /**
     * Long-press detection for OK and ENTER. The first key-down posts keyOkRunnable after 1500 ms;
     * a key-up before then cancels it and sends a short keyOk to a video fragment, while holding
     * fires keyOkLong. Key repeats while the runnable is pending find both flags false and send
     * keyOk each time.
     */
    private Handler keyOkHandler;
    private boolean keyOkUnpressed = true, keyOkHandlerLeft = true;
    /**
     * Fires after 1500 ms of holding: both flags are reset first, so the next key repeat starts a
     * new timer, then keyOkLong goes to the current fragment, which must implement IRemoteControl.
     */
    private final Runnable keyOkRunnable = new Runnable() {
        @Override
        public void run() {
            keyOkHandlerLeft = true;
            setKeyOkUnpressed(true);
            ((IRemoteControl) currentFragmentInstance).keyOkLong();
        }
    };

    // a second back press within the delay closes the app
    private boolean keyBackPressed = false;
    private final Runnable keyBackRunnable = () -> keyBackPressed = false;

    private void setKeyOkUnpressed(boolean remoteLeft) {
        this.keyOkUnpressed = remoteLeft;
    }


    /**
     * Fragment that receives keys, back, touches and volume events. setCurrentFragment and the
     * navigation methods update it; after a recreation it is null until onResume or onKeyDown
     * takes the manager's first fragment.
     */
    private Fragment currentFragmentInstance;

    Fragment lastCurrentFragmentInstance = new Fragment();

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any touch-down resets auto pause on a current fragment with numeric search before normal
        // dispatch.
        final int eventAction = ev.getAction();
        if (eventAction == MotionEvent.ACTION_DOWN) {
            if (currentFragmentInstance != null && currentFragmentInstance instanceof INumericSearch) {
                ((INumericSearch) currentFragmentInstance).resetAutoPause("touch " + eventAction);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Routes remote keys to the current fragment. The second fragment, tagged "tuir" unless
        // video is current, receives numeric-search input and auto-pause resets. Handled keys
        // return false without calling super; other keys reach super. With no fragments attached,
        // back or delete closes the activity.
        Log.e(LOG_TAG, "KeyDown: " + keyCode + ", focus on " + getCurrentFocus());
        if (currentFragmentInstance == null) {
            currentFragmentInstance = getTopFragmentFromFragmentManager();
        }

        if (currentFragmentInstance != null && !getSupportFragmentManager().getFragments().isEmpty()) {
            Fragment fragment;
            if (!(currentFragmentInstance instanceof VideoViewFragment)) {
                fragment = getSupportFragmentManager().findFragmentByTag("tuir");
            } else {
                fragment = getSupportFragmentManager().findFragmentByTag(VIDEO_VIEW_FRAGMENT);
            }

            // reset auto pause in the video fragment, except for volume and back keys
            if (fragment != null && fragment.getTag() != null && fragment.getTag().equals(VIDEO_VIEW_FRAGMENT) && keyCode != KeyEvent.KEYCODE_VOLUME_DOWN && keyCode != KeyEvent.KEYCODE_VOLUME_UP && keyCode != KeyEvent.KEYCODE_BACK) {
                ((INumericSearch) fragment).resetAutoPause("onKeyDown " + keyCode);
            }

            try {
                // D-pad keys go to the fragment only when it implements IRemoteControl; otherwise
                // they fall through to the checks below.
                if (currentFragmentInstance instanceof IRemoteControl) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        ((IRemoteControl) currentFragmentInstance).keyUp();
                        return false;
                    }

                    if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        ((IRemoteControl) currentFragmentInstance).keyDown();
                        return false;
                    }

                    if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        ((IRemoteControl) currentFragmentInstance).keyLeft();
                        return false;
                    }

                    if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        ((IRemoteControl) currentFragmentInstance).keyRight();
                        return false;
                    }

                    // The first OK or ENTER press starts the long-press timer; presses while it is
                    // pending are delivered as keyOk.
                    if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
                        if (keyOkUnpressed && keyOkHandlerLeft) {
                            setKeyOkUnpressed(false);
                            keyOkHandlerLeft = false;
                            keyOkHandler = new Handler();
                            keyOkHandler.postDelayed(keyOkRunnable, 1500);
                        } else {
                            ((IRemoteControl) currentFragmentInstance).keyOk();
                        }
                        return false;
                    }
                }

                // Back and delete: on the list or video an open packs overlay takes the key first,
                // then a non-empty numeric search gets -11, otherwise the fragment's keyBack or
                // onBackPressed runs. Login returns as in onBackPressed, IOnBackPressed fragments
                // handle it themselves, and any other fragment is removed with the list shown
                // after the commit.
                if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_DEL) {
                    if ((currentFragmentInstance instanceof ChannelsContainerFragment) || (currentFragmentInstance instanceof VideoViewFragment)) {
                        if (currentFragmentInstance instanceof VideoViewFragment && VideoViewFragment.isSubsPacksFragmentShowing) {
                            ((IRemoteControl) currentFragmentInstance).keyBack();
                            return false;
                        }

                        if (fragment != null && (((INumericSearch) fragment).getNumericSearchTextLength() > 0)) {
                            ((INumericSearch) fragment).numericKeyDown(-11);
                        } else {
                            if (currentFragmentInstance instanceof IRemoteControl) {
                                ((IRemoteControl) currentFragmentInstance).keyBack();
                            } else {
                                onBackPressed();
                            }
                        }
                    } else if (currentFragmentInstance instanceof MainLoginRegisterFragment) {
                        if (isPay) {
                            if (VideoViewFragment.isSubsPacksFragmentShowing) {
                                getSupportFragmentManager().popBackStack();
                                currentFragmentInstance = FragmentManagerInstance.getInstance().getFragmentManager().findFragmentByTag(VIDEO_VIEW_FRAGMENT);
                            } else {
                                getSupportFragmentManager().popBackStack();
                                hideSubscriptionsFragment(false);
                                currentFragmentInstance = FragmentManagerInstance.getInstance().getFragmentManager().findFragmentByTag(SUBSCRIPTION_FRAGMENT);
                            }
                        } else {
                            getSupportFragmentManager().popBackStack();
                            hideChannelsContainerFragment(false);
                        }
                    } else if (currentFragmentInstance instanceof IOnBackPressed) {
                        ((IOnBackPressed) currentFragmentInstance).onBackPressed();
                    } else {
                        getSupportFragmentManager().beginTransaction().remove(currentFragmentInstance).runOnCommit(() -> hideChannelsContainerFragment(false)).commitAllowingStateLoss();
                    }
                    return false;
                }

                // KEYCODE_0 to KEYCODE_9 are contiguous codes; each passes its own digit, e.g.
                // KEYCODE_7 passes 7, and digits are dropped when there is no second fragment.
                if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
                    if (fragment != null) {
                        if (keyCode == KeyEvent.KEYCODE_0) {
                            ((INumericSearch) fragment).numericKeyDown(0);
                        }

                        if (keyCode == KeyEvent.KEYCODE_1) {
                            ((INumericSearch) fragment).numericKeyDown(1);
                        }

                        if (keyCode == KeyEvent.KEYCODE_2) {
                            ((INumericSearch) fragment).numericKeyDown(2);
                        }

                        if (keyCode == KeyEvent.KEYCODE_3) {
                            ((INumericSearch) fragment).numericKeyDown(3);
                        }

                        if (keyCode == KeyEvent.KEYCODE_4) {
                            ((INumericSearch) fragment).numericKeyDown(4);
                        }

                        if (keyCode == KeyEvent.KEYCODE_5) {
                            ((INumericSearch) fragment).numericKeyDown(5);
                        }

                        if (keyCode == KeyEvent.KEYCODE_6) {
                            ((INumericSearch) fragment).numericKeyDown(6);
                        }

                        if (keyCode == KeyEvent.KEYCODE_7) {
                            ((INumericSearch) fragment).numericKeyDown(7);
                        }

                        if (keyCode == KeyEvent.KEYCODE_8) {
                            ((INumericSearch) fragment).numericKeyDown(8);
                        }

                        if (keyCode == KeyEvent.KEYCODE_9) {
                            ((INumericSearch) fragment).numericKeyDown(9);
                        }


                    }
                }


            } catch (Exception e) {
                // Any exception, such as a ClassCastException when the "tuir" fragment does not
                // implement INumericSearch, is printed and the key then reaches super.
                e.printStackTrace();
            }

            return super.onKeyDown(keyCode, event);
        } else {
            if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_DEL) {
                finish();
            }
            return false;
        }
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {

        return super.onKeyLongPress(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Completes the OK long-press: a release while the timer is pending cancels it and sends a
        // short keyOk, but only to a video fragment. A release with no timer pending does nothing
        // here.
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
            if (!keyOkHandlerLeft) {
                keyOkHandlerLeft = true;
                setKeyOkUnpressed(true);
                keyOkHandler.removeCallbacks(keyOkRunnable);
                if (currentFragmentInstance instanceof VideoViewFragment) {
                    ((IRemoteControl) currentFragmentInstance).keyOk();
                }
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void showRemoteHelpDialog() {
        final CustomDialog customDialog = new CustomDialog(this);
        final Dialog dialog = customDialog.dialog(R.layout.remote_help_layout, R.layout.remote_help_layout, true);
        dialog.show();
    }

    @Override
    public void initSubscriptionsFragment() {
        // Each of these screens is added over the hidden channel list; the hide and the add are
        // separate back stack entries, and the hide does nothing while isPay is set.
        hideChannelsContainerFragment(true);
        getSupportFragmentManager().beginTransaction()
                .add(R.id.frame, new SubscriptionFragment(), SUBSCRIPTION_FRAGMENT)
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }

    @Override
    public void initSettingsFragment() {
        hideChannelsContainerFragment(true);
        getSupportFragmentManager().beginTransaction()
                .add(R.id.frame, new SettingsContainerFragment(), SETTINGS_CONTAINER_FRAGMENT)
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }

    @Override
    public void initAboutAppFragment() {
        hideChannelsContainerFragment(true);
        // Opening the about screen also reports the event and runs resetParamsToDefault, which
        // resets or blocks mute.
        LimeMetrica.SettingsEvents.reportOpenVersion();
        resetParamsToDefault();
        getSupportFragmentManager().beginTransaction()
                .add(R.id.frame, new AboutAppFragment(), ABOUT_APP_FRAGMENT)
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }


    @Override
    public void initLoginFragment() {
        SharedPreferences emailPref = getSharedPreferences("Email", MODE_PRIVATE);
        // A stored email counts as logged in, so this menu item becomes the logout confirmation;
        // otherwise the login screen opens over the hidden list.
        if (emailPref.getString("email", null) != null) connectOutPut();
        else {
            hideChannelsContainerFragment(true);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.frame, MainLoginRegisterFragment.newInstance(false), LOGIN_REGISTER_FRAGMENT)
                    .addToBackStack(null)
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void initRegionalDialog() {
        // Region picker: a selection stores the region id as a string in the regional preference,
        // closes the dialog and reloads the playlist behind a loading dialog. The list shows the
        // keys of SettingsData's regionals map.
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.regional_list_dialog);
        RegionalSelectCallback selectCallback = regId -> {
            final SharedPreferences spf = sharedPref;
            spf.edit().putString(getString(R.string.pref_key_regional), String.valueOf(regId)).apply();
            FragmentManagerInstance.getInstance().getFragmentManager().findFragmentByTag(CHANNELS_FRAGMENT);
            dialog.dismiss();
            restartDataPlaylist(true);
        };
        LinearLayoutManager layoutManager = new LinearLayoutManager(dialog.getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        RecyclerView recyclerView = dialog.findViewById(R.id.regional_list);
        recyclerView.setLayoutManager(layoutManager);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        final ArrayList keys = new ArrayList<>(SettingsData.getInstance().getRegionals().keySet());
        recyclerView.setAdapter(new RegionalListAdapter(keys, dialog.getContext(), selectCallback));
        dialog.show();
    }

    @Override
    public void initRateAppDialog() {
        showRatingDialog();
    }

    @Override
    public void initPromoActivationLogic() {

        // Analytics data lives across the login detour and is dropped after each report, so each
        // attempt starts a fresh record.
        if (promoAnalyticsData == null) {
            promoAnalyticsData = new PromoAnalyticsData("отсутствует", false, false, null, null);
        }

        // A logged-out user is sent to the login screen, and the result listener continues the
        // flow: a registration re-enters this method, now logged in, and a login records the LOGIN
        // action. A logged-in user gets the activation dialog unless a loading dialog is showing.
        if (!SharedPrefManager.getInstance(context).isLoggedIn()) {
            promoAnalyticsData.setAuthStateNow(false);
            hideChannelsContainerFragment(true);
            Toast.makeText(this, getResources().getString(R.string.auth_before_promo), Toast.LENGTH_LONG).show();
            getSupportFragmentManager().beginTransaction().add(R.id.frame, MainLoginRegisterFragment.newInstance(true), LOGIN_REGISTER_FRAGMENT)
                    .addToBackStack(null)
                    .commitAllowingStateLoss();

            // The listener is tied to this activity's lifecycle and replaces an earlier listener
            // for the same key.
            getSupportFragmentManager().setFragmentResultListener("AUTH_REQUEST_KEY", this, (requestKey, bundle) -> {
                final boolean authResult = bundle.getBoolean("AUTH_RESULT_KEY", false);
                final boolean isRegister = bundle.getBoolean("AUTH_REGISTER_KEY", false);
                final boolean isLrs = bundle.getBoolean("LRS_KEY", false);
                if (authResult) {
                    if (isRegister) {
                        promoAnalyticsData.setAuthAction(PromoAnalyticsData.AuthAction.REGISTER);
                        initPromoActivationLogic();
                    } else {
                        // An auth result without LRS_KEY reports the promo attempt as not done.
                        if (isLrs) {
                            promoAnalyticsData.setAuthAction(PromoAnalyticsData.AuthAction.LOGIN);
                        } else {
                            promoAnalyticsData.setAuthStateNow(null);
                            promoAnalyticsData.setMessage("авторизация не выполнена");
                            promoAnalyticsData.setSuccess(false);
                            PromoAnalytics.send(promoAnalyticsData);
                        }
                    }
                }
            });
        } else {
            if (!promoAnalyticsData.getIsAutSet()) {
                promoAnalyticsData.setAuthStateNow(true);
            }

            // Each dismissal of the activation dialog sends an empty message, which lands in the
            // else branch; message code 118 with success true is treated as an activation that
            // needs the packs reloaded like a purchase. After handling, the data is reported and
            // cleared.
            if (loading_bar == null || !loading_bar.isShowing()) {
                runOnUiThread(() -> {
                    Handler handler = new Handler(Looper.getMainLooper()) {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            if (msg.what == 118) {
                                if (msg.getData().getBoolean("success", false)) {
                                    isPurchase = true;
                                    paymentsPlatforms.reloadPacks();
                                } else {
                                    isPromoLogic = false;
                                }
                            } else {
                                if (promoAnalyticsData.getMessage() == null) {
                                    promoAnalyticsData.setMessage("действие не выполнено");
                                }
                                isPromoLogic = false;
                            }
                            PromoAnalytics.send(promoAnalyticsData);
                            promoAnalyticsData = null;
                        }
                    };

                    final PromoActivationDialog promoActivationDialog = new PromoActivationDialog(MainActivity.this,
                            handler, promoAnalyticsData);
                    promoActivationDialog.show();
                    promoActivationDialog.setOnDismissListener(dialogInterface -> {
                        handler.sendMessage(handler.obtainMessage());
                    });
                });

            }

        }
    }

    public void hideChannelsContainerFragment(boolean isHide) {
        // Shows or hides the channel list through a transaction added to the back stack; while
        // isPay is set it does nothing, so the list stays as the purchase flow left it.
        final ChannelsContainerFragment fragment = (ChannelsContainerFragment) getSupportFragmentManager().findFragmentByTag(CHANNELS_FRAGMENT);
        if (fragment != null) {
            if (!isPay) {
                if (isHide) {
                    getSupportFragmentManager().beginTransaction().hide(fragment).addToBackStack(null).commitAllowingStateLoss();
                } else {
                    getSupportFragmentManager().beginTransaction().show(fragment).addToBackStack(null).commitAllowingStateLoss();
                }
            }
        }
    }

    public void hideSubscriptionsFragment(boolean isHide) {
        // Same for the subscription list but without the isPay check, so the purchase flow can
        // hide and show it around the login screen.
        final Fragment fragment = getSupportFragmentManager().findFragmentByTag(SUBSCRIPTION_FRAGMENT);
        if (fragment != null) {
            if (isHide) {
                getSupportFragmentManager().beginTransaction().hide(fragment).addToBackStack(null).commitAllowingStateLoss();
            } else {
                getSupportFragmentManager().beginTransaction().show(fragment).addToBackStack(null).commitAllowingStateLoss();
            }
        }
    }

    public EpgManager getEpgManager() {
        // Lazily creates one EpgManager per activity instance.
        if (epgManager == null) {
            epgManager = new EpgManager(this);
        }
        return epgManager;
    }


    private void showErrorLayout(final String errorCode, boolean isPlaylist) {
        // Runs on the UI thread. When the app_should_upgraded preference is set, the upgrade
        // button replaces retry and gets focus after the layout pass; otherwise the load error
        // text is shown and retry gets focus.
        runOnUiThread(() -> {
            changeProgressBarVisibility(View.GONE);
            final boolean appShouldBeUpgraded = sharedPref.getBoolean("app_should_upgraded", false);
            findViewById(R.id.layout_error_download).setVisibility(View.VISIBLE);
            if (appShouldBeUpgraded) {
                upgradeButton.setVisibility(View.VISIBLE);
                repeatButton.setVisibility(View.GONE);
                upgradeButton.post(upgradeButton::requestFocus);
                ((TextView) findViewById(R.id.text_error)).setText(getResources().getString(R.string.app_update_lime));
            } else {
                ((TextView) findViewById(R.id.text_error)).setText(getResources().getString(R.string.playlist_load_error_message));
                repeatButton.requestFocus();
            }
        });

    }

    private void hideErrorLayout() {
        findViewById(R.id.layout_error_download).setVisibility(View.GONE);
    }

    private void downloadClientSettings(AppCompatActivity activity) {
        // The callback's thread is not assumed, so UI work is posted to the main looper, and
        // volume observation starts whether settings arrived or not. On success the payment
        // platforms are set up with this activity as callback; on failure the error layout
        // appears. Profile, TechAnalytics and ads are then initialized, initVitrinaTv first
        // because it sets isMuted.
        DataUtils.downloadClientSettings((isSuccess, errorMessage) -> {
            new Handler(Looper.getMainLooper()).post(this::observeVolumeChange);

            if (isSuccess) {
                paymentsPlatforms.setPaymentsPlatformsCallBacks(this);
                paymentsPlatforms.initPaymentsPlatforms(this, this, this);
            } else {
                gotClientSettings = false;
                downloadErrorReason = errorMessage;
                errorLoad(googleSubsPacks, false);
            }

            new Handler(Looper.getMainLooper()).post(() -> {
                sendProfile();

                initVitrinaTv();
                adsManager.initialize(activity, isMuted, VitrinaRepository.provideInstallTime(this),
                        true, VitrinaRepository.provideActivateStatus(), timeDiffUseCase.getTimeDiffFlow());
                adsManager.initTvis(activity, isMuted);
                updateAdsSubscriptionsStatus();
            });
        });
    }

    private void downloadPlaylist(JSONArray googleSubsPacks, JSONArray ySubsPacks) {
        // First playlist download of the startup chain; failures go to errorLoad. A server
        // min_version above 290, the last part of versionText, shows the error layout, which
        // offers an upgrade when app_should_upgraded is set, instead of channels.
        DataUtils.downloadPlaylist(this, false, googleSubsPacks,
                ySubsPacks, (isSuccess, errorMessage) -> {
                    updateAdsSubscriptionsStatus();
                    if (isSuccess) {
                        madeMinorApiRequestSuccessful = true;
                        isMinorApiRequestInProgress = false;
                        gotPlayList = true;
                        if (SettingsData.getInstance().getMin_version() > 290) {
                            errorLoad(googleSubsPacks, true);
                        } else runOnUiThread(() -> {
                            // Ads get the paid-pack status, and without paid packs initTvis runs
                            // again.
                            final boolean hasSubscriptions = new SubscriptionsPreferences(context).getIsHavePaidPacks();
                            if (adsManager.isInitialized()) {
                                adsManager.setHaveSubscriptions(hasSubscriptions);
                                if (!hasSubscriptions) {
                                    adsManager.initTvis(this, isMuted);
                                }
                            }
                            boolean lwc = false;
                            // After a purchase the list is refreshed in place. Otherwise, only
                            // when no fragment or the VPN dialog is current, the channel list
                            // opens, followed by the last or pushed channel when available; any
                            // exception falls back to the plain list. lwc skips the EPG load
                            // below.
                            if (isPurchase) {
                                restartThisActivity(false);
                                isPurchase = false;
                            } else {
                                try {
                                    // start channels container when no fragment is shown yet; a push's channel or the last one opens over it
                                    if (currentFragmentInstance == null ||
                                            (currentFragmentInstance instanceof VpnNotificationDialog)) {
                                        if (fromPush || isLwcAvailable()) {
                                            lwc = true;
                                            changeProgressBarVisibility(View.GONE);
                                            startChannelContFragment(() -> openVideoViewFragment(OpenChannelSource.LAST_CHANNEL));
                                        } else {
                                            startChannelContFragment(null);
                                        }
                                    }
                                } catch (Exception e) {
                                    startChannelContFragment(null);
                                }
                            }
                            if (!lwc) {
                                getEpgManager().loadEpgForAllChannels(EpgLoaderPosition.PLAYLIST_LOADER);
                            }
                        });

                    } else {
                        downloadErrorReason = errorMessage;
                        errorLoad(googleSubsPacks, false);
                    }
                });
    }

    private boolean isLwcAvailable() {
        // True when the last-opened-channel preference is on (default true), a last channel id
        // other than 0 is stored and that channel's available value is 1. A missing playlist or
        // channel throws inside the try and yields false.
        boolean result = false;
        try {
            final long lastChannelId = Channels.getInstance().getLastChannelId(this);
            final Channel channel = Channels.getInstance().getChannels().get(lastChannelId);
            if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean(context.getString(R.string.pref_key_last_opened_channel), true)) {
                if (lastChannelId != 0) {
                    if (channel.getAvailable() == 1) {
                        result = true;
                    }
                }
            }
        } catch (Exception e) {

        }
        return result;
    }

    private void updateAdsSubscriptionsStatus() {
        // Reads the paid-packs flag saved by SubscriptionsPreferences and passes it to the ad
        // manager.
        final boolean hasSubscriptions = new SubscriptionsPreferences(this).getIsHavePaidPacks();
        adsManager.setSubscription(hasSubscriptions);
    }

    public void showLwcMuteIcon() {
        lwcMuteIcon.setVisibility(View.VISIBLE);
    }

    public void hideLwcMuteIcon() {
        lwcMuteIcon.setVisibility(View.GONE);
    }

    private void muteLwcVolume() {
        // Sets the music stream to 0 with no flags, so no volume UI appears; failures are ignored.
        try {
            final AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        } catch (Exception e) {
        }
    }

    private void showLwcToast() {
        // Shows the last-channel message once, as tracked by Channels. toast.getView() can be null
        // for text toasts on newer platform versions; the resulting exception is printed and the
        // toast still shows, just not centred.
        if (!Channels.getInstance().getLastChannelToastShown(context)) {
            Toast toast = Toast.makeText(this, getString(R.string.last_opened_channel_message), Toast.LENGTH_LONG);
            try {
                TextView v = toast.getView().findViewById(android.R.id.message);
                if (v != null) v.setGravity(Gravity.CENTER);
            } catch (Exception e) {
                e.printStackTrace();
            }
            toast.show();
            Channels.getInstance().setLastChannelToastShown(context);
        }
    }

    private MuteViewModel mViewModel;
    private boolean isMuteAllowed = false;
    private ContentObserver volumeObserver;

    public int getCurrentVolume() {
        // Current music stream volume, 0 when silent.
        final AudioManager audioManager = (AudioManager) getApplicationContext().getSystemService(AUDIO_SERVICE);
        return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    private void observeVolumeChange() {
        // Runs from each client settings result. The LiveData starts with an unmute value for the
        // current volume, and its observer either restores the given volume or mutes to 0 and
        // shows the toast, depending on allowMute and the volume.
        final AudioManager audioManager = (AudioManager) getApplicationContext().getSystemService(AUDIO_SERVICE);
        // The ViewModel is scoped to this activity, so repeated calls get the same instance.
        mViewModel = new ViewModelProvider(this).get(MuteViewModel.class);
        mViewModel.getMuteLivaData().setValue(MuteDataStore.getDefaultUnmute(getCurrentVolume()));

        // An observer added while the activity is started receives the current value at once, so
        // the initial value already runs one of the branches.
        mViewModel.getMuteLivaData().observe(this, muteDataStore -> {
            if (!muteDataStore.getAllowMute() && muteDataStore.getVolume() != 0) {
                isMuteAllowed = false;
                disableMute(muteDataStore.getVolume());
            } else {
                isMuteAllowed = true;
                muteLwcVolume();
                showLwcToast();
            }
        });

        // Volume changes are written to Settings.System, so observing that URI with descendants
        // catches the volume keys and other apps' changes as well. One observer per activity,
        // none after onDestroy, which unregisters it.
        if (volumeObserver == null && !isDestroyed()) getApplicationContext().getContentResolver()
                .registerContentObserver(
                        Settings.System.CONTENT_URI,
                        true,
                        volumeObserver = new ContentObserver(new Handler()) {

                            @Override
                            public void onChange(boolean selfChange) {
                                // Volume reactions apply only while the current fragment supports
                                // numeric search; otherwise the mute icon is hidden.
                                // previousVolume starts at 0, so the first nonzero reading also
                                // counts as a change.
                                if (currentFragmentInstance != null && currentFragmentInstance instanceof INumericSearch) {
                                    int actualVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                                    Logger.v("lhd_observe_volume", "current: " + actualVolume + ", previous: " + previousVolume);

                                    if (previousVolume - actualVolume != 0) {
                                        ((INumericSearch) currentFragmentInstance).resetAutoPause("volume");
                                    }

                                    // Zero volume or a muted stream (isStreamMute exists from API
                                    // 23) shows the icon. Otherwise, once mute was allowed, a
                                    // raised volume publishes an unmute value and removes every
                                    // observer this activity added to the LiveData, so automatic
                                    // muting stops for this instance.
                                    if (actualVolume == 0 || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && audioManager.isStreamMute(AudioManager.STREAM_MUSIC))) {
                                        showLwcMuteIcon();
                                    } else {
                                        if (actualVolume > 0) {
                                            hideLwcMuteIcon();
                                        }

                                        if (mViewModel != null) {
                                            MuteDataStore muteDataStore = mViewModel.getMuteLivaData().getValue();
                                            if (muteDataStore != null) {
                                                boolean allowMute = muteDataStore.getAllowMute();
                                                if (allowMute) {
                                                    mViewModel.getMuteLivaData().setValue(MuteDataStore.getDefaultUnmute(actualVolume));
                                                    mViewModel.getMuteLivaData().removeObservers(MainActivity.this);
                                                }
                                            }
                                        }
                                    }

                                    previousVolume = actualVolume;
                                } else {
                                    hideLwcMuteIcon();
                                }
                            }
                        }
                );
    }


    private void returnVolume(int volume) {
        // Sets the music stream back to volume without showing UI; failures are printed.
        try {
            final AudioManager audioManager = (AudioManager) getApplicationContext().getSystemService(AUDIO_SERVICE);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private int previousVolume = 0;

    @Override
    public void disableMute(int volume) {
        // Hides the mute icon and restores the given volume; the mute observer and ILwcMute
        // callers use it.
        hideLwcMuteIcon();
        returnVolume(volume);
    }

    public void restartDataPlaylist(boolean showLoading) {

        // Reloads the playlist while keeping the current screen where possible. The counter lets
        // one reload run at a time: the first call makes it 1 and proceeds, a second call before
        // completion makes it 2 and returns. It is reset to 0 only on success.
        TemporaryData.getInstance().setPlaylistReloadCounterByChannelsActivity(
                TemporaryData.getInstance().getPlaylistReloadCounterByChannelsActivity() + 1);
        if (TemporaryData.getInstance().getPlaylistReloadCounterByChannelsActivity() > 1) return;

        if (showLoading) {
            showLoadingDialog();
        }

        DataUtils.downloadPlaylist(this, true, googleSubsPacks, ySubsPacks, (isSuccess, errorMessage) -> {
            runOnUiThread(() -> {

                dismissLoadingDialog();

                updateAdsSubscriptionsStatus();
                if (isSuccess) {
                    TemporaryData.getInstance().setPlaylistReloadCounterByChannelsActivity(0);
                    // Marks the playlist as restarted so restartThisActivity(false) reloads the
                    // EPG once.
                    DateClass.setRestartPlaylist(true);
                    final boolean hasSubscriptions = new SubscriptionsPreferences(context).getIsHavePaidPacks();
                    adsManager.setHaveSubscriptions(hasSubscriptions);
                    // After a purchase from video, the video screen is removed, the back stack
                    // popped, the list refreshed and the channel reopened through openChannel with
                    // the CHANNEL_LIST source; from the subscription list both lists refresh;
                    // elsewhere only the channel list does. Without a purchase, pending promo
                    // logic reopens activation, and otherwise the subscription list refreshes or
                    // the activity refreshes in place.
                    if (isPurchase) {
                        isPurchase = false;
                        if (currentFragmentInstance instanceof VideoViewFragment) {
                            final Fragment videoViewFragment = getSupportFragmentManager().findFragmentByTag(VIDEO_VIEW_FRAGMENT);
                            if (videoViewFragment != null) {
                                getSupportFragmentManager().beginTransaction().remove(videoViewFragment).commitAllowingStateLoss();
                                getSupportFragmentManager().popBackStack();
                            }
                            updateChannelsFragment();
                            dismissLoadingDialog();
                            openChannel(OpenChannelSource.CHANNEL_LIST);
                        } else if (currentFragmentInstance instanceof SubscriptionFragment) {
                            ChangedState.getInstance().setStartChannelsContFragment(true);
                            updateChannelsFragment();
                            ((SubscriptionFragment) currentFragmentInstance).updateSubscriptionsList();
                        } else {
                            isPromoLogic = false;
                            updateChannelsFragment();
                        }
                    } else if (isPromoLogic) {
                        isPromoLogic = false;
                        initPromoActivationLogic();
                    } else {
                        if (currentFragmentInstance instanceof SubscriptionFragment) {
                            ChangedState.getInstance().setStartChannelsContFragment(true);
                            updateChannelsFragment();
                            ((SubscriptionFragment) currentFragmentInstance).updateSubscriptionsList();
                        } else {
                            restartThisActivity(false);
                        }
                    }

                } else showErrorLayout(errorMessage, false);
            });

        });
    }

    private void doDownloadInfoBanner() {
        if (Realm.getDefaultInstance().isEmpty()) return;
        // The id of the last banner marked read is passed to downloadInfoBanner; it is 0 when none
        // was stored. Exceptions while showing a banner are swallowed.
        long lastShownId = sharedPref.getLong("SHOW_BANNER_INFO_L", 0);

        final DataUtils.DownloadInfoBannerCallback downloadCallback = new DataUtils.DownloadInfoBannerCallback() {

            @Override
            public void showBannerCallback(InfoBannerData bannerData) {
                try {
                    showInfoBannerDialog(bannerData);
                } catch (Exception e) {
                }
            }

            @Override
            public void callback(String msg) {

            }
        };

        DataUtils.downloadInfoBanner(this, downloadCallback, lastShownId);
    }

    private void showInfoBannerDialog(InfoBannerData bannerData) {


        // Builds the banner dialog on the UI thread; any exception while building it is printed.
        runOnUiThread(() -> {
            try {
                final Dialog dialog = new CustomDialog(context).dialog(R.layout.infobanner_dialog,
                        R.layout.infobanner_dialog, false);

                // Shown before its views are filled; skipped when the activity is already
                // destroyed, though the setup below still runs.
                if (!isDestroyed()) dialog.show();

                // set title
                TextView titleView = dialog.findViewById(R.id.banner_title);
                if (bannerData.getTitle().isEmpty()) {
                    titleView.setVisibility(View.GONE);
                } else {
                    titleView.setText(bannerData.getTitle());
                }

                // set message
                TextView bannerTextView = dialog.findViewById(R.id.banner_text);
                ScrollView textScrollView = dialog.findViewById(R.id.banner_text_scroll_view);
                if (bannerData.getDescription().isEmpty()) {
                    bannerTextView.setVisibility(View.GONE);
                } else {
                    textScrollView.setOnFocusChangeListener((v, hasFocus) -> textScrollView.setScrollbarFadingEnabled(!hasFocus));
                    bannerTextView.setText(Html.fromHtml(bannerData.getDescription()));
                }

                // set actions
                // - mark as read
                CheckBox markAsReadCB = dialog.findViewById(R.id.show_no_more_checkbox);
                // showOnce 1 offers the checkbox; checking it stores the banner id as the last
                // read and closes the dialog. Other values hide it.
                if (bannerData.getShowOnce() == 1) {
                    markAsReadCB.setOnCheckedChangeListener((buttonView, isChecked) -> {
                        if (isChecked) {
                            SharedPreferences.Editor sp = sharedPref.edit();
                            sp.putLong("SHOW_BANNER_INFO_L", bannerData.getId());
                            sp.apply();
                            dialog.dismiss();
                        }
                    });
                } else {
                    markAsReadCB.setVisibility(View.GONE);
                }

                // - close button
                TextView closeButton = dialog.findViewById(R.id.close_button);
                // isSkippable 0 shows the close button and lets back close the dialog; any other
                // value hides close and makes back finish the activity.
                if (bannerData.isSkippable() == 0) {
                    closeButton.setOnClickListener(v -> dialog.dismiss());
                    closeButton.setOnFocusChangeListener((v, hasFocus) -> {
                        if (hasFocus) {
                            closeButton.setTextColor(context.getResources().getColor(R.color.white));
                        } else {
                            closeButton.setTextColor(context.getResources().getColor(R.color.unfocused_button_text_color));
                        }
                    });
                } else {
                    closeButton.setVisibility(View.GONE);
                }


                // - go button
                TextView goButton = dialog.findViewById(R.id.go_button);
                if (bannerData.getDetailUrl().isEmpty()
                ) {
                    goButton.setVisibility(View.GONE);
                } else {
                    final String buttonText = bannerData.getButtonText();
                    goButton.setText((Html.fromHtml(buttonText)));
                    goButton.setOnClickListener((v) -> {
                        // The default WebView user agent is requested only to test whether WebView
                        // loads; if that throws and no browser exists, the URL is shown as text
                        // instead.
                        final boolean isBrowserAvailable = new BrowserAvailabilityChecker().checkBrowser(context);
                        try {
                            WebSettings.getDefaultUserAgent(getApplicationContext());
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (!isBrowserAvailable) {
                                ((TextView) dialog.findViewById(R.id.url_text_view)).setText(bannerData.getDetailUrl());
                                dialog.findViewById(R.id.url_text_view_layout).setVisibility(View.VISIBLE);
                                return;
                            }
                        }

                        try {
                            String detailUrl = bannerData.getDetailUrl();
                            Uri uri = Uri.parse(detailUrl);
                            if (uri.getScheme() == null) {
                                detailUrl = "https://" + detailUrl;
                            }
                            if (isBrowserAvailable) {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(detailUrl)));
                            } else {
                                final WebViewDialog webViewDialog = new WebViewDialog();
                                webViewDialog.show(context, detailUrl, bannerData.getTitle());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // With isSkippable 0 the dialog closes after the link opens; other values
                        // keep it open.
                        if (bannerData.isSkippable() == 0) {
                            dialog.dismiss();
                        }
                    });
                    goButton.setOnFocusChangeListener((v, hasFocus) -> {
                        if (hasFocus) {
                            goButton.setTextColor(context.getResources().getColor(R.color.white));
                        } else {
                            goButton.setTextColor(context.getResources().getColor(R.color.unfocused_button_text_color));
                        }
                    });
                }

                dialog.setOnKeyListener((dialog1, keyCode, event) -> {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (bannerData.isSkippable() == 0) {
                            dialog.dismiss();
                        } else {
                            ((MainActivity) context).finish();
                        }
                        return true;
                    } else {
                        return false;
                    }
                });

                // Posted so it runs after layout, when the scroll view and its child have measured
                // heights for canScroll.
                textScrollView.post(() -> {
                    // when message is short we disable scrolling
                    if (!canScroll(textScrollView)) {
                        textScrollView.setFocusable(false);
                        if (goButton.getVisibility() == View.VISIBLE) {
                            goButton.requestFocus();
                            goButton.setSelected(true);
                        } else if (closeButton.getVisibility() == View.VISIBLE) {
                            closeButton.requestFocus();
                            closeButton.setSelected(true);
                        }
                    } else {
                        textScrollView.requestFocus();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    private boolean canScroll(ScrollView scrollView) {
        // Compares the view's height with the child's height plus vertical padding. Example: a
        // child of 500 px, padding of 10 and 10 and a view of 400 px give 400 < 520, so it can
        // scroll. No child gives false.
        boolean canScroll = false;
        View child = scrollView.getChildAt(0);
        if (child != null) {
            int childHeight = child.getHeight();
            canScroll = scrollView.getHeight() < childHeight + scrollView.getPaddingBottom() + scrollView.getPaddingTop();
        }
        return canScroll;
    }

    public void makeMinorApiRequests() {
        // Repeats startup after an error or a reconnect. The loading dialog appears unless
        // ChangedState reports a first run. A required upgrade, known from client settings with
        // packs present, goes straight to the upgrade layout; otherwise client settings are
        // downloaded again when missing, else only the playlist.
        if (!ChangedState.getInstance().isFirstRun()) {
            showLoadingDialog();
        }

        final boolean mustUpgradeApp = sharedPref.getBoolean("app_should_upgraded", false);
        if (gotClientSettings && mustUpgradeApp && PacksSubs.getInstance().getSubsPack() != null) {
            showErrorLayout(null, false);
            return;
        }

        madeMinorApiRequestSuccessful = false;
        isMinorApiRequestInProgress = true;
        if (!gotClientSettings) {
            downloadClientSettings(this);
        } else {
            downloadPlaylist(googleSubsPacks, ySubsPacks);
        }
    }


    private void errorLoad(JSONArray google, boolean isPlaylist) {
        // Shows the error layout and counts failures. tryCount moves to 1, 2 and 3 on the first
        // three failures; from the fourth on, the failure fallbacks for client settings and then
        // the playlist run, and a successful fallback playlist opens the channel list.
        showErrorLayout(downloadErrorReason, isPlaylist);
        ++repeatClickCount;
        if (tryCount > 2) {
            DataUtils.dbForFailureClientSettings((isSuccess, errorMessage) -> {
                if (isSuccess) {
                    final String onlyAlneRa = "error";
                    final String t = "";
                    DataUtils.dbForFailurePlaylist(this, google, ySubsPacks, (isSuccess1, errorMessage1) -> {
                        if (isSuccess1) {
                            gotPlayList = true;
                            runOnUiThread(() -> startChannelContFragment(null));

                        }
                    }, onlyAlneRa, t);
                }
            });
        } else ++tryCount;

    }

    public void startChannelContFragment(Runnable runnable) {
        // Dismisses loading; the list opens only after some playlist succeeded, otherwise the
        // error layout stays.
        dismissLoadingDialog();
        if (gotPlayList) {
            openChannelContFragment(runnable);
        }
    }


    public void openChannel(OpenChannelSource openChannelSource) {
        // Public entry for opening the last channel; it marks a channel as opened and turns any
        // exception into a long toast.
        channelOpened = true;
        try {
            openVideoViewFragment(openChannelSource);
        } catch (Exception e) {
            Toast.makeText(this, "Неизвестная ошибка, перезапустите приложение\n" + e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
        }
    }

    private void openVideoViewFragment(OpenChannelSource openChannelSource) {
        // The holder's manager is restored when it is null. The video screen is added over the
        // current fragment, which is hidden in the same transaction. Analytics go out only with a
        // source and a stored channel id other than -1, and a pending push overrides the source
        // once.
        changeProgressBarVisibility(View.GONE);
        FragmentManager fragmentManager = FragmentManagerInstance.getInstance().getFragmentManager();
        if (fragmentManager == null) {
            fragmentManager = getSupportFragmentManager();
            FragmentManagerInstance.getInstance().setFragmentManager(fragmentManager);
        }

        if (currentFragmentInstance != null) {

            fragmentManager.beginTransaction()
                    .hide(currentFragmentInstance)
                    .add(R.id.frame, new VideoViewFragment(), VIDEO_VIEW_FRAGMENT).
                    commitAllowingStateLoss();

        } else {
            fragmentManager
                    .beginTransaction()
                    .add(R.id.frame, new VideoViewFragment(), VIDEO_VIEW_FRAGMENT).
                    commitAllowingStateLoss();
        }

        try {
            final long channelId = Channels.getInstance().getLastChannelId(this);
            if (channelId != -1 && openChannelSource != null) {

                // A channel missing from the map is null here; the NullPointerException is caught
                // and only the analytics call is skipped.
                final Channel channel = Channels.getInstance().getChannels().get(channelId);
                try {
                    if (fromPush) {
                        openChannelSource = OpenChannelSource.PUSH;
                        fromPush = false;
                    }

                    OpenChannelAnalytics.sendOpenChannel(
                            channel.getName_ru(),
                            channelId,
                            channel.getCurrentTeleprogram(System.currentTimeMillis()),
                            TimeZone.getTimeZoneOffset(),
                            true,
                            openChannelSource
                    );
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openChannelContFragment(Runnable runnable) {

        // Loads the EPG and hides loading. Without a runnable an attached list is just shown; with
        // a runnable, or without a list, the frame is replaced by a new list, removing every
        // fragment in it, video included, and the runnable runs after the commit, e.g. to open a
        // channel over it.
        changeProgressBarVisibility(View.GONE);
        getEpgManager().loadEpgForAllChannels(EpgLoaderPosition.PLAYLIST_LOADER);
        dismissLoadingDialog();

        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment channelsContainerFragment = getSupportFragmentManager().findFragmentByTag(CHANNELS_FRAGMENT);
        if (channelsContainerFragment != null && runnable == null) {
            transaction.show(channelsContainerFragment).commitAllowingStateLoss();
        } else {
            transaction.replace(R.id.frame, ChannelsContainerFragment.newInstance(), CHANNELS_FRAGMENT).
                    runOnCommit(() -> {
                        if (runnable != null) {
                            runnable.run();
                        }
                    }).commitAllowingStateLoss();

        }
    }

    private void setLastStreamSuccess(boolean isSuccess, Context context) {
        final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor ed = sp.edit();
        ed.putBoolean("last_stream_success", isSuccess);
        ed.apply();
        ed.commit();
    }

    private void changeProgressBarVisibility(int visibility) {
        // Shows or hides the spinner and version label together on the UI thread; exceptions, such
        // as missing views, are ignored.
        runOnUiThread(() -> {
            try {
                findViewById(R.id.progressbar_loading).setVisibility(visibility);
                versionTextView.setVisibility(visibility);
            } catch (Exception e) {
            }
        });
    }

    public void updateTheme() {
        // Theme numbers 0, 1 and 2 pick Default, Dusk and Midnight, and any other number uses
        // Default. The stored value must parse as an integer, as parseInt throws otherwise.
        final int iThemes = Integer.parseInt(ThemesAppSetting.getInstance().getiThemes());
        switch (iThemes) {
            case 0:
                setTheme(R.style.AppTheme_Default);
                break;
            case 1:
                setTheme(R.style.AppTheme_Dusk);
                break;
            case 2:
                setTheme(R.style.AppTheme_Midnight);
                break;
            default:
                setTheme(R.style.AppTheme_Default);
                break;
        }
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
    }

    @Override
    public void onStartPayment() {

    }

    @Override
    public void onSuccessPayment(@NonNull String item) {
        // Reloads packs and marks a purchase so the following sync reloads the playlist and
        // reopens the matching screen.
        paymentsPlatforms.reloadPacks();
        MainActivity.isPurchase = true;
    }

    @Override
    public void onErrorPayment() {
        // A failed payment clears the purchase mark so the next sync takes the normal path.
        MainActivity.isPurchase = false;
    }

    @Override
    public void callback(InternetState internetState) {
        // On reconnect the snackbar closes; an interrupted startup run is repeated with the
        // spinner, otherwise a current video resumes. Losing the connection shows the indefinite
        // snackbar.
        if (internetState.equals(InternetState.CONNECTED)) {
            if (snackbar != null && snackbar.isShown()) {
                snackbar.dismiss();
            }

            if (!madeMinorApiRequestSuccessful && isMinorApiRequestInProgress) {
                hideErrorLayout();
                changeProgressBarVisibility(View.VISIBLE);
                makeMinorApiRequests();
            } else {
                try {
                    if (currentFragmentInstance instanceof VideoViewFragment) {
                        ((VideoViewFragment) currentFragmentInstance).resumePlayer();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            showSnackBar(getResources().getString(R.string.internet_lost));
        }
    }

    private void showSnackBar(String msg) {
        // A bar that is already showing is kept, so repeated loss events do not stack bars.
        if ((snackbar == null) || !snackbar.isShown()) {
            snackbar = Snackbar.make(findViewById(R.id.snack_bar_anchor), msg, Snackbar.LENGTH_INDEFINITE);
            snackbar.setTextColor(getResources().getColor(android.R.color.white));
            snackbar.show();
        }
    }


    public boolean reloadGoogleSubs() {
        return false;
    }

    @Override
    public void onDisableSubSuccess(PurchaseData purchaseData) {
        // Shows until when the cancelled subscription stays usable, formatted dd.MM.yyyy, then
        // reloads packs as after a purchase so the screens refresh.
        if (purchaseData != null) {
            Toast.makeText(this, "Подписка отменена, вы сможете ей пользоваться до "
                            + new SimpleDateFormat("dd.MM.yyyy").format(purchaseData.getPurchaseTimeEnd()),
                    Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this, "Подписка отменена", Toast.LENGTH_LONG).show();
        }
        isPurchase = true;
        paymentsPlatforms.reloadPacks();
    }

    @Override
    public void onDisableSubError(String message) {
        Toast.makeText(this, "Не удалось отменить подписку, попробуйте заново", Toast.LENGTH_LONG).show();
    }

    @Override
    public void updateSubsPacks() {
        // Marks a login change so the next sync reloads the playlist in place rather than as a
        // first start.
        isLoginLogout = true;
        paymentsPlatforms.reloadPacks();
    }


    private void initNetworkReceiver() {
        // Registers a new receiver on the activity for CONNECTIVITY_ACTION. Changes are acted on
        // only while the activity is started or resumed and the state is not 0, and then repeat
        // the VPN checks of onResume.
        final NetworkChangeReceiver networkChangeReceiver = new NetworkChangeReceiver();
        networkChangeReceiver.setNotifySameStatus(true);

        this.registerReceiver(networkChangeReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        networkChangeReceiver.setNetworkChangeReceiverInterface(new NetworkChangeReceiver.NetworkChangeReceiverInterface() {
            @Override
            public void onChangeInternet(int internetState) {
                if (getLifecycle().getCurrentState() == Lifecycle.State.RESUMED || getLifecycle().getCurrentState() == Lifecycle.State.STARTED) {
                    if (internetState != 0) {

                        if (VpnPreferenceStb.getInstance(MainActivity.this).getBlockingVpnDialogEnabled()) {
                            if (isVpnActive()) {
                                startActivity(VpnBlockingActivity.newIntent(MainActivity.this));
                                finish();
                                return;
                            }
                        }

                        if (isActivateVPN != isVpnActive()) {
                            finish();
                            startActivity(getIntent());
                            return;
                        }

                        maybeShowVpnNotificationDialog();
                    }
                }
            }
        });
    }

    private void maybeShowVpnNotificationDialog() {
        // Shows the VPN notice when a VPN is on, blocking is off, showing is permitted, it was not
        // shown in this VPN session and no copy is attached. The result listener clears
        // currentFragmentInstance when it points to the dialog, so downloadPlaylist and key
        // routing stop treating it as current.
        if (!isVpnActive()) {
            vpnNotificationShownWhileVpnOn = false;
            return;
        }

        if (VpnPreferenceStb.getInstance(MainActivity.this).getBlockingVpnDialogEnabled()) {
            return;
        }

        if (!VpnPreferenceStb.getInstance(MainActivity.this).getPermissionShowVpnDialog()) {
            return;
        }
        if (vpnNotificationShownWhileVpnOn) return;

        if (getSupportFragmentManager().findFragmentByTag(VPN_NOTIFICATION_DIALOG_TAG) != null) return;

        vpnNotificationShownWhileVpnOn = true;
        VpnNotificationDialog.newInstance().show(getSupportFragmentManager(), VPN_NOTIFICATION_DIALOG_TAG);
        getSupportFragmentManager().setFragmentResultListener(
                "VPN_DIALOG_RESULT",
                this,
                (requestKey, result) -> {
                    if (currentFragmentInstance instanceof VpnNotificationDialog) currentFragmentInstance = null;
                });
    }

    public boolean isVpnActive() {
        return VpnUtils.isVpnActive(context);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Handles a channel deep link that arrives while the activity runs, only when the current
        // fragment implements PushController and the channel is in the playlist. On the channel
        // list the channel is stored and opened as a push; other screens switch channel
        // themselves. Parsing errors are printed and ignored.
        super.onNewIntent(intent);

        Uri data = intent.getData();
        if (currentFragmentInstance instanceof PushController && data != null && Objects.equals(data.getQueryParameter("method"), "openChannel")) {
            try {
                long id = Long.parseLong(Objects.requireNonNull(data.getQueryParameter("channel_id")));
                if (Channels.getInstance().checkChannelInPlaylist(id)) {
                    if (currentFragmentInstance instanceof ChannelsContainerFragment) {
                        Channels.getInstance().setLastChannelId(this, id);
                        openVideoViewFragment(OpenChannelSource.PUSH);
                    } else {
                        ((PushController) currentFragmentInstance).changeChannel(id);
                    }

                }
            } catch (NullPointerException npe) {
                npe.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void sendProfile() {
        // Reports the profile with the distinct paid pack types: 10, 20 and 30 map to
        // CHANNEL_PACKAGES, DISABLE_ADS and VOD_PACKAGES, other types are ignored, and an empty
        // list becomes NONE. Example: paid types 10, 10 and 20 give two entries. On an exception
        // it is printed and no profile is sent.
        try {
            final ArrayList<String> subsNames = new ArrayList<>();
            PacksSubs.getInstance().getSubsPack();
            final LinkedHashMap<Long, Subscription> allSubs = Subscriptions.getInstance().getSubscriptions();

            for (Subscription subscription : allSubs.values()) {
                if (subscription.getPaid()) {
                    switch (subscription.getPackType()) {
                        case 10:
                            if (!subsNames.contains(PackTypeEnum.CHANNEL_PACKAGES.getValue())) {
                                subsNames.add(PackTypeEnum.CHANNEL_PACKAGES.getValue());
                            }
                            break;
                        case 20:
                            if (!subsNames.contains(PackTypeEnum.DISABLE_ADS.getValue())) {
                                subsNames.add(PackTypeEnum.DISABLE_ADS.getValue());
                            }
                            break;
                        case 30:
                            if (!subsNames.contains(PackTypeEnum.VOD_PACKAGES.getValue())) {
                                subsNames.add(PackTypeEnum.VOD_PACKAGES.getValue());
                            }
                            break;
                    }
                }
            }
            if (subsNames.isEmpty()) {
                subsNames.add(PackTypeEnum.NONE.getValue());
            }

            final SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
            final String time = sharedPref.getString(getString(R.string.pref_key_time), getString(R.string.default_value_time));

            ProfileAnalytics.INSTANCE.send(this,
                    SettingsData.getInstance().getiReg(),
                    DateClass.getTZ() + "",
                    subsNames,
                    time.equals(getString(R.string.value_time_msk)),
                    SharedPrefManager.getInstance(context).isLoggedIn(),
                    isActivateVPN
            );
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void resetParamsToDefault() {
        // With mute on, the mute status is reset, initVitrinaTv is called again, and the ads are
        // unmuted and refreshed; otherwise mute is marked as blocked.
        boolean isMutedBoolean = VitrinaRepository.isMutedBoolean(this);
        if (isMutedBoolean) {
            VitrinaRepository.resetMuteStatus();
            initVitrinaTv();
            adsManager.setMuteMod(false);
            adsManager.forceUpdateAds(null);
        } else {
            VitrinaRepository.setMuteBlocked();
        }
    }

    private void initGoogleBilling() {
        return;
    }

    private void tryToUpdateApp() {
        return;
    }
}
