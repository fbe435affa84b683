/*
 * Keeps ad settings in the private "SettingsAds" preference file, with each setter writing one key
 * and each getter reading it back with a fixed default when the key is absent. Two of the keys, a
 * "skip_first" flag and a "skip_first_count" counter, work together: decreaseSkipFirstCount counts
 * the counter down and clears the flag once it reaches zero, and getSkipAd reports whether an ad
 * should still be skipped. SettingsAds reads and writes the same "skip_first" key in the same
 * file, but with a default of false where this class uses true.
 */
package tv.alnera.stb.advertising;

import android.content.Context;
import android.content.SharedPreferences;

public class LimeAdSettings {
    private final SharedPreferences adPreferences;

    public LimeAdSettings(Context context) {
        this.adPreferences = context.getSharedPreferences("SettingsAds", Context.MODE_PRIVATE);
    }

    public void setSkipFirstCount(int count) {
        SharedPreferences.Editor editor = adPreferences.edit();
        editor.putInt("skip_first_count", count);
        editor.apply();
        editor.commit();
    }

    public void setBlockRequestTimeout(long timeout) {
        SharedPreferences.Editor editor = adPreferences.edit();
        editor.putLong("AdPreloadBlockTimeout", timeout);
        editor.apply();
        editor.commit();
    }

    public long getBlockRequestTimeout() {
        // The stored value is returned as written; unlike the after-show timeout, no unit
        // conversion happens on either side of this key.
        return adPreferences.getLong("AdPreloadBlockTimeout", 30L);
    }

    public void setAfterShowAdTimeout(long timeout) {
        // время ожидания запроса рекламы после просмотра рекламы в секундах
        SharedPreferences.Editor editor = adPreferences.edit();
        // The caller passes seconds and milliseconds are stored, so 45 becomes 45000; the getter's
        // default of 30000 matches 30 seconds.
        editor.putLong("after_show_timeout", timeout * 1000);
        editor.apply();
        editor.commit();
    }

    public long getAfterShowAdTimeout() {
        return adPreferences.getLong("after_show_timeout", 30 * 1000);
    }

    public void setSkipFirst(boolean skipFist) {
        // skip first ad video or not
        SharedPreferences.Editor editor = adPreferences.edit();
        editor.putBoolean("skip_first", skipFist);
        editor.apply();
        editor.commit();
    }

    public boolean isAdEnable() {
        return adPreferences.getBoolean("preroll_enable", true);
    }

    private boolean getSkipFirst() {
        return adPreferences.getBoolean("skip_first", true);
    }

    private int getSkipFirstCount() {
        return adPreferences.getInt("skip_first_count", 1);
    }

    /**
     * Never stores a negative count: a count of 1 becomes 0, and a later call at 0 keeps 0 and
     * turns the "skip_first" flag off.
     */
    public void decreaseSkipFirstCount() {
        final int count = getSkipFirstCount();
        if (count <= 0) {
            setSkipFirstCount(0);
            setSkipFirst(false);
        } else {
            setSkipFirstCount(count - 1);
        }
    }

    public boolean getSkipAd() {
        // With the defaults (flag true, count 1), this stays true after the first decrease (count
        // 0, flag still true) and becomes false only after the second decrease clears the flag.
        return getSkipFirst() || getSkipFirstCount() > 0;
    }

    public void setPauseRollsEnable(boolean isPauseRollEnable) {
        SharedPreferences.Editor editor = adPreferences.edit();
        editor.putBoolean("adArchiveEnabled", isPauseRollEnable);
        editor.apply();
        editor.commit();
    }

    public void setPauseRollTimeout(int timeout) {
        SharedPreferences.Editor editor = adPreferences.edit();
        editor.putInt("adArchiveTimeout", timeout);
        editor.apply();
        editor.commit();
    }

    public boolean isPauseRollEnable() {
        return adPreferences.getBoolean("adArchiveEnabled", true);
    }

    public int getPauseRollRequestTimeout() {
        return adPreferences.getInt("adArchiveTimeout", 30);
    }

    public void setYandexMinApi(int minApi) {
        SharedPreferences.Editor editor = adPreferences.edit();
        editor.putInt("yandexMinApi", minApi);
        editor.apply();
        editor.commit();
    }

    public int getYandexMinApi() {
        return adPreferences.getInt("yandexMinApi", 19);
    }

    public void setPrerollEnable(boolean isPrerollEnable) {
        SharedPreferences.Editor editor = adPreferences.edit();
        editor.putBoolean("preroll_enable", isPrerollEnable);
        editor.apply();
        editor.commit();
    }
}
