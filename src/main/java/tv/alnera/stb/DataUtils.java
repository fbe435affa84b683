/*
 * Handles the client side of the backend's HTTP exchanges: session token refresh, client settings,
 * the channel playlist, promo codes, info banners, favourites, connection diagnostics and
 * paid-pack checks. Responses are parsed from JSON into shared singletons such as Channels,
 * Categories, SettingsData, Subscriptions and PacksSubs. Copies are kept so the app can start
 * offline: channels and categories go to Realm, the raw settings JSON goes to a private file, and
 * hash sum, SKU list and playlist expiry go to default SharedPreferences. Client settings must be
 * parsed before the playlist, because channel parsing resolves each pack id through Subscriptions
 * and the cache check compares the settings hash sum. OkHttp callbacks run on its worker threads,
 * and Realm cache loads report back on the main thread.
 */
package tv.alnera.stb;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;
import io.realm.Sort;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;
import javax.net.ssl.SSLException;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.joda.time.DateTime;
import org.joda.time.Duration;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import tv.alnera.androidbillingmodule.service.strategy.yoomoney.yoomoneyWebView.data.PaymentUrlManager;
import tv.alnera.stb.Analytics.vitrina.VitrinaRepository;
import tv.alnera.stb.ComponentFiles.AppContext;
import tv.alnera.stb.Data.Categories;
import tv.alnera.stb.Data.Category;
import tv.alnera.stb.Data.Channel;
import tv.alnera.stb.Data.Channels;
import tv.alnera.stb.Data.DayData;
import tv.alnera.stb.Data.InfoBannerData;
import tv.alnera.stb.Data.MuteModeData;
import tv.alnera.stb.Data.PacksSubs;
import tv.alnera.stb.Data.Regions;
import tv.alnera.stb.Data.SettingsData;
import tv.alnera.stb.Data.Subscription;
import tv.alnera.stb.Data.TechData;
import tv.alnera.stb.Data.TeleportConfigData;
import tv.alnera.stb.Data.TemporaryData;
import tv.alnera.stb.HttpsConnects.HttpHeader;
import tv.alnera.stb.HttpsConnects.HttpRequest;
import tv.alnera.stb.HttpsConnects.OkHttpClientWrapper;
import tv.alnera.stb.Preferences.FavoritsPreferences;
import tv.alnera.stb.Preferences.SharedPrefManager;
import tv.alnera.stb.Preferences.SubscriptionsPreferences;
import tv.alnera.stb.Subscriptions.Subscriptions;
import tv.alnera.stb.VideoViewFolder.DateClass;
import tv.alnera.stb.ads.midroll.MidRollChannel;
import tv.alnera.stb.ads.tvis.TvisEnabledChannel;
import tv.alnera.stb.epg.EpgManager;
import tv.alnera.stb.utils.NetworkUtil;
import tv.alnera.stb.utils.PaymentVariants;
import tv.alnera.stb.utils.VpaidPreferences;
import tv.alnera.stb.utils.autoPause.AutoPausePreferences;
import tv.alnera.stb.vpn.VpnPreferenceStb;
import tv.alnera.vitrinaevents.TechAnalytics;

public class DataUtils {

    private static final String LOG_TAG = "lhd_datautils";
    /**
     * Playlist expiry in epoch milliseconds, taken from the playlist's "valid" seconds times 1000;
     * 0 means no playlist has been loaded from the server yet.
     */
    public static final String VALID_TIME_KEY = "playlist_valid_time";
    /**
     * Holds the sorted SKU list as rendered by List.toString(), e.g. "[a, b]"; isSubsChanged
     * compares against a freshly sorted list in the same format.
     */
    private static final String SKU_LIST_KEY = "sku_list_key";
    /**
     * Last hash sum seen by isPlaylistSame; checkHashSum also sends it to the server.
     */
    private static final String HASH_SUM_KEY = "hash_sum_key";
    private static final String TIMEZONE_KEY = "timezone_key";
    /**
     * Tracks which server root the failover toggles last selected, so each switch alternates
     * between the two candidate roots.
     */
    private static String rootUrl = HttpRequest.ROOT_URL;
    /**
     * Retry flag for client settings: true means the next failure switches servers and retries
     * once, false means the next failure is reported and the flag resets to true. A success does
     * not reset it, so after a successful retry the next failure is reported directly.
     */
    private static boolean isFirstTryClientSettings = true;
    /**
     * Same one-retry flag as isFirstTryClientSettings, but for playlist requests.
     */
    private static boolean isIsFirstTryPlayList = true;

    public interface PackId {
        void callBack(int id, ArrayList<String> android_identifier, String title_ru, String short_title_ru, String description_ru, String amounts);

        void fail(String message);
    }

    /**
     * promoName carries the built summary sentence on success and null otherwise; message is the
     * server's text, or the localized unknown-error string when the request or parsing fails.
     */
    public interface PromoActivationCallback {
        void result(boolean isSuccess, String message, String promoName);
    }

    /**
     * status false comes with a user-facing error text; on success the text is "" for fresh data,
     * "cashed" when settings came from the file copy, or "Pack paid".
     */
    public interface SettingApi {
        void callback(boolean status, String error);
    }

    /**
     * On success the error text is "" after a server load, "playlist loaded from cache" or "cache"
     * after a Realm load; "403" marks a forbidden response.
     */
    public interface DownloadPlaylistCallbackNew {
        void callback(boolean status, String error);
    }

    /**
     * callback(null) signals that tech data was stored; any other string is a status or error
     * text. cdnCallback receives the server's CDNStatus both as text and as a boolean.
     */
    public interface TechConnect {
        void callback(String s);

        void cdnCallback(String s, boolean s1);
    }

    public interface DownloadInfoBannerCallback {
        void showBannerCallback(InfoBannerData bannerData);

        void callback(String error);
    }

    public interface FavConnectCallback {
        void callback(boolean isSuccess);
    }

    /**
     * On success the second argument is "1" when the server returned token "1", and null for any
     * other token.
     */
    public interface GetTokenCallback {
        void callback(boolean status, String error);
    }

