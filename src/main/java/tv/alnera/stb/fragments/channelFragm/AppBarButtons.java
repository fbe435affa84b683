/*
 * Targets that ViewPagerFragment.requestFocusOn can move app bar focus to.
 */
package tv.alnera.stb.fragments.channelFragm;

public enum AppBarButtons {
    MENU, SEARCH, VIEWPAGER, TEXT;
}
