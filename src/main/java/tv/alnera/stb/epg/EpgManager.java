/*
 * Decides when to fetch program-guide data through the EPG library and tracks how the all-channels
 * fetch is going. Each load builds a fresh EpgRequest with a request listener and an EpgQuery with
 * a query listener. The request listener saves the success time to SharedPreferences or marks
 * failure. The query listener changes loadState, stamps lastAllDayEpgLoadTimestamp and posts
 * events to TelecastBus once data is stored. Two static switches, shared by all instances, can
 * block all-channel loads from the channel-switch and channel-list entry points.
 */
package tv.alnera.stb.epg;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import io.realm.Realm;

import java.util.concurrent.atomic.AtomicBoolean;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import tv.alnera.epg.EpgAPI;
import tv.alnera.epg.core.EpgQuery;
import tv.alnera.epg.core.EpgQueryListener;
import tv.alnera.epg.networking.EpgRequest;
import tv.alnera.epg.networking.EpgRequestListener;
import tv.alnera.stb.Data.Channel;
import tv.alnera.stb.Data.SettingsData;
import tv.alnera.stb.Data.TelecastBus;
import tv.alnera.stb.HttpsConnects.HttpHeader;
import tv.alnera.stb.VideoViewFolder.DateClass;

public class EpgManager {
    /**
     * Static, so toggling it through its setter affects every EpgManager; loadEpgForAllChannels
     * checks it for CHANNEL_SWITCH.
     */
    static private boolean isEpgLoadAvailableOnChannelSwitch = true;
    /**
     * Also gates isLoadTimeoutPassed, so turning it off removes the timeout as a reason to reload.
     */
    static private boolean isEpgLoadAvailableOnChannelListResume = true;

    // in seconds
    private static long epgRequestTimeout = 5000;

    private final SharedPreferences sharedPreferences;
    /**
     * Millisecond time of the last successful all-channel insert, kept only in memory; starting at
     * 0 makes the timeout check pass on the first attempt.
     */
    private long lastAllDayEpgLoadTimestamp = 0;

    /**
     * Set to LOADING when an all-channel request starts and to LOADED or FAILED by the listeners;
     * while LOADING, further all-channel requests are skipped.
     */
    private EpgLoadState loadState = EpgLoadState.NOT_TRIED;

    /**
     * Filled in the constructor, but requests call the getters, which read DateClass and
     * SettingsData again each time.
     */
    private int msk;
    private int region;
    private int tz;
    private String userAgent;

    private final boolean isInited;

    public EpgManager(@Nonnull Context context) throws NullPointerException {

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        setMsk();
        setTz();
        setRegion();
        setUserAgent(context);

        if (loadState.equals(EpgLoadState.LOADED) && getNewEpgQuery(false).getEpgForAllChannels().size() == 0) {
            loadState = EpgLoadState.NOT_TRIED;
        }

        isInited = true;
    }

    /**
     * When DateClass gives no flag, msk keeps its current value (0 on construction); otherwise it
     * is 1 if the flag is set, else 0.
     */
    private void setMsk() {
        AtomicBoolean ignoreDiff = DateClass.getIgnoreHoursDifference();
        if (ignoreDiff != null) {
            this.msk = ignoreDiff.get() ? 1 : 0;
        }
    }

    private void setTz() {
        this.tz = DateClass.getTZ();
    }

    private void setRegion() {
        try {
            this.region = Integer.parseInt(SettingsData.getInstance().getiReg());
        } catch (Exception e) {
            e.printStackTrace();
            this.region = 0;
        }
    }

    /**
     * Refreshes msk from the DateClass flag on each call; with no flag it returns 1 without
     * touching the field, unlike setMsk.
     */
    private int getMsk() {
        AtomicBoolean ignoreDiff = DateClass.getIgnoreHoursDifference();
        if (ignoreDiff != null) {
            this.msk = ignoreDiff.get() ? 1 : 0;
            return this.msk;
        }
        return 1;
    }

