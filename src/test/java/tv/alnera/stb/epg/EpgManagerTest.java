/*
 * Drives one app start against a StubServer through the whole EPG cycle: the bulk load started at
 * launch, reading one channel's stored programme, reloading a single channel, fetching a
 * description, and the daily staleness check. Every wait pumps the main looper through idle()
 * while real time passes, because loading runs on other threads and the freshness checks compare
 * against System.currentTimeMillis. Bulk loads are counted with allRequests, so the asserted
 * totals of 1 and then 2 show which calls reached the network. The steps depend on their order,
 * because state carries over between them: the stored rows, the last-load timestamp in the default
 * shared preferences, and the Channels singleton.
 */
package tv.alnera.stb.epg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;

import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import stubs.server.StubServer;
import tv.alnera.epg.core.Epg;
import tv.alnera.epg.core.EpgQuery;
import tv.alnera.epg.networking.EpgRequest;
import tv.alnera.epg.networking.EpgRequestListener;
import tv.alnera.epg.utils.LastEpgLoadManager;
import tv.alnera.stb.Data.Channel;
import tv.alnera.stb.Data.Channels;
import tv.alnera.stb.AppStartTest;
import tv.alnera.stb.MainActivity;

/** The EPG of tv.alnera.epg: loaded from the v1 root after the playlist, stored, read by channel, loaded again the next day. */
@RunWith(RobolectricTestRunner.class)
public class EpgManagerTest {

    @Test
    public void programmeIsLoadedStoredAndLoadedAgainTheNextDay() throws Exception {
        StubServer server = StubServer.start(0);
        MainActivity activity = AppStartTest.start(server);
        EpgManager epgManager = activity.getEpgManager();
        // The loop runs at most 150 rounds of about 150 ms each (100 ms of looper time plus 50 ms
        // of sleep), roughly 22 seconds, and the assertion below then decides.
        for (int i = 0; i < 150 && epgManager.getLoadingState() != EpgLoadState.LOADED; i++) idle();
        assertEquals(EpgLoadState.LOADED, epgManager.getLoadingState());
        assertEquals(1, allRequests(server));

        // now and next of a channel from the store
        Channel first = Channels.getInstance().getChannels().get(1L);
        long now = System.currentTimeMillis();
        Epg current = first.getCurrentTeleprogram(now);
        // Epg begin and end are compared with now / 1000, so they are in seconds while the clock
        // is in milliseconds.
        assertTrue(current.getBegin() <= now / 1000 && now / 1000 < current.getEnd());
        // The next programme must begin exactly where the current one ends, so the stored rows for
        // this channel have no gap here.
        assertEquals(current.getEnd(), first.getNextTeleprogram(current).getBegin());

        // one channel's programme replaces its rows: get-epg goes back archive_days (3) instead of 1
        int stored = new EpgQuery().getEpgByChannel(1L).size();
        epgManager.loadEpgForChannel(first);
        for (int i = 0; i < 100 && first.getTodayState() != Channel.State.LOADED; i++) idle();
        assertTrue(server.requests().stream().anyMatch(r -> r.startsWith("GET /api/v1/get-epg?id=1&")));
        // The stored count must grow by a factor of 5/3, multiplied before the integer division;
        // for example, 30 rows give 150 / 3 = 50.
        assertEquals(stored * 5 / 3, new EpgQuery().getEpgByChannel(1L).size());

        AtomicReference<Object> description = new AtomicReference<>();
        EpgRequest request = new EpgRequest();
        request.setEpgRequesListener(new EpgRequestListener() {
            public void onSuccess(Object o) { description.set(o); }
            public void onError(Throwable e) { description.set(e); }
        });
        // Both the listener's success and error paths set the same reference, so the wait loop
        // below also stops on an error, and the instanceof String check then fails.
        request.make(current.getEpgId(), "ua");
        for (int i = 0; i < 100 && description.get() == null; i++) idle();
        assertTrue(description.get() instanceof String && !((String) description.get()).isEmpty());
        assertTrue(server.requests().contains("GET /api/v1/get-epg-description?id=" + current.getEpgId()));

        // the same day: no new load; the load of yesterday is outdated and loaded again
        assertTrue(LastEpgLoadManager.getLastLoadTimeStamp() > now - 60_000);
        assertFalse(epgManager.isEpgOutdated());
        epgManager.loadEpgForAllChannels(EpgLoaderPosition.PLAYLIST_LOADER);
        assertEquals(1, allRequests(server));
        // Moving last_epg_load back one day makes isEpgOutdated return true without any waiting;
        // commit writes synchronously, so the check below sees the new value.
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putLong("last_epg_load", now - 24 * 3600_000L).commit();
        assertTrue(epgManager.isEpgOutdated());
        epgManager.loadEpgForAllChannels(EpgLoaderPosition.PLAYLIST_LOADER);
        for (int i = 0; i < 150 && epgManager.getLoadingState() != EpgLoadState.LOADED; i++) idle();
        assertEquals(EpgLoadState.LOADED, epgManager.getLoadingState());
        assertEquals(2, allRequests(server));
        assertFalse(epgManager.isEpgOutdated());
        server.close();
    }

    /**
     * Counts only bulk loads, matched by the request-line prefix with an empty hash, so
     * per-channel get-epg and description requests are left out.
     */
    private static long allRequests(StubServer server) {
        return server.requests().stream().filter(r -> r.startsWith("GET /api/v1/all?hash=&msk=")).count();
    }

    private static void idle() throws InterruptedException {
        // idleFor only advances Robolectric's scheduler clock, so the real sleep is what lets
        // background loading threads make progress.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Thread.sleep(50);
    }
}
