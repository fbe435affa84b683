/*
 * Turns this dialog into a titleless, cancelable window whose layout depends on the shared theme
 * setting, optionally stretched to fill the screen.
 */
package tv.alnera.stb.Dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import tv.alnera.stb.Data.ThemesAppSetting;

public class CustomDialog extends Dialog {

    public CustomDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * Call this before show(), because requestWindowFeature only works before content is set.
     */
    public Dialog dialog(int defLayout, int durkLayout, boolean needFullScreen) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(true);

        // Any theme id other than "0" picks the dark layout. A non-numeric id makes parseInt throw
        // NumberFormatException.
        if (Integer.parseInt(ThemesAppSetting.getInstance()
                .getiThemes()) != 0) {
            this.setContentView(durkLayout);
        } else {
            this.setContentView(defLayout);
        }

        if (needFullScreen) {
            try {
                getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return this;
    }
}
