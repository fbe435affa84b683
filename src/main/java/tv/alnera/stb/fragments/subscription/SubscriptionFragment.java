/*
 * Shows the subscription packs in a list: the list is rebuilt off the main thread from the
 * Subscriptions singleton (keeping entries whose hidden flag is 0) or restored from the saved
 * bundle. Both paths then build the adapter through one handler. A click sends the pack to a
 * details screen, an info dialog, an adult confirmation or the host's purchase call, depending on
 * its paid flag, the PacksSubs list and an order array. The host activity must implement ISubPacks
 * and ICurrentFragment. A child fragment manager shows a web view over the list, and back presses
 * close it before reaching the activity.
 */
package tv.alnera.stb.fragments.subscription;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.text.HtmlCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tv.alnera.stb.Analytics.EventAppCenter;
import tv.alnera.stb.Analytics.subscriptions.Authorization;
import tv.alnera.stb.Analytics.subscriptions.SubListDataAnalytics;
import tv.alnera.stb.Analytics.subscriptions.SubscriptionAnalytics;
import tv.alnera.stb.Analytics.subscriptions.enums.SubscriptionBuySource;
import tv.alnera.stb.Data.Channel;
import tv.alnera.stb.Data.Channels;
import tv.alnera.stb.Data.PackData;
import tv.alnera.stb.Data.PacksSubs;
import tv.alnera.stb.Data.Subscription;
import tv.alnera.stb.Data.ThemesAppSetting;
import tv.alnera.stb.Dialogs.CustomDialog;
import tv.alnera.stb.R;
import tv.alnera.stb.Subscriptions.Subscriptions;
import tv.alnera.stb.Subscriptions.SubscriptionsAdapter;
import tv.alnera.stb.fragments.ICurrentFragment;
import tv.alnera.stb.fragments.ISubPacks;
import tv.alnera.stb.fragments.WebViewFragment;
import tv.alnera.stb.fragments.videoFragm.IOnBackPressed;
import tv.alnera.stb.utils.PaymentVariants;

/**
 * Implements IOnBackPressed so that a back press closes the web view fragment before leaving this
 * screen.
 */
public class SubscriptionFragment extends Fragment implements IOnBackPressed {
    /**
     * Bundle key under which packDatas is saved in onSaveInstanceState and read back in
     * onCreateView.
     */
    public static final String PACK_DATAS = "PACK_DATAS";

    private FragmentManager fragmentManager;
    private Fragment fragment;
    private Dialog dialog;
    private final ProgressDialog loading_bar = null;
    private final boolean buy = false;
    private ISubPacks iSubPacks;
    private ListView listView;
    private SubscriptionsAdapter subscriptionsAdapter;
    private ICurrentFragment iCurrentFragment;
    private Button ifSub;
    private ImageView backBtn;
    private WebViewFragment webViewFragment;
    /**
     * Set when the web view fragment is added and cleared when its removal commits, so repeated
     * clicks on the info button add it only once.
     */
    private boolean webViewFragmentOpened;
    /**
     * Backs the adapter; stays null until the background task finishes or the saved bundle
     * supplies it.
     */
    private ArrayList<PackData> packDatas;
    /**
     * Holds a colour resource id, not a colour value; onCreate picks it from the theme setting.
     */
    private int colorPackText;
    private int themesViewPager;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both casts throw ClassCastException if the host does not implement the interface.
        iSubPacks = (ISubPacks) context;
        iCurrentFragment = (ICurrentFragment) context;
        iCurrentFragment.setCurrentFragment("subscriptionFragment onAttach", "SubscriptionFragment");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // With no activity the theme cannot be applied, so the fields set below (colours,
        // fragmentManager) keep their defaults.
        if (getActivity() == null) {
            super.onCreate(savedInstanceState);
            return;
        }
        // The theme setting is a string, so a non-numeric value throws NumberFormatException here.
        // For example, "2" selects the Midnight style with durk_themes as background; any value
        // other than 1 or 2 falls to the default.
        int themes = Integer.parseInt(ThemesAppSetting.getInstance().getiThemes());
        switch (themes) {
            case 1:
                getActivity().getTheme().applyStyle(R.style.AppTheme_Dusk, true);
                colorPackText = R.color.colorSeekBar;
                themesViewPager = R.color.fon_shapki;
                break;
            case 2:
                getActivity().getTheme().applyStyle(R.style.AppTheme_Midnight, true);
                colorPackText = R.color.colorSeekBar;
                themesViewPager = R.color.durk_themes;
                break;
            default:
                getActivity().getTheme().applyStyle(R.style.AppTheme_Default, true);
                colorPackText = R.color.about_app_title;
                themesViewPager = R.color.white_text_themes;
                break;
        }

