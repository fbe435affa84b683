/*
 * Shows an error screen whose text comes from the static messageErr and whose repeat button
 * returns the user to the form named by the static fromWhere. MainLoginRegisterFragment.errorLoad
 * sets both values, then shows this fragment and makes it active. Pressing repeat hides whatever
 * is active, shows the login, register or forget form held in the matching static field and
 * records that form as active.
 */
package tv.alnera.stb.fragments.loginRegister;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import tv.alnera.stb.R;

public class ErrorLoadFragment extends MainLoginRegisterFragment {
    private Button repeatButton;

    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.login_register_error_load_fragment, container, false);

        repeatButton = view.findViewById(R.id.btn_repeat);
        // Focus and the selected state go to the repeat button so the remote's center key can
        // press it at once.
        repeatButton.requestFocus();
        repeatButton.setSelected(true);

        repeatButton.setOnClickListener(v -> {
            // A fromWhere value outside the three constants matches no case, so the click does
            // nothing. Failing transactions are swallowed, yet active still moves to the target
            // form.
            switch (fromWhere){
                case LOGIN_FRAGMENT:
                    try {
                        getCurrentFragmentManager().beginTransaction().hide(active).show(loginFragment).commitAllowingStateLoss();
                    } catch (Exception ex) {}
                    active = loginFragment;
                    break;

                case REGISTER_FRAGMENT:
                    try {
                        getCurrentFragmentManager().beginTransaction().hide(active).show(registerFragment).commitAllowingStateLoss();
                    } catch (Exception ex) {}
                    active = registerFragment;
                    break;

                case FORGET_FRAGMENT:
                    try {
                        getCurrentFragmentManager().beginTransaction().hide(active).show(forgetFragment).commitAllowingStateLoss();
                    } catch (Exception ex) {}
                    active = forgetFragment;
                    break;
            }
        });

        TextView msg = view.findViewById(R.id.title_load);
        msg.setText(messageErr);

        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // repeatButton is assigned only in onCreateView, so it stays null until the view has
            // been created.
            if (repeatButton != null) {
                repeatButton.requestFocus();
                repeatButton.setSelected(true);
            }
        }
    }
}
