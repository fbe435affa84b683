/*
 * A dialog preference that edits two linked settings in the default shared preferences: a stream
 * quality code "0", "1" or "2", and a high-stability flag. The constructor loads both to build the
 * summary. onBindDialogView restores them into a radio group and a checkbox each time the dialog
 * opens. Two listeners keep the pair consistent while the user edits, and onDialogClosed saves
 * both only on a positive close.
 */
package tv.alnera.stb.SettingsFolder;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.DialogPreference;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.ArrayList;

import tv.alnera.stb.Data.PacksSubs;
import tv.alnera.stb.R;

public class QualityPreference extends DialogPreference {

     private Context context;
     private SharedPreferences prefs;
     private String quality;
     private RadioGroup group;
     private RadioButton radioButton0;
     private RadioButton radioButton1;
     private RadioButton radioButton2;
     private String summary;
     /**
      * This quality code is used when nothing is stored, and it maps to the auto choice.
      */
     private final String defaultQuality = "0";
     private boolean isHighStability;
     private CheckBox checkBox;
     private int checkedButtonId;
     /**
      * Stays false until a dialog is bound with a non-null subscription list; a null list keeps
      * the previous value.
      */
     private boolean hasActiveSubscriptions;

    public QualityPreference(Context context, AttributeSet attrs){
        super(context, attrs);
        this.context = context;

        setDialogLayoutResource(R.layout.quality_preference_layout);

        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        quality = prefs.getString(context.getString(R.string.pref_key_quality), defaultQuality);
        isHighStability = prefs.getBoolean(context.getString(R.string.pref_key_stability),false);

        // Maps each code to a summary and a radio button: "0" is auto, "1" is high and "2" is low.
        // Any other stored text is shown as low, so "5" displays as low quality.
        switch (quality) {
            case "0":
                summary = getContext().getString(R.string.pref_title_quality_auto);
                checkedButtonId = R.id.quality_radio_button_0;
                break;
            case "1":
                summary = getContext().getString(R.string.pref_title_quality_high);
                checkedButtonId = R.id.quality_radio_button_1;
                break;
            case "2":
                summary = getContext().getString(R.string.pref_title_quality_low);
                checkedButtonId = R.id.quality_radio_button_2;
                break;
            default:
                checkedButtonId = R.id.quality_radio_button_2;
                summary = getContext().getString(R.string.pref_title_quality_low);
        }

        if (isHighStability) {
            // A fixed stability suffix is added to the quality summary.
            summary += ", повышенной стабильности";
        }

        setSummary(summary);
    }

    @Override
    protected void onBindDialogView(View view) {
        ArrayList<String> list = PacksSubs.getInstance().getSubsPack();

        if (list != null) {
            hasActiveSubscriptions = !PacksSubs.getInstance().getSubsPack().isEmpty();
        }

        checkBox = view.findViewById(R.id.high_stability_checkbox);

        // The checkbox is hidden when the player setting equals the native value; a missing
        // setting counts as exo, so the box shows. A hidden box keeps its checked state, and
        // onDialogClosed still saves that state.
        if (prefs.getString(context.getString(R.string.pref_key_player),
                context.getString(R.string.value_player_exo)).equals(context.getString(R.string.value_player_native))) {
            checkBox.setVisibility(View.GONE);
        }

        group = view.findViewById(R.id.quality_radio_button_group);
        radioButton0 = view.findViewById(R.id.quality_radio_button_0);
        radioButton1 = view.findViewById(R.id.quality_radio_button_1);
        radioButton2 = view.findViewById(R.id.quality_radio_button_2);

        // Rebuilt from quality, which holds the last saved choice. Reopening the dialog therefore
        // shows the stored value, not a selection left from a cancelled dialog.
        switch (quality) {
            case "0":
                checkedButtonId = R.id.quality_radio_button_0;
                break;
            case "1":
                checkedButtonId = R.id.quality_radio_button_1;
                break;
            case "2":
                checkedButtonId = R.id.quality_radio_button_2;
                break;
            default:
                checkedButtonId = R.id.quality_radio_button_2;
        }

        group.check(checkedButtonId);

        // The initial state is applied before the listeners are attached, so restoring it cannot
        // trigger the cross-rules below.
        checkBox.setChecked(isHighStability);
        checkBox.setOnCheckedChangeListener(checkBoxListener);
        group.setOnCheckedChangeListener(radioGroupListener);

        super.onBindDialogView(view);
    }

    // without a subscription high stability is only available with low quality
    private RadioGroup.OnCheckedChangeListener radioGroupListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int i) {
            if (i != R.id.quality_radio_button_2 && !hasActiveSubscriptions) {
                checkBox.setChecked(false);
            }
        }
    };

    /**
     * Checking the box without subscriptions forces the low radio. That fires the group listener
     * with the low id, which leaves the box checked. For example, with auto selected, checking the
     * box selects low and the box stays on.
     */
    private CompoundButton.OnCheckedChangeListener checkBoxListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            if (b && !hasActiveSubscriptions) {
                radioButton2.setChecked(true);
            }
        }
    };

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        if (positiveResult) {
            switch (group.getCheckedRadioButtonId()) {
                case R.id.quality_radio_button_0:
                    summary = getContext().getString(R.string.pref_title_quality_auto);
                    quality = "0";
                    break;
                case R.id.quality_radio_button_1:
                    summary = getContext().getString(R.string.pref_title_quality_high);
                    quality = "1";
                    break;
                case R.id.quality_radio_button_2:
                    summary = getContext().getString(R.string.pref_title_quality_low);
                    quality = "2";
                    break;
            }
            isHighStability = checkBox.isChecked();

            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getContext()).edit();
            editor.putString(getContext().getString(R.string.pref_key_quality), quality);
            editor.putBoolean(getContext().getString(R.string.pref_key_stability), isHighStability);

            if (isHighStability) {
                // The moment stability was turned on is saved in epoch milliseconds, but only
                // while it is on; turning it off keeps the old timestamp.
                editor.putLong(getContext().getString(R.string.time_high_stability_checked_key),System.currentTimeMillis());
            }

            // commit writes synchronously, so the values are stored before the summary is updated.
            editor.commit();

            if (isHighStability) {
                summary += ", повышенной стабильности";
            }

            setSummary(summary);
        }
    }
}
