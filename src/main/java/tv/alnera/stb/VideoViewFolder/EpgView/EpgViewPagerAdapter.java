/*
 * Supplies the day pages of the programme guide: one EpgListFragment per tab label of the current
 * channel, each told its index through arguments, with the labels as page titles. When no channel
 * was available at construction, getCount hides the pager and shows a text message in its place.
 */
package tv.alnera.stb.VideoViewFolder.EpgView;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

import tv.alnera.stb.Data.Channel;
import tv.alnera.stb.VideoViewFolder.IVideoView;
import tv.alnera.stb.VideoViewFolder.IVideoViewActData;

public class EpgViewPagerAdapter extends FragmentStatePagerAdapter {
    private List<String> data = null;
    private IVideoViewActData iVideoViewActData;
    private IVideoView iVideoView;
    private ViewPager viewPager;
    private Channel channel;
    private TextView stateTextView;

    public EpgViewPagerAdapter(FragmentManager fm, IVideoViewActData iVideoViewActData, IVideoView iVideoView,
                               ViewPager pager, TextView stateTextView) {
        super(fm);
        this.iVideoView = iVideoView;
        this.iVideoViewActData = iVideoViewActData;
        this.viewPager = pager;
        this.stateTextView = stateTextView;

        // The channel and its labels are read once here, so a later channel change needs a new
        // adapter.
        channel = iVideoViewActData.getCurrentChannel();
        if (channel != null) {
            data = channel.getEpgDaysForTabs();
        }
    }

    @Override
    public EpgListFragment getItem(int position) {
        // Each call builds a new fragment; FragmentStatePagerAdapter decides when to call it.
        EpgListFragment fragment = new EpgListFragment(iVideoView, iVideoViewActData, channel);
        Bundle args = new Bundle();
        args.putInt(EpgListFragment.NUM, position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return data.get(position);
    }

    @Override
    public int getCount() {
        // Only a null label list takes the else path, while an empty list simply gives zero pages.
        // Each call on that path hides the pager and shows the message again.
        if (data != null) {
            return data.size();
        } else {
            viewPager.setVisibility(View.GONE);
            stateTextView.setText("Не удалось загрузить телепрограмму");
            stateTextView.setVisibility(View.VISIBLE);
        }
        return 0;
    }

    public void dispose() {

    }
}