        // A child manager keeps the web fragment inside this fragment's layout, where
        // onBackPressed finds it by tag.
        fragmentManager = getChildFragmentManager();
        fragment = this;

        EventAppCenter.centerTrack(new EventAppCenter.Builder()
                .subject("Просмотр экрана")
                .activityName("Страница подписки")
                .build());

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        view = inflater.inflate(R.layout.subscription_fragment, container, false);
        View layout = view.findViewById(R.id.constrLayout);
        // themesViewPager is a resource id, so it must be resolved through getColor before use.
        layout.setBackgroundColor(getResources().getColor(themesViewPager));
        TextView pack_t = view.findViewById(R.id.pack_text);
        pack_t.setTextColor(getResources().getColor(colorPackText));
        pack_t.setText(getResources().getString(R.string.app_name) + " - " + getResources().getString(R.string.pack_text));
        backBtn = (ImageView) view.findViewById(R.id.back_button_toolbar);
        if (getActivity() != null) backBtn.setOnClickListener(v -> onBackPressed());
        ifSub = (Button) view.findViewById(R.id.if_subscription);
        ifSub.setOnClickListener(v -> {
            // Created once and reused; later clicks add the same instance again after it has been
            // removed.
            if (webViewFragment == null) webViewFragment = WebViewFragment.newInstance("http://company.example/terms-of-use");
            if (!webViewFragmentOpened) {
                fragmentManager.beginTransaction()
                        .add(R.id.contentSubscriptionsLayout, webViewFragment, "WEB_FRAGMENT")
                        .runOnCommit(() -> {
                            // Runs after the commit, when the web view exists. Down from the back
                            // or info button moves into the web view, and the sideways moves are
                            // pinned to the buttons themselves.
                            backBtn.setNextFocusDownId(webViewFragment.getWebView().getId());
                            backBtn.setNextFocusLeftId(backBtn.getId());
                            ifSub.setNextFocusDownId(webViewFragment.getWebView().getId());
                            ifSub.setNextFocusRightId(ifSub.getId());
                        })
                        .commitAllowingStateLoss();
                // Set at once rather than on commit, so a second click before the commit cannot
                // add the fragment twice.
                webViewFragmentOpened = true;
            }
        });
        listView = (ListView) view.findViewById(R.id.listView);
        listView.setNextFocusRightId(R.id.if_subscription);
        listView.setNextFocusLeftId(R.id.back_button_toolbar);

