/*
 * Eagerly created singleton that holds a FragmentManager for code that cannot reach one directly.
 * When no manager is stored, getFragmentManager first fires the registered callback, which gives
 * it a chance to call setFragmentManager before the field is read.
 */
package tv.alnera.stb.utils;

import androidx.fragment.app.FragmentManager;

public class FragmentManagerInstance {
    private FragmentManager fragmentManager;
    private static final FragmentManagerInstance instance = new FragmentManagerInstance();
    private IFragmentManager iFragmentManager;

    public static interface IFragmentManager {
        void callback();
    }

    private FragmentManagerInstance() {
    }

    public void setiFragmentManager(IFragmentManager iFragmentManager) {
        this.iFragmentManager = iFragmentManager;
    }

    public static FragmentManagerInstance getInstance() {
        return instance;
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public FragmentManager getFragmentManager() {
        // With a null manager and no registered callback this throws NullPointerException. If the
        // callback does not set a manager, null is still returned.
        if(fragmentManager == null) {
            iFragmentManager.callback();
        }
        return fragmentManager;
    }
}
