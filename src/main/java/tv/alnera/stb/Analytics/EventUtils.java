/*
 * Static helpers that send app analytics events to up to three backends: Amplitude, Firebase
 * Analytics and Fabric (Answers and Crashlytics). Every public method first calls fabricCheck, so
 * Fabric with a Crashlytics kit is set up lazily from the given Context before anything is logged
 * through it. Where Fabric still reports itself uninitialized, the Answers or Crashlytics.log step
 * is replaced by logging an exception to Crashlytics instead. Firebase events go through
 * firebaseLogEvent, which looks up the FirebaseAnalytics instance on each call.
 */
package tv.alnera.stb.Analytics;

import android.content.Context;
import android.os.Bundle;

import com.amplitude.api.Amplitude;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.google.firebase.analytics.FirebaseAnalytics;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.Kit;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EventUtils {

    /**
     * Private constructor, so the class is used only through its static methods.
     */
    private EventUtils() {
    }

    /**
     * Sends "log_event" to Amplitude with action and context1 as JSON properties. A JSONException
     * is only printed, and in that case the Amplitude event is not sent and the caller is not
     * told.
     */
    public static void ampLogEvent(Context context, String action, String context1) {
        fabricCheck(context);

        JSONObject eventProperties = new JSONObject();
        try {
            eventProperties.put("action", action);
            eventProperties.put("context", context1);
            com.amplitude.api.Amplitude.getInstance().logEvent("log_event", eventProperties);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Map<String, String> metricsRequest = new HashMap<>();
        metricsRequest.put("action", action);
        metricsRequest.put("context", context1);
    }

    /**
     * Logs a channel switch to Firebase and to Answers, each with the id turned into a string plus
     * the name and source attributes. The Firebase event name uses underscores where the Answers
     * name has spaces, matching the replace done in logAmplFireCrash.
     */
    public static void ampTransitionToChannel(Context context, long id, String name, String source) {
        fabricCheck(context);

        Bundle params0 = new Bundle();
        params0.putString("id", String.valueOf(id));
        params0.putString("имя", name);
        params0.putString("источник", source);
        firebaseLogEvent(context, "Переход_на_канал", params0);

        if (Fabric.isInitialized()) {
            Answers.getInstance().logCustom(new CustomEvent("Переход на канал")
                    .putCustomAttribute("id", String.valueOf(id))
                    .putCustomAttribute("имя", name)
                    .putCustomAttribute("источник", source));
        } else {
            Crashlytics.logException(new Exception("Fabric.isInitialized error"));
        }
    }


    private static void answersLogEvent(Context context, String event) {
        fabricCheck(context);

        if (Fabric.isInitialized()) {
            Answers.getInstance().logCustom(new CustomEvent(event));
        } else {
            Crashlytics.logException(new Exception("Fabric.isInitialized error"));
        }
    }

    /**
     * Initializes Fabric with only a Crashlytics kit when it is not yet initialized, so that the
     * Fabric.isInitialized() checks that follow in the callers can pass.
     */
    private static void fabricCheck(Context context) {
        if (!Fabric.isInitialized()) {
            Fabric.with(context, new Kit[]{new Crashlytics()});
        }
    }

    /**
     * Logs action and context1 to Firebase as "log_event", then adds a Crashlytics log line such
     * as "action: open; context: menu". A null firebaseAnalytics argument is replaced by the
     * instance for the given Context.
     */
    public static void fireCrashLogEvent(Context context, FirebaseAnalytics firebaseAnalytics, String action, String context1) {
        fabricCheck(context);

        Bundle params = new Bundle();
        params.putString("action", action);
        params.putString("context", context1);
        if (firebaseAnalytics == null) firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        if (firebaseAnalytics != null) {
            firebaseAnalytics.logEvent("log_event", params);
        }

        if (Fabric.isInitialized()) {
            Crashlytics.log("action: " + action + "; context: " + context1);
        } else {
            Crashlytics.logException(new Exception("Fabric.isInitialized error"));
        }
    }

    /**
     * Event without parameters: passes a null Bundle.
     */
    private static void firebaseLogEvent(Context context, String token) {
        firebaseLogEvent(context, token, null);
    }

    private static void firebaseLogEvent(Context context, String token, Bundle bundle) {
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        firebaseAnalytics.logEvent(token, bundle);
    }

    /**
     * Sends one event name to all three backends: Amplitude and Answers get it unchanged, Firebase
     * gets spaces turned into underscores, e.g. "Open menu" becomes "Open_menu". eventToken must
     * be non-null because replace is called on it.
     */
    public static void logAmplFireCrash(Context context, String eventToken) {
        fabricCheck(context);

        com.amplitude.api.Amplitude.getInstance().logEvent(eventToken);
        firebaseLogEvent(context, eventToken.replace(" ", "_"));
        answersLogEvent(context, eventToken);
    }
}