        // Created on the main thread, so the callback runs there. The context check skips building
        // the adapter when the fragment has been detached by the time the list arrives.
        Handler handler = new Handler(msg -> {
            Context context = getContext();
            if (context != null && packDatas != null) {
                subscriptionsAdapter = new SubscriptionsAdapter(context, packDatas);
                listView.setAdapter(subscriptionsAdapter);
            }
            return false;
        });
        if (savedInstanceState != null) { // если восстанавливаемся
            // May be null if state was saved before the task finished; the handler then leaves the
            // list empty.
            packDatas = savedInstanceState.getParcelableArrayList(PACK_DATAS);
            handler.sendEmptyMessage(0);
        } else {
            ArrayList<PackData> downloadPackDates = new ArrayList<>();
            new AsyncTask<Void, Void, ArrayList<PackData>>() {
                @Override
                protected ArrayList<PackData> doInBackground(Void... voids) {
                    // The list follows the iteration order of the map's values.
                    for (Subscription subscription : Subscriptions.getInstance().getSubscriptions().values()) {// convert hashMap to a list
                        if (subscription.getHidden() == 0) {
                            // The boolean paid flag becomes 1 or 0 because the click handler
                            // compares getPaid() with those ints.
                            int bought = subscription.getPaid() ? 1 : 0;
                            Channels.getInstance().getChannels().keySet();
                            PackData packData = new PackData(subscription.getSku(),
                                    subscription.getName(),
                                    subscription.getChannels(),
                                    subscription.getPrice(),
                                    subscription.getDuration(),
                                    subscription.getAdult(),
                                    bought);
                            downloadPackDates.add(packData);
                        }
                    }
                    return downloadPackDates;
                }

                @Override
                protected void onPostExecute(ArrayList<PackData> packDatas) {
                    SubscriptionFragment.this.packDatas = packDatas;
                    handler.sendEmptyMessage(0);
                }
            }.execute();
        }
        // Example routing: paid 0 and sku not in PacksSubs goes to a purchase path; paid 1 and sku
        // not in PacksSubs shows a snackbar; a sku found in PacksSubs, whatever its paid flag,
        // goes to the order lookup.
        listView.setOnItemClickListener((parent, view1, position, id) -> {
            PackData packData = (PackData) parent.getItemAtPosition(position);
            // indexOf returns -1 when the pack's sku is absent from the PacksSubs pack list.
            int index = PacksSubs.getInstance().getSubsPack().indexOf(packData.getSku());
            // Adult packs need an age confirmation before the purchase call; other packs reach the
            // host directly.
            if (packData.getPaid() == 0 && index < 0) {
                if (packData.getAdult() == 1 && index < 0) {
                    adultMessage(packData.getSku());
                } else {
                    packsMessage(packData.getSku());
                }
                Authorization auth;
                // Any stored value under "email" in the "Email" preferences counts as authorized
                // for the analytics event.
                SharedPreferences getAuth = requireContext().getSharedPreferences("Email", Context.MODE_PRIVATE);
                if (getAuth.getString("email", null) != null) {
                    auth = Authorization.YES;
                } else {
                    auth = Authorization.NO;
                }
                SubscriptionAnalytics.sendOpenSubInfo(new SubListDataAnalytics(Subscriptions.getInstance().getSubscriptionBySku(packData.getSku()), auth));
            } else if (packData.getPaid() == 1 && index == -1) {
                // A paid pack missing from the local list only gets a long snackbar with
                // disable_sub_another_device; nothing is opened.
                Snackbar snackbar = Snackbar.make(requireContext(), view, requireContext().getString(R.string.disable_sub_another_device), Snackbar.LENGTH_LONG);
                snackbar.setTextColor(Color.WHITE);
                snackbar.show();
            } else {
                // When the variant check is true, the first order array decides: null means
                // details, a matching "sku" means the info dialog, and no match means details. The
                // other branch reverses this: null or no match gives the dialog, and a match gives
                // details.
                if (PaymentVariants.isYooKassa(requireContext())) {
                    JSONArray googleOrders = Subscriptions.getInstance().getGoogleSubscriptions();
                    if (googleOrders == null) {
                        detailsSub(packData);
                    } else {
                        for (int i = 0; i < googleOrders.length(); i++) {
                            // An entry without a string "sku" is logged and skipped, and the
                            // search goes on.
                            try {
                                JSONObject object = googleOrders.getJSONObject(i);
                                String packSku = object.getString("sku");
                                if (packSku.equals(packData.getSku())) {
                                    packsMessage(packData);
                                    // Returning here keeps the fallback after the loop from also
                                    // running.
                                    return;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        detailsSub(packData);
                    }
                } else {
                    JSONArray yookassaOrders = Subscriptions.getInstance().getYooMoneySubscriptions();
                    if (yookassaOrders == null) {
                        packsMessage(packData);
                    } else {
                        for (int i = 0; i < yookassaOrders.length(); i++) {
                            try {
                                JSONObject object = yookassaOrders.getJSONObject(i);
                                String packSku = object.getString("sku");
                                if (packSku.equals(packData.getSku())) {
                                    detailsSub(packData);
                                    return;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        packsMessage(packData);
                    }
                }
            }
        });
        return view;
    }

    /**
     * Applies the same adult and non-adult split as the click handler, using the index the caller
     * supplies.
     */
    public void buySub(PackData packData, int index) {
        if (packData.getAdult() == 1 && index < 0) {
            adultMessage(packData.getSku());
        } else {
            packsMessage(packData.getSku());
        }
    }

    public void detailsSub(PackData packData) {
        // SUBS_LIST tells the host the request came from this list screen.
        iSubPacks.subOnDetails(packData.getSku(), SubscriptionBuySource.SUBS_LIST);
    }

    private void packsMessage(String packSku) {
        iSubPacks.subOnPackPut(packSku, SubscriptionBuySource.SUBS_LIST);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores null if the list had not loaded yet; the restore path handles that.
        outState.putParcelableArrayList(PACK_DATAS, packDatas);
    }

    @Override
    public void onPause() {
        // Only the dialog kept in the field, which adultMessage sets, is closed here.
        if (dialog != null) dialog.dismiss();
        super.onPause();
    }

    private void adultMessage(final String sku) {
        dialog = new CustomDialog(getContext()).dialog(R.layout.adult_message, R.layout.adult_dark, false);
        TextView yes = (TextView) dialog.findViewById(R.id.setYes);
        TextView no = (TextView) dialog.findViewById(R.id.setNo);
        ((TextView) dialog.findViewById(R.id.textViewAdult)).setText(getString(R.string.adult_text));
        yes.setText(Html.fromHtml("<u>МНЕ ЕСТЬ 18</u>"));
        yes.setFocusable(true);
        no.setFocusable(true);
        // Posting defers the focus request until the dialog's views are attached, so the decline
        // option starts focused.
        no.post(() -> no.requestFocus());
        dialog.findViewById(R.id.setYes).setOnClickListener(v -> {
            // Confirming runs the String overload, which calls the host's purchase method, then
            // closes the dialog.
            packsMessage(sku);
            dialog.dismiss();
        });
        no.setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    /**
     * Builds the pack info dialog. Channel names come from a nested loop over every channel and
     * every selected id. For example, ids [5, 7] with channels 5 and 7 present give two names, in
     * the channel map's order.
     */
    private void packsMessage(PackData packData) {
        final String sku = packData.getSku();
        Dialog dialog = new CustomDialog(requireContext()).dialog(R.layout.if_sub_buy_message, R.layout.sub_durk_message, true);
        TextView subInfo = dialog.findViewById(R.id.subInfo);
        Button dismiss = dialog.findViewById(R.id.sub_dismiss);
        int[] selChannels = packData.getChannels();
        ArrayList<String> channelNameList = new ArrayList<>();
        Channels chan = Channels.getInstance();
        for (Channel channel : chan.getChannels().values()) {
            for (int c : selChannels) {
                if (c == channel.getId()) channelNameList.add(channel.getName_ru());
            }
        }
        // A pack that is in the local list or already paid gets the centred management text and a
        // close label. Otherwise the dialog shows the price and the subscribe label.
        if (PacksSubs.getInstance().getSubsPack().indexOf(sku) >= 0) {
            subInfo.setGravity(Gravity.CENTER);
            setTextViewHTML(subInfo, "<p>" + getResources().getString(R.string.string_subs) + " <a href=\"https://g.co/Play/Subscriptions\">Подписки</a>  в Google Play Market.</p>\n");
            dismiss.setText("Закрыть");
        } else if (packData.getPaid() == 1) {
            subInfo.setGravity(Gravity.CENTER);
            setTextViewHTML(subInfo, "<p>" + getResources().getString(R.string.string_subs) + " <a href=\"https://g.co/Play/Subscriptions\">Подписки</a>  в Google Play Market.</p>\n");
            dismiss.setText("Закрыть");
        } else {
            // The list's toString gives "[a, b]" and the regex strips the outer brackets, leaving
            // "a, b". The channel count is the array length, so ids with no matching channel are
            // still counted.
            subInfo.setText(HtmlCompat.fromHtml("<p>  Стоимость подписки: <b>" + packData.getPrice() + " руб.;</b><br>   Количество каналов: <b>" + packData.getChannels().length + ";</b><br>   Длительность подписки: <b>" + packData.getTerm() + "</b><br><br>" + getString(R.string.price_sub) + "<br>" + getString(R.string.price_sub_text) + " <i>" + channelNameList.toString().replaceAll("^\\[|\\]$", "") + "</i>.</p>", 0));
            dismiss.setText("Оформить подписку");
        }

        dismiss.setOnClickListener(v -> {
            // The purchase call runs only in the case that labelled the button for subscribing:
            // sku not in the local list and paid not 1.
            if (!(PacksSubs.getInstance().getSubsPack().indexOf(sku) >= 0) && (!(packData.getPaid() == 1))) {
                iSubPacks.subOnPackPut(sku, SubscriptionBuySource.SUBS_LIST);
            }
            dialog.dismiss();
        });
        TextView name_pack = dialog.findViewById(R.id.name_sub);
        name_pack.setText("Пакет \"" + packData.getName() + "\"");
        subInfo.setLinksClickable(false);
        dialog.show();
        EventAppCenter.centerTrack(new EventAppCenter.Builder()
                .subject("Просмотр деталей подписки")
                .packageID(packData.getSku())
                .packageName(packData.getName())
                .packagePrice(packData.getPrice())
                .packageSKU(sku)
                .source("Страница подписки")
                .build());
    }

    /**
     * Swaps each URLSpan for a ClickableSpan over the same range and flags. The click opens the
     * GP_url string resource rather than the span's href. If starting the activity throws, a toast
     * is shown instead.
     */
    protected void makeLinkClickable(SpannableStringBuilder strBuilder, final URLSpan span) {
        int start = strBuilder.getSpanStart(span);
        int end = strBuilder.getSpanEnd(span);
        int flags = strBuilder.getSpanFlags(span);
        ClickableSpan clickable = new ClickableSpan() {
            public void onClick(View view) {
                try {
                    Intent openLink = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.GP_url)));
                    startActivity(openLink);
                } catch (Exception e) {
                    e.printStackTrace();
                    showErrorToast();
                }
            }
        };
        strBuilder.setSpan(clickable, start, end, flags);
        strBuilder.removeSpan(span);
    }

    protected void setTextViewHTML(TextView text, String html) {
        CharSequence sequence = Html.fromHtml(html);
        SpannableStringBuilder strBuilder = new SpannableStringBuilder(sequence);
        // The spans are collected first and replaced afterwards, one by one, in makeLinkClickable.
        URLSpan[] urls = strBuilder.getSpans(0, sequence.length(), URLSpan.class);
        for (URLSpan span : urls) {
            makeLinkClickable(strBuilder, span);
        }
        text.setText(strBuilder);
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan.
        text.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void showErrorToast() {
        Toast.makeText(getContext(), getString(R.string.no_web_view), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onBackPressed() {
        // Looked up by tag rather than the field, so a fragment restored after recreation is still
        // found.
        Fragment webViewFragment = fragmentManager.findFragmentByTag("WEB_FRAGMENT");
        if (webViewFragment != null && webViewFragment.isAdded()) {
            fragmentManager.beginTransaction()
                    .remove(webViewFragment)
                    .runOnCommit(() -> {
                        // Once the removal commits, focus returns to the list and the flag clears,
                        // so the info button can open the web view again.
                        listView.requestFocus();
                        webViewFragmentOpened = false;
                    })
                    .commitAllowingStateLoss();
        } else {
            // With no web view shown, the back press goes to the activity.
            getActivity().onBackPressed();
        }
    }

    public void updateSubscriptionsList() {
        // Redraws rows from the current packDatas. The adapter exists only after the handler has
        // built it.
        subscriptionsAdapter.notifyDataSetChanged();
    }
}
