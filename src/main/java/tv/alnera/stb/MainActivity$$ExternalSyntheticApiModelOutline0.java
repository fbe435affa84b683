/*
 * Wraps FragmentActivity.isInMultiWindowMode in a static call returning the activity's
 * multi-window flag.
 */
package tv.alnera.stb;

import androidx.fragment.app.FragmentActivity;

public final class MainActivity$$ExternalSyntheticApiModelOutline0 {
    public static boolean m(FragmentActivity fragmentActivity) {
        return fragmentActivity.isInMultiWindowMode();
    }
}
