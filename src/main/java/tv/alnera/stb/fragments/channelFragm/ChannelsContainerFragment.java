/*
 * Hosts the channel list screen. It applies the stored theme, embeds a ViewPagerFragment that
 * holds the tabs, search and main menu, and turns remote-control key events into focus moves and
 * menu or search toggles on that pager. When the view is first built, it may offer a one-time
 * dialog that switches the regional setting to the country from TechData, saves the choice in
 * default shared preferences and refreshes the pager. When it is shown again after being hidden,
 * it either reloads the channel list or refreshes the playlist, rating prompt and EPG through
 * MainActivity. onCreate must set sharedPref and imm before onCreateView and the key handlers use
 * them.
 */
package tv.alnera.stb.fragments.channelFragm;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.Collection;

import tv.alnera.stb.Data.Regions;
import tv.alnera.stb.Data.SettingsData;
import tv.alnera.stb.Data.TechData;
import tv.alnera.stb.Data.ThemesAppSetting;
import tv.alnera.stb.DataUtils;
import tv.alnera.stb.MainActivity;
import tv.alnera.stb.R;
import tv.alnera.stb.VideoPlayer.IRemoteControl;
import tv.alnera.stb.VideoPlayer.PushController;
import tv.alnera.stb.VideoViewFolder.DateClass;
import tv.alnera.stb.VideoViewFolder.TlsListView;
import tv.alnera.stb.epg.EpgLoaderPosition;
import tv.alnera.stb.epg.EpgManager;
import tv.alnera.stb.fragments.ChangedState;
import tv.alnera.stb.fragments.ICurrentFragment;

public class ChannelsContainerFragment extends Fragment implements IRemoteControl, PushController {

    /**
     * Tag under which the pager is registered in the activity's fragment manager, so that a stale
     * pager can be found and removed.
     */
    public static final String VIEW_PAGER_FRAGMENT = "tuir";
    private static final String LOG_TAG = "lhd_channelsfragment";
    private InputMethodManager imm;
    private View view;
    private ICurrentFragment currentFragment;
    private ViewPagerFragment viewPagerFragment;
    private SharedPreferences sharedPref;

    public static boolean isSearching = false;

    /**
     * Regional dialog built by showRegionalDialog, kept so onPause can dismiss it.
     */
    private Dialog dialog = null;

    @Override
    public void onAttach(Context context) {
        // The host must implement ICurrentFragment, or the cast throws.
        currentFragment = (ICurrentFragment) context;
        currentFragment.setCurrentFragment("channelscontainerfragment onAttach", "ChannelsContainerFragment");
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Context context = getContext();
        if (context == null) {
            super.onCreate(savedInstanceState);
            return;
        }
        int i;
        ThemesAppSetting themesAppSetting = ThemesAppSetting.getInstance();
        // Index 1 selects Dusk, 2 Midnight, and 0 or any other value the default style; applyStyle
        // with force true overwrites the context's existing theme attributes.
        i = Integer.parseInt(themesAppSetting.getiThemes());
        switch (i) {
            case 0://default
                context.getTheme().applyStyle(R.style.AppTheme_Default, true);
                break;
            case 1://Dusk
                context.getTheme().applyStyle(R.style.AppTheme_Dusk, true);
                break;
            case 2://Midnight
                context.getTheme().applyStyle(R.style.AppTheme_Midnight, true);
                break;
            default:
                context.getTheme().applyStyle(R.style.AppTheme_Default, true);
        }

        if (getActivity() != null) {
            // imm is set only when an activity exists; hideKeyboardFrom relies on it.
            imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        }

        // showRegionalDialog, called from onCreateView, reads the dialog flag from here, so this
        // must be set first.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(getContext());

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.channels_container_fragment, container, false);

