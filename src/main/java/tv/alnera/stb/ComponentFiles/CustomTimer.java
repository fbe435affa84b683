/*
 * Runs a TimerTask on a java.util.Timer, either every 10 seconds starting at once or a single time
 * at a given Date. stop cancels the timer that the latest start call created, and does nothing
 * before any start.
 */
package tv.alnera.stb.ComponentFiles;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class CustomTimer {

    private Timer timerShowChannelData;
    private static final int PERIOD_FIND_TELECASTS = 1000 * 10;

    public void start(TimerTask task) {
        timerShowChannelData = new Timer();
        timerShowChannelData.schedule(task, 0, PERIOD_FIND_TELECASTS);
    }

    public void start(TimerTask task, Date date) {
        timerShowChannelData = new Timer();
        timerShowChannelData.schedule(task, date);
    }

    public void stop() {
        if (timerShowChannelData != null) {
            timerShowChannelData.cancel();
        }
    }
}
