/*
 * Keeps a single lazily created shared instance whose boolean flag any caller can set and read.
 */
package tv.alnera.stb.ComponentFiles;

public class IntentActivity {

    /**
     * Starts false until setIntentChannels is called.
     */
    private boolean intentChannels;
    private static IntentActivity instance;

    public void setIntentChannels(boolean intentChannels) {
        this.intentChannels = intentChannels;
    }

    public boolean getIntentChannels() {
        return intentChannels;
    }

    public static IntentActivity getInstance() {
        if (instance == null) {
            instance = new IntentActivity();
        }
        return instance;
    }
}
