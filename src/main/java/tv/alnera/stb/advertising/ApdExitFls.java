/*
 * Holds a process-wide singleton with an enabled flag, which starts false, and a time value that
 * starts null.
 */
package tv.alnera.stb.advertising;

import java.util.concurrent.atomic.AtomicInteger;

public class ApdExitFls {

    private static final ApdExitFls ourInstance = new ApdExitFls();

    private boolean enabled = false;
    private AtomicInteger time = null;

    public static ApdExitFls getInstance() {
        return ourInstance;
    }

    private ApdExitFls() {
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public AtomicInteger getTime() {
        return time;
    }

    /**
     * The first call creates the AtomicInteger and later calls update it in place, so a reference
     * returned by getTime sees later values.
     */
    public void setTime(int time) {
        if (this.time == null) {
            this.time = new AtomicInteger(time);
        } else {
            this.time.set(time);
        }
    }
}
