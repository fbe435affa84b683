/*
 * Hosts the programme guide of the current channel as day tabs over a ViewPager. setiVideoView and
 * setiVideoViewActData must be called before onCreateView, which looks up the channel by id and
 * builds the pager and tabs at once if its programmes are already present. Otherwise a TelecastBus
 * loaded event for the same channel builds them later, and repeated events refresh the adapter and
 * tabs. Showing the hidden fragment again refreshes the pages and passes the channel id to
 * TelecastBus.updateTelecast; destroying the view or the fragment disposes the subscription and
 * drops the adapter.
 */
package tv.alnera.stb.VideoViewFolder.EpgView;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import io.reactivex.disposables.CompositeDisposable;

import tv.alnera.stb.Data.Channel;
import tv.alnera.stb.Data.Channels;
import tv.alnera.stb.Data.TelecastBus;
import tv.alnera.stb.R;
import tv.alnera.stb.VideoViewFolder.IVideoView;
import tv.alnera.stb.VideoViewFolder.IVideoViewActData;

public class TelecastFragment extends Fragment {
    private static final String LOG_TAG = "lhd_TelecastSwitchFrag";

    private IVideoViewActData iVideoViewActData;
    private IVideoView iVideoView;
    private ViewPager viewPager;
    private Channel channel;
    private TabLayout tabLayout;
    private CompositeDisposable telecastBus;
    private EpgViewPagerAdapter epgViewPagerAdapter;
    private TextView stateTextView;

    public static String TAG = "TELECAST_SWITH_FRAGMENT_TAG";

    public TelecastFragment() {
    }

    /**
     * Must be set before onCreateView; the page fragments receive it through the pager adapter.
     */
    public void setiVideoView(IVideoView iVideoView) {
        this.iVideoView = iVideoView;
    }

    /**
     * Must be set before onCreateView, which reads the channel id from it.
     */
    public void setiVideoViewActData(IVideoViewActData iVideoViewActData) {
        this.iVideoViewActData = iVideoViewActData;
    }

    public void requestFocus() {
        // The tab strip is made unfocusable so that focus goes to the list page.
        tabLayout.setFocusable(false);
        EpgListFragment fragment = ((EpgViewPagerAdapter) viewPager.getAdapter()).getItem(0);
        fragment.getView().requestFocus();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposing here stops the loaded handler from touching views that no longer exist.
        if (telecastBus != null) {
            telecastBus.dispose();
        }
        if (epgViewPagerAdapter != null) {
            // For each page index, a page is built through getItem and its onDestroy is called;
            // the adapter is then dropped so later code sees null.
            for (int idx = 0; idx < epgViewPagerAdapter.getCount(); ++idx) {
                epgViewPagerAdapter.getItem(idx).onDestroy();
            }
            epgViewPagerAdapter = null;
        }
    }

    @Override
    public void onDestroy() {
        // Repeats the view cleanup. Disposing a CompositeDisposable a second time has no effect,
        // and the loop runs only if onDestroyView has not already dropped the adapter.
        super.onDestroy();
        if (telecastBus != null) {
            telecastBus.dispose();
        }
        if (epgViewPagerAdapter != null) {
            for (int idx = 0; idx < epgViewPagerAdapter.getCount(); ++idx) {
                epgViewPagerAdapter.getItem(idx).onDestroy();
            }
            epgViewPagerAdapter = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.telecast_switch_fragment, container, false);
        viewPager = rootView.findViewById(R.id.epg_view_pager);
        tabLayout = rootView.findViewById(R.id.tabs_days);
        tabLayout.setFocusable(false);
        stateTextView = rootView.findViewById(R.id.state_text);

        // The channel is looked up by the id from IVideoViewActData, and the pager is built only
        // if the channel and its programmes are present now.
        channel = Channels.getInstance().getChannels().get(iVideoViewActData.getChannelId());
        if (channel != null && channel.getAllTeleprogramms() != null) {
            setupViewPager();
            setupTabs();
        }

        // A new container is made each time the view is created, because a disposed
        // CompositeDisposable disposes anything added to it later.
        telecastBus = new CompositeDisposable();
        telecastBus.add(TelecastBus.getInstance().getTelecastLoadedObservable().subscribe((id) -> {
            if (!id.equals(iVideoViewActData.getChannelId())) {
                return;
            }
            // A channel that was missing when the view was created is looked up again when its
            // programmes arrive.
            if (channel == null) {
                channel = Channels.getInstance().getChannels().get(iVideoViewActData.getChannelId());
            }
            // The first load for this channel builds the pager; later loads refresh the page count
            // and titles and relink the tabs to them.
            if (epgViewPagerAdapter == null && channel != null && channel.getAllTeleprogramms() != null) {
                setupViewPager();
                setupTabs();
            } else if (epgViewPagerAdapter != null && tabLayout != null) {
                epgViewPagerAdapter.notifyDataSetChanged();
                tabLayout.setupWithViewPager(viewPager);
            }
        }));
        return rootView;
    }

    private void setupTabs() {
        // Tabs are built from the adapter's page titles, so the adapter must already be set on the
        // pager.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Selecting or leaving a tab hands focus back to the pager so that keys reach the
                // list.
                viewPager.requestFocus();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                viewPager.requestFocus();
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    private void setupViewPager() {
        epgViewPagerAdapter = new EpgViewPagerAdapter(getChildFragmentManager(), iVideoViewActData,
                iVideoView, viewPager, stateTextView);

        viewPager.setAdapter(epgViewPagerAdapter);

        // Opens on the tab labelled "Сегодня"; indexOf returns -1 when no label matches.
        viewPager.setCurrentItem(channel.getEpgDaysForTabs().indexOf("Сегодня"), true);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Selecting the first or last page sets that same page again; with 7 pages,
                // selecting 6 calls setCurrentItem(6).
                if (position <= 0) {
                    viewPager.setCurrentItem(0);
                }
                if (position >= epgViewPagerAdapter.getCount() - 1) {
                    viewPager.setCurrentItem(epgViewPagerAdapter.getCount() - 1);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only showing the fragment triggers the refresh, not hiding it; the channel id goes to
        // TelecastBus.updateTelecast, the bus whose update events the EpgListFragment pages
        // handle.
        if (!hidden) {
            if (epgViewPagerAdapter != null) {
                epgViewPagerAdapter.notifyDataSetChanged();
            }
            if (channel != null) {
                TelecastBus.getInstance().updateTelecast(channel.getId());
            }
        }
    }

}
