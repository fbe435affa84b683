/*
 * Shows the registration form of the login screen: email, password, a repeated password and a
 * policy checkbox. A press on the register button validates all fields; if they pass, it sends the
 * credentials through RegisterClass and shows the loading state. On success the reply message is
 * saved as the user token and the login screen is removed. Any favourites kept locally are then
 * uploaded and the playlist downloaded, ads set up, and the activity restarted. The policy link
 * opens a dialog that shows text read from a raw resource.
 */
package tv.alnera.stb.fragments.loginRegister;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.fragment.app.FragmentActivity;
import dagger.hilt.android.AndroidEntryPoint;

import java.io.IOException;
import java.io.InputStream;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tv.alnera.stb.Analytics.vitrina.MuteEnabled;
import tv.alnera.stb.Analytics.vitrina.VitrinaRepository;
import tv.alnera.stb.Data.DataRegister;
import tv.alnera.stb.Data.FavTempData;
import tv.alnera.stb.Data.ThemesAppSetting;
import tv.alnera.stb.DataUtils;
import tv.alnera.stb.MainActivity;
import tv.alnera.stb.Preferences.SharedPrefManager;
import tv.alnera.stb.Preferences.SubscriptionsPreferences;
import tv.alnera.stb.R;
import tv.alnera.stb.RegisterFolder.RegisterClass;
import tv.alnera.stb.VideoViewFolder.DateClass;
import tv.alnera.stb.ads.AdsManager;

@AndroidEntryPoint(MainLoginRegisterFragment.class)
public class RegisterFragment extends Hilt_RegisterFragment {

