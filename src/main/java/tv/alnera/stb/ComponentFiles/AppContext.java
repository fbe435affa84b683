/*
 * Holds one application-wide Context. getInstance creates the single AppContext on its first call,
 * and getContext returns null until setContext has stored a context.
 */
package tv.alnera.stb.ComponentFiles;

import android.app.Application;
import android.content.Context;

public class AppContext {

    private static AppContext ourInstance = null;
    private Context context; //app context

    public static AppContext getInstance() {
        if (ourInstance == null) {
            ourInstance = new AppContext();
        }
        return ourInstance;
    }

    private AppContext() {
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        // Only Application instances are kept; any other Context throws IllegalArgumentException.
        if (context instanceof Application){
            this.context = context;
        } else {
            throw new IllegalArgumentException("place app actContext");
        }
    }
}
