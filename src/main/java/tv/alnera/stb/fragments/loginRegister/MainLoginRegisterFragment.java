/*
 * Hosts the sign-in flow. The host instance fills the signIn container with a login form, and the
 * login, register, forget and error fragments, which are all subclasses, swap themselves in and
 * out of that container through the shared helpers here. The static fields active, loginFragment,
 * registerFragment, forgetFragment, fromWhere and messageErr are shared by the host and every
 * form. Each swap hides active, shows the target and records the target as the new active.
 * getCurrentFragmentManager gives the host its child manager and gives the forms their parent
 * manager, which is that same child manager. When the host was opened from the promo pop-up,
 * destroying it posts a fragment result to the activity.
 */
package tv.alnera.stb.fragments.loginRegister;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.List;
import java.util.regex.Pattern;

import tv.alnera.stb.Data.DataRegister;
import tv.alnera.stb.Data.ThemesAppSetting;
import tv.alnera.stb.R;
import tv.alnera.stb.Subscriptions.SubrscriptionPlatfrormsOperations.UpdateSubscriptions;
import tv.alnera.stb.fragments.ICurrentFragment;

public class MainLoginRegisterFragment extends Fragment {
    public static final String LOGIN_REGISTER_SUCCESS_KEY = "LRS_KEY";
    public static final String SHARED_PREF_NAME = "Email";
    public static final String USER_EMAIL = "email";
    public static final String REGISTER_KEY = "AUTH_REGISTER_KEY";
    public static final String RESULT_KEY = "AUTH_RESULT_KEY";
    public static final String REQUEST_KEY = "AUTH_REQUEST_KEY";
    static final String LOGIN_FRAGMENT = "LoginFragment";
    static final String REGISTER_FRAGMENT = "RegisterFragment";
    static final String FORGET_FRAGMENT = "ForgetFragment";
    /**
     * Static, so the host and every form see the same active fragment; onDestroy resets it to
     * null.
     */
    protected static Fragment active;
    protected static Fragment forgetFragment;
    protected static String fromWhere;
    protected static Fragment loginFragment;
    protected static String messageErr;
    protected static Fragment registerFragment;
    private Activity activity;
    /**
     * Load and error fragments are kept per instance, so each form creates and adds its own the
     * first time it needs them.
     */
    private Fragment errorLoadFragment = null;
    private ICurrentFragment currentFragment;
    private Fragment loadFragment = null;
    private int themeColorRes;
    private InputMethodManager imm;
    private final Pattern pattern = Pattern.compile("^[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,}$", Pattern.CASE_INSENSITIVE);
    protected UpdateSubscriptions updateSubscriptions;

