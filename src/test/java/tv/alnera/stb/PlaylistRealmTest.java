/*
 * Starts the app against the stub server and waits until lime.realm holds categories. It then
 * checks that the Realm's row counts match the in-memory Channels and Categories singletons, and
 * reads one channel's name. Next it empties those singletons and rebuilds them from the Realm
 * through DataUtils.dbForFailurePlaylist, comparing the channel order, the counts and one
 * channel's fields. A second test builds a web-page channel by hand and checks its guide day tabs.
 * The singletons are shared state, which is why they are emptied before the rebuild.
 */
package tv.alnera.stb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;

import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import stubs.server.StubServer;
import tv.alnera.stb.Data.Categories;
import tv.alnera.stb.Data.Category;
import tv.alnera.stb.Data.Channel;
import tv.alnera.stb.Data.Channels;

/** The playlist the app saves into lime.realm at start comes back through the app's own Realm reads. */
@RunWith(RobolectricTestRunner.class)
public class PlaylistRealmTest {

    @Test
    public void playlistSavedAtStartIsReadBackFromLimeRealm() throws Exception {
        StubServer server = StubServer.start(0);
        MainActivity activity = AppStartTest.start(server);
        // The application's configuration: lime.realm with the Channel and Category modules.
        Realm realm = Realm.getInstance(new RealmConfiguration.Builder().name("lime.realm")
                .modules(new Channel(), new Category()).build());
        // Polls up to 100 times, each time advancing 100 ms of main-looper time and sleeping 50
        // ms, until the start has saved at least one category.
        for (int i = 0; i < 100 && realm.where(Category.class).findAll().isEmpty(); i++) idle();
        // Copies the order into a new list, so the snapshot stays independent of whatever list the
        // singleton holds later.
        List<Long> sortedIds = new ArrayList<>(Channels.getInstance().getSortedIds());
        int channelCount = Channels.getInstance().getChannels().size();
        int categoryCount = Categories.getInstance().getCategories().size();
        // At least two channels and two categories are required, so that the order and count
        // comparisons below mean something.
        assertTrue(sortedIds.size() > 1 && categoryCount > 1);
        assertEquals(channelCount, realm.where(Channel.class).findAll().size());
        assertEquals(categoryCount, realm.where(Category.class).findAll().size());
        assertEquals("Первый тестовый", realm.where(Channel.class).equalTo("id", 1L).findFirst().getName_ru());
        realm.close();

        // The playlist read back from the Realm (the app's fall-back when the server fails).
        Channels.getInstance().setChannels(new LinkedHashMap<>());
        // The singletons are emptied, so that after the rebuild their contents can only have come
        // from the Realm.
        Channels.getInstance().setSortedIds(new ArrayList<>());
        Categories.getInstance().setCategories(new LinkedHashMap<>());
        AtomicReference<String> result = new AtomicReference<>();
        DataUtils.dbForFailurePlaylist(activity, new JSONArray(), new JSONArray(),
                (status, message) -> result.set(status + " " + message), "", "");
        for (int i = 0; i < 100 && result.get() == null; i++) idle();
        // The callback joins status and message with a space, so "true cache" means status true
        // and message "cache".
        assertEquals("true cache", result.get());
        assertEquals(sortedIds, Channels.getInstance().getSortedIds());
        assertEquals(channelCount, Channels.getInstance().getChannels().size());
        assertEquals(categoryCount, Categories.getInstance().getCategories().size());
        // Channel 4 must come back with number "10" and with category 8001 in its category list.
        Channel film = Channels.getInstance().getChannels().get(4L);
        assertEquals("10", film.getNumber());
        assertTrue(film.getCategories().contains(8001));
        server.close();
    }

    @Test
    public void webPageChannelWithArchiveDaysGivesTheGuideDays() {
        // A web-page channel (href) that the playlist gives 3 archive days: the href turns the archive off.
        Channel web = new Channel(0, 10, "Погода онлайн", "", false, false, "", "", "", "https://example.com/weather",
                "", "", true, false, 16f / 9, new ArrayList<>(), new ArrayList<>(), 1, "", false, 0, false,
                new ArrayList<>(Arrays.asList(1)), 70, 3, 3, "30", true);

        // The test expects nine day tabs with "Сегодня" at index 5, which puts five days before it
        // (0 to 4) and three after it (6 to 8).
        List<String> days = web.getEpgDaysForTabs();
        assertEquals(9, days.size());
        assertEquals("Сегодня", days.get(5));
    }

    private static void idle() throws InterruptedException {
        // Runs the main-looper tasks due within 100 ms of looper time, then sleeps 50 ms of real
        // time so background threads can make progress.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Thread.sleep(50);
    }
}
