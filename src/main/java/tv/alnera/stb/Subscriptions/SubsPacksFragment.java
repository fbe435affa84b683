/*
 * Lists the subscription packs whose SKUs an ISubPack host supplies, and passes the SKU of the
 * pack the user picks back to that host. An adult pack needs an age confirmation first, and each
 * pick sends an analytics event. The pack list is built from Subscriptions on an AsyncTask, or
 * taken from the saved state after a rebuild. Either path ends in one Handler message that sets
 * the adapter. The toolbar can open a terms web page as a child fragment. Back, whether pressed on
 * the toolbar or through IOnBackPressed, first closes that page and otherwise passes to the
 * activity's back dispatcher. Focus handling is written for remote-control navigation.
 */
package tv.alnera.stb.Subscriptions;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.Objects;

import java.util.ArrayList;

import tv.alnera.stb.Analytics.subscriptions.Authorization;
import tv.alnera.stb.Analytics.subscriptions.ChannelDataAnalytics;
import tv.alnera.stb.Analytics.subscriptions.SubscriptionAnalytics;
import tv.alnera.stb.Data.Channels;
import tv.alnera.stb.Data.PackData;
import tv.alnera.stb.Data.PacksSubs;
import tv.alnera.stb.Data.Subscription;
import tv.alnera.stb.Data.ThemesAppSetting;
import tv.alnera.stb.R;
import tv.alnera.stb.VideoPlayer.IRemoteControl;
import tv.alnera.stb.VideoPlayer.PushController;
import tv.alnera.stb.fragments.WebViewFragment;
import tv.alnera.stb.fragments.videoFragm.IOnBackPressed;

public class SubsPacksFragment extends Fragment implements IRemoteControl, PushController, IOnBackPressed {

    /**
     * The host supplies the SKUs to show through getPacks and receives the chosen SKU through
     * subOnPack.
     */
    public interface ISubPack{
        void subOnPack(String packName);
        ArrayList<String> getPacks();
    }

    public final static String TAG = "SUBS_CHANNEL_FRAGMENT";
    /**
     * The key under which the built pack list is saved and restored.
     */
    public final static String PACK_DATAS = "PACK_DATAS";

    private ListView listView;
    private ArrayList<PackData> packDatas;
    private FrameLayout subFon;

    /**
     * -2 means no row has been clicked yet. Otherwise this holds the adapter position of the last
     * accepted click, which onResume focuses again.
     */
    private int clickedPosition = -2;

    private WebViewFragment webViewFragment;
    private FragmentManager fragmentManager;

    /**
     * True from the moment the web page's add is scheduled until its removal has committed.
     * Checked together with the manager and the fragment before any removal.
     */
    private boolean webViewFragmentOpened = false;
    private ISubPack iSubPack;

    /**
     * Used when the system rebuilds the fragment. Such an instance has no ISubPack to hand a pack
     * to, so onCreate removes it again.
     */
    public SubsPacksFragment() {
    }

