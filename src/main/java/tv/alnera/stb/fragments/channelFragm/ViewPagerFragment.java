/*
 * Hosts the channel list as a tabbed pager, with one tab per category, under an app bar holding a
 * main menu and a channel search field driven by remote-control keys. initValues and
 * setupViewPager build channel id lists for each tab from the Channels and Categories singletons.
 * Child fragments read those lists back through the iFreshChannelsFragment connector, keyed by a
 * numeric tab code. A SearchState machine coordinates the search field, the soft keyboard, focus
 * requests and a separate search fragment that replaces the pager while searching. A CustomTimer
 * task resets channel load states and refreshes every tab fragment; the selected tab is saved to
 * preferences and restored by identifier whenever tabs are rebuilt.
 */
package tv.alnera.stb.fragments.channelFragm;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TimerTask;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;

import tv.alnera.stb.ChannelsFolder.AdapterChannels;
import tv.alnera.stb.ChannelsFolder.ChannelsBaseFragment;
import tv.alnera.stb.ChannelsFolder.ChannelsFragment;
import tv.alnera.stb.ChannelsFolder.FavChannelsFragment;
import tv.alnera.stb.ChannelsFolder.FavOperations;
import tv.alnera.stb.ComponentFiles.CustomTimer;
import tv.alnera.stb.Data.Categories;
import tv.alnera.stb.Data.Category;
import tv.alnera.stb.Data.Channel;
import tv.alnera.stb.Data.Channels;
import tv.alnera.stb.Data.DataRegister;
import tv.alnera.stb.Data.FavTempData;
import tv.alnera.stb.Data.PacksSubs;
import tv.alnera.stb.Data.Regions;
import tv.alnera.stb.Data.SettingsData;
import tv.alnera.stb.Data.ThemesAppSetting;
import tv.alnera.stb.Preferences.LastOpenPreferencesScreen;
import tv.alnera.stb.R;
import tv.alnera.stb.VideoPlayer.INumericSearch;
import tv.alnera.stb.fragments.IMainMenuItemsListener;
import tv.alnera.stb.utils.GMSCheckerObserver;

/**
 * Класс вью пейджера по которому происходит переключение между вкладками
 * Поиск по каждой вкладке (ChannelsFragment) вынесен в коннекторы
 */
public class ViewPagerFragment extends Fragment implements INumericSearch {
    private static final String LOG_TAG = "lhd_viewpagerfragment";

    /**
     * Search UI states. CLOSED means the field is hidden and OPENED means it is shown with empty
     * text. SEARCHING means a query is being typed, and FETCHING means focus has moved down into
     * the results. CANCEL is set while the field is being cleared, so that afterTextChanged skips
     * filtering.
     */
    enum SearchState {
        CLOSED,
        OPENED,
        SEARCHING,
        CANCEL,
        FETCHING
    }

    private LastOpenPreferencesScreen lastOpenPreferencesScreen;
    private ViewPager viewPager;
    private TabLayout tabs;
    /**
     * Snapshot of the Channels singleton map, re-read in onCreate and on playlist updates;
     * initSubsId, filter and findAndRefreshTlsView iterate it.
     */
    private LinkedHashMap<Long, Channel> channels;
    /**
     * Iteration order of this map fixes the tab order, and both getPositionTab methods depend on
     * that same order to map positions to identifiers.
     */
    private LinkedHashMap<Integer, Category> categoties;
    private AdapterChannels adapter;
    private FragmentManager fragmentManager;

    private ScrollView mainMenuScrollLayout;
    private LinearLayout mainMenuLayout;
    private ImageView mainMenuButton;
    private ImageView searchChannelsButton;
    private EditText searchTextView;
    private ChannelsFragment searchFragment;
    private SearchState searchState = SearchState.CLOSED;
    private TextView regionTabText;
    private TextView loginRegisterText;
    private boolean isLoggedIn;

    private View appBarLayout;

    /**
     * Colour resource ids for tab text, passed to setTabTextColors as (normal, selected);
     * updateTheme sets them, so it must run before initTabs.
     */
    private int tabsOne;
    private int tabsTwo;

    /**
     * Kept so initTabs can remove the previous listener before adding a new one when tabs are
     * rebuilt, so each selection is handled once.
     */
    private TabLayout.OnTabSelectedListener tabSelectedListener;

    private InputMethodManager imm;

    /**
     * Updated by the KeyboardVisibilityEvent listener and also set directly by
     * showImmKeyboard/hideImmKeyboard, so it reflects the last request as well as the reported
     * state.
     */
    private boolean isKeyboardVisible;

    private CustomTimer refreshTlsViewTimer;
    /**
     * True only between onPause and the next onResume, so onResume does not start a second task on
     * top of the one onCreate started.
     */
    private boolean isRefreshTimerStopped;

    private IMainMenuItemsListener iMainMenuItemsListener;

    private FavOperations favOperations;

    private CompositeDisposable compositeDisposable;

    /****************************Коннекторы с дочерними фрагментами**********************************/
    //таб любимые
    private final ArrayList<Long> popular_ids = new ArrayList<>();
    //таб все
    private final List<Long> default_ids = new ArrayList<>();
    //таб регионы сначала фильтрую регион пользователя а в дальнейшем все остальные
    private final List<Long> region_ids = new ArrayList<>();

