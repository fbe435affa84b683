/*
 * Checks, under Robolectric with a plain Application, that the language, presets and
 * time-difference use cases built through their DI modules keep and return values. The language
 * and presets tests write through one repository, then build a second one on the same
 * SharedPreferences. This shows the value was persisted rather than held in memory. The time test
 * feeds a fixed one-value flow into the config repository and reads it back through
 * TimeDiffUseCase.
 */
package alnera.ru.common.usecases

import android.app.Application
import android.content.Context
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import alnera.ru.common.models.enums.DisplayFavouritesMode
import alnera.ru.common.models.enums.UserGender
import alnera.ru.common.models.language.LanguageData
import alnera.ru.common.modules.LanguageModule
import alnera.ru.common.usecases.config.TimeDiffUseCase
import alnera.ru.presets.PresetsModule
import tv.alnera.stb.di.ConfigModule

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UseCasesTest {
    /**
     * The Robolectric application context; every module's preferences are opened from it.
     */
    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun languageUseCaseKeepsTheChosenSupportedLanguage() {
        val russian = LanguageData("Русский", "ru")
        val english = LanguageData("English", "en")
        val module = LanguageModule()
        val prefs = module.provideSharedPreferences(context)
        // The supported list holds two languages and the third argument is an empty list.
        val useCase = module.provideLanguageUseCase(module.provideLanguageRepository(prefs, arrayListOf(russian, english), arrayListOf()))

        // With two languages supplied, the use case must report multi-language support.
        assertEquals(true, useCase.isMultiLanguageSupported())
        useCase.setLanguage(english)
        assertEquals(english, useCase.getLanguage())
        // A fresh repository on the same preferences reads the stored choice.
        assertEquals(english, module.provideLanguageRepository(prefs, arrayListOf(russian, english), arrayListOf()).getLanguage())
    }

    @Test
    fun presetsRepositoryKeepsGenderAgeAndFavouritesMode() = runBlocking {
        val module = PresetsModule()
        val prefs = module.provideSharedPreferences(context)
        // Null is passed as the second argument. Before anything is saved, the gender must read as
        // null.
        val presets = module.providePresetsRepository(prefs, null)
        assertNull(presets.getUserGender())

        presets.saveUserGender(UserGender.FEMALE)
        presets.saveUserAge(30)
        presets.saveDisplayFavorites(DisplayFavouritesMode.SECTION)

        // A second repository over the same preferences must return each saved value, two of them
        // through the first emission of their flows.
        val again = module.providePresetsRepository(prefs, null)
        assertEquals(UserGender.FEMALE, again.getUserGender())
        assertEquals(30, again.getUserAgeAsFlow().first())
        assertEquals(DisplayFavouritesMode.SECTION, again.getDisplayFavoritesFlow().first())
    }

    @Test
    fun timeDiffUseCaseGivesTheConfigTimeDifference() = runBlocking {
        // The config repository gets a flow emitting only -7000. The use case must return exactly
        // that value, sign included, with no rounding or conversion.
        val repository = ConfigModule().provideConfigRepository(context, flowOf(-7_000L))
        assertEquals(-7_000L, TimeDiffUseCase(repository).getTimeDiff())
    }
}
