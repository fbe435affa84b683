/*
 * Sets up the application at startup: analytics SDKs are activated only when the current process's
 * name equals the package name, and the default Realm database is configured in every process. The
 * process name comes from matching this process's pid against the running-process list.
 */
package tv.alnera.stb;

import android.app.ActivityManager;
import android.content.Context;

import androidx.multidex.MultiDexApplication;

import com.yandex.metrica.YandexMetrica;
import com.yandex.metrica.YandexMetricaConfig;

import dagger.hilt.android.HiltAndroidApp;

import io.appmetrica.analytics.AppMetrica;
import io.appmetrica.analytics.AppMetricaConfig;
import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.util.List;

import tv.alnera.stb.Data.Category;
import tv.alnera.stb.Data.Channel;

@HiltAndroidApp(MultiDexApplication.class)
public class LimeHDTVApplication extends Hilt_LimeHDTVApplication {

    @Override
    public void onCreate() {
        super.onCreate();

        // If no process name is found, the check fails and analytics stay off.
        if(isMainProcess()) {
            //AppMetrica
            YandexMetricaConfig config = YandexMetricaConfig.newConfigBuilder(BuildConfig.YANDEX_METRICA_ID).build();
            YandexMetrica.activate(getApplicationContext(), config);
            // the app's events go through the AppMetrica SDK (io.appmetrica.analytics), which needs its own activation
            AppMetrica.activate(getApplicationContext(), AppMetricaConfig.newConfigBuilder(BuildConfig.YANDEX_METRICA_ID).build());
        }

        // Realm must be initialised before the configuration builder is used.
        Realm.init(getApplicationContext());
        // Schema version 7; on any schema mismatch the database file is deleted and recreated
        // instead of migrated, so stored data is lost.
        RealmConfiguration realmConfiguration = new RealmConfiguration.Builder()
                .schemaVersion(7)
                .deleteRealmIfMigrationNeeded()
                .modules(new Channel(), new Category())
                .name("lime.realm")
                .build();
        Realm.setDefaultConfiguration(realmConfiguration);

    }

    private boolean isMainProcess() {
        String pkgName = getPackageName();
        String processName = getMyProcessName();
        // Comparing against a null process name returns false.
        return pkgName.equals(processName);
    }

    private String getMyProcessName() {
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        // The system can return null here, so no name is known.
        if (processes == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo processInfo : processes) {
            if (processInfo.pid == pid) {
                return processInfo.processName;
            }
        }
        return null;
    }

}
