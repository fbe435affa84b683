/*
 * Updates playback position widgets on the handler's thread. Message 3 formats msg.obj seconds as
 * HH:MM:SS text, and message 4 sets the seek bar progress from msg.obj. Both expect an Integer in
 * obj, and other message codes are ignored.
 */
package tv.alnera.stb.VideoPlayer;

import android.os.Handler;
import android.os.Message;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Locale;

public class HandlerCurrentTime extends Handler {
    private TextView seekStart;
    private SeekBar seekBar;
    public static final int UPDATE_CURRENT_TIME_TEXT = 3;
    public static final int UPDATE_CURRENT_TIME_SEEK_BAR = 4;

    public HandlerCurrentTime(SeekBar seekBar, TextView seekStart) {
        this.seekBar = seekBar;
        this.seekStart = seekStart;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {

            case UPDATE_CURRENT_TIME_TEXT:
                // msg.obj holds the time in seconds
                int time = (Integer) msg.obj;

                int hours = time / 3600;
                // Example: 3725 seconds gives 1 hour, 62 % 60 = 2 minutes and 5 seconds, shown as
                // 01:02:05. Hours do not wrap, so 360000 seconds shows as 100:00:00.
                int minutes = (time / 60) % 60;
                int seconds = time % 60;

                // A null locale applies no localization, so the digits are always ASCII.
                seekStart.setText(String.format((Locale) null, "%02d:%02d:%02d", hours, minutes, seconds));
                break;

            case UPDATE_CURRENT_TIME_SEEK_BAR:
                int currentTime = (Integer) msg.obj;

                seekBar.setProgress(currentTime);
                break;
        }
    }
}
