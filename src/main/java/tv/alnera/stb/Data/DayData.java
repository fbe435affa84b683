/*
 * Singleton holding the current day as an AtomicLong; initCurDay must run before setCurDay,
 * because curDay starts null and getCurDay returns null until then.
 */
package tv.alnera.stb.Data;

import java.util.concurrent.atomic.AtomicLong;

public class DayData {
    private static final DayData ourInstance = new DayData();
    private AtomicLong curDay = null;

    public static DayData getInstance() {
        return ourInstance;
    }

    private DayData() {}

    public AtomicLong getCurDay() {
        return curDay;
    }

    public void setCurDay(long curDay) {
        // Calling this before initCurDay throws a NullPointerException, since it calls set on the
        // still-null field.
        this.curDay.set(curDay);
    }

    public void initCurDay(long curDay) {
        this.curDay = new AtomicLong(curDay);
    }
}
