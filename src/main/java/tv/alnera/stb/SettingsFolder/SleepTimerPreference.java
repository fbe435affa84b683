/*
 * Implements a dialog preference for a sleep timer with five seekbar steps: off, 30 minutes, 1, 3
 * or 5 hours. When the dialog opens, the stored integer is mapped to a seekbar position. Moving
 * the seekbar only updates the label and the on/off flag. A positive close derives the integer
 * from the final position and writes the flag, the integer and a summary string to the default
 * shared preferences.
 */
package tv.alnera.stb.SettingsFolder;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.DialogPreference;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import tv.alnera.stb.R;

public class SleepTimerPreference extends DialogPreference {
    private SharedPreferences prefs;
    private Context context;
    private SeekBar picker;
    private TextView textTimer;
    private boolean sleepUsage;

    public SleepTimerPreference(Context context, AttributeSet attrs){
        super(context, attrs);
        this.context = context;
        setDialogLayoutResource(R.layout.sleeptime_preference_layout);
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // The summary is kept as its own stored string, and its default matches the default value
        // 5 that onBindDialogView reads.
        String summary = prefs.getString(context.getString(R.string.sleep_time_pref_key),"5 ч.");
        setSummary(summary);
    }

    @Override
    protected void onBindDialogView(View view) {
        super.onBindDialogView(view);
        picker = view.findViewById(R.id.sleep_time_value);
        textTimer = view.findViewById(R.id.time_text);
        int value = prefs.getInt(context.getString(R.string.sleep_time_value),5);
        // A stored value of -1 means the timer is off.
        if(value == -1) {
            sleepUsage = false;
            textTimer.setText("Выкл.");

        } else {
            sleepUsage = true;
            String label = value + " ч.";
            // 30 is the only stored value counted in minutes, while 1, 3 and 5 are hours.
            if(value == 30) {
                label = value + " мин.";
            }
            textTimer.setText(label);
        }
        // The range 0..4 gives exactly the five steps handled in onProgressChanged and
        // getValueByPosition.
        picker.setMax(4);
        // For -1 or any unknown value, getPositionByValue returns -1. SeekBar clamps progress into
        // 0..max, so such values land on position 0, which is off.
        picker.setProgress(getPositionByValue(value));
        picker.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                int c;
                String label;
                // The value c is not stored. onDialogClosed works the value out again from the
                // final seekbar position, and only sleepUsage and the label carry over from here.
                switch (i) {
                    case 0:
                        label = "Выкл.";
                        c = -1;
                        break;
                    case 1:
                        label = "30 мин.";
                        c = 30;
                        break;
                    case 2:
                        label = "1 ч.";
                        c = 1;
                        break;
                    case 3:
                        label = "3 ч.";
                        c = 3;
                        break;
                    case 4:
                        label = "5 ч.";
                        c = 5;
                        break;
                    default:
                        label = "Выкл.";
                        c = -1;
                }
                sleepUsage = (c == -1) ? false : true;
                textTimer.setText(label);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        SharedPreferences.Editor editor = prefs.edit();
        if (positiveResult) {
            editor.putBoolean(context.getString(R.string.sleep_time_usage), sleepUsage);
            // The value comes from the seekbar position rather than from the listener. For
            // example, position 2 gives 1 and position 1 gives 30.
            editor.putInt(context.getString(R.string.sleep_time_value), getValueByPosition(picker.getProgress()));
            String summary;
            if(sleepUsage){
                summary = String.valueOf(getValueByPosition(picker.getProgress()));
                // Position 1 is the only minute step. Position 1 gives "30 мин." and position 3
                // gives "3 ч.".
                summary += picker.getProgress() == 1 ? " мин." : " ч.";
            } else {
                // This summary text differs from the "Выкл." label shown inside the dialog.
                summary = "Выключено";
            }
            editor.putString(context.getString(R.string.sleep_time_pref_key), summary);
            editor.apply();
            editor.commit();
            setSummary(summary);
        }
        super.onDialogClosed(positiveResult);
    }

    /**
     * This is the inverse of getValueByPosition for the four timer values. Off (-1) and unknown
     * values both give -1.
     */
    private int getPositionByValue(int value){
        switch (value){
            case 30:
                return 1;
            case 1:
                return 2;
            case 3:
                return 3;
            case 5:
                return 4;
            default:
                return -1;
        }

    }

    /**
     * Position 0 and anything outside 1..4 give -1, which the rest of the class treats as off.
     */
    private int getValueByPosition(int position){
        switch (position){
            case 1:
                return 30;
            case 2:
                return 1;
            case 3:
                return 3;
            case 4:
                return 5;
            default:
                return -1;
        }
    }
}
