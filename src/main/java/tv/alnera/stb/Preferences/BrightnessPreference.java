/*
 * Holds one in-memory brightness value in a lazily created, process-wide instance. Nothing is
 * persisted, and the value reads 0 until it is set.
 */
package tv.alnera.stb.Preferences;

public class BrightnessPreference {
    private static BrightnessPreference ourInstance;
    int brightness;

    public void setBrightness(int value) {
        this.brightness = value;
    }

    public int getBrightness() {
        return brightness;
    }

    public static BrightnessPreference getInstance() {
        if (ourInstance == null) {
            ourInstance = new BrightnessPreference();
        }
        return ourInstance;
    }
}
