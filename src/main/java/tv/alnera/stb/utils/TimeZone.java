package tv.alnera.stb.utils;

import java.util.Date;

import tv.alnera.stb.Data.TemporaryData;

public class TimeZone {
    /**
     * Integer division drops fractions toward zero. +5:30 is 19800000 ms, which gives 5, and -3:30
     * gives -3.
     */
    public static void updateTimeZone(){//устанавливаем часовой пояс
        java.util.TimeZone tz = java.util.TimeZone.getDefault();
        Date now = new Date();
        // getOffset at the current time includes daylight saving, so the result can change during
        // the year.
        int offsetFromUtc = tz.getOffset(now.getTime());
        int hours = offsetFromUtc / 3600000;
        //если поменяется часовой пояс на этом устройстве то он пересчитается
        TemporaryData.getInstance().setTimeZone(hours);
    }

    //смещение часового пояса устройства в часах
    public static int getTimeZoneOffset(){
        java.util.TimeZone tz = java.util.TimeZone.getDefault();
        Date now = new Date();
        int offsetFromUtc = tz.getOffset(now.getTime());
        // Same truncation as updateTimeZone, but nothing is stored.
        int hours = offsetFromUtc / 3600000;
        return hours;
    }
}
