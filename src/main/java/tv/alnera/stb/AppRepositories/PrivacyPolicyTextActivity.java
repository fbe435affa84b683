/*
 * Screen that shows the privacy policy text, built the same way as the person text screen. It
 * picks a theme from the stored setting before inflating, binds the shared text layout and pushes
 * every Resource<Spanned> from its view model into that binding. Observation starts in onStart and
 * ends in onStop, tying the text stream to the visible part of the activity's life.
 */
package tv.alnera.stb.AppRepositories;

import android.os.Bundle;
import android.text.Spanned;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import tv.alnera.stb.AppRepositories.ViewModels.PrivatePolicyTextActivityViewModel;
import tv.alnera.stb.Data.ThemesAppSetting;
import tv.alnera.stb.R;
import tv.alnera.stb.archComponents.Resource;
import tv.alnera.stb.databinding.ActivityTextBinding;

public class PrivacyPolicyTextActivity extends AppCompatActivity {
    private PrivatePolicyTextActivityViewModel viewModel;
    private ActivityTextBinding binding;
    private Observer<Resource<Spanned>> textObserver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setTheme is effective only before super.onCreate inflates anything. The stored value
        // must parse as an integer: "1" gives Dusk, "2" gives Midnight, and every other number
        // falls back to the default theme.
        switch (Integer.parseInt(ThemesAppSetting.getInstance().getiThemes())) {
            case 1:
                setTheme(R.style.AppTheme_Dusk);
                break;
            case 2:
                setTheme(R.style.AppTheme_Midnight);
                break;
            default:
                setTheme(R.style.AppTheme_Default);
                break;
        }

        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_text);

        setSupportActionBar(binding.toolbar);

        viewModel = ViewModelProviders.of(this).get(PrivatePolicyTextActivityViewModel.class);

        textObserver = new Observer<Resource<Spanned>>() {
            @Override
            public void onChanged(@Nullable Resource<Spanned> textResource) {
                binding.setTextRes(textResource);
            }
        };

        // Non-default themes use the selected-item text color
        switch (Integer.parseInt(ThemesAppSetting.getInstance().getiThemes())) {
            // Only theme 0 leaves the text color from the layout. The view lookup works here
            // because setContentView has already run.
            case 0:
                break;
            default:
                TextView textView = findViewById(R.id.text);
                textView.setTextColor(getResources().getColor(R.color.selectedItem));
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The observer is registered without a lifecycle owner, so it stays attached until the
        // matching removeObserver in onStop. That removal only works if getText hands back the
        // same LiveData object both times.
        viewModel.getText().observeForever(textObserver);
    }

    @Override
    protected void onStop() {
        viewModel.getText().removeObserver(textObserver);
        super.onStop();
    }
}
