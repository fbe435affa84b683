/*
 * Dagger module that builds the language singletons in a chain: a private SharedPreferences file,
 * then a LanguageRepositoryImpl built from it and two named language lists, then a LanguageUseCase
 * that wraps that repository. The repository provider resolves only if some other module binds the
 * "supported_languages" and "similar_languages" lists. Each provider is @Singleton, so every
 * consumer shares one instance.
 */
package alnera.ru.common.modules

import android.content.Context
import android.content.SharedPreferences

import dagger.Module
import dagger.Provides
import dagger.hilt.android.qualifiers.ApplicationContext

import java.util.ArrayList

import javax.inject.Named
import javax.inject.Singleton

import alnera.ru.common.models.language.LanguageData
import alnera.ru.common.repositories.language.LanguageRepository
import alnera.ru.common.repositories.language.LanguageRepositoryImpl
import alnera.ru.common.usecases.language.LanguageUseCase

@Module
class LanguageModule {


    @Provides
    @Singleton
    @Named("language_shared_preferences")
    fun provideSharedPreferences(
        @ApplicationContext context: Context
    ): SharedPreferences {
        // The preferences file name matches the @Named qualifier, and MODE_PRIVATE limits access
        // to this app.
        return context.getSharedPreferences("language_shared_preferences", Context.MODE_PRIVATE)
    }

    @Singleton
    @Provides
    fun provideLanguageRepository(
        @Named("language_shared_preferences") languageSharedPreferences: SharedPreferences,
        @Named("supported_languages") supportedLanguages: ArrayList<LanguageData>,
        @Named("similar_languages") similarLanguages: ArrayList<LanguageData>
    ): LanguageRepository {
        return LanguageRepositoryImpl(
            languageSharedPreferences,
            supportedLanguages,
            similarLanguages
        )
    }

    @Singleton
    @Provides
    fun provideLanguageUseCase(
        languageRepository: LanguageRepository,
    ): LanguageUseCase {
        return LanguageUseCase(
            languageRepository = languageRepository,
        )
    }

}
