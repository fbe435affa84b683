/*
 * Keeps the selected theme id as a string, "0" by default, in one lazily created Observable
 * instance. Each change marks the object changed and passes the new id to every registered
 * observer.
 */
package tv.alnera.stb.Data;

import java.util.Observable;

public class ThemesAppSetting extends Observable {

    private static ThemesAppSetting ourInstance;

    private String iThemes = "0";

    private ThemesAppSetting() {
    }

    public void setiThemes(String iThemes) {
        this.iThemes = iThemes;
        setChanged();
        notifyObservers(iThemes);
    }

    public String getiThemes() {
        return iThemes;
    }

    public static ThemesAppSetting getInstance() {
        if (ourInstance == null){
            ourInstance = new ThemesAppSetting();
        }
        return ourInstance;
    }
}