    /**
     * Channel id lists per category id, filled by initSubsId; key 8000 holds the merged list for
     * the subscriptions tab.
     */
    private HashMap<Integer, List<Long>> subs_ids = new HashMap<>();
    // Id for filter
    private List<Long> sorted_ids = new ArrayList<>();
    /**
     * Collects, without duplicates, every tab code that has reached the default branch of getIds.
     */
    private ArrayList<Integer> keys = new ArrayList<>();


    /**
     * Returns the fields' own list objects. default_ids, popular_ids and region_ids are refilled
     * in place by initValues and reach fragments without re-wiring. sorted_ids is replaced by
     * filter, so the search fragment is also handed the new list directly.
     */
    private ChannelsBaseFragment.IFreshChannelsFragment iFreshChannelsFragment = new ChannelsBaseFragment.IFreshChannelsFragment() {
        @Override
        public LinkedHashMap<Long, Channel> getChannels() {
            return Channels.getInstance().getChannels();
        }

        @Override
        public List<Long> getIds(int fragment) {
            // Codes 1, 2 and 3 are the same category ids initValues filters on; 666 is the search
            // fragment's category and 9999 the favourites list.
            switch (fragment) {
                /* Каналы */
                case 1:
                    return default_ids;
                /* Любимые каналы */
                case 2:
                    return popular_ids;
                /* Каналы в зависимости от того какой выбран регион */
                case 3:
                    return region_ids;
                /* Искомые каналы */
                case 666:
                    return sorted_ids;
                /* Избранные каналы */
                case 9999:
                    return FavTempData.getInstance().getFavs();
                default:
                    //all other fragments
                    if (!keys.contains(fragment)) {
                        keys.add(fragment);
                    }
                    // Yields null for any code that initSubsId never stored, for example a
                    // category added after setupViewPager ran.
                    return subs_ids.get(fragment);
            }
        }

    };

    //коннектор для работы с избранным
    private ChannelsBaseFragment.IFavControl iFavControl = new ChannelsBaseFragment.IFavControl() {
        @Override
        public ChannelsBaseFragment.IFavOperations get() {
            return favOperations;
        }
    };
    /************************************************************************************************/

    public static ViewPagerFragment newInstance() {
        return new ViewPagerFragment();
    }

    /**
     * Saves the selected tab before removeAllTabs, since removing tabs changes the selection. It
     * then re-reads the singletons, reapplies the theme, rebuilds id lists, reloads favourites and
     * recreates the pager. The pager is rebuilt without grabbing focus, and initTabs restores the
     * saved tab before the login and region labels are refreshed.
     */
    void updateDataBecausePlaylistUpdated() {
        if (tabs != null) {
            TabLayout.Tab tab = tabs.getTabAt(tabs.getSelectedTabPosition());

            if (tab != null) {
                saveLastOpenedTab(tab);
            }

            tabs.removeAllTabs();
        }

        channels = Channels.getInstance().getChannels();
        categoties = Categories.getInstance().getCategories();

        updateTheme();

        initValues();

        favOperations.favContent();

        setupViewPager(false);

        initTabs();

        if (getActivity() != null) {
            // A saved value under "email" in the "Email" preferences counts as logged in.
            isLoggedIn = getActivity().getSharedPreferences("Email", Context.MODE_PRIVATE).getString("email", null) != null;

            updateLoginBar();
        }

        updateRegionalBar();
    }

    /**
     * Each target first deals with the other overlay. For MENU, an open search is closed instead
     * of moving focus. If the button cannot take focus (the activity's current focus differs
     * afterwards), the menu is toggled. SEARCH mirrors this with the main menu.
     */
    void requestFocusOn(AppBarButtons appBarButtons, boolean setMainMenuAndSearchModeVisibilityToGone) {
        switch (appBarButtons) {
            case MENU:
                if (isSearchViewVisible()) {
                    changeSearchTextViewVisibility("request focus on menu");
                } else {
                    mainMenuButton.requestFocus();

                    if (getActivity().getCurrentFocus() != mainMenuButton) {
                        changeMainMenuVisibility();
                    }
                }

                break;
            case SEARCH:
                if (isMainMenuVisible()) {
                    changeMainMenuVisibility();
                } else {
                    searchChannelsButton.requestFocus();

                    if (getActivity().getCurrentFocus() != searchChannelsButton) {
                        changeSearchTextViewVisibility("request focus on search");
                    }
                }

                break;
            case VIEWPAGER:
                // When asked, both overlays are closed before focus moves to the content.
                if (setMainMenuAndSearchModeVisibilityToGone) {
                    if (isMainMenuVisible()) {
                        changeMainMenuVisibility();
                    }

                    if (isSearchViewVisible()) {
                        changeSearchTextViewVisibility("request focus on viewpager");
                    }
                }

                // During an active query focus goes to the search fragment's list, so results stay
                // reachable. It falls back to the pager while that fragment or its list has not
                // been created.
                if (searchState == SearchState.SEARCHING || searchState == SearchState.FETCHING) {
                    if (searchFragment != null) {
                        if (searchFragment.getListView() != null) {
                            searchFragment.getListView().requestFocus();
                        } else {
                            viewPager.requestFocus();
                        }
                    } else {
                        viewPager.requestFocus();
                    }
                } else {
                    viewPager.requestFocus();
                }

                break;
            case TEXT:
                // TEXT focuses the field and opens the keyboard only if the tracked flag says it
                // is hidden.
                searchTextView.requestFocus();

                if (!isKeyboardVisible()) {
                    showImmKeyboard("request focus from key Left");
                }

                break;
        }
    }