    /**
     * Posts the stored magic token, defaulting to "1" when none is saved, and on a 2xx reply
     * stores the returned token and its "time" under the same resource keys. A reply missing
     * "token" or "time" throws JSONException and is reported as a failure.
     */
    public static void getNewToken(final GetTokenCallback getTokenCallback) {
        FormBody.Builder formBuilder = new FormBody.Builder();
        final Context context = AppContext.getInstance().getContext();
        SharedPreferences pref_magic_token = PreferenceManager.getDefaultSharedPreferences(context);
        // The fallback "1" matches the value the server uses in the "1" branch below.
        final String magicToken = pref_magic_token.getString(context.getString(R.string.magictoken), "1");
        formBuilder.add("token", magicToken);
        RequestBody formBody = formBuilder.build();

        Request request = new Request.Builder()
                .url(HttpRequest.URL_GEN_TOKEN)
                .addHeader("User-Agent", new HttpHeader().getUserAgent(context))
                .post(formBody)
                .cacheControl(CacheControl.FORCE_NETWORK)
                .build();

        Call call = OkHttpClientWrapper.getInstance().getOkHttpClient().newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException exc) {
                String message = "GT response onFailure: " + exc.getLocalizedMessage();
                exc.printStackTrace();
                getTokenCallback.callback(false, message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    ResponseBody body = response.body();
                    try {
                        if (body != null) {
                            SharedPreferences pref_magic_token = PreferenceManager.getDefaultSharedPreferences(context);
                            JSONObject jsonObject = new JSONObject(body.string());
                            SharedPreferences.Editor editor = pref_magic_token.edit();
                            // если в ответе token равно '1' - устанавливаем везде token = '1'
                            if (jsonObject.getString("token").equals("1")) {
                                editor.putString(context.getString(R.string.magictoken), "1");
                                editor.putLong(context.getString(R.string.token_expired_time), jsonObject.getLong("time"));
                                editor.apply();
                                // Passing "1" here and null in the else branch lets the caller
                                // tell the two token cases apart.
                                String token = "1";
                                getTokenCallback.callback(true, token);
                            } else {
                                editor.putString(context.getString(R.string.magictoken), jsonObject.getString("token"));
                                editor.putLong(context.getString(R.string.token_expired_time), jsonObject.getLong("time"));
                                editor.apply();
                                getTokenCallback.callback(true, null);
                            }
                        } else {
                            String message = "GT response body null";
                            getTokenCallback.callback(false, message);
                        }
                    } catch (JSONException exc) {
                        String message = "GT unknown: " + exc.getLocalizedMessage();
                        exc.printStackTrace();
                        getTokenCallback.callback(false, message);
                    }
                } else {
                    String message = "GT negative answer";
                    getTokenCallback.callback(false, message);
                }
            }
        });
    }

    /**
     * Reuses the Realm copy only when the settings hash sum is unchanged, the SKU list is
     * unchanged and createUppdateActivity is false; otherwise it requests the playlist. If the
     * Realm copy turns out to be empty, the request is still made.
     */
    public static void downloadPlaylist(final Context context, boolean createUppdateActivity, JSONArray mobileSubsArray, JSONArray teleDongleSubsArray, DownloadPlaylistCallbackNew downloadPlaylistCallback) {
        // Read up front because the cache branch puts it back into SettingsData, which the API
        // branch instead fills from the response.
        long validTime = PreferenceManager.getDefaultSharedPreferences(AppContext.getInstance().getContext()).getLong(VALID_TIME_KEY, 0);
        System.currentTimeMillis();
        DateClass.getTimeDiffMskDev();

        final JSONArray subsArray = mobileSubsArray;
        final JSONArray teleDongleArray = teleDongleSubsArray;
        // A forced reload also clears the restart-playlist flag in DateClass.
        if (createUppdateActivity) {
            DateClass.setRestartPlaylist(false);
        }

        // isPlaylistSame is evaluated first and stores the current hash sum as a side effect, so
        // it runs on every call. Example: saved "a", current "b" returns false and stores "b"; the
        // next call compares "b" with "b" and returns true.
        if (isPlaylistSame() && !isSubsChanged() && !createUppdateActivity) {
            Single<Boolean> query = loadDataFromDb();
            // The Realm read runs on the io scheduler and the callback runs on the main thread, so
            // the caller is notified on the main thread in this branch only.
            query.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(aBoolean -> {
                if (aBoolean) {
                    SettingsData.getInstance().setValit_time(validTime);
                    setHoursDifference();
                    // This branch can set the paid-packs flag to true but never clears it, unlike
                    // loadPlaylistFromApi.
                    if (mobileSubsArray.length() + teleDongleSubsArray.length() > 0) {
                        SubscriptionsPreferences sp = new SubscriptionsPreferences(context);
                        sp.setIsHavePaidPacks(true);
                    }
                    downloadPlaylistCallback.callback(true, "playlist loaded from cache");
                } else {
                    loadPlaylistFromApi(context, subsArray, teleDongleArray, downloadPlaylistCallback);
                }
            });
        } else {
            loadPlaylistFromApi(context, subsArray, teleDongleArray, downloadPlaylistCallback);
        }
    }

    /**
     * Fetches mute-mode settings and stores them through VitrinaRepository. Network failures,
     * non-2xx replies and parse errors are ignored, so the previously stored mute data stays in
     * place.
     */
    public static void loadMuteMode(Context context) {
        HttpUrl httpUrl = HttpUrl.parse(HttpRequest.MUTE_MODE);

        // HttpUrl.parse returns null for a malformed URL; in that case no request is sent.
        if (httpUrl == null) return;

        HttpUrl url;
        // The "active" parameter (1 or 0) is added only when the activation status is known; a
        // null status sends installts alone.
        Boolean isActivated = VitrinaRepository.getActivateStatus();
        if (isActivated == null) {
            url = httpUrl.newBuilder()
                    .addQueryParameter("installts", "" + VitrinaRepository.getInstallTime(context))
                    .build();
        } else {
            url = httpUrl.newBuilder()
                    .addQueryParameter("installts", "" + VitrinaRepository.getInstallTime(context))
                    .addQueryParameter("active", "" + (isActivated ? 1 : 0))
                    .build();
        }

        Request request = new Request.Builder()
                .url(url)
                .addHeader("x-lhd-agent", new HttpHeader().getUserAgent(context))
                .addHeader("user-agent", HttpHeader.getDefaultUserAgent())
                .cacheControl(CacheControl.FORCE_NETWORK)
                .build();

        Call call = OkHttpClientWrapper.getInstance().getOkHttpClient().newCall(request);

        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    ResponseBody body = response.body();
                    if (body != null) {
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(body.string());
                            // A reply without a "data" object changes nothing. Missing fields fall
                            // back to optInt's 0 and optBoolean's false.
                            JSONObject jsonObjectData = jsonObject.optJSONObject("data");
                            if (jsonObjectData != null) {
                                VitrinaRepository.setMuteModeData(
                                        new MuteModeData(
                                                jsonObjectData.optInt("mute_status"),
                                                jsonObjectData.optInt("days"),
                                                jsonObjectData.optBoolean("repeat")
                                        ), context);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * Posts the subscription arrays, the Moscow-time flag, the device offset and the region, then
     * parses channels, categories and paid packs. The results go into the singletons, Realm and
     * preferences. Failures go through one server-switch retry or, when offline, the Realm
     * fallback.
     */
    private static void loadPlaylistFromApi(final Context context, JSONArray mobileSubsArray, JSONArray teleDongleSubsArray, final DownloadPlaylistCallbackNew downloadPlaylistCallback) {
        FormBody.Builder formBuilder = new FormBody.Builder();
        TimeZone timeZone = TimeZone.getDefault();
        // Whole hours east of UTC at this moment, DST included. Integer division truncates toward
        // zero: +5:30 (19,800,000 ms) sends 5, and -3:30 sends -3.
        int hours = timeZone.getOffset(new Date().getTime()) / (60 * 60 * 1000);
        formBuilder.add("subs_packs", mobileSubsArray.toString());
        formBuilder.add("y_subs_packs", teleDongleSubsArray.toString());
        formBuilder.add("msk", DateClass.getIgnoreHoursDifference().get() ? "1" : "0");
        formBuilder.add("tz", String.valueOf(hours));
        formBuilder.add("region", SettingsData.getInstance().getiReg());

        SubscriptionsPreferences sp = new SubscriptionsPreferences(context);
        // Provisional value from the request arrays; a successful response overwrites it from
        // "paid_packs".
        sp.setIsHavePaidPacks((mobileSubsArray.length() + teleDongleSubsArray.length()) > 0);

        RequestBody formBody = formBuilder.build();

        // The literal string "null" is sent as X-Token when no user is logged in.
        String token = "null";
        if (SharedPrefManager.getInstance(context).isLoggedIn()) {
            token = SharedPrefManager.getInstance(context).getToken();
        }

        Request request = new Request.Builder()
                .url(HttpRequest.URL_PLAYLIST)
                .addHeader("User-Agent", new HttpHeader().getUserAgent(context))
                .addHeader("X-Token", token)
                .post(formBody)
                .cacheControl(CacheControl.FORCE_NETWORK)
                .build();

        Call call = OkHttpClientWrapper.getInstance().getOkHttpClient().newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException exc) {
                exc.printStackTrace();
                Channels.getInstance().setLoadEpg(false);
                // A connectivity status of 0 means no network, so the Realm copy is tried instead
                // of switching servers.
                if (NetworkUtil.getConnectivityStatus(AppContext.getInstance().getContext()) == 0) {
                    String message = "DPlst response onFailure: " + exc.getLocalizedMessage();
                    String response = "";
                    dbForFailurePlaylist(context, mobileSubsArray, teleDongleSubsArray, downloadPlaylistCallback, message, response);
                } else {
                    // Switching servers calls this method again; the flag is cleared before the
                    // switch, so a second failure reports instead of looping.
                    if (isIsFirstTryPlayList) {
                        isIsFirstTryPlayList = false;
                        String message = "DPlst response onFailure: " + exc.getLocalizedMessage();
                        reinitializationHttpRequest2(context, mobileSubsArray, teleDongleSubsArray, downloadPlaylistCallback, message);
                    } else {
                        isIsFirstTryPlayList = true;
                        String message = "DPlst response onFailure: " + exc.getLocalizedMessage();
                        downloadPlaylistCallback.callback(false, message);
                    }
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                // EPG loading is disabled at the start of every response and re-enabled only after
                // a fully successful parse.
                Channels.getInstance().setLoadEpg(false);

                // A 403 is reported as "403" with no retry and no cache fallback; closing releases
                // the unread body.
                if (response.code() == 403) {
                    response.close();
                    downloadPlaylistCallback.callback(false, "403");
                    return;
                }

                if (response.isSuccessful()) {
                    String message;
                    try {
                        ResponseBody body = response.body();
                        if (body != null) {
                            String s = body.string();
                            JSONObject config = new JSONObject(s);
                            JSONArray channels = config.getJSONArray("channels");
                            LinkedHashMap<Integer, Category> categories = new LinkedHashMap<>();

                            // Categories keep server order in the LinkedHashMap; a duplicate id
                            // replaces the earlier value but keeps its original position.
                            JSONArray cat = config.getJSONArray("categories");
                            for (int i = 0; i < cat.length(); i++) {
                                JSONObject jobj = cat.getJSONObject(i);
                                try {
                                    Integer categoryID = jobj.getInt("id");
                                    String identifier = jobj.getString("identifier");
                                    String name_ru = jobj.getString("name_ru");
                                    String name_en = jobj.getString("name_en");
                                    int sort = jobj.getInt("sort");
                                    categories.put(categoryID, new Category(categoryID, identifier, name_ru, name_en, sort));
                                } catch (Exception e) {
                                    // некорректная категория пропускается
                                }
                            }
                            LinkedHashMap<Integer, Category> categories1 = new LinkedHashMap<>();
                            categories1.putAll(categories);
                            // Channels go to the singleton before saveDataToDb, because the Realm
                            // write copies whatever the singletons hold at that moment.
                            saveChannelsToSingleton(channels);
                            Categories.getInstance().setCategories(categories);

                            // "paid_packs" is required; if it is missing, the catch below reports
                            // failure, although channels and categories are already replaced in
                            // the singletons by then.
                            JSONArray jPaidPacks = config.getJSONArray("paid_packs");
                            SubscriptionsPreferences sp = new SubscriptionsPreferences(context);
                            sp.setIsHavePaidPacks((jPaidPacks.length() > 0));

                            // Replaces the Realm channel and category tables with the data just
                            // parsed, so the next cache load sees this playlist.
                            saveDataToDb();

                            // Seconds to milliseconds, e.g. 1700000000 becomes 1700000000000.
                            long validTime = config.getLong("valid") * 1000;
                            SettingsData.getInstance().setValit_time(validTime);
                            ArrayList<String> subsArr = PacksSubs.getInstance().getSubsPack();
                            if (subsArr == null) {
                                subsArr = new ArrayList<>();
                            }
                            // Sorted before saving so isSubsChanged, which also sorts, compares
                            // equal strings for the same set of SKUs.
                            Collections.sort(subsArr);

                            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(AppContext.getInstance().getContext());
                            SharedPreferences.Editor editor = pref.edit();
                            editor.putLong(VALID_TIME_KEY, validTime);
                            editor.putString(SKU_LIST_KEY, subsArr.toString());
                            editor.apply();

                            setHoursDifference();

                            TemporaryData.getInstance().setLastPlaylistSuccessfulfulLoadTime(System.currentTimeMillis());

                            Channels.getInstance().setLoadEpg(true);
                            downloadPlaylistCallback.callback(true, "");
                        } else {
                            downloadPlaylistCallback.callback(false, "DPlst response body null");
                        }
                    } catch (Exception exc) {
                        message = "DPlst unknown: " + exc.getLocalizedMessage();
                        downloadPlaylistCallback.callback(false, message);
                    }
                } else {
                    // Any other non-2xx status gets one retry against the other server root.
                    if (isIsFirstTryPlayList) {
                        isIsFirstTryPlayList = false;
                        String message = "DPlst negative answer: " + response.code();
                        reinitializationHttpRequest2(context, mobileSubsArray, teleDongleSubsArray, downloadPlaylistCallback, message);
                    } else {
                        isIsFirstTryPlayList = true;
                        String message = "DPlst negative answer: " + response.code();
                        downloadPlaylistCallback.callback(false, message);
                    }
                }
            }
        });
    }

    /**
     * Accepts the optional field as a number or a numeric string; anything else, including null,
     * yields null. Numbers are truncated by intValue (12.9 gives 12), and strings are trimmed
     * before parsing (" 6 " gives 6, "6s" gives null).
     */
    private static Integer parseFragmentDurationSeconds(Object raw) {
        if (raw == null) {
            return null;
        }
        if (raw instanceof Number) {
            return ((Number) raw).intValue();
        }
        if (raw instanceof String) {
            try {
                return Integer.parseInt(((String) raw).trim());
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return null;
    }

    /**
     * Builds the id-to-Channel map, the ids of available channels and the favourite ids from the
     * playlist JSON, then replaces the Channels singleton's contents. It also stores the raw array
     * and, for logged-in users, the favourites. Entries are processed in array order, and an
     * exception in any entry drops only that entry.
     */
    public static void saveChannelsToSingleton(JSONArray channels) {
        /* Создаем массив объектов для хранения данных телеканалов*/
        LinkedHashMap<Long, Channel> channelObjects = new LinkedHashMap<>();
        /* создаем список для хранения доступных телеканалов*/
        List<Long> sortedIds = new ArrayList<>();
        /* создаем список для хранения избранных каналов */
        LinkedHashSet<String> favsIds = new LinkedHashSet<>();

        for (int i = 0; i < channels.length(); i++) {
            try {
                /* парсим json с каналами */
                JSONObject obj = channels.getJSONObject(i);
                long id = obj.getLong("id");
                String ar = obj.getString("aspectRatio");
                String[] parts = ar.split("/");
                ArrayList<String> subs = new ArrayList<>();
                ArrayList<String> sub_ru_names = new ArrayList<>();
                Subscriptions.getInstance().getSubscriptions();
                JSONArray jPack = obj.getJSONArray("pack");
                for (int j = 0; j < jPack.length(); j++) {
                    // Each pack id is resolved through Subscriptions, which parseClientSettings
                    // fills, so settings must be loaded before the playlist is parsed.
                    Subscription sb = Subscriptions.getInstance().getSubscriptionById(jPack.getLong(j));
                    subs.add(sb.getSku());
                    sub_ru_names.add(sb.getName());
                }

                JSONArray jCat = obj.getJSONArray("categories");
                ArrayList<Integer> categories = new ArrayList<>();
                for (int j = 0; j < jCat.length(); j++) {
                    categories.add(jCat.getInt(j));
                }
                // Only ids flagged "fav" are collected; they replace stored favourites only for
                // logged-in users (see below).
                boolean favorite = obj.getBoolean("fav");
                if (favorite) {
                    favsIds.add(String.valueOf(id));
                }

                // "day_archive" is optional and defaults to 0; every other field read with a get*
                // call is required, and a missing one drops the channel.
                int dayArchive = 0;
                try {
                    dayArchive = obj.getInt("day_archive");
                } catch (Exception e) {
                }

                String name_ru = obj.getString("name_ru");
                String vitrinaEventUrl = obj.getString("vitrina_events_url");
                Boolean teleDongle = obj.getBoolean("is_federal");
                boolean drmEnable = false;
                // DRM is on only when drm_status is exactly 1; an absent key counts as 0.
                if (obj.optInt("drm_status", 0) == 1) {
                    drmEnable = true;
                }
                String address = obj.getString("address");
                String url = obj.getString("url");
                String cdn = obj.getString("cdn");
                String href = obj.getString("href");
                String urlSound = obj.getString("url_sound");
                String urlArchive = obj.getString("url_archive");
                boolean withArchive = obj.getBoolean("with_archive");
                boolean foreign = obj.getBoolean("is_foreign");
                // "16/9" gives 1.7777778. A value without "/" throws ArrayIndexOutOfBounds and
                // drops the channel, while "16/0" gives Infinity because float division does not
                // throw.
                float aspectRatio = Float.valueOf(parts[0]) / Float.valueOf(parts[1]);
                int availableForParsec = obj.getInt("public");
                String picture = obj.getString("image");
                int regionCode = obj.getInt("region_code");
                boolean isPromo = obj.getBoolean("promo");
                int sort = obj.getInt("sort");
                int timezone = obj.getInt("tz");
                String matchEpgCode = obj.getString("number");
                boolean hasEpg = obj.getBoolean("hasEpg");

                Channel tempChannel = new Channel(i, id, name_ru, vitrinaEventUrl, teleDongle, drmEnable, address, url, cdn,
                        href, urlSound, urlArchive, withArchive, foreign, aspectRatio,
                        subs, sub_ru_names, availableForParsec, picture, favorite, regionCode,
                        isPromo, categories, sort, dayArchive, timezone, matchEpgCode, hasEpg);
                tempChannel.setFragmentDurationSeconds(parseFragmentDurationSeconds(obj.opt("fragment_duration_seconds")));

                //Добавляем значек сайта для каналов которые открываются в браузере
                if (obj.getString("href").startsWith("http://") || obj.getString("href").startsWith("https://")) {
                    tempChannel.setName_ru(obj.getString("name_ru") + " (сайт)");
                }

                /* если канал доступен, то добавляем его в список */
                if (tempChannel.getAvailable() == 1) {
                    sortedIds.add(id);
                }

                /* добавляем канал в массив (по ID) */
                channelObjects.put(id, tempChannel);

            } catch (Exception exc) {
                exc.printStackTrace();
            }
        }

        /* сохраняем JSON массив с данными о каналах в preference хранилище */
        SharedPreferences sp = AppContext.getInstance().getContext().getSharedPreferences("channels", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("playlist", channels.toString());
        editor.apply();
        editor.commit();

        // Stored favourites are replaced only for a logged-in user; otherwise they are left as
        // they were.
        boolean isLogged = SharedPrefManager.getInstance(AppContext.getInstance().getContext()).isLoggedIn();
        if (isLogged) {
            Context context = AppContext.getInstance().getContext();
            FavoritsPreferences fp = new FavoritsPreferences(context);
            fp.write(favsIds);
        }

        /* записываем распарсенные данные о каналах в синглтон */
        Channels.getInstance().setChannels(channelObjects);
        Channels.getInstance().setSortedIds(sortedIds);
    }

    /**
     * Fallback used when the playlist request fails offline: loads the Realm copy on the io
     * scheduler and reports on the main thread. On success it recomputes the time difference, sets
     * the paid flag from the request arrays and resets the reload counter; otherwise it reports
     * reason plus response.
     */
    public static void dbForFailurePlaylist(Context context, final JSONArray mobileSubsArray, final JSONArray teleDongleSubsArray, final DownloadPlaylistCallbackNew downloadPlaylistCallback, String mess, String response) {
        final String reason = mess;
        Single<Boolean> query = loadDataFromDb();
        query.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                if (aBoolean) {
                    setHoursDifference();
                    SubscriptionsPreferences sp = new SubscriptionsPreferences(context);
                    sp.setIsHavePaidPacks((mobileSubsArray.length() + teleDongleSubsArray.length()) > 0);
                    TemporaryData.getInstance().setPlaylistReloadCounterByChannelsActivity(0);
                    downloadPlaylistCallback.callback(true, "cache");
                } else {
                    downloadPlaylistCallback.callback(false, reason + response);
                }
            }
        });
    }

    /**
     * Fallback for offline settings requests: succeeds with "cashed" when the settings file
     * parses, otherwise reports the no-connection text.
     */
    public static void dbForFailureClientSettings(final SettingApi settingApi) {
        boolean res = readCachedSettings();
        if (res) {
            settingApi.callback(true, "cashed");
        } else {
            String s = "Отсутствует связь с сервером\nПроверьте интернет-соединение или попробуйте позже";
            settingApi.callback(false, s);
        }
    }

    /**
     * Posts the promo code and turns a successful reply into a summary sentence. Example: two
     * active packs A and B give "Подписки \"A\", \"B\" активированы до dd.MM.yy". Any transport,
     * HTTP or parse failure yields the localized unknown-error text and a null summary.
     */
    public static void downloadPromoActivation(String promo, Context context, final PromoActivationCallback callback) {
        final String unknownError = context.getString(R.string.unknown_error_occurred);
        String token = "null";
        if (SharedPrefManager.getInstance(AppContext.getInstance().getContext()).isLoggedIn()) {
            token = SharedPrefManager.getInstance(AppContext.getInstance().getContext()).getToken();
        }
        FormBody body = new FormBody.Builder()
                .add("promo", promo)
                .build();

        Request request = new Request.Builder()
                .url(HttpRequest.URL_PROMO_ACTIVATION)
                .post(body)
                .addHeader("X-Lhd-Agent", new HttpHeader().getUserAgent(context))
                .addHeader("X-Token", token)
                .cacheControl(CacheControl.FORCE_NETWORK)
                .build();

        Call call = OkHttpClientWrapper.getInstance().getOkHttpClient().newCall(request);

        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.result(false, unknownError, null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                ResponseBody body = response.body();
                if (response.isSuccessful() && body != null) {
                    String responseStr = body.string();
                    boolean success;
                    String message;
                    String plural;
                    long timeTillDate = 0;
                    try {
                        JSONObject jsonObject = new JSONObject(responseStr);
                        success = jsonObject.getBoolean("success");
                        message = jsonObject.getString("message");
                        // When the server reports success false, its message is passed through and
                        // the summary is null.
                        if (success) {
                            JSONArray jArray = jsonObject.getJSONArray("active_promocode");
                            boolean isPlural = jArray.length() > 1;
                            StringBuilder sb = new StringBuilder();
                            if (isPlural) {
                                sb.append("Подписки ");
                            } else {
                                sb.append("Подписка ");
                            }

                            String delimeter = ", ";
                            for (int i = 0; i < jArray.length(); i++) {
                                JSONObject jObj = jArray.getJSONObject(i);
                                String name = jObj.getString("name");
                                // Overwritten on every iteration, so the date comes from the last
                                // pack; if that pack's active_to is 0, the date clause is omitted.
                                timeTillDate = jObj.getLong("active_to");
                                sb.append("\"").append(name).append("\"");
                                if (i < jArray.length() - 1) {
                                    sb.append(delimeter);
                                }
                            }
                            if (isPlural) {
                                sb.append(" активированы");
                            } else {
                                sb.append(" активирована");
                            }

                            if (timeTillDate > 0) {
                                sb.append(" до ");
                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd.MM.yy");
                                // active_to is in seconds; it is formatted in the device's default
                                // time zone.
                                String date = simpleDateFormat.format(timeTillDate * 1000);
                                sb.append(date);
                            }

                            plural = sb.toString();
                        } else {
                            plural = null;
                        }
                        callback.result(success, message, plural);
                    } catch (Exception exc) {
                        callback.result(false, unknownError, null);
                    }
                } else {
                    callback.result(false, unknownError, null);
                }
            }
        });
    }

    /**
     * Fetches client settings and, on a good reply, parses them before saving the raw text to
     * file. Because parsing comes first, a payload that fails to parse never replaces the saved
     * copy; the saved copy is parsed instead.
     */
    public static void downloadClientSettings(final SettingApi settingApi) {
        // отправляем запрос на получение настроек клиента
        final Context context = AppContext.getInstance().getContext();
        String token = "null";
        if (SharedPrefManager.getInstance(AppContext.getInstance().getContext()).isLoggedIn()) {
            token = SharedPrefManager.getInstance(AppContext.getInstance().getContext()).getToken();
        }
        SharedPreferences pref_magic_token = PreferenceManager.getDefaultSharedPreferences(context);
        pref_magic_token.getString(context.getString(R.string.magictoken), "1");

        Request request = new Request.Builder()
                .url(HttpRequest.URL_SETTING_API)
                .addHeader("User-Agent", new HttpHeader().getUserAgent(context))
                .addHeader("X-Token", token)
                .cacheControl(CacheControl.FORCE_NETWORK)
                .build();

        Call call = OkHttpClientWrapper.getInstance().getOkHttpClient().newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException exc) {
                String message;
                exc.printStackTrace();
                Channels.getInstance().setLoadEpg(false);
                // With no network the file copy is used; with a network the server roots are
                // switched once before failure is reported, and that path does not fall back to
                // the file.
                if (NetworkUtil.getConnectivityStatus(AppContext.getInstance().getContext()) == 0) {
                    dbForFailureClientSettings(settingApi);
                } else {
                    if (isFirstTryClientSettings) {
                        isFirstTryClientSettings = false;
                        message = "DSA unknown: " + exc.getLocalizedMessage();
                        reinitializationHttpRequest(settingApi, message);
                    } else {
                        isFirstTryClientSettings = true;
                        message = "DSA unknown: " + exc.getLocalizedMessage();
                        settingApi.callback(false, message);
                    }
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (response.isSuccessful()) {
                    // Set on any 2xx reply, before the body is parsed.
                    Channels.getInstance().setLoadEpg(true);
                    ResponseBody body = response.body();
                    if (body != null) {
                        String s;
                        try {
                            s = body.string();
                            parseClientSettings(s, false); //парсим
                            // Reached only if parseClientSettings did not throw, so the file
                            // always holds the last settings that parsed.
                            saveClientSettingsToFile(s); //сохраняем
                            settingApi.callback(true, "");
                        } catch (Exception exc) {
                            String message;
                            boolean res = readCachedSettings();
                            if (res) {
                                settingApi.callback(true, "cashed");
                            } else {
                                message = "DSA unknown: " + exc.getLocalizedMessage();
                                settingApi.callback(false, message);
                            }
                        }
                    } else {
                        String message;
                        boolean res = readCachedSettings(); // возвращает true если смогла распарсить сохраненные настройки
                        if (res) {
                            settingApi.callback(true, "cashed");
                        } else {
                            message = "DSA response body null";
                            settingApi.callback(false, message);
                        }
                    }
                } else {
                    // Non-2xx replies get the same single retry as network failures, without a
                    // file fallback.
                    String message;
                    if (isFirstTryClientSettings) {
                        isFirstTryClientSettings = false;
                        message = "DSA negative answer: " + response.code();
                        reinitializationHttpRequest(settingApi, message);
                    } else {
                        isFirstTryClientSettings = true;
                        message = "DSA negative answer: " + response.code();
                        settingApi.callback(false, message);
                    }
                }
            }
        });
    }

    /**
     * Returns true only if the file exists and parses. forCacheRead is true so the stale stored
     * server time does not overwrite the current time offset.
     */
    private static boolean readCachedSettings() {
        String s = readClientSettingsFromFile();
        if (s == null) {
            return false;
        } else {
            try {
                parseClientSettings(s, true);
                return true;
            } catch (Exception e) {
                return false;
            }
        }
    }

    /**
     * Alternates HttpRequest.ROOT_URL between two roots built from the "stb.server" system
     * property with different defaults, reinitializes HttpRequest for the new host, and repeats
     * the settings request. When that property is set, both candidates are the same URL. Recursion
     * stops because the caller cleared the first-try flag beforehand.
     */
    private static void reinitializationHttpRequest(SettingApi settingApi, String message) {
        // переключаемся на другой адрес сервера
        if (rootUrl.equals("https://" + System.getProperty("stb.server", "playlist-primary.example") + "/api/v1/")) {
            HttpRequest.ROOT_URL = "https://" + System.getProperty("stb.server", "playlist-reserve.example") + "/api/v1/";
        } else {
            HttpRequest.ROOT_URL = "https://" + System.getProperty("stb.server", "playlist-primary.example") + "/api/v1/";
        }
        rootUrl = HttpRequest.ROOT_URL;
        HttpRequest.reinitialization(Uri.parse(HttpRequest.ROOT_URL).getHost(), message);
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(HttpRequest.ROOT_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .client(OkHttpClientWrapper.getInstance().getOkHttpClient())
                .build();
        downloadClientSettings(settingApi);
    }

    /**
     * Playlist counterpart of reinitializationHttpRequest: switches the root the same way, then
     * repeats loadPlaylistFromApi with the same arguments and callback.
     */
    private static void reinitializationHttpRequest2(Context context, JSONArray mobileSubsArray, JSONArray teleDongleSubsArray, DownloadPlaylistCallbackNew downloadPlaylistCallback, String message) {
        // переключаемся на другой адрес сервера
        if (rootUrl.equals("https://" + System.getProperty("stb.server", "playlist-primary.example") + "/api/v1/")) {
            HttpRequest.ROOT_URL = "https://" + System.getProperty("stb.server", "playlist-reserve.example") + "/api/v1/";
            rootUrl = HttpRequest.ROOT_URL;
        } else {
            HttpRequest.ROOT_URL = "https://" + System.getProperty("stb.server", "playlist-primary.example") + "/api/v1/";
            rootUrl = HttpRequest.ROOT_URL;
        }
        HttpRequest.reinitialization(Uri.parse(HttpRequest.ROOT_URL).getHost(), message);
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(HttpRequest.ROOT_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .client(OkHttpClientWrapper.getInstance().getOkHttpClient())
                .build();
        loadPlaylistFromApi(context, mobileSubsArray, teleDongleSubsArray, downloadPlaylistCallback);
    }

    /**
     * Uses its own client with 10 s connect and 20 s read timeouts instead of the shared one. It
     * stores the reported IP, server, time, agent, organisation, location and advertising ID in
     * TechData.
     */
    public static void downloadTechConnect(Context context, TechConnect techConnect) {
        Request request = new Request.Builder()
                .url("https://" + System.getProperty("stb.server", "info.playlist-reserve.example") + "/")
                .header("User-Agent", new HttpHeader().getUserAgent(context))
                .get()
                .cacheControl(CacheControl.FORCE_NETWORK)
                .build();

        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();

        okHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                techConnect.callback(e.getLocalizedMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (response.isSuccessful()) {
                    try {
                        ResponseBody body = response.body();
                        if (body != null) {
                            JSONObject jsonObject = new JSONObject(body.string());
                            String remoteIp = jsonObject.getString("REMOTE_IP");
                            String serverName = jsonObject.getString("SERVER_NAME");
                            String serverDateTime = jsonObject.getString("SERVER_DATETIME");
                            String userAgent = jsonObject.getString("USER_AGENT");
                            String org = jsonObject.getString("ORG");
                            // Example: REGION "R", CITY "C", COUNTRY "X" give "R, C(X)".
                            String city = jsonObject.getString("REGION") + ", " + jsonObject.getString("CITY") + "(" + jsonObject.getString("COUNTRY") + ")";
                            String decodedCity = city;
                            String country = jsonObject.getString("COUNTRY");

                            // techConnect may be invoked twice per reply: first cdnCallback or "No
                            // CDNStatus", then null once TechData is stored.
                            if (jsonObject.has("CDNStatus")) {
                                Channels.getInstance().setCDNforced(jsonObject.getBoolean("CDNStatus"));
                                techConnect.cdnCallback("" + jsonObject.getBoolean("CDNStatus"), jsonObject.getBoolean("CDNStatus"));
                            } else {
                                techConnect.callback("No CDNStatus");
                            }

                            // getAdvertisingID blocks; it is safe here because this callback runs
                            // on an OkHttp worker thread rather than the main thread.
                            TechData.getInstance().setTechData(
                                    remoteIp, serverName, serverDateTime, userAgent, org, decodedCity, null, country, getAdvertisingID()
                            );

                            techConnect.callback(null);
                        } else {
                            techConnect.callback("Tech body is null");
                        }
                    } catch (Exception exc) {
                        // Some exceptions have no message, hence the fixed fallback text.
                        if (exc.getLocalizedMessage() != null) {
                            techConnect.callback(exc.getLocalizedMessage());
                        } else {
                            techConnect.callback("error parsing techdata");
                        }
                    }
                } else {
                    response.close();
                    techConnect.callback("Response is not successful: " + response.code());
                }
            }
        });

    }

    /**
     * Blocking lookup of the Play Services advertising ID; when it fails with one of the three
     * caught exceptions, the persistent generated ID is returned instead. Other exceptions, such
     * as the IllegalStateException raised on the main thread, are not caught here.
     */
    public static String getAdvertisingID() {
        String advID = "";
        try {
            AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(AppContext.getInstance().getContext());
            advID = info.getId();
        } catch (IOException e) {
            e.printStackTrace();
            advID = generateRandomADVID();
        } catch (GooglePlayServicesNotAvailableException e) {
            e.printStackTrace();
            advID = generateRandomADVID();
        } catch (GooglePlayServicesRepairableException e) {
            e.printStackTrace();
            advID = generateRandomADVID();
        }
        return advID;
    }

    /**
     * Generates the fallback advertising ID once and keeps it under "advid" in "shared_pref".
     * Later calls return the stored value: a fixed 24-character prefix followed by 12 random
     * lowercase hex digits, 36 characters in the usual UUID layout.
     */
    public static String generateRandomADVID() {
        Context context = AppContext.getInstance().getContext();
        SharedPreferences prefs = context.getSharedPreferences("shared_pref", Context.MODE_PRIVATE);
        String generatedADVID = prefs.getString("advid", "");
        if (generatedADVID.equals("")) {
            final String ALPHA_NUMERIC_STRING = "0123456789abcdef";
            Random random = new Random();
            StringBuilder builder = new StringBuilder(12);
            for (int i = 0; i < 12; i++) {
                builder.append(ALPHA_NUMERIC_STRING.charAt(random.nextInt(16)));
            }
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("advid", "38400000-8cf0-11bd-b23e-" + builder.toString());
            editor.apply();
            editor.commit();
        }
        return prefs.getString("advid", "");
    }

    /**
     * Returns the platform ANDROID_ID; only if reading it throws does it fall back to the
     * persistent generated ID.
     */
    public static String getDeviceID(@Nonnull Context context) {
        String androidId = "";
        try {
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception exc) {
            exc.printStackTrace();
            androidId = generateRandomADID(context);
        }
        return androidId;
    }

    /**
     * Creates the fallback device ID once under "adid": a fixed four-character prefix plus 12
     * random hex digits, 16 characters in all. Later calls return the stored value.
     */
    private static String generateRandomADID(@Nonnull Context context) {
        SharedPreferences prefs = context.getSharedPreferences("shared_pref", Context.MODE_PRIVATE);
        String generatedADID = null;
        if (prefs != null) {
            generatedADID = prefs.getString("adid", "");
        }
        if ((generatedADID == null) || (generatedADID.equals(""))) {

            final String ALPHA_NUMERIC_STRING = "0123456789abcdef";
            Random random = new Random();
            StringBuilder builder = new StringBuilder(12);
            for (int i = 0; i < 12; i++) {
                builder.append(ALPHA_NUMERIC_STRING.charAt(random.nextInt(16)));
            }
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("adid", "l1m3" + builder.toString());
            editor.apply();
            editor.commit();
        }
        return prefs.getString("adid", "");
    }

    private static byte[] swapAdjacentBytes(byte[] inputByteArray, int startOffset) {
        byte temp;
        for (int i = startOffset; i < inputByteArray.length - (2 - startOffset); i += 2) {
            temp = inputByteArray[i + 1];
            inputByteArray[i + 1] = inputByteArray[i];
            inputByteArray[i] = temp;
        }
        return inputByteArray;
    }

    private static byte[] swapMirroredHalves(byte[] inputByteArray) {
        byte temp;
        for (int i = 0; i < inputByteArray.length / 2; i++) {
            if (i % 2 == 0) {
                temp = inputByteArray[inputByteArray.length / 2 - i];
                inputByteArray[inputByteArray.length / 2 - i] = inputByteArray[inputByteArray.length / 2 + i];
                inputByteArray[inputByteArray.length / 2 + i] = temp;
            }
        }
        return inputByteArray;
    }

    /**
     * Requests the next banner, passing _except as the "except" query value (a null Long becomes
     * the text "null"). Only banners of type 10 reach showBannerCallback; other types, missing
     * fields and HTTP errors arrive as error text.
     */
    public static void downloadInfoBanner(Context context, DownloadInfoBannerCallback callback, Long _except) {
        String token = "null";
        if (SharedPrefManager.getInstance(AppContext.getInstance().getContext()).isLoggedIn()) {
            token = SharedPrefManager.getInstance(AppContext.getInstance().getContext()).getToken();
        }

        Request request = new Request.Builder()
                .url(HttpRequest.URL_INFO_BANNER + "?except=" + _except)
                .cacheControl(CacheControl.FORCE_NETWORK)
                .addHeader("User-Agent", new HttpHeader().getUserAgent(context))
                .addHeader("X-Token", token)
                .build();


        Call call = OkHttpClientWrapper.getInstance().getOkHttpClient().newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException exc) {
                exc.printStackTrace();
                callback.callback(exc.getLocalizedMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {

                    try {
                        ResponseBody body = response.body();
                        if (body != null) {
                            JSONObject object = new JSONObject(body.string());
                            JSONObject jsonDateObject = null;

                            // A reply without an "info" object is reported and ends processing;
                            // title.ru and description.ru are also required, while the other
                            // fields have defaults.
                            try {
                                jsonDateObject = object.getJSONObject("info");
                            } catch (JSONException ex) {
                                ex.printStackTrace();
                                callback.callback(ex.getLocalizedMessage());
                                return;
                            }

                            JSONObject description = jsonDateObject.getJSONObject("description");
                            String descriptionRU = description.getString("ru");
                            JSONObject title = jsonDateObject.getJSONObject("title");
                            String titleRU = title.getString("ru");
                            String imageUrl = jsonDateObject.optString("image", "");
                            String alertUrl = jsonDateObject.optString("url", "");
                            int isOneShowStatus = jsonDateObject.optInt("show_once", 0);
                            int id = jsonDateObject.optInt("id", 0);
                            int packId = jsonDateObject.optInt("pack_id", 0);
                            // Defaults: delay 10, show_once 0, id 0, pack_id 0, type 0, and a
                            // button text of "Перейти", also used when the server sends an empty
                            // string.
                            int duration = jsonDateObject.optInt("delay", 10);
                            int type = jsonDateObject.optInt("type", 0);
                            String buttonText = jsonDateObject.optString("button_text", "Перейти");
                            if(buttonText.isEmpty()) {
                                buttonText = "Перейти";
                            }
                            int non_skippable = jsonDateObject.optInt("non_skippable", 0);

                            InfoBannerData data = new InfoBannerData(id, titleRU, descriptionRU, imageUrl, isOneShowStatus, duration, alertUrl, buttonText, packId, non_skippable);
                            if (type == 10) {
                                callback.showBannerCallback(data);
                            } else {
                                callback.callback("Banner is not info banner");
                            }
                        } else {
                            callback.callback("Banner body is null");
                        }
                    } catch (JSONException exc) {
                        exc.printStackTrace();
                        callback.callback(exc.getLocalizedMessage());
                    }
                } else {
                    callback.callback("Response is not successful: " + response.code());
                }
            }
        });

    }

    /**
     * Posts the caller's JSON body to the favourites endpoint and reports the server's "success"
     * flag; transport errors, non-2xx replies, a null body and parse errors all report false.
     */
    public static void checkFavConnect(String body, FavConnectCallback favConnectCallback, Context context) {
        String token = "null";
        if (SharedPrefManager.getInstance(AppContext.getInstance().getContext()).isLoggedIn()) {
            token = SharedPrefManager.getInstance(AppContext.getInstance().getContext()).getToken();
        }

        RequestBody reqBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body);

        Request request = new Request.Builder()
                .url(HttpRequest.URL_FAVORITE)
                .addHeader("User-Agent", new HttpHeader().getUserAgent(context))
                .addHeader("X-Token", token)
                .post(reqBody)
                .cacheControl(CacheControl.FORCE_NETWORK)
                .build();

        Call call = OkHttpClientWrapper.getInstance().getOkHttpClient().newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException exc) {
                exc.printStackTrace();
                favConnectCallback.callback(false);
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (response.isSuccessful()) {
                    try {
                        ResponseBody body = response.body();
                        if (body != null) {
                            JSONObject object = new JSONObject(body.string());
                            favConnectCallback.callback(object.getBoolean("success"));
                        } else {
                            favConnectCallback.callback(false);
                        }
                    } catch (Exception exc) {
                        favConnectCallback.callback(false);
                    }
                } else {
                    favConnectCallback.callback(false);
                }
            }
        });
    }


    /**
     * Applies the settings JSON to singletons and preferences in a fixed order. Required keys such
     * as payment, regions, logged and min_version throw out of the method, while optional blocks
     * are guarded individually. Anything applied before a throw stays applied. forCacheRead skips
     * the server-time update, because a cached timestamp is stale.
     */
    private static void parseClientSettings(String settings, boolean forCacheRead) throws Exception {
        JSONObject jsonObject = new JSONObject(settings);
        if (!forCacheRead) {
            long diff = jsonObject.getJSONObject("current_time").getLong("time");
            // Offset = server time minus device time. Example: server 1700000000 s and device
            // 1699999990000 ms give +10000 ms.
            DateClass.setTimeDiffMskDev(diff * 1000 - Calendar.getInstance().getTimeInMillis());
        }
        // The Moscow-time calendar truncated to 00:00:00.000 marks the start of the current day
        // for DayData.
        Calendar mscwCalendar = DateClass.getMoscowTime();
        mscwCalendar.set(Calendar.HOUR_OF_DAY, 0);
        mscwCalendar.set(Calendar.MINUTE, 0);
        mscwCalendar.set(Calendar.SECOND, 0);
        mscwCalendar.set(Calendar.MILLISECOND, 0);
        DayData.getInstance().initCurDay(mscwCalendar.getTimeInMillis());

        final Context context = AppContext.getInstance().getContext();
        SharedPreferences pref_magic_token = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref_magic_token.edit();

        SettingsData setData = SettingsData.getInstance();

        // Both payment fields are required; a missing one aborts the whole parse, so the steps
        // below do not run.
        PaymentVariants.savePayment(context, jsonObject.getJSONObject("payment").getString("payment_method"));
        PaymentUrlManager.savePaymentUrl(context, jsonObject.getJSONObject("payment").getString("payment_method_url"));

        try {
            setData.setRatingDialogTimeout(jsonObject.getLong("rate_timeout"));
        } catch (Exception exc) {
            exc.printStackTrace();
        }

        try {
            JSONObject jObject = jsonObject.getJSONObject("security");
            // The token block is optional: a missing "security", "token" or "time" is logged and
            // skipped, leaving the stored token unchanged.
            if (jObject.getString("token").equals("1")) {                       // если в ответе token равно '1' - устанавливаем везде token='1'
                editor.putLong(context.getString(R.string.token_expired_time), jObject.getLong("time"));
                editor.putString(context.getString(R.string.magictoken), "1");
                editor.apply();
                editor.commit();
            } else {
                editor.putLong(context.getString(R.string.token_expired_time), jObject.getLong("time"));
                editor.putString(context.getString(R.string.magictoken), jObject.getString("token"));
                editor.apply();
                editor.commit();
            }
        } catch (Exception exc) {
            exc.printStackTrace();
        }

        // The block is optional, but when present both booleans are required and a missing one
        // aborts the parse.
        if (jsonObject.has("cdn_status")) {
            JSONObject jObject = jsonObject.getJSONObject("cdn_status");
            Channels.getInstance().setCdnForcedOnChannelList(jObject.getBoolean("channel_list"));
            Channels.getInstance().setCdnForcedOnChannelSwitch(jObject.getBoolean("channel_switch"));
        }

        if (jsonObject.has("region")) {
            JSONObject jObject = jsonObject.getJSONObject("region");
            Channels.getInstance().setRegionIso3266_2(jObject.getString("region_iso3166_2"));
        }

        // Only non-empty key values are kept; an absent or non-object "teleport" resets the config
        // to TeleportConfigData's default.
        if (jsonObject.has("teleport")) {
            JSONObject teleportObj = jsonObject.optJSONObject("teleport");
            if (teleportObj != null) {
                boolean enabled = teleportObj.optBoolean("teleport_enabled", false);
                JSONObject keysObj = teleportObj.optJSONObject("keys");
                Map<String, String> configKeys = new HashMap<>();

                if (keysObj != null) {
                    Iterator<String> keys = keysObj.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        String value = keysObj.optString(key, "");
                        if (!value.isEmpty()) {
                            configKeys.put(key, value);
                        }
                    }
                }

                setData.setTeleportConfigData(new TeleportConfigData(enabled, configKeys));
            } else {
                setData.setTeleportConfigData(new TeleportConfigData());
            }
        } else {
            setData.setTeleportConfigData(new TeleportConfigData());
        }
        // сохраняем ссылку для отправки событий limeEvents
        VitrinaRepository.setLimeEventsUrl(
                context,
                jsonObject.optString("lime_events_url", "")
        );

        // Any EPG block error is logged and skipped; saveEpgLoadSettings needs all three keys.
        try {
            if (jsonObject.has("epg_status")) {
                JSONObject epgSettings = jsonObject.getJSONObject("epg_status");
                saveEpgLoadSettings(epgSettings);
            }
        } catch (Exception exc) {
            exc.printStackTrace();
        }

        // parsing tvisChannels
        JSONArray tvisChannels = jsonObject.optJSONArray("tvis_enabled_channels");
        if (tvisChannels != null)
            TvisEnabledChannel.storeChannels(context, tvisChannels);

        // Required array. A placeholder region 0 is inserted only when the array has at least one
        // element; a bad element is skipped, and a duplicate code overwrites the earlier entry.
        JSONArray jsonArray = jsonObject.getJSONArray("regions"); // получение регионов
        LinkedHashMap<Long, Regions> regionals = new LinkedHashMap<>();

        // парсим регионы и добавляем их список
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                if (i == 0) {
                    regionals.put(Long.valueOf(0), new Regions(0, "Не определено", "0"));
                }
                JSONObject jobj = jsonArray.getJSONObject(i);
                long id = jobj.getLong("code");
                String name = jobj.getString("name");
                String channelCode = jobj.getString("channel");
                Regions regional = new Regions(id, name, channelCode);
                regionals.put(regional.getId(), regional);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // сохраняем список регионов
        setData.setRegionals(regionals);

        // Required; the e-mail address is stored only for an authorized user and is then also
        // required.
        boolean isAuthorized = jsonObject.getBoolean("logged");
        if (isAuthorized) {
            String email_address = jsonObject.getString("email");
            SharedPreferences shared_email = context.getSharedPreferences("Email", Context.MODE_PRIVATE);
            SharedPreferences.Editor shared_editor_email = shared_email.edit();
            shared_editor_email.putString("email", email_address).apply();
        }

        // Required: getInt throws when the key is missing, aborting the rest of the parse.
        int minVersion = jsonObject.getInt("min_version");
        setData.setMin_version(0);
        // The upgrade flag is stored under "app_should_upgraded" only when the server sends it;
        // otherwise the previous value stays.
        if (jsonObject.has("upgrade")) {
            editor = pref_magic_token.edit();
            editor.putBoolean("app_should_upgraded", jsonObject.getBoolean("upgrade"));
            editor.apply();
            editor.commit();
        }

        try {
            boolean vpnEnable = jsonObject.optBoolean("vpn_enabled", false);
            VpnPreferenceStb.getInstance(context).setBlockingVpnDialogEnabled(vpnEnable);
        } catch (Exception exc) {

        }

        JSONObject vpaid = jsonObject.optJSONObject("vpaid");
        if (vpaid != null) {
            VpaidPreferences.saveDefaultPageUrl(context, vpaid.optString("default_page_url"));
        }

        // Parse errors inside this block are caught at its end, so the packs, share link and
        // quality map are best-effort. A malformed pack is skipped on its own, and a paid pack can
        // set the paid-packs flag but not clear it.
        try {
            JSONArray jPacks = jsonObject.getJSONArray("packs");
            LinkedHashMap<Long, Subscription> subscriptions = new LinkedHashMap<>();
            ArrayList<Integer> packsComplex = new ArrayList<>();
            SubscriptionsPreferences sp = new SubscriptionsPreferences(context);
            for (int i = 0; i < jPacks.length(); i++) {
                try {
                    JSONObject jobj = jPacks.getJSONObject(i);
                    JSONArray arr = jobj.getJSONArray("channels");
                    int[] channelsInPack = new int[arr.length()];
                    for (int j = 0; j < arr.length(); j++) {
                        channelsInPack[j] = arr.getInt(j);
                    }
                    int hidden = jobj.getInt("hidden");
                    int id = jobj.getInt("id");
                    // Only packs with hidden == 0 enter packsComplex; hidden packs are still
                    // stored in the subscriptions map.
                    if (hidden == 0) {
                        packsComplex.add(id);
                    }
                    boolean paid = jobj.getBoolean("paid");
                    if (paid) {
                        sp.setIsHavePaidPacks(true);
                    }

                    Subscription subscription = new Subscription(id, jobj.getString("android_identifier"), jobj.getString("name_ru"), jobj.getString("description_ru"),
                            channelsInPack, hidden, jobj.getString("price"), jobj.getString("duration"), jobj.getInt("adult"), paid, jobj.getInt("pack_type")
                    );
                    subscriptions.put(subscription.getId(), subscription);
                    String mas_array = jsonObject.getString("hashsum");
                    SettingsData.getInstance().setHashSum(mas_array);
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }
            Subscriptions.getInstance().setSubscriptions(subscriptions);
            PacksSubs.getInstance().setPacks(subscriptions);
            PacksSubs.getInstance().setPacksComplex(packsComplex);

            try {
                String share_app = jsonObject.getString("share_app");
                SettingsData.getInstance().setShare_app(share_app);
            } catch (Exception exc) {
                exc.printStackTrace();
            }

            // Quality labels are read from keys "1".."n", with index 0 reserved for "AUTO".
            // Example: {"1":"SD","2":"HD"} gives {0:AUTO, 1:SD, 2:HD}. A gap in the keys throws,
            // so the quality map is left unchanged.
            LinkedHashMap<Integer, String> quality = new LinkedHashMap<>();
            JSONObject jQuality = jsonObject.getJSONObject("quality");
            quality.put(0, "AUTO");
            for (int i = 0; i < jQuality.length(); i++) {
                quality.put(i + 1, jQuality.getString(String.valueOf(i + 1)));
            }
            setData.setQuality(quality);

        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        try {
            // optString yields an empty string when "hard_id" is absent, and that empty value is
            // stored.
            String hard_id = jsonObject.optString("hard_id");
            SharedPrefManager.getInstance(context).setHardId(hard_id);
            TechAnalytics.setHardId(hard_id);
        } catch (Exception exc) {
            exc.getLocalizedMessage();
        }
        //Добавляет параметры авто паузы видео, если они переданы в сервере.
        try {
            JSONObject autoPauseSettings = jsonObject.optJSONObject("auto_pause");
            if (autoPauseSettings != null)
                AutoPausePreferences.storeAutoPauseSettings(context, autoPauseSettings);
        } catch (Exception ignored) {
        }

        //Добавляет список каналов для работы MidRoll, если он передан в сервере.
        try {
            JSONArray midRollChannels = jsonObject.optJSONArray("midroll_channels");
            if (midRollChannels != null)
                MidRollChannel.storeMidRollChannels(midRollChannels, context);
        } catch (Exception ignore) {
        }

        //Сохраняем даты активации, полученные в настройках.
        VitrinaRepository.saveVitrinaActivate(context, jsonObject.optString("date_activate_v", "0"));
        VitrinaRepository.saveMediascopeActivate(context, jsonObject.optString("date_activate_m", "0"));
    }

    /**
     * All three keys are required; a missing one throws to the caller, which logs and skips the
     * EPG settings.
     */
    private static void saveEpgLoadSettings(JSONObject epgSettings) throws JSONException {
        EpgManager.setIsEpgLoadAvailableOnChannelListResume(epgSettings.getBoolean("channel_list"));
        EpgManager.setIsEpgLoadAvailableOnChannelSwitch(epgSettings.getBoolean("channel_switch"));
        EpgManager.setEpgRequestTimeout(epgSettings.getLong("request_timeout"));
    }

    /**
     * Used when the server reports the hash sum unchanged: only the server-time offset is
     * refreshed, with the same arithmetic as parseClientSettings.
     */
    private static void parseHashsum(String hashSum) {
        try {
            JSONObject jsonObject = new JSONObject(hashSum);
            long diff = jsonObject.getJSONObject("current_time").getLong("time");
            DateClass.setTimeDiffMskDev(diff * 1000 - Calendar.getInstance().getTimeInMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets DateClass.hoursDifference to local minus Moscow time in whole minutes (truncated), but
     * only when the clocks differ by more than 3 minutes and the ignore flag is off. Example:
     * local 3 h behind gives -180. Inside the window the previous value is kept.
     */
    private static void setHoursDifference() {
        DateTime dtMscw = DateClass.toMyDateTime(DateClass.getMoscowTime());
        DateTime dtLocal = DateClass.toMyDateTime(Calendar.getInstance());

        DateTime dtMscwLower = dtMscw.minusMinutes(3);
        DateTime dtMscwUpper = dtMscw.plusMinutes(3);

        if (!DateClass.getIgnoreHoursDifference().get()) {
            if (dtLocal.isBefore(dtMscwLower)) {
                DateClass.hoursDifference = (int) new Duration(dtMscw, dtLocal).getStandardMinutes();
            } else if (dtLocal.isAfter(dtMscwUpper)) {
                DateClass.hoursDifference = (int) new Duration(dtMscw, dtLocal).getStandardMinutes();
            }
        }
    }

    /**
     * Blocking check that must be subscribed off the main thread, since call.execute runs
     * synchronously. A reply containing "hash" means the settings are unchanged: only the time
     * offset is updated and the result is false. A full settings payload is parsed and yields
     * true. Non-2xx and empty replies yield false, while I/O or parse errors become a Single
     * error.
     */
    public static Single<Boolean> checkHashSum() {
        return Single.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(AppContext.getInstance().getContext());
                String savedHashSum = pref.getString(HASH_SUM_KEY, "");

                Request request = new Request.Builder()
                        .url(HttpRequest.URL_SETTING_API_HASH + savedHashSum)
                        .build();

                Call call = OkHttpClientWrapper.getInstance().getOkHttpClient().newCall(request);
                Response response = call.execute();

                if (response.isSuccessful()) {
                    ResponseBody body = response.body();
                    if (body != null) {
                        String res = body.string();
                        JSONObject jsonObject = new JSONObject(res);
                        if (jsonObject.has("hash")) {
                            parseHashsum(res);
                            return false;
                        } else {
                            parseClientSettings(res, false);
                            return true;
                        }
                    }
                }
                response.close();
                return false;
            }
        });
    }

    /**
     * Within one transaction, both tables are cleared and the current Channels and Categories
     * singletons are copied in, so Realm never holds a mix of old and new rows. A failure is
     * logged and the previous rows remain.
     */
    private static void saveDataToDb() {
        final Realm realm = Realm.getDefaultInstance();
        try {
            realm.executeTransaction(realm1 -> {
                realm1.delete(Channel.class);
                realm1.delete(Category.class);
                Collection<Channel> channels = Channels.getInstance().getChannels().values();
                Collection<Category> categories = Categories.getInstance().getCategories().values();
                realm1.copyToRealm(channels);
                realm1.copyToRealm(categories);
            });
            realm.close();
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }

    /**
     * Overwrites the private "clientsettings" file with the raw settings text; write errors are
     * only logged.
     */
    private static void saveClientSettingsToFile(String s) {
        FileOutputStream fos;
        try {
            fos = AppContext.getInstance().getContext().openFileOutput("clientsettings", Context.MODE_PRIVATE);
            fos.write(s.getBytes());
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the file is absent or unreadable. Lines are joined without separators,
     * which keeps valid JSON valid because JSON strings cannot contain raw newlines.
     */
    private static String readClientSettingsFromFile() {
        FileInputStream fis;
        String res = null;
        try {
            fis = AppContext.getInstance().getContext().openFileInput("clientsettings");
            BufferedReader reader = new BufferedReader(new InputStreamReader(fis));
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            reader.close();
            res = sb.toString();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Runs on the subscribing thread. The singletons are replaced only if both the channel and
     * category tables are non-empty; otherwise they are left untouched and the result is false.
     * The Realm refresh makes the read see transactions committed on other threads.
     */
    private static Single<Boolean> loadDataFromDb() {
        return Single.fromCallable(() -> {
            final Realm realm = Realm.getDefaultInstance();
            realm.refresh();

            // The copies are detached from Realm, so they stay usable after realm.close() below.
            List<Channel> channels = new ArrayList<>(readChannelsFromDb(realm));
            List<Category> categories = new ArrayList<>(readCategoriesFromDb(realm));

            realm.close();

            final List<Long> sortedIds = new ArrayList<>();
            boolean result = false;
            if (!channels.isEmpty() && !categories.isEmpty()) {
                final LinkedHashMap<Long, Channel> objs = new LinkedHashMap<>();
                for (Channel channel : channels) {
                    channel.initChannelFromDb();
                    objs.put(channel.getId(), channel);
                    // As with a server load, every channel goes into the map, but only those with
                    // getAvailable() == 1 go into sortedIds.
                    if (channel.getAvailable() == 1) {
                        sortedIds.add(channel.getId());
                    }
                }
                final LinkedHashMap<Integer, Category> objCat = new LinkedHashMap<>();
                for (Category category : categories) {
                    objCat.put(category.getId(), category);
                }

                Channels.getInstance().setChannels(objs);
                Channels.getInstance().setSortedIds(sortedIds);
                Categories.getInstance().setCategories(objCat);

                TemporaryData.getInstance().setPlaylistReloadCounterByChannelsActivity(0);
                result = true;
            } else {
                result = false;
            }
            return result;
        });
    }

    private static List<Channel> readChannelsFromDb(Realm realm) {
        // Sorting by the "index" field keeps cached channels in a stable order across loads.
        return realm.copyFromRealm(realm.where(Channel.class).sort("index", Sort.ASCENDING).findAll());
    }

    private static List<Category> readCategoriesFromDb(Realm realm) {
        return realm.copyFromRealm(realm.where(Category.class).findAll());
    }

    private static boolean isAppShouldUpgraded(Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        return pref.getBoolean("app_should_upgraded", false);
    }

    /**
     * Compares the current SKUs, sorted and rendered by List.toString(), with the string saved
     * after the last server load. With nothing saved, even an empty list ("[]") differs from "",
     * so the first run counts as changed.
     */
    private static boolean isSubsChanged() {
        ArrayList<String> subsNow = PacksSubs.getInstance().getSubsPack();
        if (subsNow == null) {
            subsNow = new ArrayList<String>();
        }
        Collections.sort(subsNow);

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(AppContext.getInstance().getContext());
        String subsSaved = pref.getString(SKU_LIST_KEY, "");

        if (subsSaved.equals(subsNow.toString())) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Compares the stored hash sum with SettingsData's and always stores the current one, so a
     * changed hash sum is reported only once.
     */
    private static boolean isPlaylistSame() {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(AppContext.getInstance().getContext());
        String savedHashSum = pref.getString(HASH_SUM_KEY, "");
        String actualHashSum = SettingsData.getInstance().getHashSum();
        pref.edit().putString(HASH_SUM_KEY, actualHashSum).apply();
        if (savedHashSum.equals(actualHashSum)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True once the server-time-corrected clock is within one hour of the expiry or past it.
     * Example: with expiry at 10:00, 09:05 gives true and 08:59 gives false. An expiry of 0,
     * meaning never loaded, gives false.
     */
    public static boolean isPlaylistOld() {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(AppContext.getInstance().getContext());
        long validTime = pref.getLong(VALID_TIME_KEY, 0);
        long now = System.currentTimeMillis();
        long diff = DateClass.getTimeDiffMskDev();
        now += diff;
        if ((validTime != 0) && (now > validTime - (60 * 60 * 1000))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Compares the default zone's display name with the stored one and always stores the current
     * name. The first call finds nothing stored, uses the current name as the default and returns
     * false.
     */
    public static boolean isTimezoneChanged() {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(AppContext.getInstance().getContext());
        TimeZone tz = TimeZone.getDefault();
        String currentTimezone = tz.getDisplayName();
        String storedTimezone = pref.getString(TIMEZONE_KEY, currentTimezone);
        pref.edit().putString(TIMEZONE_KEY, currentTimezone).apply();
        if (currentTimezone.equals(storedTimezone)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Deletes every Realm object asynchronously, not just channels and categories; on success it
     * marks all channels NOT_TRIED and resets both time offsets. Asynchronous Realm transactions
     * need a Looper thread, and the instance is closed in whichever callback runs.
     */
    public static void onTimezoneChanged() {
        final Realm realm = Realm.getDefaultInstance();
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.deleteAll();
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                for (Channel ch : Channels.getInstance().getChannels().values()) {
                    ch.setTodayState(Channel.State.NOT_TRIED);
                    ch.setAllDaysState(Channel.State.NOT_TRIED);
                }
                DateClass.setTimeDiffMskDev(0);
                DateClass.hoursDifference = 0;
                setHoursDifference();
                realm.close();
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                Log.e(LOG_TAG, error.getLocalizedMessage());
                realm.close();
            }
        });
    }

    /**
     * Asks the config endpoint whether the pack with packIdentifier is marked paid. If the URL
     * fails to parse, the method returns without calling settingApi at all.
     */
    public static void checkOnPaySubscription(SettingApi settingApi, String packIdentifier) {
        Context context = AppContext.getInstance().getContext();
        String token = "null";
        if (SharedPrefManager.getInstance(AppContext.getInstance().getContext()).isLoggedIn()) {
            token = SharedPrefManager.getInstance(AppContext.getInstance().getContext()).getToken();
        }

        HttpUrl httpUrl = HttpUrl.parse(HttpRequest.URL_CONFIG_V4);

        if (httpUrl == null) return;

        HttpUrl url;
        Boolean isActivated = VitrinaRepository.getActivateStatus();
        if (isActivated == null) {
            url = httpUrl.newBuilder()
                    .addQueryParameter("installts", "" + VitrinaRepository.getInstallTime(context))
                    .build();
        } else {
            url = httpUrl.newBuilder()
                    .addQueryParameter("installts", "" + VitrinaRepository.getInstallTime(context))
                    .addQueryParameter("active", "" + (isActivated ? 1 : 0))
                    .build();
        }

        Request request = new Request.Builder()
                .url(url)
                .addHeader("User-Agent", new HttpHeader().getUserAgent(context))
                .addHeader("X-Token", token)
                .cacheControl(CacheControl.FORCE_NETWORK)
                .build();

        Call call = OkHttpClientWrapper.getInstance().getOkHttpClient().newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException exc) {
                settingApi.callback(false, "\u041e\u0448\u0438\u0431\u043a\u0430 \u0441\u043e\u0435\u0434\u0438\u043d\u0435\u043d\u0438\u044f, \u043f\u0440\u043e\u0432\u0435\u0440\u0442\u0435 \u043f\u043e\u0434\u043a\u043b\u044e\u0447\u0435\u043d\u0438\u0435 \u043a \u0438\u043d\u0442\u0435\u0440\u043d\u0435\u0442\u0443");
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (response.isSuccessful()) {
                    ResponseBody body = response.body();
                    if (body == null) {
                        settingApi.callback(false, "\u041d\u0435\u0438\u0437\u0432\u0435\u0441\u0442\u043d\u0430\u044f \u043e\u0448\u0438\u0431\u043a\u0430, \u043f\u043e\u043f\u0440\u043e\u0431\u0443\u0439\u0442\u0435 \u043f\u043e\u0432\u0442\u043e\u0440\u0438\u0442\u044c \u0437\u0430\u043f\u0440\u043e\u0441");
                        return;
                    }
                    // Enabled as soon as a non-null body arrives, before the pack list is parsed.
                    Channels.getInstance().setLoadEpg(true);
                    try {
                        JSONArray jPacks = new JSONObject(body.string()).getJSONArray("packs");
                        // ищем оплаченный пакет с нужным идентификатором
                        for (int i = 0; i < jPacks.length(); i++) {
                            // The pack must match the identifier and be paid; a matching unpaid
                            // pack falls through to the not-paid message after the loop.
                            if (jPacks.getJSONObject(i).getString("identifier").equals(packIdentifier)
                                    && jPacks.getJSONObject(i).getBoolean("paid")) {
                                settingApi.callback(true, "Pack paid");
                                return;
                            }
                        }
                        settingApi.callback(false, "\u041e\u043f\u043b\u0430\u0442\u0430 \u043d\u0435 \u043f\u0440\u043e\u0448\u043b\u0430, \u043f\u043e\u043f\u0440\u043e\u0431\u0443\u0439\u0442\u0435 \u0435\u0449\u0435 \u0440\u0430\u0437");
                    } catch (JSONException exc) {
                        settingApi.callback(false, "\u041d\u0435\u0438\u0437\u0432\u0435\u0441\u0442\u043d\u0430\u044f \u043e\u0448\u0438\u0431\u043a\u0430, \u043f\u043e\u043f\u0440\u043e\u0431\u0443\u0439\u0442\u0435 \u043f\u043e\u0432\u0442\u043e\u0440\u0438\u0442\u044c \u0437\u0430\u043f\u0440\u043e\u0441");
                    } catch (SSLException exc) {
                        exc.printStackTrace();
                        settingApi.callback(false, "\u041e\u0448\u0438\u0431\u043a\u0430 \u0441\u043e\u0435\u0434\u0438\u043d\u0435\u043d\u0438\u044f, \u043f\u0440\u043e\u0432\u0435\u0440\u0442\u0435 \u043f\u043e\u0434\u043a\u043b\u044e\u0447\u0435\u043d\u0438\u0435 \u043a \u0438\u043d\u0442\u0435\u0440\u043d\u0435\u0442\u0443");
                    } catch (Exception exc) {
                        exc.printStackTrace();
                        settingApi.callback(false, "\u041d\u0435\u0438\u0437\u0432\u0435\u0441\u0442\u043d\u0430\u044f \u043e\u0448\u0438\u0431\u043a\u0430, \u043f\u043e\u043f\u0440\u043e\u0431\u0443\u0439\u0442\u0435 \u043f\u043e\u0432\u0442\u043e\u0440\u0438\u0442\u044c \u0437\u0430\u043f\u0440\u043e\u0441");
                    }
                } else {
                    settingApi.callback(false, "\u041e\u0448\u0438\u0431\u043a\u0430 \u0441\u043e\u0435\u0434\u0438\u043d\u0435\u043d\u0438\u044f, \u043f\u0440\u043e\u0432\u0435\u0440\u0442\u0435 \u043f\u043e\u0434\u043a\u043b\u044e\u0447\u0435\u043d\u0438\u0435 \u043a \u0438\u043d\u0442\u0435\u0440\u043d\u0435\u0442\u0443");
                }
            }
        });
    }

    private static class VideonowIdentification {

        /**
         * address must already contain a query string, because the parameter is appended with "&".
         * Example: "…?a=1" becomes "…?a=1&eid3=dvtp:3:advid:…:adid:…:app:tv.alnera.stb".
         */
        static String addToPath(String address){
            return address + "&eid3=dvtp:" + VideonowIdsSource.DEVICE_TYPE +
                    ":advid:" + TechData.getInstance().getAdvertisingID() +
                    ":adid:" + VideonowIdsSource.getAndroidDeviceID() +
                    ":app:tv.alnera.stb";
        }

        private static class VideonowIdsSource {

            private final static int DEVICE_TYPE = 3;

            /*
             * Method receives the device ID of the device running the application
             * @return ANDROID_ID (string)
             */
            private static String getAndroidDeviceID() {

                String uuid = null;

                try {

                    Context context = AppContext.getInstance().getContext();

                    final String androidID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

                    if (!TextUtils.isEmpty(androidID) && !"9774d56d682e549c".equals(androidID)) {

                        uuid = androidID;

                    } else {

                        final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

                        final String tmDevice = tm.getDeviceId();

                        if (tmDevice != null) {

                            uuid = UUID.nameUUIDFromBytes(tmDevice.getBytes(StandardCharsets.UTF_8)).toString();

                        }

                    }

                } catch (Exception ignored) {
                }

                if (uuid == null) {
                    uuid = UUID.randomUUID().toString();
                }

                return uuid;

            }

        }
    }

}
