/*
 * Hosts the settings screen: it applies the saved theme before it is created, then places
 * SettingsFragment in its content frame. While started it listens to the default shared
 * preferences to spot a theme change. When its view is destroyed it reloads the playlist after a
 * region change or re-themes and restarts the activity. The host context must implement
 * ICurrentFragment and the activity must be a MainActivity.
 */
package tv.alnera.stb.fragments.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NavUtils;
import androidx.fragment.app.Fragment;

import tv.alnera.stb.Data.ThemesAppSetting;
import tv.alnera.stb.MainActivity;
import tv.alnera.stb.R;
import tv.alnera.stb.SettingsFolder.SettingsFragment;
import tv.alnera.stb.fragments.ChangedState;
import tv.alnera.stb.fragments.ICurrentFragment;

public class SettingsContainerFragment extends Fragment implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Colour resource id chosen by theme() in onCreate and used as the content background in
     * onCreateView.
     */
    private int fonApp;
    private ICurrentFragment currentFragment;
    private boolean isChangedTheme = false;
    /**
     * Theme value at creation; the preference listener compares new values against it.
     */
    private String openedTheme;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast throws if the host does not implement ICurrentFragment.
        currentFragment = ((ICurrentFragment) context);
        currentFragment.setCurrentFragment("setting container fragment onAttach", "SettingsContainerFragment");
    }

    @Override
    public void onCreate(Bundle savedState) {
        openedTheme = ThemesAppSetting.getInstance().getiThemes();
        // Applied before super.onCreate so the views inflated later use the chosen style.
        theme(Integer.parseInt(openedTheme));
        super.onCreate(savedState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.activity_settings, container, false);

        ImageView backButton = root.findViewById(R.id.back_button_toolbar);
        backButton.setOnClickListener(v -> {
            if (getActivity() != null) {
                getActivity().onBackPressed();
            }
        });
        // Initial focus goes to the back button.
        backButton.requestFocus();
        TextView title_toolbar = root.findViewById(R.id.toolbar_title);
        title_toolbar.setText(getResources().getString(R.string.app_name) + " - " + getResources().getString(R.string.settings));

        FrameLayout root_layout = root.findViewById(R.id.content);
        root_layout.setBackgroundColor(getResources().getColor(fonApp));

        // The activity's platform FragmentManager is used, so SettingsFragment is an android.app
        // fragment; commitAllowingStateLoss does not throw if the state was already saved.
        if (getActivity() != null) {
            getActivity().getFragmentManager()
                    .beginTransaction()
                    .replace(R.id.content, new SettingsFragment(), "SETTINGS_INNER_FRAGMENT")
                    .commitAllowingStateLoss();
        }
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered in onStart and removed in onStop, so changes made while the fragment is
        // stopped are not seen.
        PreferenceManager.getDefaultSharedPreferences(requireContext()).registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        PreferenceManager.getDefaultSharedPreferences(requireContext()).unregisterOnSharedPreferenceChangeListener(this);
    }

    /**
     * A theme chosen while the settings are open, other than the one they opened with, re-themes
     * the app when they close (onDestroyView). The defaults stored on the first opening are not one.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if (getString(R.string.pref_key_themes).equals(key)) {
            // E.g. opened with "0": picking "1" sets the flag, and picking "0" again clears it; a
            // missing key reads as openedTheme, so no change.
            isChangedTheme = !openedTheme.equals(sharedPreferences.getString(key, openedTheme));
        }
    }

    /**
     * Leaving the settings removes this view, by the toolbar's back (a pop) or the remote's BACK (a
     * remove, which leaves the fragment on the back stack): a region chosen there reloads the
     * playlist, once. After a theme change, the channels container is flagged to start and the
     * activity is re-themed and restarted, once; the flag is then cleared.
     */
    @Override
    public void onDestroyView() {
        // The static flag, shared with SettingsFragment, is cleared before the reload so it fires
        // once.
        if (SettingsFragment.isRegionChange) {
            SettingsFragment.isRegionChange = false;
            ((MainActivity) getActivity()).restartDataPlaylist(true);
        }
        if (isChangedTheme) {
            ChangedState.getInstance().setStartChannelsContFragment(true);
            ((MainActivity) getActivity()).updateTheme();
            ((MainActivity) getActivity()).restartThisActivity(false);
            isChangedTheme = false;
        }
        // The parent call comes last, after the activity work above.
        super.onDestroyView();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The home item navigates up to the parent activity and consumes the event.
        switch (item.getItemId()) {
            case android.R.id.home:
                if (getActivity() != null) {
                    NavUtils.navigateUpFromSameTask(getActivity());
                }
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Maps the theme number to a style and background, e.g. 2 gives Midnight with
     * durk_themes_item, and any value other than 1 or 2 gives the default style; without a context
     * nothing is applied.
     */
    private void theme(int tema) {
        if (getContext() != null) {
            switch (tema) {
                case (1):
                    getContext().getTheme().applyStyle(R.style.AppTheme_Dusk, true);
                    fonApp = R.color.durk_themes;
                    break;
                case (2):
                    getContext().getTheme().applyStyle(R.style.AppTheme_Midnight, true);
                    fonApp = R.color.durk_themes_item;
                    break;
                default:
                    getContext().getTheme().applyStyle(R.style.AppTheme_Default, true);
                    fonApp = R.color.white_text_themes;
                    break;
            }
        }
    }
}