    @Override
    public void onAttach(Context context) {
        // Created here, before onCreate, so the favourites connector and onPause/onResume always
        // find an instance.
        favOperations = new FavOperations(context);

        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Context context = getContext();

        // Without a context the rest of the initialisation is skipped.
        if (context == null) {
            super.onCreate(savedInstanceState);

            return;
        }
        //инициация
        fragmentManager = getChildFragmentManager();

        channels = Channels.getInstance().getChannels();
        categoties = Categories.getInstance().getCategories();

        subs_ids = new HashMap<>();

        refreshTlsViewTimer = new CustomTimer();
        // The timer is stopped in onPause and started again in onResume.
        refreshTlsViewTimer.start(newRefreshTlsViewTask());

        // The host activity must implement IMainMenuItemsListener, otherwise this cast throws
        // ClassCastException.
        iMainMenuItemsListener = ((IMainMenuItemsListener) getActivity());

        super.onCreate(savedInstanceState);
    }

    /**
     * Parses the theme setting as an integer: "1" selects Dusk, "2" Midnight and anything else the
     * default theme; a non-numeric value makes parseInt throw. It colours views found in
     * onCreateView, so it must run after them.
     */
    private void updateTheme() {
        int appb;
        int deskb;

        switch (Integer.parseInt(ThemesAppSetting.getInstance().getiThemes())) {
            case 1:
                getContext().getTheme().applyStyle(R.style.AppTheme_Dusk, true);

                tabsOne = R.color.selectedItem;
                tabsTwo = R.color.white_text_themes;
                appb = R.color.fon_shapki;
                deskb = R.color.fon_shapki;

                break;
            case 2:
                getContext().getTheme().applyStyle(R.style.AppTheme_Midnight, true);

                tabsOne = R.color.colorSeekBar;
                tabsTwo = R.color.white_text_themes;
                appb = R.color.durk_themes_item;
                deskb = R.color.durk_themes;

                break;
            default:
                getContext().getTheme().applyStyle(R.style.AppTheme_Default, true);

                tabsOne = R.color.logo_util;
                tabsTwo = R.color.about_app_title;
                appb = R.color.primaryColor;
                deskb = R.color.white_text_themes;

                break;
        }

        mainMenuLayout.setBackgroundColor(getResources().getColor(deskb));
        mainMenuScrollLayout.setBackgroundColor(getResources().getColor(deskb));
        appBarLayout.setBackgroundColor(getResources().getColor(appb));
        viewPager.setBackgroundColor(getResources().getColor(deskb));
    }

    boolean isKeyboardVisible() {
        return isKeyboardVisible;
    }

    @Override
    public void onDestroy() {
        if (compositeDisposable != null) {
            // Releases the GMS notifier subscription added in onCreateView.
            compositeDisposable.dispose();
        }

        super.onDestroy();
    }

