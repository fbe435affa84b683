/*
 * Collects an email and a password, checks them locally and signs in through
 * RegisterClass.connectLogin while the shared load screen covers the form. A successful login
 * saves the email, stores the returned value as the user token and downloads client settings. Only
 * when that download also succeeds does the host activity remove the whole sign-in screen and
 * refresh subscription packs. Every failure goes to errorLoad with LOGIN_FRAGMENT, so the repeat
 * button returns here. The register and forget links hand over to MainLoginRegisterFragment, which
 * swaps the visible form.
 */
package tv.alnera.stb.fragments.loginRegister;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;

import tv.alnera.stb.DataUtils;
import tv.alnera.stb.MainActivity;
import tv.alnera.stb.Preferences.SharedPrefManager;
import tv.alnera.stb.R;
import tv.alnera.stb.RegisterFolder.RegisterClass;

public class LoginFragment extends MainLoginRegisterFragment {
    private EditText email;
    private EditText password;


    /**
     * The flag travels under RESULT_KEY and is later passed on to removeLoginRegisterFragment
     * after a successful login.
     */
    public static LoginFragment newInstance(boolean isFromPromoPopUp) {
        Bundle args = new Bundle();
        args.putBoolean(RESULT_KEY, isFromPromoPopUp);

        LoginFragment fragment = new LoginFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.login_fragment, container, false);

        email = view.findViewById(R.id.email_text);
        email.setOnKeyListener(onKeyListener);
        email.setOnFocusChangeListener(onFocusChangeListener);

        password = view.findViewById(R.id.password_text);
        password.setOnKeyListener(onKeyListener);
        password.setOnFocusChangeListener(onFocusChangeListener);

        TextView btnRegister = view.findViewById(R.id.btn_go_register);
        TextView btnForget = view.findViewById(R.id.btn_forget);

        Drawable icon = AppCompatResources.getDrawable(getContext(), R.drawable.ic_person_white_24dp);
        email.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);

        Drawable icon2 = AppCompatResources.getDrawable(getContext(), R.drawable.ic_lock_white_24dp);
        password.setCompoundDrawablesWithIntrinsicBounds(icon2, null, null, null);

        email.requestFocus();


        Bundle arguments = this.getArguments();
        boolean fromPromo = false;

        if(arguments != null) {
            fromPromo = arguments.getBoolean(RESULT_KEY);
        }

        // A final copy is needed because the click lambda can capture only effectively final
        // locals.
        boolean finalFromPromo = fromPromo;

        view.findViewById(R.id.btn_go_login).setOnClickListener(v -> {
            if (checkIsValid()) {
                connectLogin(email.getText().toString(), password.getText().toString(), finalFromPromo);
            }
        });
        btnRegister.setText(Html.fromHtml("<u>" + getResources().getString(R.string.toregister) + "</u>"));

        btnForget.setText(Html.fromHtml("<u>" + getResources().getString(R.string.forget_password) + "</u>"));
        view.findViewById(R.id.btn_go_register).setOnClickListener(v -> showRegisterFragment());

        view.findViewById(R.id.btn_forget).setOnClickListener(v -> showForgetFragment());

        return view;
    }

    private void connectLogin(String login, String password, boolean isFromPromPopUp) {
        // The load screen appears before the context check, so a missing context returns with the
        // load screen still visible and no request sent.
        showLoad(this);

        MainActivity context = (MainActivity) getContext();

        if (context == null) {
            return;
        }

        RegisterClass.connectLogin((status, message) -> {
            // The callback uses the activity kept from onAttach rather than getActivity, then
            // switches to the UI thread for all view and storage work.
            Activity activity = getChannelsActivity();
            activity.runOnUiThread(() -> {
                if (status) {
                    saveEmail(login);
                    // On success the message argument carries the token rather than an error text.
                    SharedPrefManager.getInstance(getContext()).userToken(message);
                    DataUtils.downloadClientSettings((status1, response) -> {
                        if (status1) {
                            // The promo flag from newInstance is passed together with a fixed
                            // false, and subscription packs are refreshed after the screen is
                            // removed.
                            context.removeLoginRegisterFragment(isFromPromPopUp,false);
                            updateSubscriptions.updateSubsPacks();
                        } else {
                            // A form that was left meanwhile shows no error.
                            if (!isAdded()) return;
                            String popularErrorMessage = activity.getResources().getString(R.string.unknown_error_occurred);
                            errorLoad(popularErrorMessage, LOGIN_FRAGMENT);
                        }
                    });
                } else {
                    if (!isAdded()) return;
                    // A failure without a message falls back to a generic load-error string.
                    String errorMessage = message == null ? activity.getResources().getString(R.string.playlist_load_error_message) : message;
                    errorLoad(errorMessage, LOGIN_FRAGMENT);
                }
            });
        }, login, password, context);

    }

    private boolean checkIsValid() {
        // Every check runs even after an earlier one fails, so each invalid field gets its own
        // error, and the last failing check ends up holding focus.
        boolean isValidate = true;

        if (password.getText().toString().length() == 0) {
            password.setError("Напишите пароль");
            password.requestFocus();
            isValidate = false;
        }

        // An empty password also fails this check, so this error replaces the one set just above.
        // For example, "abc" fails only here, while "abcd" passes both checks.
        if (password.getText().toString().length() < 4) {
            password.setError("Пароль должен состоять как минимум из 4 символов");
            password.requestFocus();
            isValidate = false;
        }

        // This check runs last, so a bad email takes focus away from a bad password.
        if (!isValidEmail(email.getText().toString())) {
            email.setError("Ваша почта неверная");
            email.requestFocus();
            isValidate = false;
        }

        return isValidate;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the form is shown again, for example after repeat on the error screen, focus goes
        // back to the email field.
        if (!hidden) {
            email.requestFocus();
        }
    }
}
