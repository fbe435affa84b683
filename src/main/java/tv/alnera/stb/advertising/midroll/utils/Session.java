package tv.alnera.stb.advertising.midroll.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Keeps a UUID session id and its creation time in private SharedPreferences, and treats a stored
 * time older than 24 hours as expired.
 */
public class Session {

    private static final String SESSION_SETTINGS = "SESSION_SETTINGS";
    private static final String sessionGeneration = "SESSION_ID_GENERATION";
    private static final String sessionGenerationTime = "SESSION_GENERATION_TIME";

    // 24 часа
    private static final long time_mls_on_day = 86400000;

    /**
     * The returned id is the stored one while it is younger than 24 hours, otherwise the UUID
     * generated in this call; the stored value and time only
     * change as the branches below decide.
     */
    public static String generateSessionId(Context context) {

        // Получаем временную отсечку, будем проверять не протухло ли наше значение sessionId
        long defaultTime = getDefaultLongValue(context);
        String sessionValue = UUID.randomUUID().toString();
        long currTime = System.currentTimeMillis();

        // A stored time of 0 means nothing has been written yet, because 0 is the read default.
        if (defaultTime == 0) { // если отсечки ещё нет

            setDefaultLongValue(context, currTime);
            setDefaultStringValue(context, sessionValue);

        } else {

            // Разница времен
            long diff = Math.abs(defaultTime - currTime);

            // On expiry both the id and the time are replaced.
            if (diff >= time_mls_on_day) {

                setDefaultLongValue(context, currTime);
                setDefaultStringValue(context, sessionValue);

            } else {

                // If nothing is stored, this returns the fresh value, so the equals check below is
                // true and nothing is written.
                String defaultSessionValue = getDefaultStringValue(context, sessionValue);

                if (!sessionValue.equals(defaultSessionValue)) {
                    sessionValue = defaultSessionValue;
                }
            }
        }

        return sessionValue;
    }

    private static long getDefaultLongValue(Context context) {
        SharedPreferences settings = context.getSharedPreferences(SESSION_SETTINGS, Context.MODE_PRIVATE);
        return settings.getLong(sessionGenerationTime, 0);
    }

    private static void setDefaultLongValue(Context context, long dateCreated) {
        SharedPreferences settings = context.getSharedPreferences(SESSION_SETTINGS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putLong(sessionGenerationTime, dateCreated);
        // apply() writes to disk asynchronously, but later reads in this process already see the
        // new value.
        editor.apply();
    }

    private static void setDefaultStringValue(Context context, String sessionValue) {
        SharedPreferences settings = context.getSharedPreferences(SESSION_SETTINGS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(sessionGeneration, sessionValue);
        editor.apply();
    }

    private static String getDefaultStringValue(Context context, String sessionValue) {
        SharedPreferences settings = context.getSharedPreferences(SESSION_SETTINGS, Context.MODE_PRIVATE);
        return settings.getString(sessionGeneration, sessionValue);
    }
}