    // шаг 3 в цикле жизни Tab фрагмента вью
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_pager_fragment, container, false);

        tabs = view.findViewById(R.id.tabs);
        tabs.setFocusable(false);

        viewPager = view.findViewById(R.id.viewpager);

        appBarLayout = view.findViewById(R.id.view_pager_appbar);

        mainMenuLayout = view.findViewById(R.id.main_menu_layout);
        mainMenuScrollLayout = view.findViewById(R.id.main_menu_scroll_layout);
        mainMenuButton = view.findViewById(R.id.main_menu_button);


        compositeDisposable = new CompositeDisposable();

        // On a false value the rate button is hidden. hideRateButton still checks PacksSubs and
        // hides only when Play subscriptions are reported unavailable.
        Disposable disposable = GMSCheckerObserver
                .getInstance()
                .getGmsCheckerNotifier()
                .subscribe(
                        isGMSAvailable -> {
                            if (!isGMSAvailable) {
                                hideRateButton();
                            }
                        }
                );

        compositeDisposable.add(disposable);

        // Also called directly so the button state is set even before the notifier emits.
        hideRateButton();

        loginRegisterText = view.findViewById(R.id.login_text);

        if (getActivity() != null) {
            isLoggedIn = getActivity()
                    .getSharedPreferences("Email", Context.MODE_PRIVATE)
                    .getString("email", null) != null;

            updateLoginBar();
        }

        // Keeps isKeyboardVisible in sync with the keyboard the system actually shows.
        KeyboardVisibilityEvent.setEventListener(getActivity(), this::setIsKeyboardVisible);

        regionTabText = view.findViewById(R.id.region_text);

        updateRegionalBar();

        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        searchTextView = view.findViewById(R.id.search_text_view);
        // Gaining focus opens the keyboard and enters SEARCHING. Losing focus hides the keyboard.
        // If the keyboard is already hidden and the field is empty in SEARCHING, the search bar
        // closes.
        searchTextView.setOnFocusChangeListener((View v, boolean focused) -> {
            if (focused) {
                if (!isKeyboardVisible()) {
                    showImmKeyboard("stv focus on");

                    searchState = SearchState.SEARCHING;
                }
            } else {
                if (isKeyboardVisible()) {
                    hideImmKeyboard("stv focus left");
                } else if (searchTextView.getText().length() == 0 && searchState.equals(SearchState.SEARCHING)) {
                    changeSearchTextViewVisibility("stv focus left");
                }
            }
        });

        // Returning true consumes the key; false lets the EditText and the default focus handling
        // process it.
        searchTextView.setOnKeyListener((View v, int keyCode, KeyEvent event) -> {
            if (keyCode == KeyEvent.KEYCODE_DEL) {
                // стирать в пустом поле нечего
                if (searchTextView.getText().length() == 0) {
                    return true;
                }
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                // With the keyboard up, DOWN is left to the default handling.
                if (isKeyboardVisible()) {
                    return false;
                }

                // Without an active query, DOWN closes the menu and search overlays. With a query
                // it switches to FETCHING and moves focus into the results while keeping search
                // open.
                if (searchState != SearchState.SEARCHING && searchState != SearchState.FETCHING) {
                    requestFocusOn(AppBarButtons.VIEWPAGER, true);
                } else {
                    searchState = SearchState.FETCHING;

                    requestFocusOn(AppBarButtons.VIEWPAGER, false);
                }
            }

            if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                // Enter with a typed query and the keyboard up commits to the results list. In
                // OPENED with the keyboard up it is swallowed, so an empty field is not submitted.
                // In any other case it reopens the keyboard.
                if (searchState == SearchState.SEARCHING && isKeyboardVisible()) {
                    searchState = SearchState.FETCHING;

                    hideImmKeyboard("stv enter pressed");

                    requestFocusOn(AppBarButtons.VIEWPAGER, false);
                } else if (searchState == SearchState.OPENED && isKeyboardVisible()) {
                    return true;
                } else {
                    showImmKeyboard("stv enter pressed");
                }
            }

            return false;
        });

        //поиск по тв каналам

        searchTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // CANCEL is set before the field is cleared, so setText("") does not run filter
                // and bring the search fragment back.
                if (searchState == SearchState.CANCEL) {
                    return;
                }

                // Filters only while attached; a NullPointerException from filter is printed and
                // swallowed.
                if (getFragmentManager() != null) {
                    try {
                        filter(s.toString());
                    } catch (NullPointerException ignored) {
                        ignored.printStackTrace();
                    }
                }
            }
        });

        //  Кнопка поиска телеканалов
        searchChannelsButton = view.findViewById(R.id.search_button);

        mainMenuButton.setOnClickListener(mainMenuButtonClickListener);
        searchChannelsButton.setOnClickListener(searchButtonOnClickListener);

        //setOnClick вынесен сюда изза того что пропадал курсор
        for (int i = 0; i < mainMenuLayout.getChildCount(); i++) {
            mainMenuLayout.getChildAt(i).setOnKeyListener((View v, int keyCode, KeyEvent event) -> false);

            mainMenuLayout.getChildAt(i).setOnClickListener(view1 -> {
                changeMainMenuVisibility();

                switch (view1.getId()) {
                    case R.id.about_app_button:
                        iMainMenuItemsListener.initAboutAppFragment();

                        break;
                    case R.id.promo_activation_button:
                        iMainMenuItemsListener.initPromoActivationLogic();
                        break;
                    case R.id.login_button:
                        iMainMenuItemsListener.initLoginFragment();

                        break;
                    case R.id.rate_button:
                        iMainMenuItemsListener.initRateAppDialog();

                        break;
                    case R.id.region_button:
                        iMainMenuItemsListener.initRegionalDialog();

                        break;
                    case R.id.remote_help_button:
                        iMainMenuItemsListener.showRemoteHelpDialog();

                        break;
                    case R.id.settings_button:
                        iMainMenuItemsListener.initSettingsFragment();

                        break;
                    case R.id.subscriptions_button:
                        iMainMenuItemsListener.initSubscriptionsFragment();

                        break;
                }
            });
        }

        //инициализация основных значений TLS идентификаторов
        updateTheme();
        // Order matters: the theme needs the views, initValues must fill the id lists before
        // setupViewPager creates fragments, and initTabs needs the adapter already set on the
        // pager.
        initValues();
        setupViewPager(true);
        //инициализация таб бара и его навигации
        initTabs();

        return view;
    }

    /**
     * Returns without acting if there is no InputMethodManager, no activity or no focused view. It
     * calls showSoftInput only when the flag says hidden, then marks the keyboard visible.
     */
    private void showImmKeyboard(String from) {
        if (this.imm == null) {
            return;
        }

        if (getActivity() == null) {
            return;
        }

        if (getActivity().getCurrentFocus() == null) {
            return;
        }

        if (!isKeyboardVisible()) {
            this.imm.showSoftInput(searchTextView, InputMethodManager.SHOW_IMPLICIT);
        }

        setIsKeyboardVisible(true);
    }

    /**
     * Mirror of showImmKeyboard: hides via the focused view's window token only when the flag says
     * visible, then clears the flag.
     */
    private void hideImmKeyboard(String from) {
        if (this.imm == null) {
            return;
        }

        if (getActivity() == null) {
            return;
        }

        if (getActivity().getCurrentFocus() == null) {
            return;
        }

        if (isKeyboardVisible()) {
            this.imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
        }

        setIsKeyboardVisible(false);
    }

    private void setIsKeyboardVisible(boolean isKeyboardVisible) {
        this.isKeyboardVisible = isKeyboardVisible;
    }

    /**
     * Hides the rate menu item when PacksSubs reports no Play subscriptions. When attached it
     * posts through runOnUiThread, so the change happens on the UI thread whichever thread calls.
     * Any exception is printed and ignored.
     */
    private void hideRateButton() {
        try {
            if (!PacksSubs.getInstance().isGPSubscriptionsAvailable()) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(() -> {
                        mainMenuLayout.findViewById(R.id.rate_button).setVisibility(View.GONE);
                    });
                } else {
                    try {
                        mainMenuLayout.findViewById(R.id.rate_button).setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        // Writes favourites and stops the refresh timer, recording the stop so onResume restarts
        // it.
        favOperations.write();
        refreshTlsViewTimer.stop();
        isRefreshTimerStopped = true;

        super.onPause();
    }

    @Override
    public void onResume() {
        //обновление избранных
        favOperations.favContent();

        // A new TimerTask is built each time, since a java.util.TimerTask instance cannot be
        // scheduled again once scheduled or cancelled.
        if (isRefreshTimerStopped) {
            refreshTlsViewTimer.start(newRefreshTlsViewTask());
            isRefreshTimerStopped = false;
        }

        super.onResume();
    }

    /**
     * Runs findAndRefreshTlsView on the timer's thread. Exceptions are caught here so a failing
     * pass does not leave the task.
     */
    private TimerTask newRefreshTlsViewTask() {
        return new TimerTask() {
            @Override
            public void run() {
                try {
                    findAndRefreshTlsView();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    //инициализация значений каналов
    private void initValues() {
        // Rebuilds the fixed tab lists from the Channels singleton. If that map is null, the old
        // lists are kept unchanged.
        LinkedHashMap<Long, Channel> channels = Channels.getInstance().getChannels();

        if (channels == null) {
            return;
        }

        popular_ids.clear();
        default_ids.clear();
        region_ids.clear();
        sorted_ids.clear();

        SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(getContext());

        // The region comes from preferences as a string, with a resource default, and is parsed as
        // an int below; a non-numeric value throws.
        String regional = sPref.getString(getString(R.string.pref_key_regional), getString(R.string.default_value_regional));

        // Category 1 collects the channels for the "all" tab.
        for (Channel channel : channels.values()) {
            if (getIndexOf(1, channel) >= 0) {
                default_ids.add(channel.getId());
            }
        }

        int iregional = Integer.parseInt(regional);

        // Two passes put the user's region first and then every other channel in category 3, each
        // group keeping map order. For example, with region 5 and channels A(5), B(7), C(5),
        // region_ids becomes A, C, B.
        for (Channel channel : channels.values()) {
            if (getIndexOf(3, channel) >= 0 && channel.getRegional() == iregional) {
                region_ids.add(channel.getId());
            }
        }
        for (Channel channel : channels.values()) {
            if (getIndexOf(3, channel) >= 0 && channel.getRegional() != iregional) {
                region_ids.add(channel.getId());
            }
        }
        // Category 2 collects the popular channels.
        for (Channel channel : channels.values()) {
            if (getIndexOf(2, channel) >= 0) {
                popular_ids.add(channel.getId());
            }
        }
    }

    // метод проверки текущего канала на наличие нужной категории
    private int getIndexOf(long category, Channel current_channel) {
        List<Integer> categories = null;
        int index = -1;

        try {
            categories = current_channel.getCategories();
            // The cast to int boxes an Integer, matching the list's Integer elements; a boxed Long
            // would never be equal to them.
            index = categories.indexOf((int) category);
        } catch (NullPointerException ex) {
            // у канала нет категорий
        }

        return index;
    }

    //инцилизация айди вкладок
    private void initSubsId(int category) {
        List<Long> vals = new ArrayList<>();

        for (Channel channel : channels.values()) {
            if (getIndexOf(category, channel) >= 0) {
                vals.add(channel.getId());
            }
        }

        subs_ids.put(category, vals);
    }

    //установка всех вкладок
    private void setupViewPager(boolean needToShowAppBar) {
        //фрагмент пейджер
        adapter = new AdapterChannels(fragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);

        if (categoties != null) {
            int subsCategories = 0;

            int index = 0;

            // Counts subscription categories, those with ids strictly between 8000 and 9000, to
            // size the array below.
            for (Category category : categoties.values()) {
                if (category.getId() > 8000 && category.getId() < 9000) {
                    subsCategories++;
                }
            }

            int[] subsIdList = new int[subsCategories];

            //установка табов с каналами в соответствии с категориями
            for (Category category : categoties.values()) {
                // The category with identifier "favorite" gets a FavChannelsFragment; every other
                // category gets a ChannelsFragment.
                if (category.getIdentifier().equals("favorite")) {
                    initSubsId(category.getId());
                    FavChannelsFragment favoritesfragment = new FavChannelsFragment();
                    favoritesfragment.setIFreshChannelsFragment(iFreshChannelsFragment);
                    favoritesfragment.setIFavControl(iFavControl);
                    favoritesfragment.setCategory(category);

                    adapter.addFragmentArrays(favoritesfragment, category.getName_ru());
                } else {
                    initSubsId(category.getId());

                    // Subscription categories get no tab of their own; their ids are only stored
                    // here for merging.
                    if (category.getId() > 8000 && category.getId() < 9000) {
                        subsIdList[index] = category.getId();
                        index++;
                        continue;
                    }

                    ChannelsFragment channelsfragment = new ChannelsFragment();
                    channelsfragment.setIFreshChannelsFragment(iFreshChannelsFragment);
                    channelsfragment.setIFavControl(iFavControl);
                    channelsfragment.setCategory(category);
                    adapter.addFragmentArrays(channelsfragment, category.getName_ru());
                }
            }

            // Merges the subscription lists in category order, dropping duplicates. For example,
            // 8001 → [10, 11] and 8002 → [11, 12] give [10, 11, 12], stored under 8000. One tab
            // with category 8000 is appended last, so its getIds(8000) call finds this list.
            if (subsCategories > 0) {
                List<Long> subsVals = new ArrayList<>();
                for (int subsId : subsIdList) {
                    for (Long id : subs_ids.get(subsId)) {
                        if (!subsVals.contains(id)) {
                            subsVals.add(id);
                        }
                    }
                }
                subs_ids.put(8000, subsVals);

                ChannelsFragment channelsfragment = new ChannelsFragment();
                channelsfragment.setIFreshChannelsFragment(iFreshChannelsFragment);
                channelsfragment.setIFavControl(iFavControl);
                channelsfragment.setCategory(new Category(8000, "Subscriptions", "Подписки", "Подписки", 0));
                adapter.addFragmentArrays(channelsfragment, "Подписки");
            }
        }

        //обозначение пейджера в соответствии со знечениями номера айди табу айди фрагменты сохраняются тут же
        viewPager.setAdapter(adapter);

        // Only the first build from onCreateView takes focus; rebuilds after a playlist update
        // leave focus where it is.
        if (needToShowAppBar) {
            viewPager.requestFocus();
        }
    }

    /**
     * Sets focusability on the view and, recursively, on every descendant.
     */
    private void setFocusable(View view, boolean value) {
        view.setFocusable(value);

        if (view instanceof ViewGroup) {
            ViewGroup group = ((ViewGroup) view);

            for (int idx = 0; idx < group.getChildCount(); idx++) {
                setFocusable(group.getChildAt(idx), value);
            }
        }
    }

    //инцилизация таб бара
    private void initTabs() {
        lastOpenPreferencesScreen = new LastOpenPreferencesScreen(getContext());

        // Иннициализации необходимых параметров антрибутов для табов
        tabs.setTabTextColors(getResources().getColor(tabsOne), getResources().getColor(tabsTwo));
        // Creates one tab per adapter page, using the titles passed to addFragmentArrays.
        tabs.setupWithViewPager(viewPager);

        // Making the tab strip and all its children unfocusable keeps D-pad focus on the app bar
        // buttons and the pager content.
        setFocusable(tabs, false);

        if (tabSelectedListener != null) {
            tabs.removeOnTabSelectedListener(tabSelectedListener);
        }

        tabSelectedListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Saving runs on a new thread. The favourites flag follows the tab text: exactly
                // "Избранные" sets it, any other text clears it.
                new Thread(
                        () -> saveLastOpenedTab(tab)
                ).start();

                if (tab.getText().toString().equals("Избранные")) {
                    Channels.getInstance().setFavSelected(true);
                } else {
                    Channels.getInstance().setFavSelected(false);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // A reselection is handled as a selection, so the saved tab and flag are refreshed
                // again.
                onTabSelected(tab);
            }
        };
        tabs.addOnTabSelectedListener(tabSelectedListener);

        // Maps the saved identifier to a tab position, giving 0 when unknown. Selecting that tab
        // fires the listener, which saves it again.
        int lastOpenIdx = getPositionTab(lastOpenPreferencesScreen.getLastOpen());

        if (lastOpenPreferencesScreen.getLastOpen().equals("favorite")) {
            Channels.getInstance().setFavSelected(true);
        }

        TabLayout.Tab tab = tabs.getTabAt(lastOpenIdx);

        if (tab != null) {
            tab.select();
        }
    }

    /**
     * Writes the tab text under "lasttabname", using "Избранные" when the text is null. It then
     * records, through LastOpenPreferencesScreen, the identifier that getPositionTab derives from
     * the tab's position.
     */
    private void saveLastOpenedTab(TabLayout.Tab tab) {
        SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(getContext());

        SharedPreferences.Editor ed = sPref.edit();

        if (tab.getText() != null) {
            ed.putString("lasttabname", tab.getText().toString());
        } else {
            ed.putString("lasttabname", "Избранные");
        }

        ed.apply();
        ed.commit();

        lastOpenPreferencesScreen.setLastOpenPos(getPositionTab(tab.getPosition()));
    }

    //возвращение идентификатора определенной вкладки
    private String getPositionTab(int position) {
        // Walks categories in map order, skipping subscription categories because they have no
        // tab, so idx equals the tab position. Example: categories [1, 8001, 2, 8002] give tab 0 →
        // category 1, tab 1 → category 2, and tab 2 (Подписки) → the identifier of 8001.
        int idx = 0;
        String subscriptions = null;

        for (Category category : categoties.values()) {
            if (category.getId() > 8000 && category.getId() < 9000) {
                if (subscriptions == null) subscriptions = category.getIdentifier();
                continue;
            }

            if (idx == position) {
                return category.getIdentifier();
            }

            idx++;
        }

        // The "Подписки" tab comes last and is saved under the first subscription category.
        if (subscriptions != null && idx == position) return subscriptions;

        //если вдруг категории пустые или любой другой случай, чтоб избежать ошибок
        return Categories.getInstance().getCategories().get(1).getIdentifier();
    }

    //возвращение позиции вкладки по идентификатору
    private int getPositionTab(String identidier) {
        int idx = 0;
        boolean isSubscriptions = false;

        if (categoties != null) {
            for (Category category : categoties.values()) {
                if (category.getId() > 8000 && category.getId() < 9000) {
                    isSubscriptions |= category.getIdentifier().equals(identidier);
                    continue;
                }

                if (category.getIdentifier().equals(identidier)) {
                    return idx;
                }

                idx++;
            }

            if (isSubscriptions) return idx;
        }

        return 0;
    }

    //фильтр для поиска
    private void filter(String text) {
        if (text == null) {
            return;
        }

        if (Channels.getInstance().getChannels() == null) {
            return;
        }

        sorted_ids = new ArrayList<>();

        // The search fragment is put in place before the list is computed, so the refresh below
        // has a target.
        showSearchFragment();

        if (text.equals("")) {
            searchState = SearchState.OPENED;

            sorted_ids = default_ids;
        } else {
            searchState = SearchState.SEARCHING;

            Channel channel;
            for (int i = 0; i < default_ids.size(); i++) {
                channel = channels.get(default_ids.get(i));

                if (channel == null) {
                    // An id in default_ids with no entry in channels ends the method here, before
                    // the search fragment is refreshed.
                    return;
                }

                if (channel.getNumber().contains(text) || channel.getName_ru().toLowerCase().contains(text.toLowerCase())) {
                    sorted_ids.add(default_ids.get(i));
                }
            }
        }

        // The search fragment receives the new list object directly, since filter replaced
        // sorted_ids.
        if (searchFragment != null) {
            searchFragment.refreshFragment(sorted_ids);
        }
    }

    /**
     * The fragment is created once with category 666, so its getIds(666) calls return sorted_ids.
     * It is added under the tag only when absent, so repeated keystrokes do not stack copies.
     * commitAllowingStateLoss lets the commit proceed even after state was saved, and the pager is
     * hidden.
     */
    private void showSearchFragment() {
        if (searchFragment == null) {
            searchFragment = new ChannelsFragment();
            searchFragment.setIFreshChannelsFragment(iFreshChannelsFragment);
            searchFragment.setIFavControl(iFavControl);

            searchFragment.setCategory(new Category(666, "Search", "Поиск", "Search", 0));
        }

        if (fragmentManager.findFragmentByTag("SEARCH_FRAGMENT_TAG") == null) {
            fragmentManager
                    .beginTransaction()
                    .add(R.id.search, searchFragment, "SEARCH_FRAGMENT_TAG")
                    .commitAllowingStateLoss();
        }

        viewPager.setVisibility(View.GONE);
    }

    /**
     * Finds the fragment by tag if the field is empty, removes it, sets CLOSED and shows the pager
     * again; the instance stays in the field for reuse.
     */
    private void hideSearchFragment() {
        if (searchFragment == null) {
            searchFragment = (ChannelsFragment) fragmentManager.findFragmentByTag("SEARCH_FRAGMENT_TAG");
        }

        if (searchFragment == null) {
            return;
        }

        fragmentManager
                .beginTransaction()
                .remove(searchFragment)
                .commitAllowingStateLoss();

        searchState = SearchState.CLOSED;

        viewPager.setVisibility(View.VISIBLE);
    }

    /**
     * Runs on the timer's thread. Channels whose today state is NOT_LOADED are reset to NOT_TRIED.
     * Every tab fragment is then refreshed with null on the UI thread; on any failure the activity
     * is finished and restarted with its own intent.
     */
    private void findAndRefreshTlsView() {
        if (getActivity() == null) {
            return;
        }

        for (Channel channel : channels.values()) {
            if (channel.getTodayState() == Channel.State.NOT_LOADED) {
                channel.setTodayState(Channel.State.NOT_TRIED);
            }
        }

        getActivity().runOnUiThread(() -> {
            try {
                for (Fragment fragment : adapter.mFragmentList) {
                    if (fragment != null) {
                        ((ChannelsBaseFragment) fragment).refreshFragment(null);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();

                // перезапуск активити при ошибке обновления
                requireActivity().finish();

                startActivity(requireActivity().getIntent());
            }
        });
    }

    void selectRegionalTab() {
        // Selects the tab whose category identifier is "regional", or tab 0 when none matches.
        tabs.selectTab(tabs.getTabAt(getPositionTab("regional")));
    }

    /**
     * Closes an open search first, then toggles the menu. Hiding scrolls it back to the top so the
     * next opening starts at the first item, and returns focus to the pager.
     */
    void changeMainMenuVisibility() {
        if (isSearchViewVisible()) {
            changeSearchTextViewVisibility("change main menu visibility");
        }

        if (mainMenuScrollLayout.getVisibility() == View.GONE) {
            mainMenuScrollLayout.setVisibility(View.VISIBLE);

            mainMenuLayout.requestFocus();
        } else {
            mainMenuScrollLayout.setVisibility(View.GONE);
            mainMenuScrollLayout.fullScroll(ScrollView.FOCUS_UP);

            viewPager.requestFocus();
        }
    }

    SearchState getSearchState() {
        return searchState;
    }

    /**
     * While the menu is open, this only closes the menu. Otherwise it opens search from CLOSED or
     * CANCEL and closes it from any other state. ChannelsContainerFragment.isSearching mirrors the
     * result.
     */
    void changeSearchTextViewVisibility(String from) {
        if (isMainMenuVisible()) {
            changeMainMenuVisibility();
        } else {
            if (searchState == SearchState.CLOSED || searchState == SearchState.CANCEL) {
                searchState = SearchState.OPENED;

                tabs.setVisibility(View.GONE);

                searchTextView.setVisibility(View.VISIBLE);

                // Focus is requested in a post so it runs after the field becomes visible.
                searchTextView.post(
                        () -> searchTextView.requestFocus()
                );

                searchChannelsButton.setNextFocusLeftId(R.id.search_text_view);

                ChannelsContainerFragment.isSearching = true;
            } else {
                // CANCEL comes before setText("") so the TextWatcher skips filter;
                // hideSearchFragment then sets CLOSED.
                searchState = SearchState.CANCEL;

                searchTextView.setText("");

                hideImmKeyboard("changeSearchTextViewVisibility " + from);

                searchTextView.setVisibility(View.GONE);

                hideSearchFragment();

                searchChannelsButton.setNextFocusLeftId(R.id.main_menu_button);

                tabs.setVisibility(View.VISIBLE);

                viewPager.requestFocus();

                ChannelsContainerFragment.isSearching = false;
            }
        }
    }

    boolean isMainMenuVisible() {
        return mainMenuScrollLayout.getVisibility() == View.VISIBLE;
    }

    boolean isSearchViewVisible() {
        return searchTextView.getVisibility() == View.VISIBLE;
    }

    /**
     * Numeric search here goes through the text field instead, so this reports a length of 0 and
     * the next two callbacks do nothing.
     */
    @Override
    public int getNumericSearchTextLength() {
        return 0;
    }

    @Override
    public void resetAutoPause(String from) {
    }

    @Override
    public void selectChannel(long id) {
    }

    /**
     * With -11 the text is cleared under CANCEL, and the state becomes OPENED or CLOSED depending
     * on the field's visibility. From CLOSED, pressing 5 opens search (OPENED), and the appended
     * "5" runs filter through the TextWatcher, moving to SEARCHING. In OPENED the search fragment
     * is hidden and the digit is dropped.
     */
    @Override
    public void numericKeyDown(int number) {
        if (number == -11) {
            searchState = SearchState.CANCEL;

            searchTextView.setText("");

            searchState = isSearchViewVisible() ? SearchState.OPENED : SearchState.CLOSED;

            return;
        }

        if (searchState == SearchState.CLOSED) {
            changeSearchTextViewVisibility("numeric key down");
        } else if (searchState == SearchState.OPENED) {
            hideSearchFragment();

            return;
        }

        searchTextView.append(String.valueOf(number));
    }

    /**
     * Both buttons toggle their overlay; the search one passes its origin label.
     */
    private View.OnClickListener mainMenuButtonClickListener = view -> changeMainMenuVisibility();

    private View.OnClickListener searchButtonOnClickListener = (View view) -> changeSearchTextViewVisibility("searchbutton onClick");

    /**
     * Shows the authorisation prompt only when there is neither a saved email nor a DataRegister
     * email. Otherwise it shows the saved email, which is empty text when only DataRegister has
     * one.
     */
    private void updateLoginBar() {
        if (!isLoggedIn && DataRegister.getInstance().getEmail() == null) {
            loginRegisterText.setText(getResources().getString(R.string.autorization));
        } else {
            loginRegisterText.setText(getActivity().getSharedPreferences("Email", Context.MODE_PRIVATE).getString("email", ""));
        }
    }

    /**
     * The label is set only when a saved region id is found among SettingsData regions; otherwise
     * the previous text stays. A non-numeric saved id makes parseLong throw.
     */
    private void updateRegionalBar() {
        Context context = getContext();

        if (context == null) {
            return;
        }

        SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(getContext());

        String index = sPref.getString(getContext().getString(R.string.pref_key_regional), null);

        if (index != null) {
            long regionalId = Long.parseLong(index);

            LinkedHashMap<Long, Regions> regionals = SettingsData.getInstance().getRegionals();

            if (regionals != null && regionals.size() > 0) {
                Regions regional = regionals.get(regionalId);

                if (regional != null) {
                    index = getContext().getString(R.string.region) + ": " + regional.getName();
                    regionTabText.setText(index);
                }
            }
        }
    }
}
