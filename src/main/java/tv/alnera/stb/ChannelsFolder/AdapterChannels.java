/*
 * Backed by two parallel lists. addFragmentArrays appends a fragment and its title at the same
 * index, and the pager reads both by position.
 */
package tv.alnera.stb.ChannelsFolder;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * One page per channel category tab, in the order the tabs are added.
 */
public class AdapterChannels extends FragmentPagerAdapter {
    /**
     * Must stay the same length as mFragmentList; adding through addFragmentArrays keeps the two
     * in step, so getPageTitle finds a title at every position.
     */
    public List<Fragment> mFragmentList = new ArrayList<>();
    private List<String> mFragmentTitleList = new ArrayList<>();

    public AdapterChannels(FragmentManager fm, int behavior) {
        super(fm, behavior);
    }

    public void addFragmentArrays(Fragment fragment, String title) {
        mFragmentList.add(fragment);
        mFragmentTitleList.add(title);
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the stored instance; the pager decides when to call this for a position.
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mFragmentTitleList.get(position);
    }
}
