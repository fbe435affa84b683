/*
 * Plain mutable holder for six int values, each with a getter and setter and no validation. Every
 * value is 0 until its setter is called. Nothing ties the fields together, so callers decide what
 * each number means and may fill them in any order.
 */
package tv.alnera.stb.fragments;

public class Themes {
    private int themesViewPager;
    private int adsFon;
    private int tabsOne;
    private int tabsTwo;
    private int nawThemes;
    private int searchOptions;

    public int getThemesViewPager() {
        return themesViewPager;
    }

    public void setThemesViewPager(int themesViewPager) {
        this.themesViewPager = themesViewPager;
    }

    public int getAdsFon() {
        return adsFon;
    }

    public void setAdsFon(int adsFon) {
        this.adsFon = adsFon;
    }

    public int getTabsOne() {
        return tabsOne;
    }

    public void setTabsOne(int tabsOne) {
        this.tabsOne = tabsOne;
    }

    public int getTabsTwo() {
        return tabsTwo;
    }

    public void setTabsTwo(int tabsTwo) {
        this.tabsTwo = tabsTwo;
    }

    public int getNawThemes() {
        return nawThemes;
    }

    public void setNawThemes(int nawThemes) {
        this.nawThemes = nawThemes;
    }

    public int getSearchOptions() {
        return searchOptions;
    }

    public void setSearchOptions(int searchOptions) {
        this.searchOptions = searchOptions;
    }
}