    /**
     * Any failure, such as a non-numeric or null region string, is logged and yields region 0.
     */
    private int getRegion() {
        try {
            return Integer.parseInt(SettingsData.getInstance().getiReg());
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    private int getTz() {
        return DateClass.getTZ();
    }

    private void setUserAgent(@Nonnull Context context) {
        this.userAgent = new HttpHeader().getUserAgent(context);
    }

    /**
     * Stored under "last_epg_load" in the default preferences, so the value survives restarts and
     * drives isEpgOutdated.
     */
    private void saveLastEpgLoad(long timeLoaded) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong("last_epg_load", timeLoaded).apply();
        editor.commit();
    }

    /**
     * With nothing saved it returns the current time, so a device that never finished a full load
     * is not outdated by this check; the Realm-empty and timeout checks still apply.
     */
    private long getLastEpgLoad() {
        return sharedPreferences.getLong("last_epg_load", System.currentTimeMillis());
    }

    /**
     * True once the current time passes the value DateClass.getTimestampOfNextDayBegin gives for
     * the last saved load time.
     */
    public boolean isEpgOutdated() {
        long lastEPGLoad = getLastEpgLoad();
        return DateClass.getTimestampOfNextDayBegin(lastEPGLoad) < System.currentTimeMillis();
    }

    public void loadEpgForAllChannels(EpgLoaderPosition position) throws IllegalStateException {
        if (!isInited) {
            throw new IllegalStateException("Looks like you forget to init EpgManager. call init() first.");
        }

        // PLAYLIST_LOADER has no case here, so it always goes on to the freshness checks.
        switch (position){
            case CHANNEL_LIST:
                if (!isEpgLoadAvailableOnChannelListResume()) return;
                break;
            case CHANNEL_SWITCH:
                if (!isEpgLoadAvailableOnChannelSwitch()) return;
                break;
        }
        // Reload when data is old, the Realm store is empty, the playlist was restarted or the
        // in-memory timeout passed, and only if no all-channel load is running.
        if ((isEpgOutdated() || isEpgRealmEmpty() || DateClass.isPlaylistRestarted() || isLoadTimeoutPassed()) &&
                !loadState.equals(EpgLoadState.LOADING)) {
            // Only staleness or a playlist restart ask the library to clear stored data first; an
            // empty store or a timeout just reloads.
            boolean needCleanUp = isEpgOutdated() || DateClass.isPlaylistRestarted();
            getNewEpgRequest(true)
                    .make(getMsk(), getTz(), getRegion(),
                            userAgent, getNewEpgQuery(true), needCleanUp);

            // Set after make returns; TelecastBus is told the all-days data is not ready until a
            // listener reports LOADED.
            loadState = EpgLoadState.LOADING;
            TelecastBus.getInstance().notifyAllDaysEpgLoaded(false);
        }
    }

    public void loadEpgForChannel(long stbChannelId) throws IllegalStateException {
        if (!isInited){
            throw new IllegalStateException("Looks like you forget to init EpgManager. call init() first.");
        }

        // Single-channel loads ignore loadState and the static switches, and their listeners never
        // change loadState.
        getNewEpgRequest(false)
                .make(stbChannelId, getMsk(), getTz(),
                        getRegion(), userAgent, getNewEpgQuery(stbChannelId, null));
    }

    public void loadEpgForChannel(@Nonnull Channel channel) throws IllegalStateException {
        if (!isInited) {
            throw new IllegalStateException("Looks like you forget to init EpgManager. call init() first.");
        }

        getNewEpgRequest(false)
                .make(channel.getId(), getMsk(), getTz(),
                        getRegion(), userAgent, getNewEpgQuery(channel.getId(), channel)
                );
        // Marked LOADING after the request is made; the query listener sets LOADED once the data
        // is inserted.
        channel.setTodayState(Channel.State.LOADING);
    }

    /**
     * allChannels decides whether the request listener touches shared state: success saves the
     * load time, error marks FAILED; for single-channel requests both callbacks do nothing.
     */
    private EpgRequest getNewEpgRequest(final boolean allChannels) {
        EpgRequest request = new EpgRequest();
        request.setEpgRequesListener(new EpgRequestListener() {
            @Override
            public void onSuccess(Object o) {
                if (allChannels) {
                    saveLastEpgLoad(System.currentTimeMillis());
                }
            }

            @Override
            public void onError(Throwable e) {
                if (allChannels) {
                    loadState = EpgLoadState.FAILED;
                }
            }
        });

        return request;
    }

    /**
     * For single-channel loads: once data is stored it marks the channel loaded, lets it build its
     * guide and tells TelecastBus which channelId has new telecasts; with a null channel only the
     * bus is notified.
     */
    private EpgQuery getNewEpgQuery(final long channelId, @Nullable final Channel channel) {
        EpgQuery query = new EpgQuery();
        query.setEpgListener(new EpgQueryListener() {
            @Override
            public void onFindSuccess() {

            }

            @Override
            public void onInsertOrUpdateSuccess() {
                if (channel != null) {
                    channel.setTodayState(Channel.State.LOADED);
                    channel.initEpgForChannel();
                }

                TelecastBus.getInstance().notifyTelecastLoaded(channelId);
            }

            @Override
            public void onClearDBSuccess() {

            }

            @Override
            public void onError(Throwable e) {
                if (channel != null) {
                    channel.setAllDaysState(Channel.State.NOT_LOADED);
                }
            }
        });

        return query;
    }

    /**
     * With request true, success sets LOADED, stamps the in-memory load time and signals
     * TelecastBus, and errors set FAILED and signal not loaded; with false, as in the constructor,
     * the listener does nothing.
     */
    private EpgQuery getNewEpgQuery(final boolean request) {
        EpgQuery query = new EpgQuery();
        query.setEpgListener(new EpgQueryListener() {
            @Override
            public void onFindSuccess() {

            }

            @Override
            public void onInsertOrUpdateSuccess() {
                if (request) {
                    loadState = EpgLoadState.LOADED;
                    lastAllDayEpgLoadTimestamp = System.currentTimeMillis();
                    TelecastBus.getInstance().notifyAllDaysEpgLoaded(true);
                }
            }

            @Override
            public void onClearDBSuccess() {

            }

            @Override
            public void onError(Throwable e) {
                if (request) {
                    loadState = EpgLoadState.FAILED;
                    TelecastBus.getInstance().notifyAllDaysEpgLoaded(false);
                }
            }
        });

        return query;
    }

    public static boolean isEpgLoadAvailableOnChannelSwitch() {
        return isEpgLoadAvailableOnChannelSwitch;
    }

    public static void setIsEpgLoadAvailableOnChannelSwitch(boolean isEpgLoadAvailableOnChannelSwitch) {
        EpgManager.isEpgLoadAvailableOnChannelSwitch = isEpgLoadAvailableOnChannelSwitch;
    }

    public static boolean isEpgLoadAvailableOnChannelListResume() {
        return isEpgLoadAvailableOnChannelListResume;
    }

    public static void setIsEpgLoadAvailableOnChannelListResume(boolean isEpgLoadAvailableOnChannelListResume) {
        EpgManager.isEpgLoadAvailableOnChannelListResume = isEpgLoadAvailableOnChannelListResume;
    }

    public static void setEpgRequestTimeout(long secs) {
        EpgManager.epgRequestTimeout = secs;
    }

    /**
     * Example: last insert at T with timeout 5000, so this turns true once now exceeds T +
     * 5,000,000 ms.
     */
    private boolean isLoadTimeoutPassed() {
        return  isEpgLoadAvailableOnChannelListResume
                && (System.currentTimeMillis() > lastAllDayEpgLoadTimestamp + epgRequestTimeout*1000);
    }

    public EpgLoadState getLoadingState() {
        return loadState;
    }

    /**
     * Opens a Realm on the library's configuration just to test emptiness and closes it in
     * finally, so the instance is released even if isEmpty throws.
     */
    private boolean isEpgRealmEmpty() {
        Realm realm = Realm.getInstance(EpgAPI.realmConfiguration);
        try {
            return realm.isEmpty();
        } finally {
            realm.close();
        }
    }
}
