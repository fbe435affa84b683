/*
 * Shows one day of a channel's programme guide as a page of the day-tab pager, taking the page
 * index from its arguments under NUM. onCreateView looks up that day's programmes, builds an
 * EpgListAdapter, and wires key, click and TelecastBus handlers; the bus handlers ignore events
 * for other channels. A loaded event rebuilds the adapter from the channel, while an update event
 * only redraws rows and moves the selection; both then try to select the playing programme. All
 * subscriptions live in one CompositeDisposable, which onDestroy disposes.
 */
package tv.alnera.stb.VideoViewFolder.EpgView;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

import tv.alnera.epg.core.Epg;
import tv.alnera.stb.Data.Channel;
import tv.alnera.stb.Data.TelecastBus;
import tv.alnera.stb.R;
import tv.alnera.stb.VideoViewFolder.IVideoView;
import tv.alnera.stb.VideoViewFolder.IVideoViewActData;

public class EpgListFragment extends Fragment {
    private static final String LOG_TAG = "lhd_epglistfragment";
    /**
     * Bundle key under which the pager adapter stores this page's index.
     */
    static final String NUM = "object";
    private CompositeDisposable telecastBus = new CompositeDisposable();

    private IVideoViewActData iVideoViewActData;
    private IVideoView iVideoView;
    private ListView listView;
    private EpgListAdapter epgListAdapter;
    private int pageNum = 0;
    private Channel channel;
    private List<Epg> data;

    /**
     * Used when the system recreates the fragment; it leaves the channel and callbacks null.
     */
    public EpgListFragment() {
    }

    EpgListFragment(IVideoView iVideoView, IVideoViewActData iVideoViewActData, Channel channel) {
        this.iVideoView = iVideoView;
        this.iVideoViewActData = iVideoViewActData;
        this.channel = channel;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (telecastBus != null) {
            telecastBus.dispose();
        }
    }

    private void getEpgDescription() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_collection_object, container, false);
        // A page rebuilt by the system has no channel or callbacks, so it stays empty.
        if (channel == null || iVideoView == null || iVideoViewActData == null) {
            return rootView;
        }

        listView = rootView.findViewById(R.id.list_view);
        // Focus is requested in a posted task so it runs once the list is attached.
        listView.post(() -> listView.requestFocus());

        Bundle args = getArguments();
        if (args != null) {
            // Without arguments the page shows the first day tab, index 0.
            pageNum = args.getInt(NUM);
        }

        // The tab label at pageNum is the key into the by-day map; a missing key gives null data,
        // which the adapter shows as an empty list.
        data = channel.getTeleprogrammsByDays().get(channel.getEpgDaysForTabs().get(pageNum));
        epgListAdapter = new EpgListAdapter(data, iVideoViewActData, channel, pageNum);
        listView.setAdapter(epgListAdapter);

        listView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                iVideoViewActData.getINumericSearch().resetAutoPause("epg list keyCode " + keyCode);
                // Returning false lets the ListView still handle the key after the auto-pause
                // timer is reset.
                return false;
            }
        });

        listView.setOnItemClickListener((parent, view, position, id) -> {
            // Rows whose view is disabled are ignored.
            if (!view.isEnabled()) {
                return;
            }
            // Playback is switched first so that notifyDataSetChanged redraws the icons against
            // the new playing position.
            iVideoView.showEpg(epgListAdapter.getPageNum(), position);
            getEpgDescription();
            epgListAdapter.notifyDataSetChanged();
            iVideoViewActData.getINumericSearch().resetAutoPause("epg list item clicked");

        });

        telecastBus.add(TelecastBus.getInstance().getTelecastLoadedObservable().subscribe(id -> {
            if (id != iVideoViewActData.getChannelId()) return;

            // The adapter is replaced rather than refreshed because the channel may now hold a
            // different list for this day.
            data = channel.getTeleprogrammsByDays().get(channel.getEpgDaysForTabs().get(pageNum));
            epgListAdapter = new EpgListAdapter(data, iVideoViewActData, channel, pageNum);
            listView.setAdapter(epgListAdapter);

            // selectPlayingEpgItem throws when the data or the playing programme is missing; the
            // catch limits that to a printed stack trace inside the subscriber.
            try {
                selectPlayingEpgItem("channel loaded observer");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }));
        telecastBus.add(TelecastBus.getInstance().getTelecastUpdateObservable().subscribe(id -> {
            if (id != iVideoViewActData.getChannelId()) return;
            listView.setSelection(iVideoViewActData.getPlayingProgramPos());
            epgListAdapter.notifyDataSetChanged();

            try {
                selectPlayingEpgItem("channel updated observer");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }));

        // Runs after the view has been returned and selects the position one above the playing
        // programme.
        new Handler().post(() -> {
            if (data != null && data.size() > 0) {
                int selection = iVideoViewActData.getPlayingProgramPos();
                listView.setSelection(selection - 1);
            }
        });

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Throws NullPointerException for an empty list, a missing IVideoViewActData or no playing
     * programme; indexOf matches with equals and returns -1 when the playing programme is on
     * another day.
     */
    private void selectPlayingEpgItem(String caller) throws NullPointerException {
        if (data == null || data.size() == 0) {
            throw new NullPointerException("Epg data is null when focus on playing item");
        }
        if (iVideoViewActData == null) {
            throw new NullPointerException("Critical error, iVideoViewActData is null");
        }
        Epg playingEpg = iVideoViewActData.getPlayingTeleprogramm();
        if (playingEpg == null) {
            throw new NullPointerException("Playing epg is null");
        }
        int idx = data.indexOf(playingEpg);

        listView.setSelection(idx);
    }

}
