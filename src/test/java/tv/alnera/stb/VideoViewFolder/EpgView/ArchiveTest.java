/*
 * Plays a finished programme from a channel's guide on the player screen and checks the archive
 * stream, seeking, and the move to the next programme. It then checks the day arithmetic that the
 * guide's tabs rest on. The test opens channel 2 through PlayerTestBase, brings up the guide with
 * DPAD_UP, collects the programmes over the day tabs, and clicks the second-to-last ended one in
 * that day's list. The StubServer's request log shows which archive playlist the player fetched,
 * named by the programme's begin and length.
 */
package tv.alnera.stb.VideoViewFolder.EpgView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.widget.ListView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import tv.alnera.epg.core.Epg;
import tv.alnera.epg.utils.EndOfDayTimeStamp;
import tv.alnera.stb.Data.Channel;
import tv.alnera.stb.Data.Channels;
import tv.alnera.stb.R;
import tv.alnera.stb.VideoViewFolder.DateClass;
import tv.alnera.stb.fragments.videoFragm.PlayerTestBase;
import tv.alnera.stb.fragments.videoFragm.VideoViewFragment;

@RunWith(RobolectricTestRunner.class)
public class ArchiveTest extends PlayerTestBase {
    @Test
    public void guidePlaysAPastProgrammeFromTheArchiveThenTheNext() throws Exception {
        VideoViewFragment video = open(2);
        assertTrue(playing());
        Channel channel = Channels.getInstance().getChannels().get(2L);
        press(KeyEvent.KEYCODE_DPAD_UP); // loads the channel's guide ("Загрузка телепрограммы") when not yet loaded
        // The first key press may only start loading the guide, so the test waits for either the
        // guide or the loaded state and presses again if needed.
        settle(5_000, () -> video.isEpgShowing() || channel.getTodayState() == Channel.State.LOADED);
        if (!video.isEpgShowing()) press(KeyEvent.KEYCODE_DPAD_UP);
        assertTrue(settle(5_000, video::isEpgShowing));
        assertFalse(activity.findViewById(R.id.state_text).isShown());
        TabLayout tabs = activity.findViewById(R.id.tabs_days);
        assertTrue(tabs.getTabCount() > 1 && tabs.getTabAt(tabs.getSelectedTabPosition()).getText().toString().equals("Сегодня"));
        // the last two programmes that have ended, so the one after the chosen is in the archive as well
        List<int[]> all = new ArrayList<>();
        // After the loop, current is one past the index of the last ended programme in all. If
        // entries 0 to 4 have ended and 5 has not, current is 5, past is entry 3 and next is entry
        // 4. At least two ended programmes are needed for current - 2 to be a valid index.
        int current = -1;
        for (int day = 0; day < channel.getEpgDaysForTabs().size(); day++) {
            List<Epg> epgs = channel.getTeleprogrammsByDays().get(channel.getEpgDaysForTabs().get(day));
            if (epgs == null) continue;
            for (int pos = 0; pos < epgs.size(); pos++) {
                if (epgs.get(pos).getEnd() * 1000 < System.currentTimeMillis()) current = all.size() + 1;
                all.add(new int[]{day, pos});
            }
        }
        int[] past = all.get(current - 2), next = all.get(current - 1);
        tabs.getTabAt(past[0]).select();
        // Settles for 500 ms on a condition that never holds, which just lets the tab switch run.
        settle(500, () -> false);
        // Each day page has its own list, and the adapter's page number picks the one for the
        // chosen day.
        ListView list = lists().stream().filter(l -> ((EpgListAdapter) l.getAdapter()).getPageNum() == past[0]).findFirst().orElseThrow();
        list.performItemClick(list.getAdapter().getView(past[1], null, list), past[1], past[1]);
        String archive = url(channel, past), following = url(channel, next);
        assertTrue(settle(30_000, () -> server.requests().stream().anyMatch(r -> r.endsWith(archive)) && player().isPlaying()));
        assertFalse(video.isTlsOnline());
        long at = player().getCurrentPosition();
        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        // DPAD_RIGHT must move the playback position forward by at least 5 s.
        assertTrue(player().getCurrentPosition() >= at + 5_000);
        // Seeking to 1 s before the end lets the archive programme finish, so the player goes on
        // to the next one.
        player().seekTo(player().getDuration() - 1_000);
        assertTrue(settle(30_000, () -> server.requests().stream().anyMatch(r -> r.endsWith(following))));

        // A day tab's name is the device's date: in Moscow, 22:30 on 10 Jan 2024 (19:30 UTC) is still the 10th.
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Moscow"));
        try {
            assertEquals("10.01", DateClass.getHumanReadableDayName(1704915000000L).substring(0, 5));
            // ... and that day runs from 00:00 to 24:00 Moscow time (21:00 UTC on the 9th to 21:00 UTC on the 10th).
            assertEquals(1704834000L, EndOfDayTimeStamp.getBeginOfDayTimeStamp(1704915000000L, true));
            assertEquals(1704920400000L, EndOfDayTimeStamp.getEndOfDayTimeStamp(1704915000000L, false));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    /**
     * Builds the archive path from the programme's begin and its length, end minus begin: a begin
     * of 1000 and an end of 4600 give index-1000-3600.m3u8.
     */
    private static String url(Channel channel, int[] at) {
        Epg epg = channel.getTeleprogrammsByDays().get(channel.getEpgDaysForTabs().get(at[0])).get(at[1]);
        return "/hls/archive/2/-/index-" + epg.getBegin() + "-" + (epg.getEnd() - epg.getBegin()) + ".m3u8";
    }

    private List<ListView> lists() {
        List<ListView> lists = new ArrayList<>();
        collect(activity.findViewById(R.id.programmLayout), lists);
        return lists;
    }

    /**
     * Walks the view tree depth first and keeps every ListView with the list_view id, which finds
     * the day pages' lists under programmLayout.
     */
    private static void collect(android.view.View view, List<ListView> lists) {
        if (view instanceof ListView && view.getId() == R.id.list_view) lists.add((ListView) view);
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) collect(((android.view.ViewGroup) view).getChildAt(i), lists);
        }
    }
}
