/*
 * Static time helpers for schedule display, built around a stored offset between device time and a
 * fixed UTC+3 clock, plus a minute shift applied to displayed times. setTimeDiffMskDev and
 * initIgnoreHoursDifference should run before the readers. getMoscowTime adds the offset and the
 * getDev methods subtract it. addHoursDifference dereferences the AtomicBoolean, which stays null
 * until it is initialized. getTimeText turns timestamps in seconds into HH:mm text through that
 * shift. The class also keeps two plain static playlist restart flags shared by all callers.
 */
package tv.alnera.stb.VideoViewFolder;

import java.util.TimeZone;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicBoolean;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public class DateClass {
    /**
     * Milliseconds added to device time to get the UTC+3 clock. At 0, device time is used as is.
     */
    private static long timeDiffMskDev = 0;
    private static AtomicBoolean ignoreHoursDifference = null;
    /**
     * addHoursDifference applies this as a number of minutes. For example, 60 turns a 10:00 start
     * into 11:00.
     */
    public static int hoursDifference = 0;
    private static boolean flag_restart;
    private static boolean requestPlaylistRestart;

    public static Calendar getMoscowTime() {
        // Shifts the current instant by the stored offset and views it in a fixed +03:00 zone, so
        // HOUR_OF_DAY on the result is UTC+3 wall time whatever the device zone.
        return new DateTime(System.currentTimeMillis() + timeDiffMskDev, DateTimeZone.forOffsetHours(3)).toGregorianCalendar();
    }

    public static Calendar getDevCalFromMskCal(final Calendar cal) {
        final Calendar res = Calendar.getInstance();
        // Reverses getMoscowTime's shift by subtracting the offset. The resulting calendar uses
        // the device's default zone.
        res.setTimeInMillis(cal.getTimeInMillis() - timeDiffMskDev);
        return res;
    }

    public static Date getDevDateFromMskCal(final Calendar cal) {
        return new Date(cal.getTimeInMillis() - timeDiffMskDev);
    }

    public static String format(final Calendar c) {
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        // Formats in the calendar's own zone so the date matches its fields rather than the device
        // zone. A new SimpleDateFormat is made per call because that class is not thread-safe.
        sdf.setTimeZone(c.getTimeZone());
        return sdf.format(c.getTime());
    }

    public static String format(long l) {
        final SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        // Renders a millisecond instant as UTC+3 wall time. For example, 0 gives 03:00:00.
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+3:00"));
        return sdf.format(new Date(l));
    }

    public static String getMyTimeFormat(final Calendar c) {
        // A null Locale makes String.format apply no localization, so the digits stay ASCII
        // whatever the device locale.
        return String.format((Locale) null, "%02d:%02d", c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
    }

    public static String getPeriodFormat(final Calendar c1, final Calendar c2) {
        return String.format("%s - %s", getMyTimeFormat(c1), getMyTimeFormat(c2));
    }

    public static String getPeriodFormat(final Calendar c) {
        return String.format("%s", getMyTimeFormat(c));
    }

    public static Calendar addHoursDifference(Calendar cal){
        // Throws NullPointerException if initIgnoreHoursDifference has not run. The calendar is
        // changed in place and also returned.
        if(!getIgnoreHoursDifference().get()) {
            cal.add(Calendar.MINUTE, hoursDifference);
        }

        return cal;
    }

    public static void setTimeDiffMskDev(final long t) {
        timeDiffMskDev = t;
    }

    public static long getTimeDiffMskDev() {
        return timeDiffMskDev;
    }

    public static AtomicBoolean getIgnoreHoursDifference(){
        return DateClass.ignoreHoursDifference;
    }

    public static void initIgnoreHoursDifference(boolean initValue){
        DateClass.ignoreHoursDifference = new AtomicBoolean(initValue);
    }

    public static DateTime toMyDateTime(Calendar date) {
        // Copies the calendar's wall-clock fields into a DateTime at UTC, dropping seconds and the
        // calendar's zone. Calendar months start at 0, hence the +1.
        return new DateTime(date.get(Calendar.YEAR),
                date.get(Calendar.MONTH) + 1,
                date.get(Calendar.DAY_OF_MONTH),
                date.get(Calendar.HOUR_OF_DAY),
                date.get(Calendar.MINUTE),
                        DateTimeZone.forOffsetHours(0));
    }

    public static boolean isRequestPlaylistRestart() {
        return requestPlaylistRestart;
    }

    public static void setRequestPlaylistRestart(boolean requestPlaylistRestart) {
        DateClass.requestPlaylistRestart = requestPlaylistRestart;
    }

    public static boolean isPlaylistRestarted() {
        return flag_restart;
    }

    public static void setRestartPlaylist(boolean value) {
        flag_restart = value;
    }

    public static String getTimeText(final long timestampBegin, final long timestampEnd) {
        final Calendar cBegin = Calendar.getInstance(TimeZone.getTimeZone("GMT+3"));
        // Inputs are seconds, scaled to milliseconds. For example, 0 and 3600 give 03:00 - 04:00
        // before the minute shift.
        cBegin.setTimeInMillis(timestampBegin * 1000);
        final Calendar cEnd = Calendar.getInstance(TimeZone.getTimeZone("GMT+3"));
        cEnd.setTimeInMillis(timestampEnd * 1000);

        return getPeriodFormat(
                DateClass.addHoursDifference(cBegin),
                DateClass.addHoursDifference(cEnd));
    }

    public static String getTimeText(final long timestampBegin) {
        final Calendar cBegin = Calendar.getInstance(TimeZone.getTimeZone("GMT+3"));
        cBegin.setTimeInMillis(timestampBegin * 1000);

        return getPeriodFormat(DateClass.addHoursDifference(cBegin));
    }

    public static String longToFullDateAndTime(Long time, int timezone) {
        if (time == null) {
            return null;
        }

        // Adds whole hours and formats at GMT, so timezone acts as the display offset. For
        // example, time 0 with timezone 3 gives 01.01.1970,03:00.
        Date date = new Date(time * 1000 + timezone * 60 * 60 * 1000);
        SimpleDateFormat formatter = new SimpleDateFormat("dd.MM.yyyy,HH:mm", Locale.ENGLISH);
        formatter.setTimeZone(TimeZone.getTimeZone("GMT"));

        return formatter.format(date);
    }


    public static String getHumanReadableDayName(long timestampUtc) {
        Calendar cl = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        TimeZone tz = TimeZone.getDefault();
        cl.setTime(new Date(timestampUtc));
        // Adding the device zone's offset and then formatting at GMT makes the GMT fields read as
        // device local time. For example, 0 on a UTC+3 device gives 01.01 plus the locale's short
        // weekday name.
        cl.add(Calendar.MILLISECOND, tz.getOffset(cl.getTimeInMillis()));
        cl.set(Calendar.HOUR_OF_DAY,0);
        cl.set(Calendar.MINUTE,0);
        cl.set(Calendar.SECOND,0);
        cl.set(Calendar.MILLISECOND,0);


        SimpleDateFormat formatter = new SimpleDateFormat("dd.MM E", Locale.getDefault());
        formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
        return formatter.format(cl.getTime());
    }

    public static int getTZ() {
        // Integer division drops partial hours, so a +5:30 zone yields 5.
        return TimeZone.getDefault().getOffset(new Date().getTime()) / (60 * 60 * 1000);
    }

    public static long getTimestampOfNextDayBegin(long timestampUtc) {
        // Takes midnight of the instant's day in the device zone and adds a fixed 24 hours, giving
        // that midnight plus 86,400,000 ms.
        Calendar cl = Calendar.getInstance();
        cl.setTime(new Date(timestampUtc));
        cl.set(Calendar.HOUR_OF_DAY, 0);
        cl.set(Calendar.MINUTE, 0);
        cl.set(Calendar.SECOND, 0);
        cl.set(Calendar.MILLISECOND, 0);

        return (cl.getTimeInMillis()) + 24 * 60 * 60 * 1000; // + 1 день
    }
}