        // Key handlers and updateChannelsList call viewPagerFragment directly, so it must be set
        // here before any of them run.
        // A pager left from an earlier view of this container goes in the same transaction.
        Fragment existing = getActivity().getSupportFragmentManager().findFragmentByTag(VIEW_PAGER_FRAGMENT);
        viewPagerFragment = ViewPagerFragment.newInstance();
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        if (existing != null) {
            transaction.remove(existing);
        }
        // The pager goes into this view's viewPagerContainers through the activity's fragment
        // manager. The commit is asynchronous, so the pager's own view may not exist yet when
        // onCreateView returns, and commitAllowingStateLoss avoids an exception if state is
        // already saved.
        transaction.add(R.id.viewPagerContainers, viewPagerFragment, VIEW_PAGER_FRAGMENT).commitAllowingStateLoss();

        // Any exception from the dialog setup is printed and the view is still returned; for
        // example, a null country makes the string switch throw NullPointerException.
        try {
            if(TechData.getInstance() != null) {
                showRegionalDialog(TechData.getInstance().getCountry());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The stored view supplies the window token for hideKeyboardFrom.
        this.view = view;
        return view;
    }

    @Override
    public void onPause() {
        // The dialog closes whenever the fragment pauses. If neither button was pressed the flag
        // is still true, so the dialog appears again the next time the view is built.
        if (dialog != null) {
            dialog.dismiss();
        }
        super.onPause();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // On the first showing after the start flag is set, the flag is cleared and only the
            // pager data is reloaded; the playlist, rating and EPG steps below are skipped that
            // time.
            if (ChangedState.getInstance().isStartChannelsContFragment()) {
                ChangedState.getInstance().setStartChannelsContFragment(false);
                updateChannelsList();
            } else if (getActivity() != null) {
                try {
                    // The playlist is reloaded when DataUtils reports it stale or a restart was
                    // requested; the request flag is cleared only after restartDataPlaylist
                    // returns.
                    if (DataUtils.isPlaylistOld() || DateClass.isRequestPlaylistRestart()) {
                        ((MainActivity) getActivity()).restartDataPlaylist(true);
                        DateClass.setRequestPlaylistRestart(false);
                    }
                    // Reporting the current fragment and the time-based rating prompt are both
                    // skipped while the video view activity is running.
                    if (!MainActivity.isRunVideoViewActivity) {
                        currentFragment.setCurrentFragment("channelscontainerfragment onHiddenChanged", "ChannelsContainerFragment");
                        currentFragment.showRatingDialogByTime();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // When MainActivity has no EpgManager, a new one built on the activity is used for
                // this load and is not stored back.
                EpgManager epgManager = ((MainActivity) getActivity()).getEpgManager();
                if (epgManager == null) {
                    epgManager = new EpgManager(getActivity());
                }
                // EPG loading sits outside the try, so an exception from it is not caught here; it
                // runs on every unhide except the first-start case.
                epgManager.loadEpgForAllChannels(EpgLoaderPosition.CHANNEL_LIST);
            }
        }
    }

    public void hideKeyboardFrom() {
        // Needs imm from onCreate and view from onCreateView; before both have run, the fields are
        // null.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static ChannelsContainerFragment newInstance() {
        return new ChannelsContainerFragment();
    }

    private void showRegionalDialog(String country){
        // The flag defaults to true, so the dialog is offered until either button stores false.
        if (sharedPref
                .getBoolean(getString(R.string.show_regional_dialog), true) == false) {
            return;
        }

        if (getActivity() == null) {
            return;
        }

        dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.regional_dialog);
        TextView tvText = dialog.findViewById(R.id.regional_dialog_text);
        String countryName = null;

        // Only these four codes get a name. Any other code returns before show, so no dialog
        // appears, the flag stays true and the check runs again each time the view is created.
        switch (country) {
            case "KZ":
                countryName = "Казахстан";
                break;
            case "UZ":
                countryName = "Узбекистан";
                break;
            case "UA":
                countryName = "Украина";
                break;
            case "TJ":
                countryName = "Таджикистан";
                break;
        }

        if (countryName == null) {
            return;
        }

        // The country name is appended after the question text already in the layout, followed by
        // a question mark.
        tvText.append(" ");
        tvText.append(countryName);
        tvText.append("?");

        dialog.show();

        // Listeners are attached after show; findViewById on the dialog works once setContentView
        // has run.
        dialog.findViewById(R.id.positive_action_btn)
                .setOnClickListener(view -> {
                    // Accepting saves the matching regional id and refreshes the pager, then
                    // stores false so the dialog is never offered again.
                    setRegionalSettings(country);
                    SharedPreferences.Editor editor = sharedPref.edit().putBoolean(getString(R.string.show_regional_dialog), false);
                    editor.apply();

                    dialog.dismiss();
                });

        dialog.findViewById(R.id.cancel_btn)
                .setOnClickListener(view -> {
                    // Declining only stores false; apply queues the write and commit then writes
                    // the same change synchronously.
                    SharedPreferences.Editor editor = sharedPref.edit().putBoolean(getString(R.string.show_regional_dialog), false);
                    editor.apply();
                    editor.commit();
                    dialog.dismiss();
                });

    }

    private void setRegionalSettings(String country) {

        // With no regionals loaded, nothing is saved and the pager is not refreshed.
        if (SettingsData.getInstance().getRegionals() == null) {
            return;
        }

        // Each code is matched to the regional whose name equals the country name shown in the
        // dialog, and its id is stored as a string under pref_key_regional. For example, a
        // regional named Казахстан with id 7 stores "7". If several regionals share that name, the
        // last one iterated wins, because each match overwrites the key.
        switch (country) {
            case "KZ": {
                if (SettingsData.getInstance() != null && SettingsData.getInstance().getRegionals().size() > 0) {

                    Collection<Regions> values = SettingsData.getInstance().getRegionals().values();
                    for (Regions regional : values) {
                        if (regional.getName().equals("Казахстан")) {
                            sharedPref.edit()
                                    .putString(getString(R.string.pref_key_regional), String.valueOf(regional.getId()))
                                    .apply();
                        }
                    }

                }
                break;
            }
            case "UZ": {
                if (SettingsData.getInstance() != null && SettingsData.getInstance().getRegionals().size() > 0) {

                    Collection<Regions> values = SettingsData.getInstance().getRegionals().values();
                    for (Regions regional : values) {
                        if (regional.getName().equals("Узбекистан")) {
                            sharedPref.edit()
                                    .putString(getString(R.string.pref_key_regional), String.valueOf(regional.getId()))
                                    .apply();
                        }
                    }

                }
                break;
            }
            case "UA": {
                if (SettingsData.getInstance() != null && SettingsData.getInstance().getRegionals().size() > 0) {

                    Collection<Regions> values = SettingsData.getInstance().getRegionals().values();
                    for (Regions regional : values) {
                        if (regional.getName().equals("Украина")) {
                            sharedPref.edit()
                                    .putString(getString(R.string.pref_key_regional), String.valueOf(regional.getId()))
                                    .apply();
                        }
                    }

                }
                break;
            }
            case "TJ": {
                if (SettingsData.getInstance() != null && SettingsData.getInstance().getRegionals().size() > 0) {

                    Collection<Regions> values = SettingsData.getInstance().getRegionals().values();
                    for (Regions regional : values) {
                        if (regional.getName().equals("Таджикистан")) {
                            sharedPref.edit()
                                    .putString(getString(R.string.pref_key_regional), String.valueOf(regional.getId()))
                                    .apply();
                        }
                    }

                }
                break;
            }
        }

        // After saving, the pager reloads its data and switches to the regional tab; a
        // NullPointerException there is only printed.
        try {
            if (viewPagerFragment != null) {
                viewPagerFragment.updateDataBecausePlaylistUpdated();
                viewPagerFragment.selectRegionalTab();
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

    }

    /**
     * This helper and the three after it swallow any exception, so a missing pager reads as menu
     * or search closed.
     */
    public boolean isMainMenuOpened(){
        try {
            return viewPagerFragment.isMainMenuVisible();
        } catch (Exception e) {
            return false;
        }
    }

    public void closeMainMenu(){
        try {
            viewPagerFragment.changeMainMenuVisibility();
        } catch (Exception e) {

        }
    }

    public boolean isSearchOpened(){
        try {
            return viewPagerFragment.isSearchViewVisible();
        } catch (Exception e) {
            return false;
        }
    }

    public void closeSearch(){
        try {
            viewPagerFragment.changeSearchTextViewVisibility("close search");
        } catch (Exception e) {

        }
    }

    /**
     * Unlike the helpers above there is no try here, so this throws if viewPagerFragment is null.
     */
    public void updateChannelsList() {
        viewPagerFragment.updateDataBecausePlaylistUpdated();
    }

    /**
     *
     * onKey down, left, right and back
     */

    @Override
    public void keyDown() {
        // Down is handled only when the focused view is tagged search_button; with no focus or no
        // tag it does nothing.
        if (getActivity() == null || getActivity().getCurrentFocus() == null) {
            return;
        }

        Object fragmentTag = getActivity().getCurrentFocus().getTag();
        String check = null;
        if (fragmentTag != null){
            check = fragmentTag.toString();
        }

        if (check == null){
            return;
        }

        if (check.equals("search_button")){
            // Down from the search button moves focus into the pager when search is closed, or
            // when it is searching with the keyboard hidden; in other states nothing happens here.
            if ((viewPagerFragment.getSearchState() == ViewPagerFragment.SearchState.SEARCHING
                    && !viewPagerFragment.isKeyboardVisible()) || (viewPagerFragment.getSearchState() == ViewPagerFragment.SearchState.CLOSED)){
                viewPagerFragment.requestFocusOn(AppBarButtons.VIEWPAGER, false);
            }
        }
    }

    @Override
    public void keyUp() {

    }

    @Override
    public void keyLeft() {
        // With no activity or no focused view, focus goes to the menu button with the flag true;
        // an untagged focused view gets the same target with the flag false.
        if (getActivity() == null || getActivity().getCurrentFocus() == null) {
            viewPagerFragment.requestFocusOn(AppBarButtons.MENU, true);
            return;
        }

        Object fragmentTag = getActivity().getCurrentFocus().getTag();
        if (fragmentTag == null) {
            viewPagerFragment.requestFocusOn(AppBarButtons.MENU, false);
            return;
        }

        String check = fragmentTag.toString();

        // Left from the search button or search field goes to the text element whenever search is
        // in any state other than closed, and to the menu button when it is closed.
        if (check.equals("search_button") || check.equals("search_edit_text")){
            if (viewPagerFragment.getSearchState() != ViewPagerFragment.SearchState.CLOSED){
                viewPagerFragment.requestFocusOn(AppBarButtons.TEXT, false);
            } else if (viewPagerFragment.getSearchState() == ViewPagerFragment.SearchState.CLOSED){
                viewPagerFragment.requestFocusOn(AppBarButtons.MENU, false);
            }
        }
    }

    @Override
    public void keyRight() {
        // Right from the pager, tabs, an edit text, a TlsListView or an image view closes an open
        // main menu and focuses the pager, or focuses search when the menu is already closed; a
        // null activity also takes this branch. From any other view, including no focus at all, it
        // focuses the pager.
        if (getActivity() == null || (getActivity().getCurrentFocus() instanceof ViewPager) ||
                (getActivity().getCurrentFocus() instanceof TabLayout) ||
                (getActivity().getCurrentFocus() instanceof AppCompatEditText) ||
                (getActivity().getCurrentFocus() instanceof TlsListView) ||
                (getActivity().getCurrentFocus() instanceof AppCompatImageView)) {
            if ((isMainMenuOpened())){
                closeMainMenu();
                viewPagerFragment.requestFocusOn(AppBarButtons.VIEWPAGER, true);
            } else {
                viewPagerFragment.requestFocusOn(AppBarButtons.SEARCH, true);
            }
        } else {
            viewPagerFragment.requestFocusOn(AppBarButtons.VIEWPAGER, true);
        }
    }

    @Override
    public void keyOk() {

    }

    @Override
    public void keyOkLong() {

    }

    @Override
    public void changeChannel(long id) {

    }

    @Override
    public void keyAny() {

    }

    @Override
    public void keyBack() {
        // Back closes search first, then the main menu, and passes back to the activity only when
        // both are closed.
        if (isSearchOpened()){
            closeSearch();
        } else if (isMainMenuOpened()){
            closeMainMenu();
        } else {
            if (getActivity() != null) {
                getActivity().onBackPressed();
            }
        }
    }
}
