/*
 * Dagger module that supplies what the analytics layer injects: language lists, device and
 * installation identifiers, platform and session strings, and the device and application info
 * models the metrica library expects. The device ID and installer lookups catch failures and fall
 * back to fixed strings, so injection does not throw there. Both info models are built by
 * serializing the app's own data class to JSON and parsing that into the metrica class, so fields
 * match by their JSON names.
 */
package tv.alnera.stb.Analytics

import android.content.Context
import android.provider.Settings
import com.google.gson.GsonBuilder
import com.infolink.limeiptv.di.models.DeviceInfoData
import dagger.Module
import dagger.Provides
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Named
import alnera.ru.common.models.enums.DisplayFavouritesMode
import alnera.ru.common.models.language.LanguageData
import ru.alnera.ads.utils.SharedPref
import tv.alnera.limemetrica.ownMetrica.models.MetricaApplicationInfoData
import tv.alnera.limemetrica.ownMetrica.models.MetricaDeviceInfoData
import tv.alnera.stb.Analytics.models.ApplicationInfoData

@Module
class AppModule {

    @Provides
    @Named("supported_languages")
    fun provideLanguages(): ArrayList<LanguageData> {
        return arrayListOf(
            LanguageData("Русский", "ru")
        )
    }

    @Provides
    @Named("similar_languages")
    fun provideSimilarLanguages(): ArrayList<LanguageData> {
        return arrayListOf(
            LanguageData("Русский", "ru")
        )
    }

    @Provides
    @Named("deviceId")
    fun provideDeviceId(@ApplicationContext context: Context): String {
        return try {
            // The !! turns a null ANDROID_ID into an exception, so a null result and a failed
            // lookup both end in the fixed fallback string.
            Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)!!
        } catch (e: Exception) {
            "device_id_null"
        }
    }

    // Converts the app's device info into the metrica model through a JSON round trip
    @Provides
    fun provideDeviceInfoData(@ApplicationContext context: Context): MetricaDeviceInfoData {
        // serializeNulls keeps null fields in the intermediate JSON, and the factory routes every
        // String field through StringAdapter both when writing and when reading.
        return GsonBuilder()
            .serializeNulls()
            .registerTypeAdapterFactory(NonNullStringAdapterFactory())
            .create()
            .let { gson ->
                gson.fromJson(
                    gson.toJson(DeviceInfoData(context)),
                    MetricaDeviceInfoData::class.java
                )
            }
    }

    @Provides
    @Named("platform")
    fun providePlatform(@ApplicationContext context: Context): String {
        return "android"
    }

    @Provides
    @Named("gaid")
    fun provideGAID(@ApplicationContext context: Context): String {
        return SharedPref.getGAID(context)
    }

    @Provides
    @Named("session_id")
    fun provideSessionId(): String {
        // This method has no scope annotation, so each injection gets a new value. Double.toString
        // uses exponent form here: 0.5 × Int.MAX_VALUE = 1073741823.5 becomes "1.0737418235E9",
        // not a plain integer.
        return (Math.random() * Int.MAX_VALUE).toString()
    }

    @Provides
    @Named("installation_id")
    fun provideInstallationId(@ApplicationContext context: Context): String {
        return try {
            // getInstallerPackageName returns null when no installer is recorded and throws for a
            // package that is not installed; the catch and the trailing ?: turn both cases into
            // "unknown".
            context.packageManager.getInstallerPackageName("tv.alnera.stb")
        } catch (e: Exception) {
            "unknown"
        } ?: "unknown"
    }

    @Provides
    fun provideApplicationInfoProvider(@ApplicationContext context: Context): MetricaApplicationInfoData {
        return GsonBuilder()
            .serializeNulls()
            .registerTypeAdapterFactory(NonNullStringAdapterFactory())
            .create()
            .let { gson ->
                gson.fromJson(
                    gson.toJson(ApplicationInfoData(context)),
                    MetricaApplicationInfoData::class.java
                )
            }
    }


    @Provides
    @Named("display_favourites_mode")
    fun provideDisplayFavoritesMode(): DisplayFavouritesMode? {
        // Always null, so every consumer of this named binding receives no display mode.
        return null
    }
}
