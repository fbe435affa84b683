/*
 * Screen that shows the person text. It applies the theme stored in ThemesAppSetting, inflates the
 * shared text layout through data binding and feeds each Resource<Spanned> emitted by the view
 * model into the binding. The observer is attached in onStart and detached in onStop, so the text
 * is watched only while the screen is visible.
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

import tv.alnera.stb.AppRepositories.ViewModels.PersonTextActivityViewModel;
import tv.alnera.stb.Data.ThemesAppSetting;
import tv.alnera.stb.R;
import tv.alnera.stb.archComponents.Resource;
import tv.alnera.stb.databinding.ActivityTextBinding;

public class PersonTextActivity extends AppCompatActivity {
    private PersonTextActivityViewModel viewModel;
    private ActivityTextBinding binding;
    private Observer<Resource<Spanned>> textObserver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before super.onCreate and setContentView so the layout inflates
        // with it. The setting is parsed as an integer, so a non-numeric value throws
        // NumberFormatException. "1" selects Dusk, "2" selects Midnight, and any other number,
        // such as "0", selects the default theme.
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

        viewModel = ViewModelProviders.of(this).get(PersonTextActivityViewModel.class);

        textObserver = new Observer<Resource<Spanned>>() {
            @Override
            public void onChanged(@Nullable Resource<Spanned> textResource) {
                // The binding receives the whole Resource, including a null one, so the layout
                // decides what to show for loading, error and success.
                binding.setTextRes(textResource);
            }
        };

        // Non-default themes use the selected-item text color
        switch (Integer.parseInt(ThemesAppSetting.getInstance().getiThemes())) {
            // Theme 0 keeps the layout's own text color. This switch runs after setContentView
            // because findViewById needs the inflated view.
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
        // observeForever ignores the lifecycle, so the removal in onStop is the only thing that
        // detaches this observer. Both calls depend on getText returning the same LiveData
        // instance each time.
        viewModel.getText().observeForever(textObserver);
    }

    @Override
    protected void onStop() {
        viewModel.getText().removeObserver(textObserver);
        super.onStop();
    }
}
