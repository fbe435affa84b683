/*
 * Collects an email address, checks it against the base class's pattern and asks RegisterClass to
 * start a password reset for it. While the request runs, the shared load screen replaces this
 * form. On success a dialog offers to open a mail app, and leaving that dialog returns to the
 * login form through backToAuth. On failure errorLoad shows the error screen with FORGET_FRAGMENT,
 * so its repeat button brings this form back, and onHiddenChanged then puts focus on the email
 * field again.
 */
package tv.alnera.stb.fragments.loginRegister;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;

import tv.alnera.stb.Data.ThemesAppSetting;
import tv.alnera.stb.R;
import tv.alnera.stb.RegisterFolder.RegisterClass;

public class ForgetFragment extends MainLoginRegisterFragment {
    private static final String LOG_TAG = "stb_forgetfragment";
    private EditText email_text;


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.forget_fragment, container, false);

        email_text = view.findViewById(R.id.email_text);
        // The shared key listener opens the keyboard on the remote's center or Enter key, and the
        // focus listener hides the keyboard when the field loses focus.
        email_text.setOnKeyListener(onKeyListener);
        email_text.setOnFocusChangeListener(onFocusChangeListener);
        email_text.requestFocus();

        Drawable icon = AppCompatResources.getDrawable(getContext(), R.drawable.ic_person_white_24dp);
        email_text.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);

        TextView btnGoBack = view.findViewById(R.id.btn_go_back);
        btnGoBack.setOnClickListener(v -> backToAuth());
        btnGoBack.setText(Html.fromHtml("<u>" + getResources().getString(R.string.back) + "</u>"));

        view.findViewById(R.id.btn_go_reset).setOnClickListener(v -> {
            // An address that fails the pattern is never sent; instead the field shows an error
            // and takes focus.
            if (isValidEmail(email_text.getText().toString())) {
                connectForget(email_text.getText().toString());
            } else {
                email_text.setError("Ваша почта неверная");
                email_text.requestFocus();
            }
        });

        return view;
    }

    private void connectForget(String email) {
        // The activity is read once before the request, so the callback can post to its UI thread
        // and read strings without calling getActivity later.
        Activity activity = getActivity();
        showLoad(this);

        // The result is posted to the UI thread before any view work. On failure, a null message
        // falls back to a generic string resource.
        RegisterClass.connectForget((status, message) -> activity.runOnUiThread(() -> {
            if (status) {
                dialogShowForget();
            } else {
                // A form that was left meanwhile shows no error.
                if (!isAdded()) return;
                String errorMessage = message == null ? activity.getString(R.string.playlist_load_error_message) : message;
                errorLoad(errorMessage, FORGET_FRAGMENT);
            }
        }), email, activity);
    }

    private void dialogShowForget() {
        Dialog dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The theme setting is stored as a numeric string. Any nonzero value selects the dark
        // dialog layout and zero selects the light one; a non-numeric value makes parseInt throw.
        if (Integer.parseInt(ThemesAppSetting.getInstance().getiThemes()) != 0) {
            dialog.setContentView(R.layout.adult_dark);
        } else {
            dialog.setContentView(R.layout.adult_message);
        }

        TextView message = dialog.findViewById(R.id.textViewAdult);
        message.setText(R.string.title_forget);

        Button emailOpen = dialog.findViewById(R.id.setNo);
        emailOpen.setBackground(getResources().getDrawable(R.drawable.remote_selector));
        emailOpen.setFocusable(true);
        emailOpen.setText(R.string.check_email);
        emailOpen.requestFocus();
        // This button, labelled to check email, launches the mail app through the
        // CATEGORY_APP_EMAIL launcher category. If no app handles it, startActivity throws, a
        // toast is shown and the dialog stays open.
        emailOpen.setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_APP_EMAIL);
            try {
                startActivity(intent);
                dialog.dismiss();
            } catch (Exception e) {
                Toast.makeText(getContext(), getContext().getString(R.string.no_email_client), Toast.LENGTH_LONG).show();
            }
        });

        TextView cancelButton = dialog.findViewById(R.id.setYes);
        cancelButton.setText(getResources().getString(R.string.info_banner_close));
        cancelButton.setOnClickListener(v -> dialog.dismiss());
        cancelButton.setBackground(getResources().getDrawable(R.drawable.remote_selector));
        cancelButton.setFocusable(true);

        // Both buttons end in a dismiss, and so does cancelling, so every way out of the dialog
        // leads back to the login form.
        dialog.setOnDismissListener(dialog1 -> backToAuth());

        dialog.show();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            email_text.requestFocus();
        }
    }

}
