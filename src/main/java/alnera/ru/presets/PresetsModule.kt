/*
 * Dagger module that provides a singleton private SharedPreferences file and a singleton
 * PresetsRepository built on it. The default display-favourites mode is injected under the name
 * display_favourites_mode and may be null. PresetsRepositoryImpl resolves that null itself.
 */
package alnera.ru.presets

import android.content.Context
import android.content.SharedPreferences

import dagger.Module
import dagger.Provides
import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Named
import javax.inject.Singleton

import alnera.ru.common.models.enums.DisplayFavouritesMode
import alnera.ru.common.repositories.presets.PresetsRepository

@Module
class PresetsModule {

    @Singleton
    @Provides
    @Named("presets_shared_preferences")
    fun provideSharedPreferences(
        @ApplicationContext context: Context
    ): SharedPreferences {
        // MODE_PRIVATE limits access to this app. The file name matches the qualifier so the same
        // file is reused for every injection.
        return context.getSharedPreferences(
            "presets_shared_preferences",
            Context.MODE_PRIVATE
        )
    }

    @Singleton
    @Provides
    fun providePresetsRepository(
        @Named("presets_shared_preferences")
        sharedPreferences: SharedPreferences,
        @Named("display_favourites_mode")
        defaultDisplayFavoritesMode: DisplayFavouritesMode?
    ): PresetsRepository {
        // The repository is built by hand here, so both constructor arguments come from the named
        // bindings above.
        return PresetsRepositoryImpl(
            sharedPreferences = sharedPreferences,
            defaultDisplayFavoritesMode = defaultDisplayFavoritesMode
        )
    }
}
