/*
 * Asks the user to confirm removing one channel from favourites. The layout is chosen from the
 * theme setting, and its text view is filled with the removal prompt. Yes passes the channel id
 * and a fixed list label to the IFavOperations callback, then closes the dialog; No only closes
 * it.
 */
package tv.alnera.stb.Dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import tv.alnera.stb.ChannelsFolder.ChannelsBaseFragment;
import tv.alnera.stb.Data.ThemesAppSetting;
import tv.alnera.stb.R;

public class RemoveChannelFromFavoritesDialog extends Dialog {

    private ChannelsBaseFragment.IFavOperations iFavOperations;
    private long idChan;

    public RemoveChannelFromFavoritesDialog(@NonNull Context context, ChannelsBaseFragment.IFavOperations iFavOperationsCallback, long channelId) {
        super(context);
        this.iFavOperations = iFavOperationsCallback;
        this.idChan = channelId;
        // The title feature is requested in the constructor because Android only accepts it before
        // content is set in onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override

    protected void onCreate(Bundle savedInstanceState) {

        // Any theme id other than "0" picks the dark layout, the same rule CustomDialog uses.
        if(Integer.parseInt(ThemesAppSetting.getInstance().getiThemes()) != 0){
            setContentView(R.layout.fav_message_durk);
        }
        else{
            setContentView(R.layout.exit_message);
        }
        setCancelable(true);
        ((TextView) findViewById(R.id.textViewAbout)).setText(R.string.remove_chanel_from_favorits);
        // The listeners look up views by id in the layout just set, so both layouts must contain
        // setYes, setNo and textViewAbout.
        findViewById(R.id.setYes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iFavOperations.removeFav(idChan, "Список телеканалов");
                dismiss();
            }
        });

        findViewById(R.id.setNo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        super.onCreate(savedInstanceState);
    }
}
