/*
 * Shows a non-cancelable sleep dialog on the fragment that counts down once per second from 10.
 * When the count runs out, it records success, dismisses the dialog and leaves playback through
 * the ad manager or the main activity. The ticks come from a java.util.Timer and are posted to the
 * UI thread. The cancel button instead records CANCEL and resets the fragment's sleep timer.
 * Either way, dismissal sends analytics chosen by the fragment's isSuccessSleepTimer flag, so that
 * flag must be set before dismiss is called.
 */
package tv.alnera.stb.fragments.videoFragm;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import tv.alnera.stb.Analytics.sleep_timer.SleepTimerAnalytics;
import tv.alnera.stb.Analytics.sleep_timer.SleepTimerSuccessEnum;
import tv.alnera.stb.Dialogs.CustomDialog;
import tv.alnera.stb.MainActivity;
import tv.alnera.stb.R;

class SleepTimerStarter implements Runnable {

    final VideoViewFragment fragment;
    final TimeUnit timeUnit;
    /**
     * timeUnit and sleepTimeoutValue are used only for the analytics report; the dialog countdown
     * itself is fixed at ten ticks.
     */
    final int sleepTimeoutValue;

    SleepTimerStarter(VideoViewFragment fragment, TimeUnit timeUnit, int sleepTimeoutValue) {
        this.fragment = fragment;
        this.timeUnit = timeUnit;
        this.sleepTimeoutValue = sleepTimeoutValue;
    }

    @Override
    public void run() {
        try {
            fragment.sleepDialog = (new CustomDialog(fragment.context)).dialog(R.layout.sleeptime_dialog, R.layout.sleeptime_dialog_dark, false);
            fragment.sleepDialog.show();
            fragment.sleepDialog.setCancelable(false);
            fragment.sleepDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    // The switch has no default, so any other flag value sends no analytics on
                    // dismissal.
                    switch (fragment.isSuccessSleepTimer) {
                        case CANCEL:
                            SleepTimerAnalytics.send(timeUnit, sleepTimeoutValue, false);
                            break;
                        case SUCCESS:
                            SleepTimerAnalytics.send(timeUnit, sleepTimeoutValue, true);
                            break;
                    }
                }
            });
            TextView timerText = fragment.sleepDialog.findViewById(R.id.time_text);
            timerText.setText("10");
            Button button = fragment.sleepDialog.findViewById(R.id.cancel_btn);

            fragment.changeSleepTextTimer = new Timer();

            // Обратный отсчёт в диалоге раз в секунду, по окончании плеер закрывается
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    // Ticks that arrive after the fragment has lost its activity or fragment
                    // manager are skipped, so getActivity() is never dereferenced as null.
                    if (fragment.getActivity() == null || fragment.getFragmentManager() == null) return;
                    fragment.getActivity().runOnUiThread(() -> {
                        // The TextView text is the only countdown state: "10" becomes 9 on the
                        // first tick, shows 0 after ten ticks, and the eleventh tick yields -1 and
                        // finishes, about eleven seconds after showing.
                        int timerValue = Integer.parseInt((String) timerText.getText()) - 1;
                        if (timerValue >= 0) {
                            timerText.setText(String.valueOf(timerValue));
                        } else if (timerValue == -1) {
                            // Set before dismiss so the dismiss listener reports SUCCESS.
                            fragment.isSuccessSleepTimer = SleepTimerSuccessEnum.SUCCESS;
                            fragment.changeSleepTextTimer.cancel();
                            fragment.sleepDialog.dismiss();
                            if (fragment.limeAdManager != null) {
                                fragment.limeAdManager.onBackPressed(false);
                            } else {
                                ((MainActivity) fragment.getActivity()).startChannelContFragment();
                            }
                        }

                    });
                }
            };
            // First tick after one second, then every second.
            fragment.changeSleepTextTimer.scheduleAtFixedRate(task, 1000, 1000);

            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Set before dismiss so the dismiss listener reports CANCEL.
                    fragment.isSuccessSleepTimer = SleepTimerSuccessEnum.CANCEL;
                    fragment.resetSleepTimer();
                    fragment.sleepTimeHandler.removeCallbacksAndMessages(this);
                    // Stops further countdown ticks.
                    task.cancel();
                    fragment.sleepDialog.dismiss();
                }
            });
        } catch (Exception e) {
            // Any failure while building or showing the dialog is only printed.
            e.printStackTrace();
        }
    }
}
