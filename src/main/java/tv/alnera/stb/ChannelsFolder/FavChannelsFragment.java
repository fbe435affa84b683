/*
 * Lists favourite channels. Its favourite button always opens a confirmation dialog and can only
 * remove a channel. The help text shows the empty-favourites message. A second, local receiver
 * shows or hides it each time the favourites list changes, next to the adapter receiver that the
 * base class registers. Both receivers are removed in onDestroy.
 */
package tv.alnera.stb.ChannelsFolder;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import tv.alnera.stb.Data.ThemesAppSetting;
import tv.alnera.stb.R;

public class FavChannelsFragment extends ChannelsBaseFragment {

    public FavChannelsFragment() {
    }

    @Override
    public void setIFreshChannelsFragment(IFreshChannelsFragment iFreshChannelsFragment) {
        super.setIFreshChannelsFragment(iFreshChannelsFragment);
    }

    @Override
    public void setIFavControl(IFavControl iFavControl) {
        super.setIFavControl(iFavControl);
    }

    @Override
    protected ChannelsBaseAdapter.IFavChanClick getIFavChanClick() {
        ChannelsBaseAdapter.IFavChanClick iFavChanClick1 = channelID -> {
                allreadyClicked = false;
                 // Uses the context stored in onAttach, not getContext, and does no null check
                 // here, unlike ChannelsFragment.
                 final Dialog dialog = new Dialog(context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                if (Integer.parseInt(ThemesAppSetting.getInstance().getiThemes()) == 0){
                    dialog.setContentView(R.layout.exit_message);

                } else {
                    dialog.setContentView(R.layout.fav_message_durk);
                }

                dialog.setCancelable(true);
                TextView d = (TextView)dialog.findViewById(R.id.textViewAbout);
                d.setText(R.string.remove_chanel_from_favorits);

                // It's Yes-Button.
                dialog.findViewById(R.id.setYes).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        iFavOperations.removeFav(channelID, "Список телеканалов");
                        dialog.dismiss();
                    }
                });

                // It's No-Button.
                dialog.findViewById(R.id.setNo).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
        };
        return iFavChanClick1;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View rootView = super.onCreateView(inflater, container, savedInstanceState);

        // The text is set once here, and onActivityCreated and the local receiver only switch its
        // visibility.
        setHelpText(R.string.empty_state_favorites_message);

        return rootView;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        // The base method can return before it sets iFavOperations, for example when no channel
        // source is set, so it is fetched again below if still null.
        super.onActivityCreated(savedInstanceState);

        if (iFavControl != null) {
            if (iFavOperations == null) iFavOperations = iFavControl.get();

            // Drop the receiver from an earlier view before making a new one:
            if (localFavChangedReceiver != null) iFavOperations.removeNotifyFavsChangedReceiver(localFavChangedReceiver);

            // Instantiate a local receiver for empty favs:
            localFavChangedReceiver = () -> {
                // Runs after each favourites change, so removing the last favourite brings the
                // empty-state message back. INVISIBLE keeps the view's space in the layout.
                if (iFavOperations.isEmpty()) setHelpVisibility(View.VISIBLE);
                else setHelpVisibility(View.INVISIBLE);
            };

            // Check if empty favs:
            if (iFavOperations.isEmpty()) setHelpVisibility(View.VISIBLE);
            else setHelpVisibility(View.INVISIBLE);

            // Add local receiver to controller:
            iFavOperations.addNotifyFavsChangedReceiver(localFavChangedReceiver);

        }

    }

    @Override
    public void onDestroy() {
        // Removes the local receiver before super.onDestroy, which removes the adapter receiver.
        if (iFavOperations != null) iFavOperations.removeNotifyFavsChangedReceiver(localFavChangedReceiver);
        super.onDestroy();
    }

    // Local Receiver:
    private FavController.INotifyDataSetChangedReceiver localFavChangedReceiver;
}
