/*
 * Shows the about screen. onCreate picks a theme style and a matching background color from the
 * stored theme index and logs a screen-view analytics event, and onCreateView then builds the view
 * with that color, the back button, the title and the version fields. The two document rows go
 * through startActivityForWebDoc, which opens a page in an in-app web view fragment when one is
 * available, hands it to an external viewer otherwise, and shows a toast on any failure. The
 * attaching context must implement ICurrentFragment.
 */
package tv.alnera.stb.fragments.aboutApp;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import ru.alnera.ads.utils.WebViewValidator;

import tv.alnera.stb.Analytics.EventAppCenter;
import tv.alnera.stb.Data.ThemesAppSetting;
import tv.alnera.stb.R;
import tv.alnera.stb.fragments.ICurrentFragment;
import tv.alnera.stb.fragments.WebViewFragment;

public class AboutAppFragment extends Fragment {

    /**
     * Color resource id chosen in onCreate and read by onCreateView for the background, so
     * onCreate must have run with a context before the view is built.
     */
    private int themesViewPager;
    private ICurrentFragment currentFragment;

    public AboutAppFragment() {
    }

    @Override
    public void onAttach(@NonNull Context context) {
        // The cast throws ClassCastException if the host does not implement ICurrentFragment; the
        // host is told which screen is current before the superclass attach runs.
        currentFragment = (ICurrentFragment) context;
        currentFragment.setCurrentFragment("aboutappfragment onattach", "AboutAppFragment");
        super.onAttach(context);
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

        // The theme index is stored as a string: 1 selects Dusk, 2 Midnight, and 0 or any other
        // number the default style, each paired with its own background color. applyStyle with
        // force true overwrites attributes already set on the context's theme, so the change
        // reaches the whole attaching context, not just this fragment.
        i = Integer.parseInt(themesAppSetting.getiThemes());
        switch (i) {
            case 0://default
                context.getTheme().applyStyle(R.style.AppTheme_Default, true);
                themesViewPager = R.color.white_text_themes;
                break;
            case 1://Dusk
                context.getTheme().applyStyle(R.style.AppTheme_Dusk, true);
                themesViewPager = R.color.fon_shapki;
                break;
            case 2://Midnight
                context.getTheme().applyStyle(R.style.AppTheme_Midnight, true);
                themesViewPager = R.color.durk_themes;
                break;
            default:
                context.getTheme().applyStyle(R.style.AppTheme_Default, true);
                themesViewPager = R.color.white_text_themes;
        }

        // send event
        EventAppCenter.centerTrack(new EventAppCenter.Builder()
                .subject("Просмотр экрана")
                .source("О приложении")
                .build()
        );


        // super.onCreate runs after the theme is applied, so views inflated later pick up the
        // chosen style.
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.about_app_fragment, container, false);

        View coordinatorLayout = view.findViewById(R.id.coordinator);
        // The color id saved in onCreate is resolved here through Resources.getColor(int), which
        // uses no theme.
        coordinatorLayout.setBackgroundColor(getResources().getColor(themesViewPager));

        ImageView back_button = view.findViewById(R.id.back_button_toolbar);
        back_button.setOnClickListener(v -> {
            if (getActivity() != null) {
                getActivity().onBackPressed();
            }
        });

        // Focus starts on the back button so remote-control navigation has a starting point on
        // this screen.
        back_button.requestFocus();

        // Set the title
        TextView title = view.findViewById(R.id.toolbar_title);
        title.setText(getResources().getString(R.string.app_name) + " - " + getResources().getString(R.string.about_app));

        ((TextView) view.findViewById(R.id.versionName)).setText("1.12.23");
        ((TextView) view.findViewById(R.id.versionCode)).setText(String.valueOf(290));

        // Both document rows share startActivityForWebDoc and differ only in the page they open.
        view.findViewById(R.id.privacy_policy).setOnClickListener(v -> {
            startActivityForWebDoc("http://tvapp.example/privacy-policy", v.getContext());
        });

        view.findViewById(R.id.person_data).setOnClickListener(v -> {
            startActivityForWebDoc("http://tvapp.example/terms-of-use", v.getContext());
        });

        return view;
    }

    private void startActivityForWebDoc(String url, Context context) {
        try {
            // When the validator reports a usable web view, WebViewFragment is added on top of the
            // fl container, leaving this fragment underneath. commitAllowingStateLoss lets the
            // transaction go through even after state has been saved, at the cost of losing it on
            // restore.
            boolean webViewAvailable = WebViewValidator.Companion.isWebViewAvailable(context);
            if (webViewAvailable) {
                getFragmentManager().beginTransaction().add(R.id.fl, WebViewFragment.newInstance(url)).commitAllowingStateLoss();
            } else {
                // The fallback is an ACTION_VIEW intent. If no activity can handle it,
                // startActivity throws ActivityNotFoundException and the catch below shows the
                // toast.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            }
        } catch (Exception e) {
            // Any exception from either path ends in the same long toast.
            showErrorToast();
        }
    }

    private void showErrorToast() {
        Toast.makeText(getContext(), getString(R.string.no_web_view_for_docs), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
