/*
 * Maps the current hour, formatted with "HH" in the default time zone, to one of four labels:
 * 6–12, 13–16, 17–22, and 23 or 0–5; so 12:59 gives the first label and 13:00 the second.
 */
package tv.alnera.stb.Analytics;

import java.text.SimpleDateFormat;

public class TimesOfDay {

    public static String getTimes() {
        Long tsLong = System.currentTimeMillis();
        int hours = Integer.valueOf(new SimpleDateFormat("HH").format(tsLong));
        if (hours >= 6 && hours <= 12) {
            return "Утро";
        }
        else if (hours > 12 && hours <= 16) {
            return "День";
        }
        else if (hours > 16 && hours <= 22) {
            return "Вечер";
        } else
            return "Ночь";
    }
}