    protected OnFocusChangeListener onFocusChangeListener = new OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) {
                // imm is assigned in onAttach, which runs before any view that uses these
                // listeners is created.
                imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);
            }
        }
    };

    protected OnKeyListener onKeyListener = new OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // The key action is not checked, so both the press and the release of center or Enter
            // open the keyboard and are consumed.
            if ((event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER || event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                imm.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
                return true;
            }
            if (event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
                // Delete is consumed only on an empty field, where it has nothing to erase;
                // otherwise the EditText handles it.
                return ((EditText) v).getText().length() == 0;
            }
            return false;
        }
    };

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        activity = getActivity();
        // The host context must implement both ICurrentFragment and UpdateSubscriptions, or these
        // casts throw ClassCastException.
        currentFragment = ((ICurrentFragment) context);
        updateSubscriptions = ((UpdateSubscriptions) context);
        currentFragment.setCurrentFragment("mainloginregistefragment onattach", "MainLoginRegisterFragment");
        imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (getContext() == null) {
            super.onCreate(savedInstanceState);
            return;
        }
        // The style is applied before super.onCreate, and the same switch picks the header color
        // that onCreateView uses: 1 selects Dusk, 2 selects Midnight and any other number selects
        // the default. A non-numeric setting makes parseInt throw.
        switch (Integer.parseInt(ThemesAppSetting.getInstance().getiThemes())) {
            case 1:
                getContext().getTheme().applyStyle(R.style.AppTheme_Dusk, true);
                themeColorRes = R.color.fon_shapki;
                break;
            case 2:
                getContext().getTheme().applyStyle(R.style.AppTheme_Midnight, true);
                themeColorRes = R.color.durk_themes;
                break;
            default:
                getContext().getTheme().applyStyle(R.style.AppTheme_Default, true);
                themeColorRes = R.color.white_text_themes;
                break;
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.login_register_fragment, container, false);

        View topLayout = view.findViewById(R.id.coordLayout);
        topLayout.setBackgroundColor(getResources().getColor(themeColorRes));

        ImageView backBtn = view.findViewById(R.id.back_button_toolbar);

        backBtn.setOnClickListener(v -> {
            if (getActivity() != null) {
                getActivity().onBackPressed();
            }
        });

        TextView title = view.findViewById(R.id.toolbar_title);
        title.setText(getResources().getString(R.string.app_name) + " - " + getResources().getString(R.string.autorization));

        backBtn.requestFocus();

        // Only the host reaches this, because subclasses override onCreateView. A host view
        // creation adds a login form unless the child manager has restored the forms.
        initFragment();
        return view;
    }

    Activity getChannelsActivity() {
        return activity;
    }

    /**
     * Stores the message and the origin form for ErrorLoadFragment to read. The first call adds
     * the error fragment and hides loadFragment, so showLoad must already have run on this same
     * instance, or hide receives null.
     */
    void errorLoad(String errorMessage, String fromWhereError) {
        messageErr = errorMessage;
        fromWhere = fromWhereError;
        if (errorLoadFragment == null) {
            errorLoadFragment = new ErrorLoadFragment();
            getCurrentFragmentManager().beginTransaction().add(R.id.signIn, errorLoadFragment).hide(loadFragment).commitAllowingStateLoss();
        }
        getCurrentFragmentManager().beginTransaction().hide(active).show(errorLoadFragment).commitAllowingStateLoss();
        active = errorLoadFragment;
    }

    /**
     * The caller passes itself as backFragment, and that form is hidden instead of active. active
     * then points to the load fragment, so a later errorLoad or swap hides the load screen.
     */
    void showLoad(Fragment backFragment) {
        if (loadFragment == null) {
            loadFragment = new LoadFragment();
            getCurrentFragmentManager().beginTransaction().add(R.id.signIn, loadFragment).commitAllowingStateLoss();
        }

        getCurrentFragmentManager().beginTransaction().hide(backFragment).show(loadFragment).commitAllowingStateLoss();
        active = loadFragment;
    }

    /**
     * On first use the register form is created with this fragment's promo flag and added, and
     * active is hidden in a separate transaction. Later calls only swap visibility.
     */
    void showRegisterFragment() {
        if (registerFragment == null) {
            registerFragment = new RegisterFragment();

            Bundle args = new Bundle();
            args.putBoolean(RESULT_KEY, getIsPromoLogic());
            registerFragment.setArguments(args);

            getCurrentFragmentManager().beginTransaction().add(R.id.signIn, registerFragment).commitAllowingStateLoss();
            getCurrentFragmentManager().beginTransaction().hide(active).commitAllowingStateLoss();
        } else {
            try {
                getCurrentFragmentManager().beginTransaction().hide(active).show(registerFragment).commitAllowingStateLoss();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        active = registerFragment;
    }

    /**
     * Works like showRegisterFragment, except that the forget form gets no arguments and a failing
     * swap is silently ignored.
     */
    void showForgetFragment() {
        if (forgetFragment == null) {
            forgetFragment = new ForgetFragment();
            getCurrentFragmentManager().beginTransaction().add(R.id.signIn, forgetFragment).commitAllowingStateLoss();
            getCurrentFragmentManager().beginTransaction().hide(active).commitAllowingStateLoss();
        } else {
            try {
                getCurrentFragmentManager().beginTransaction().hide(active).show(forgetFragment).commitAllowingStateLoss();
            } catch (Exception ex) {
            }
        }
        active = forgetFragment;
    }

    /**
     * The login form's arguments are rebuilt on every call from the caller's own promo flag before
     * the form is shown.
     */
    void backToAuth() {
        if(loginFragment == null){
            loginFragment = new LoginFragment();
        }

        Bundle args = new Bundle();
        args.putBoolean(RESULT_KEY, getIsPromoLogic());
        loginFragment.setArguments(args);

        getCurrentFragmentManager().beginTransaction().hide(active).show(loginFragment).commitAllowingStateLoss();
        active = loginFragment;
    }

    /**
     * Missing arguments count as not coming from the promo pop-up.
     */
    private boolean getIsPromoLogic() {
        Bundle arguments = this.getArguments();
        if(arguments == null) {
            return false;
        }
        return arguments.getBoolean(RESULT_KEY);
    }

    /**
     * Forms already held by the child manager, for example after the host view is recreated, are
     * put back into the static fields instead of adding new ones. Load and error fragments are
     * skipped.
     */
    private void initFragment() {
        boolean restored = false;
        for (Fragment fragment : getChildFragmentManager().getFragments()) {
            if (fragment instanceof LoginFragment) {
                loginFragment = fragment;
            } else if (fragment instanceof RegisterFragment) {
                registerFragment = fragment;
            } else if (fragment instanceof ForgetFragment) {
                forgetFragment = fragment;
            } else {
                continue;
            }
            restored = true;
            // A visible form always takes active. A hidden form takes it only while active is
            // still null, so if every restored form is hidden, active keeps its earlier value or
            // becomes the first form found.
            if (!fragment.isHidden() || active == null) {
                active = fragment;
            }
        }
        if (restored) {
            return;
        }
        // With nothing restored, a new login form carrying the host's promo flag is added and
        // becomes active.
        loginFragment = LoginFragment.newInstance(getIsPromoLogic());
        active = loginFragment;

        getCurrentFragmentManager().beginTransaction().add(R.id.signIn, loginFragment).commitAllowingStateLoss();
    }

    boolean isValidEmail(String target) {
        return pattern.matcher(target).matches();
    }

    /**
     * The email is stored in DataRegister and written to the "Email" preferences file under
     * "email"; apply writes it asynchronously. Without an activity nothing is saved.
     */
    void saveEmail(String login) {
        if (getActivity() == null) {
            return;
        }

        DataRegister.getInstance().setEmail(login);
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(USER_EMAIL, login);
        editor.apply();
    }

    @Override
    public void onDestroy() {
        active = null;
        loginFragment = null;
        registerFragment = null;
        forgetFragment = null;
        errorLoadFragment = null;
        loadFragment = null;
        currentFragment.setCurrentFragment("main login register fragment ondestroy", "ChannelsContainerFragment");

        // Forms are removed from the manager this instance uses, which is the child manager for
        // the host and the parent manager for a form.
        List<Fragment> childList = getCurrentFragmentManager().getFragments();

        for (Fragment fragment : childList) {
            if (fragment instanceof LoginFragment || fragment instanceof RegisterFragment || fragment instanceof ForgetFragment) {
                getCurrentFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
            }
        }

        boolean isFromPromo = getIsPromoLogic();

        // Only the host reports, and only in the promo flow. The activity's fragment manager
        // receives REQUEST_KEY with the promo flag and with LOGIN_REGISTER_SUCCESS_KEY set to
        // false.
        if (isFromPromo && !thisIsNotMainFragment()) {
            Bundle args = new Bundle();
            args.putBoolean(RESULT_KEY, isFromPromo);
            args.putBoolean(LOGIN_REGISTER_SUCCESS_KEY, false);

            final FragmentActivity activity = getActivity();

            if(activity != null) {
                activity.getSupportFragmentManager().setFragmentResult(REQUEST_KEY, args);
            }
        }
        super.onDestroy();
    }

    /**
     * The host keeps the promo flag under RESULT_KEY, and initFragment later passes it on to the
     * first login form.
     */
    public static MainLoginRegisterFragment newInstance(boolean isFromPromoPopUp) {

        final Bundle args = new Bundle();
        args.putBoolean(RESULT_KEY, isFromPromoPopUp);

        final MainLoginRegisterFragment fragment = new MainLoginRegisterFragment();
        fragment.setArguments(args);

        return fragment;
    }

    public static class LoadFragment extends Fragment {
        @Override
        public View onCreateView(
                @NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                @Nullable Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.login_register_load_fragment, container, false);
            TextView msg = view.findViewById(R.id.title_load);
            msg.setText(getResources().getString(R.string.title_load));

            // Creating the view also marks this fragment as active, just as showLoad does.
            active = this;
            return view;
        }
    }

    protected FragmentManager getCurrentFragmentManager() {
        // Forms live inside the host, so they reach the shared container through their parent
        // manager, while the host uses its own child manager.
        return thisIsNotMainFragment() ? getParentFragmentManager() : getChildFragmentManager();
    }

    private boolean thisIsNotMainFragment() {
        // A plain MainLoginRegisterFragment is the host, and the four subclasses checked here are
        // the forms.
        return (this instanceof  LoginFragment)
                || (this instanceof RegisterFragment)
                || (this instanceof ForgetFragment)
                || (this instanceof ErrorLoadFragment);
    }
}
