/*
 * Inflates every layout listed in a table under each of three app themes. For each id that a
 * screen looks up, it checks that the view exists and is an instance of the class the screen casts
 * it to. A second test checks that views whose layout params are set in code sit inside a parent
 * of the right type. Each inflation builds a fresh ThemedActivity, which reads the static theme
 * field, so a test must assign that field before calling inflate. Failure messages name the layout
 * and the id by their resource names.
 */
package tv.alnera.stb;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import tv.alnera.stb.VideoViewFolder.TlsListView;

/**
 * Each layout a screen inflates inflates under each of the three themes, and holds each id the
 * screen looks up, as the class the screen casts it to. The table is taken from the screens' code.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class LayoutsTest {

    /**
     * Each row holds a layout resource and then pairs of an id and an expected class, so every row
     * must have an odd length. An even length would make screen[i + 1] run past the end of the
     * array. A row with only a layout, such as progress_bar, only checks that the layout inflates
     * under each theme. View.class as the expected class only requires the view to exist, because
     * isInstance accepts any subclass. The same id may appear in several rows, for example
     * textViewAbout in exit_message and fav_message_durk, because each row searches only its own
     * inflated root.
     */
    private static final Object[][] SCREENS = {
            {R.layout.channels_activity, R.id.frame, ViewGroup.class, R.id.progressbar_loading, View.class,
                    R.id.version_text, TextView.class, R.id.layout_error_download, View.class,
                    R.id.text_error, TextView.class, R.id.button_repeat, Button.class, R.id.button_report, Button.class,
                    R.id.button_upgrade, Button.class, R.id.lwc_mute_icon, View.class,
                    R.id.mid_roll_container_layout, RelativeLayout.class, R.id.ima_container, ViewGroup.class,
                    R.id.snack_bar_anchor, View.class},
            {R.layout.channels_container_fragment, R.id.viewPagerContainers, ViewGroup.class},
            {R.layout.view_pager_fragment, R.id.tabs, TabLayout.class, R.id.viewpager, ViewPager.class,
                    R.id.view_pager_appbar, View.class, R.id.main_menu_layout, LinearLayout.class,
                    R.id.main_menu_scroll_layout, ScrollView.class, R.id.main_menu_button, ImageView.class,
                    R.id.login_text, TextView.class, R.id.region_text, TextView.class,
                    R.id.search_text_view, EditText.class, R.id.search_button, ImageView.class, R.id.search, ViewGroup.class,
                    R.id.about_app_button, View.class, R.id.promo_activation_button, View.class, R.id.login_button, View.class,
                    R.id.rate_button, View.class, R.id.region_button, View.class, R.id.remote_help_button, View.class,
                    R.id.settings_button, View.class, R.id.subscriptions_button, View.class},
            {R.layout.channels_list, R.id.dataStateTextView, TextView.class, R.id.listView, TlsListView.class},
            {R.layout.playlist_item, R.id.chanel_name, TextView.class, R.id.channel_numeric_number, TextView.class,
                    R.id.chanel_view, RelativeLayout.class, R.id.chanel_programm, TextView.class, R.id.chanel_time, TextView.class,
                    R.id.blockImageView, AppCompatImageView.class, R.id.colorTv, ImageView.class,
                    R.id.colorTvBack, LinearLayout.class, R.id.favorite_flag, AppCompatImageView.class,
                    R.id.logo, AppCompatImageView.class, R.id.packs_tab_layout, LinearLayout.class},
            {R.layout.regional_dialog, R.id.regional_dialog_text, TextView.class, R.id.positive_action_btn, View.class,
                    R.id.cancel_btn, View.class},
            {R.layout.regional_list_dialog, R.id.regional_list, RecyclerView.class},
            {R.layout.regional_list_item, R.id.regional_list_item_text, TextView.class},
            {R.layout.infobanner_dialog, R.id.banner_title, TextView.class, R.id.banner_text, TextView.class,
                    R.id.banner_text_scroll_view, ScrollView.class, R.id.show_no_more_checkbox, CheckBox.class,
                    R.id.close_button, TextView.class, R.id.go_button, TextView.class, R.id.url_text_view, TextView.class,
                    R.id.url_text_view_layout, View.class},
            {R.layout.exit_message, R.id.textViewAbout, TextView.class, R.id.setYes, View.class, R.id.setNo, View.class},
            {R.layout.fav_message_durk, R.id.textViewAbout, TextView.class, R.id.setYes, View.class, R.id.setNo, View.class},
            {R.layout.adult_message, R.id.textViewAdult, TextView.class, R.id.setYes, TextView.class, R.id.setNo, Button.class},
            {R.layout.adult_dark, R.id.textViewAdult, TextView.class, R.id.setYes, TextView.class, R.id.setNo, Button.class},
            {R.layout.if_sub_buy_message, R.id.name_sub, TextView.class, R.id.subInfo, TextView.class, R.id.sub_dismiss, Button.class},
            {R.layout.sub_durk_message, R.id.name_sub, TextView.class, R.id.subInfo, TextView.class, R.id.sub_dismiss, Button.class},
            {R.layout.remote_help_layout},
            {R.layout.progress_bar},
            {R.layout.video_view_fragment, R.id.videoViewFragment, LinearLayout.class, R.id.programmLayout, FrameLayout.class,
                    R.id.button_auto_pause_disable, View.class, R.id.error_load_tls, TextView.class,
                    R.id.vwa_message_textview, TextView.class, R.id.video, FrameLayout.class, R.id.ad_container, FrameLayout.class,
                    R.id.tvis_container, FrameLayout.class, R.id.videoLayout, FrameLayout.class},
            {R.layout.exo_video_player, R.id.refresh_message, LinearLayout.class, R.id.refresh_button, ImageButton.class,
                    R.id.refresh_text, TextView.class, R.id.root_exo_player, ViewGroup.class, R.id.exo_player_view, PlayerView.class},
            {R.layout.media_controller_exoplayer, R.id.video_controls, View.class, R.id.current_epg_text, TextView.class,
                    R.id.next_epg_text, TextView.class, R.id.header_chanel_name, TextView.class,
                    R.id.header_chanel_number, TextView.class, R.id.relative_mediacontroller_seek, RelativeLayout.class,
                    R.id.crop_message, TextView.class, R.id.textViewLive, TextView.class, R.id.pip_button, ImageButton.class,
                    R.id.video_conroller_header, ConstraintLayout.class, R.id.seek_bar, SeekBar.class,
                    R.id.archive_state_icon, AppCompatImageView.class, R.id.back_btn, ImageView.class,
                    R.id.chanel_logo, ImageView.class, R.id.seek_stop, TextView.class, R.id.seek_start, TextView.class,
                    R.id.show_channel_list_btn, AppCompatImageButton.class, R.id.channels_list, RecyclerView.class,
                    R.id.channels_list_layout, RelativeLayout.class, R.id.controll_panel, ConstraintLayout.class},
            {R.layout.player_channels_list_item, R.id.channel_icon, ImageView.class, R.id.channels_list_icon_dummy, RelativeLayout.class},
            {R.layout.iframe_fragment_layout, R.id.fullscreen_btn, ImageButton.class, R.id.iframe_web_view, WebView.class},
            {R.layout.telecast_switch_fragment, R.id.epg_view_pager, ViewPager.class, R.id.tabs_days, TabLayout.class,
                    R.id.state_text, TextView.class},
            {R.layout.fragment_collection_object, R.id.list_view, ListView.class},
            {R.layout.programm_item, R.id.chanel_name, TextView.class, R.id.chanel_time, TextView.class,
                    R.id.chanel_view, RelativeLayout.class, R.id.relative_icon, ImageView.class,
                    R.id.fon_themes_program, RelativeLayout.class},
            {R.layout.numeric_search_dialog, R.id.number_text_view1, TextView.class, R.id.number_text_view2, TextView.class,
                    R.id.number_text_view3, TextView.class, R.id.number_text_view4, TextView.class,
                    R.id.channels_list_layout, LinearLayout.class},
            {R.layout.login_register_fragment, R.id.coordLayout, View.class, R.id.back_button_toolbar, ImageView.class,
                    R.id.toolbar_title, TextView.class, R.id.signIn, ViewGroup.class},
            {R.layout.login_register_load_fragment, R.id.title_load, TextView.class},
            {R.layout.login_register_error_load_fragment, R.id.btn_repeat, Button.class, R.id.title_load, TextView.class},
            {R.layout.login_fragment, R.id.email_text, EditText.class, R.id.password_text, EditText.class,
                    R.id.btn_go_login, View.class, R.id.btn_go_register, TextView.class, R.id.btn_forget, TextView.class},
            {R.layout.register_fragment, R.id.checkbox_police, CheckBox.class, R.id.user_police, TextView.class,
                    R.id.btn_go_back, TextView.class, R.id.repeat_password, EditText.class, R.id.password_text, EditText.class,
                    R.id.email_text, EditText.class, R.id.btn_go_reg, View.class},
            {R.layout.forget_fragment, R.id.email_text, EditText.class, R.id.btn_go_back, TextView.class, R.id.btn_go_reset, View.class},
            {R.layout.activity_settings, R.id.back_button_toolbar, ImageView.class, R.id.toolbar_title, TextView.class,
                    R.id.content, FrameLayout.class},
            {R.layout.quality_preference_layout, R.id.high_stability_checkbox, CheckBox.class,
                    R.id.quality_radio_button_group, RadioGroup.class, R.id.quality_radio_button_0, RadioButton.class,
                    R.id.quality_radio_button_1, RadioButton.class, R.id.quality_radio_button_2, RadioButton.class},
            {R.layout.subscription_fragment, R.id.constrLayout, View.class, R.id.pack_text, TextView.class,
                    R.id.back_button_toolbar, ImageView.class, R.id.if_subscription, Button.class, R.id.listView, ListView.class,
                    R.id.contentSubscriptionsLayout, ViewGroup.class},
            {R.layout.subs_packs_fragment, R.id.listView, ListView.class, R.id.subs_fon, FrameLayout.class,
                    R.id.back_button_toolbar, View.class, R.id.if_subscription, View.class,
                    R.id.contentSubscriptionsLayout, ViewGroup.class},
            {R.layout.subscription_item, R.id.fon_subscriptions, ConstraintLayout.class, R.id.nameTextView, TextView.class,
                    R.id.channelsTextView, TextView.class, R.id.priceTitle, TextView.class, R.id.termTitle, TextView.class,
                    R.id.logo, ImageView.class},
            {R.layout.about_app_fragment, R.id.coordinator, View.class, R.id.back_button_toolbar, ImageView.class,
                    R.id.toolbar_title, TextView.class, R.id.versionName, TextView.class, R.id.versionCode, TextView.class,
                    R.id.privacy_policy, View.class, R.id.person_data, View.class, R.id.fl, ViewGroup.class},
            {R.layout.web_view, R.id.webView, WebView.class},
            {R.layout.dialog_web_view, R.id.webview_loading, ProgressBar.class, R.id.webview, WebView.class},
            {R.layout.dialog_promo_activate, R.id.promo_activation_root_view, View.class,
                    R.id.promo_activation_progress_bar, ProgressBar.class, R.id.promo_activation_result_text_view, TextView.class,
                    R.id.promo_activation_packs_info_text_view, TextView.class, R.id.promo_activation_edit_text, EditText.class,
                    R.id.promo_activation_button, Button.class},
            {R.layout.dialog_qr_code, R.id.text_view_errorLoad_qr, TextView.class, R.id.button_i_paid, Button.class,
                    R.id.constraint_layout_progress_load_qr, ConstraintLayout.class, R.id.image_view_qr_code, ImageView.class,
                    R.id.button_update_qr_code, Button.class, R.id.button_timer, Button.class, R.id.button_back, Button.class},
            {R.layout.progress_bar_qr_code},
            {R.layout.dialog_exit_qr_dialog, R.id.button_exit, Button.class, R.id.button_stay, Button.class},
            {R.layout.dialog_disable_subs, R.id.text_view_label, TextView.class, R.id.button_exit, Button.class,
                    R.id.button_disable_sub, Button.class, R.id.text_view_body, TextView.class},
            {R.layout.dialog_confirmation_disable_sub, R.id.button_disable_sub, Button.class, R.id.button_exit, Button.class},
            {R.layout.dialog_approval_buy_sub, R.id.text_view_body, TextView.class, R.id.button_close, Button.class,
                    R.id.button_apply, Button.class},
            {R.layout.subscription_help_dialog, R.id.subs_help_dialog_what_to_do, TextView.class, R.id.success_button, TextView.class},
            {R.layout.dialog_vpn_blocking, R.id.cancel_button, Button.class, R.id.vpn_icon_image_view, ImageView.class},
            {R.layout.stars, R.id.stars_bar, RatingBar.class, R.id.send_btn, Button.class, R.id.cancel_btn, Button.class,
                    R.id.feedback, EditText.class, R.id.email_feedback, EditText.class, R.id.socnetworks, View.class},
            {R.layout.ads_containers, R.id.video_ad_container, RelativeLayout.class},
            {R.layout.ima_player_container},
    };

    /** Views whose layout params the code sets, with the parent class those params need. */
    private static final Object[][] PARENTS = {
            {R.layout.exo_video_player, R.id.exo_player_view, FrameLayout.class},
            {R.layout.playlist_item, R.id.colorTv, LinearLayout.class},
    };

    /** Sets its theme before super.onCreate, as MainActivity does. */
    public static class ThemedActivity extends AppCompatActivity {
        /**
         * Static so that the activity Robolectric builds through its no-argument constructor can
         * read it. It holds a style resource and is read in onCreate. Both tests assign it before
         * their first inflate.
         */
        static int theme;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The theme has to be set before super.onCreate, so that views inflated later in this
            // activity resolve their attributes from it rather than from the default theme.
            setTheme(theme);
            super.onCreate(savedInstanceState);
        }
    }

    /**
     * Builds and sets up a new activity on each call, so every layout is inflated with a context
     * that carries the theme set at that moment.
     */
    private static View inflate(int layout) {
        AppCompatActivity activity = Robolectric.buildActivity(ThemedActivity.class).setup().get();
        // The throwaway FrameLayout parent lets the root's layout_* attributes be parsed into
        // layout params. Passing false returns the layout's own root without attaching it to that
        // parent.
        return activity.getLayoutInflater().inflate(layout, new FrameLayout(activity), false);
    }

    @Test
    public void screensFindTheirViewsUnderEachTheme() {
        // The outer loop over the three themes runs all 52 rows under each, which builds 156
        // activities.
        for (int theme : new int[]{R.style.AppTheme_Default, R.style.AppTheme_Dusk, R.style.AppTheme_Midnight}) {
            // Set before the inner loop, because inflate reads this field when each activity is
            // created.
            ThemedActivity.theme = theme;
            for (Object[] screen : SCREENS) {
                String layout = name((int) screen[0]);
                View root = inflate((int) screen[0]);
                // i starts at 1 and steps by 2 over the id and class pairs. For channels_list, i =
                // 1 checks dataStateTextView as a TextView, i = 3 checks listView as a
                // TlsListView, and the loop stops at i = 5, the row's length.
                for (int i = 1; i < screen.length; i += 2) {
                    // findViewById searches the root and all its descendants, so a root whose own
                    // id matches also counts.
                    View view = root.findViewById((int) screen[i]);
                    String where = layout + " / " + name((int) screen[i]);
                    // The null check comes first, so the next line's getClass call always has a
                    // view, and the message says which layout and id were missing.
                    assertNotNull(where, view);
                    // The message adds the actual class name, so a mismatch shows what the layout
                    // declares instead.
                    assertTrue(where + " is " + view.getClass().getName(), ((Class<?>) screen[i + 1]).isInstance(view));
                }
            }
        }
    }

    @Test
    public void viewsSizedByCodeSitInTheParentTheirParamsNeed() {
        // The parent check is run only under the default theme.
        ThemedActivity.theme = R.style.AppTheme_Default;
        for (Object[] p : PARENTS) {
            View view = inflate((int) p[0]).findViewById((int) p[1]);
            // isInstance also accepts subclasses of the required parent class.
            assertTrue(name((int) p[1]), ((Class<?>) p[2]).isInstance(view.getParent()));
        }
    }

    private static String name(int id) {
        // Returns the full "package:type/entry" name. It works for both layout and id resources
        // and is used only to build assertion messages.
        return RuntimeEnvironment.getApplication().getResources().getResourceName(id);
    }
}
