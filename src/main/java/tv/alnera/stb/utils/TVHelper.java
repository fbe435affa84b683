/*
 * Decides whether the app runs on a television device. It returns true when the model string
 * contains one of the listed names, or when the system UI mode is television.
 */
package tv.alnera.stb.utils;

import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;

import java.util.Arrays;
import java.util.List;

public class TVHelper {
    private static final List<String> LIME_BOX_NAME_LIST = Arrays.asList("LimeZ2PLUS", "LimeMXQpro", "MBOX");

    public static boolean isRunOnTV(Context context, String buildModel) {
        try {
            for(String limeboxName : LIME_BOX_NAME_LIST) {
                // This is a substring match, so a model such as "XMBOX1" also qualifies. A null
                // buildModel throws here, and the catch returns false.
                if( buildModel.contains(limeboxName) ) {
                    return true;
                }
            }

            if (LIME_BOX_NAME_LIST.contains(buildModel)) {
                return true;
            }
            UiModeManager uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
            if (uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION) {
                return true;
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }
}