    private CheckBox checkBox_police;
    private EditText password_text;
    private EditText email_text;
    private EditText repeat_password;
    /**
     * Used only after a successful playlist download, to pass on the subscription state and to
     * start ads.
     */
    @Inject
    AdsManager adsManager;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.register_fragment, container, false);

        checkBox_police = view.findViewById(R.id.checkbox_police);
        TextView user_police = view.findViewById(R.id.user_police);
        TextView btn_go_back = view.findViewById(R.id.btn_go_back);

        repeat_password = view.findViewById(R.id.repeat_password);
        // All three fields share the same key and focus listeners.
        repeat_password.setOnKeyListener(onKeyListener);
        repeat_password.setOnFocusChangeListener(onFocusChangeListener);

        password_text = view.findViewById(R.id.password_text);
        password_text.setOnKeyListener(onKeyListener);
        password_text.setOnFocusChangeListener(onFocusChangeListener);

        email_text = view.findViewById(R.id.email_text);
        email_text.setOnKeyListener(onKeyListener);
        email_text.setOnFocusChangeListener(onFocusChangeListener);
        // The email field gets the first focus; onHiddenChanged focuses it again each time the
        // form is shown.
        email_text.requestFocus();

        // Icons are set only while a context exists; the one lock drawable serves both password
        // fields.
        if (getContext() != null) {
            Drawable personIcon = AppCompatResources.getDrawable(getContext(), R.drawable.ic_person_white_24dp);
            email_text.setCompoundDrawablesWithIntrinsicBounds(personIcon,
                    null, null, null);

            Drawable lockIcon = AppCompatResources.getDrawable(getContext(), R.drawable.ic_lock_white_24dp);
            password_text.setCompoundDrawablesWithIntrinsicBounds(lockIcon,
                    null, null, null);
            repeat_password.setCompoundDrawablesWithIntrinsicBounds(lockIcon,
                    null, null, null);
        }

        // checkIsValid sets each field's own error text; the toast is shown for any failed check,
        // the policy one included.
        view.findViewById(R.id.btn_go_reg).setOnClickListener(v -> {
            if (checkIsValid()) {
                boolean result = false;
                Bundle args = getArguments();
                if (args != null) {
                    // getBoolean gives false when the key is absent, so a missing flag counts as
                    // false.
                    result = args.getBoolean("AUTH_RESULT_KEY");
                }
                connectRegister(this.email_text.getText().toString(), this.password_text.getText().toString(), result);
            } else {
                Toast.makeText(getContext(), getString(R.string.register_policy_error), Toast.LENGTH_LONG).show();
            }
        });

        btn_go_back.setOnClickListener(v -> backToAuth());

        user_police.setOnClickListener(v -> showDialog());
        // Underline markup turns both labels into link-like text.
        user_police.setText(Html.fromHtml("<u>" + getResources().getString(R.string.user_police) + "</u>"));
        btn_go_back.setText(Html.fromHtml("<u>" + getResources().getString(R.string.back) + "</u>"));

        return view;
    }

    /**
     * Every check runs, without stopping at the first failure, so each bad field gets its error;
     * the last requestFocus wins, so a bad email takes focus over a bad password.
     */
    private boolean checkIsValid() {
        int lengthPass = this.password_text.getText().toString().length();
        boolean isValid = true;
        // An empty password fails this check too, but the next check then replaces the message:
        // for "" the field ends up with the empty-password text, and for "abc" with the
        // minimum-length text.
        if (lengthPass < 4) {
            this.password_text.setError("Пароль должен состоять как минимум из 4 символов");
            this.password_text.requestFocus();
            isValid = false;
        }

        if (this.password_text.getText().toString().length() == 0) {
            this.password_text.setError("Напишите пароль");
            this.password_text.requestFocus();
            isValid = false;
        }

        // The repeat field is checked only when the policy box is ticked; an unticked box fails
        // the form below without any field error.
        if (this.checkBox_police.isChecked()) {
            if (this.repeat_password.getText().toString().length() == 0) {
                this.repeat_password.setError("Пожалуйста подтвердите пароль");
                this.repeat_password.requestFocus();
                isValid = false;
            }

            // The comparison is exact and case-sensitive: "Abcd" and "abcd" do not match.
            if (!this.password_text.getText().toString().equals(this.repeat_password.getText().toString())) {
                this.repeat_password.setError("Пароли не совпадают");
                this.repeat_password.requestFocus();
                isValid = false;
            }
        }

        if (!this.checkBox_police.isChecked()) {
            isValid = false;
        }

        // The email check runs last, so its error and focus are the ones the user sees first.
        if (!isValidEmail(this.email_text.getText().toString())) {
            this.email_text.setError("Ваша почта неверная");
            this.email_text.requestFocus();
            isValid = false;
        }

        return isValid;
    }

    /**
     * Sends the request and shows the loading state; the callback's boolean tells success, and the
     * message is the token on success or the error text on failure.
     */
    private void connectRegister(String login, String pass, boolean authResult) {
        MainActivity activity = (MainActivity) getActivity();
        if (activity == null) {
            return;
        }

        // The result is handled on the UI thread, because it touches views and the activity.
        RegisterClass.connectRegister((code, message) -> getChannelsActivity().runOnUiThread(() -> {
            if(code) {
                DataRegister.getInstance().setEmail(login);
                saveEmail(login);

                // The server's reply message is stored as the user token.
                SharedPrefManager.getInstance(this.getContext()).userToken(message);
                activity.removeLoginRegisterFragment(authResult, true);

                // Favourites are synced only after the token is saved.
                favCheckConnect();
            } else {
                // A form that was left meanwhile shows no error.
                if (!isAdded()) return;
                // When no message arrives, the generic load-error string is shown instead.
                errorLoad(message == null ? getResources().getString(R.string.playlist_load_error_message) : message,
                        "RegisterFragment");
            }
        }), login, pass, activity);

        showLoad(RegisterFragment.this);
    }

    /**
     * Turns each locally kept favourite id into an add action, e.g. ids 5 and 9 give
     * [{"act":"add","id":5},{"act":"add","id":9}], then syncs them and reloads the playlist.
     */
    private void favCheckConnect() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        JSONArray jsonArray = new JSONArray();

        for (Long longs : FavTempData.getInstance().getFavs()) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("act", "add");
                jsonObject.put("id", longs);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            jsonArray.put(jsonObject);
        }

        String stringJson = jsonArray.toString();

        // With no favourites there is nothing to send, so the activity restarts at once and no
        // thread is started.
        if (jsonArray.length() == 0) {
            getActivity().runOnUiThread(() -> ((MainActivity) getActivity()).restartThisActivity(false));
            return;
        }
        // checkFavConnect runs off the UI thread and its result callback is empty, so a failed
        // sync does not stop the playlist download started after it returns.
        Thread thread = new Thread(() -> {
            DataUtils.checkFavConnect(stringJson, result -> {

            }, getContext());

            // Only a successful download restarts the activity; on failure nothing further
            // happens.
            activity.runOnUiThread(() -> DataUtils.downloadPlaylist(activity, true, MainActivity.googleSubsPacks, MainActivity.ySubsPacks, (success, error) -> activity.runOnUiThread(() -> {
                if (success) {
                    activity.runOnUiThread(() -> {
                        DateClass.setRestartPlaylist(true);
                        SubscriptionsPreferences subscriptionsPreferences = new SubscriptionsPreferences(activity);
                        boolean isHavePaidPacks = subscriptionsPreferences.getIsHavePaidPacks();

                        adsManager.setHaveSubscriptions(isHavePaidPacks);
                        // Ads start only for users without paid packs; an exception there is just
                        // printed, and the restart still follows.
                        if(!isHavePaidPacks) {
                            try {
                                VitrinaRepository.checkInit(activity);
                                // Ads start muted when the stored mute state is MuteEnabled.
                                boolean isMutedTvis = ((VitrinaRepository.isMuted(activity)) instanceof MuteEnabled);
                                adsManager.initTvis((AppCompatActivity) activity, isMutedTvis);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                        ((MainActivity) activity).restartThisActivity(false);
                    });
                }
            })));
        });
        thread.start();
    }

    /**
     * Any theme value other than 0 picks the dark dialog layout.
     */
    private void showDialog() {
        if (getContext() == null)
            return;

        final Dialog dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        int theme = Integer.parseInt(ThemesAppSetting.getInstance().getiThemes());
        if (theme != 0) {
            dialog.setContentView(R.layout.sub_durk_message);
        } else {
            dialog.setContentView(R.layout.if_sub_buy_message);
        }

        final TextView name_sub = dialog.findViewById(R.id.name_sub);
        final TextView subInfo = dialog.findViewById(R.id.subInfo);
        subInfo.setMovementMethod(ScrollingMovementMethod.getInstance());
        Button sub_dismiss = dialog.findViewById(R.id.sub_dismiss);

        sub_dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        name_sub.setText(R.string.title_police);

        // The buffer is sized from available(); an IOException is only printed, and the dialog is
        // still shown with whatever text was read.
        byte[] b = new byte[0];
        try (InputStream inputStream = getResources().openRawResource(R.raw.raw_police)) {
            b = new byte[inputStream.available()];
            inputStream.read(b);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Decoded with the platform's default charset.
        String string = new String(b);
        subInfo.setText(string);
        dialog.show();
    }

    /**
     * Moves focus back to the email field whenever the form becomes visible again.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            email_text.requestFocus();
        }
    }
}