    public SubsPacksFragment(ISubPack iSubPack) {
        this.iSubPack = iSubPack;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (iSubPack == null) {
            // commitAllowingStateLoss lets the removal go ahead even when the manager's state has
            // already been saved.
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (clickedPosition != -2) {
            requestFocusOnItem(clickedPosition);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.subs_packs_fragment, container, false);
        listView = view.findViewById(R.id.listView);
        subFon = view.findViewById(R.id.subs_fon);
        listView.requestFocus(View.FOCUS_DOWN);

        View toolbarBack = view.findViewById(R.id.back_button_toolbar);
        toolbarBack.setOnClickListener(v -> {
            // If the web page is open it is removed, and the flag and reference are cleared only
            // once that removal commits. Otherwise back goes to the activity's dispatcher.
            if (webViewFragmentOpened && (fragmentManager != null) && (webViewFragment != null)) {
                fragmentManager.beginTransaction().remove(webViewFragment).runOnCommit(() -> {
                    webViewFragmentOpened = false;
                    webViewFragment = null;
                }).commitAllowingStateLoss();
            } else {
                FragmentActivity activity = getActivity();
                if (activity != null) {
                    activity.getOnBackPressedDispatcher().onBackPressed();
                }
            }
        });

        // A child manager keeps the web page inside this fragment's layout. The click listeners
        // check for null because they are installed before this assignment.
        fragmentManager = getChildFragmentManager();

        View toolbarSub = view.findViewById(R.id.if_subscription);
        toolbarSub.setOnClickListener(view1 -> {
            // The web fragment is created on first use and reused while its reference is kept.
            if (webViewFragment == null) {
                webViewFragment = WebViewFragment.newInstance("http://provider.example/terms-of-use");
            }
            if (!webViewFragmentOpened) {
                // After the add commits, pressing down on either toolbar item moves into the web
                // view. Left from back and right from the subscription item stay in place.
                fragmentManager.beginTransaction().add(R.id.contentSubscriptionsLayout, webViewFragment, "WEB_FRAGMENT").runOnCommit(() -> {
                    toolbarBack.setNextFocusDownId(webViewFragment.getWebView().getId());
                    toolbarBack.setNextFocusLeftId(toolbarBack.getId());
                    toolbarSub.setNextFocusDownId(webViewFragment.getWebView().getId());
                    toolbarSub.setNextFocusRightId(toolbarSub.getId());
                }).commitAllowingStateLoss();
                // The flag is set before the commit runs, so a second click cannot add the page
                // twice.
                webViewFragmentOpened = true;
            }
        });

        // Theme 1 and theme 2 each get their own colour, and any other number falls back to white.
        int themeId = Integer.parseInt(ThemesAppSetting.getInstance().getiThemes());
        int resId;
        switch (themeId){
            case 0:
                resId = R.color.white_color;
                break;
            case 1:
                resId = R.color.fon_shapki;
                break;
            case 2:
                resId = R.color.durk_themes_item;
                break;
            default:
                resId = R.color.white_color;
        }
        subFon.setBackgroundColor(getResources().getColor(resId));

        // Both loading paths send message 0 here, so the adapter is set in one place. It is set
        // only while the fragment still has a context and a list has been built.
        Handler handler = new Handler(msg -> {
            Context context = getContext();
            if (context != null) {
                if (packDatas != null) {
                    SubscriptionsAdapter subscriptionsAdapter = new SubscriptionsAdapter(context, packDatas);
                    listView.setAdapter(subscriptionsAdapter);
                }
            }
            return false;
        });

        // After a rebuild the saved list is used directly, and the background build is skipped.
        ArrayList<PackData> savedPackDatas = savedInstanceState != null ? savedInstanceState.getParcelableArrayList(PACK_DATAS) : null;
        if (savedPackDatas != null) {
            packDatas = savedPackDatas;
            handler.sendEmptyMessage(0);
        } else {
            // This local list shadows the field. The field is set only in onPostExecute, so until
            // then it stays null.
            ArrayList<PackData> packDatas = new ArrayList<>();
            new AsyncTask<Void, Void, ArrayList<PackData>>() {
                @Override
                protected ArrayList<PackData> doInBackground(Void... voids) {
                    for (Subscription subscription : Subscriptions.getInstance().getSubscriptions().values()) {
                        // Only subscriptions whose SKU is in the host's list are kept, in the
                        // order the subscription map yields them. The boolean paid flag becomes 1
                        // or 0 for PackData.
                        if(iSubPack.getPacks().indexOf(subscription.getSku()) >= 0){
                            int paid;
                            if (subscription.getPaid()) {
                                paid = 1;
                            } else {
                                paid = 0;
                            }
                            packDatas.add(new PackData(subscription.getSku(), subscription.getName(), subscription.getChannels(),
                                    subscription.getPrice(),
                                    subscription.getDuration(), subscription.getAdult(), paid));
                        }
                    }
                    return packDatas;
                }

                @Override
                protected void onPostExecute(ArrayList<PackData> packDatas) {
                    SubsPacksFragment.this.packDatas = packDatas;
                    handler.sendEmptyMessage(0);
                }
            }.execute();
        }

        listView.setOnItemClickListener((adapterView, view1, i, l) -> {
            // Without subscription pack data a help dialog is shown instead, and clickedPosition
            // is left unchanged.
            if (PacksSubs.getInstance().getSubsPack() == null) {
                new SubscriptionHelpDialog(getContext()).show();
            } else {
                clickedPosition = i;

                int adult = ((PackData) (adapterView.getItemAtPosition(i))).getAdult();

                // An adult value of 1 routes the pick through the age dialog. Any other value goes
                // straight on.
                if (adult == 1) {
                    adultMessage(adapterView, i);
                } else {
                    packsMessage(adapterView, i);
                }
            }
        });

        return view;
    }

    /**
     * Any theme other than 0 uses the dark layout. The dialog can be cancelled. Confirming runs
     * packsMessage for the same row and then dismisses the dialog, and declining only dismisses
     * it.
     */
    private void adultMessage(AdapterView<?> adapterView, int i) {
        final Dialog alertDialog = new Dialog(getContext());
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        int themMode = Integer.parseInt(ThemesAppSetting.getInstance().getiThemes());
        if (themMode != 0) {
            alertDialog.setContentView(R.layout.adult_dark);
        } else {
            alertDialog.setContentView(R.layout.adult_message);
        }
        alertDialog.setCancelable(true);
        TextView setYes = alertDialog.findViewById(R.id.setYes);
        TextView setNo = alertDialog.findViewById(R.id.setNo);
        TextView textViewAdult = alertDialog.findViewById(R.id.textViewAdult);
        String textPin1 = getString(R.string.adult_text);
        textViewAdult.setText(textPin1);
        String textAdult = "МНЕ ЕСТЬ 18";
        setYes.setText(Html.fromHtml("<u>" + textAdult + "</u>"));
        setYes.setFocusable(true);
        setNo.setFocusable(true);
        // Focus is requested in a posted task so that "No" receives it once the dialog's views are
        // laid out, which makes declining the default choice.
        Objects.requireNonNull(setNo).post(setNo::requestFocus);
        setYes.setOnClickListener(view -> {
            packsMessage(adapterView, i);
            alertDialog.dismiss();
        });
        setNo.setOnClickListener(view -> alertDialog.dismiss());
        alertDialog.show();
    }

    private void packsMessage(AdapterView<?> adapterView, int i) {
        String packName = ((PackData) (adapterView.getItemAtPosition(i))).getSku();

        // Blocks focus to the list area before the host handles the pick. It stays blocked until
        // setDisableFocus(false) is called.
        setDisableFocus(true);
        iSubPack.subOnPack(packName);

        Authorization authorization = Authorization.NO;
        SharedPreferences preferences = requireContext().getSharedPreferences("Email",0);
        // Authorization is reported as YES only when an email is stored in the "Email"
        // preferences.
        if (preferences.getString("email", null) != null) {
            authorization = Authorization.YES;
        }
        ChannelDataAnalytics channelDataAnalytics = new ChannelDataAnalytics(Channels.getInstance().getLastOpenChannel(requireContext()),
                Subscriptions.getInstance().getSubscriptionBySku(packName), authorization);
        SubscriptionAnalytics.sendOpenSubInfo(channelDataAnalytics);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void requestFocusOnItem(int focusPosition) {
        // getChildAt counts visible rows, so the adapter position is shifted by the first visible
        // row. Nothing happens if that row is not currently shown.
        View child = listView.getChildAt(focusPosition - listView.getFirstVisiblePosition());
        if (child == null) {
            return;
        }
        child.requestFocus();
        child.setSelected(true);
    }

    /**
     * Remote keys other than up and down leave this screen unchanged.
     */
    @Override
    public void keyRight() {
    }

    @Override
    public void keyLeft() {
    }

    @Override
    public void keyUp() {
        // Both up and down move focus to the first row, and only if that row is currently visible.
        requestFocusOnItem(0);
    }

    @Override
    public void keyDown() {
        requestFocusOnItem(0);
    }

    @Override
    public void keyOk() {
    }

    @Override
    public void keyOkLong() {
    }

    @Override
    public void keyBack() {
    }

    @Override
    public void keyAny() {
    }

    @Override
    public void changeChannel(long id) {
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // If the background build has not finished, packDatas is still null. The restore then
        // finds nothing and builds the list again.
        outState.putParcelableArrayList(PACK_DATAS, packDatas);
    }

    /**
     * The work is posted to the UI thread, so this can be called from any thread. Re-enabling
     * restores descendant focus, moves focus through the container and then onto the first visible
     * row.
     */
    public final void setDisableFocus(boolean disabled) {
        FragmentActivity activity = requireActivity();
        activity.runOnUiThread(() -> {
            subFon.setDescendantFocusability(disabled ? FrameLayout.FOCUS_BLOCK_DESCENDANTS : FrameLayout.FOCUS_AFTER_DESCENDANTS);
            if (!disabled) {
                subFon.requestFocus();
                subFon.clearFocus();
                requestFocusOnItem(0);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Same as the toolbar back button, except that focus is also sent back to the list right
        // away, without waiting for the removal to commit.
        if (webViewFragmentOpened && (fragmentManager != null) && (webViewFragment != null)) {
            fragmentManager.beginTransaction().remove(webViewFragment).runOnCommit(() -> {
                        webViewFragmentOpened = false;
                        webViewFragment = null;
            }).commitAllowingStateLoss();
            listView.requestFocus(View.FOCUS_DOWN);
        } else {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                activity.getOnBackPressedDispatcher().onBackPressed();
            }
        }
    }
}
