/*
 * Lists channels for an ordinary category. Its setter overrides only forward to the base class.
 * The favourite button on a row toggles: a channel that isn't a favourite is added at once, and
 * removing one first asks for confirmation in a themed dialog. Both paths record the same source
 * label with the change.
 */
package tv.alnera.stb.ChannelsFolder;

import android.app.Dialog;
import android.view.Window;
import android.widget.TextView;

import tv.alnera.stb.Data.Category;
import tv.alnera.stb.Data.ThemesAppSetting;
import tv.alnera.stb.R;

public class ChannelsFragment extends ChannelsBaseFragment {

    public ChannelsFragment() {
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
    public void setCategory(Category category) {
        super.setCategory(category);
    }

    @Override
    protected ChannelsBaseAdapter.IFavChanClick getIFavChanClick() {
        ChannelsBaseAdapter.IFavChanClick iFavChanClick1 = channelID -> {
            // getContext is null once the fragment is detached, so the click is dropped before any
            // Dialog is built.
            if (getContext() == null) return;
            allreadyClicked = false;

            if (iFavOperations.contains(channelID)) {
                final Dialog dialog = new Dialog(getContext());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // A theme value of "0" picks the exit_message layout, and any other number picks
                // fav_message_durk. parseInt throws if the setting is not numeric.
                if (Integer.parseInt(ThemesAppSetting.getInstance().getiThemes()) == 0) {
                    dialog.setContentView(R.layout.exit_message);
                } else {
                    dialog.setContentView(R.layout.fav_message_durk);
                }
                dialog.setCancelable(true);
                TextView d = (TextView)dialog.findViewById(R.id.textViewAbout);
                d.setText(R.string.remove_chanel_from_favorits);

                // It's Yes-Button.
                dialog.findViewById(R.id.setYes).setOnClickListener(v -> {
                    iFavOperations.removeFav(channelID, "Список телеканалов");
                    dialog.dismiss();
                });

                // It's No-Button.
                dialog.findViewById(R.id.setNo).setOnClickListener(view -> dialog.dismiss());
                dialog.show();
            } else {
                iFavOperations.addFav(channelID, "Список телеканалов");
            }
        };
        return iFavChanClick1;
    }

}
