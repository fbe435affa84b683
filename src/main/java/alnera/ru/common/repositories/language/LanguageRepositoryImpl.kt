/*
 * Keeps the chosen interface language in shared preferences as its ISO code and resolves it
 * against the injected supported list. When nothing valid is stored, a default is derived from the
 * device locale and saved, so later reads find the stored code.
 */
package alnera.ru.common.repositories.language

import android.content.SharedPreferences

import java.util.Locale

import javax.inject.Inject
import javax.inject.Named

import alnera.ru.common.models.language.LanguageData

class LanguageRepositoryImpl @Inject constructor(
    @Named("language_shared_preferences") private val sharedPreferences: SharedPreferences,
    @Named("supported_languages") private val languages: ArrayList<LanguageData>,
    @Named("similar_languages") private val similarLanguages: ArrayList<LanguageData>
) : LanguageRepository {
    override fun getLanguages() = languages
    override fun isMultiLanguageSupported() = languages.size > 1

    /**
     * A stored code that is missing from the supported list counts as no value, so the default is
     * recomputed and overwrites it.
     */
    override fun getLanguage(): LanguageData =
        sharedPreferences.getString(LANGUAGE_CODE_KEY, null)
            ?.let { code -> languages.find { it.isoName == code } }
            ?: getDefaultLanguage()

    /**
     * apply() updates the in-memory preferences at once and writes to disk asynchronously, so a
     * following getLanguage already sees the new code.
     */
    override fun setLanguage(languageData: LanguageData) =
        sharedPreferences.edit().putString(LANGUAGE_CODE_KEY, languageData.isoName).apply()

    // Picks the device language if supported, otherwise the first supported one, and stores the choice
    private fun getDefaultLanguage(): LanguageData = if (isMultiLanguageSupported()) {
        // Example: with supported [en, ru] and a device locale of ru, the result is ru; a device
        // language found only among the similar languages, or in neither list, gives the first
        // supported entry. An empty supported list makes first() throw.
        Locale.getDefault().language.let { deviceLanguage ->
            languages.find { it.isoName == deviceLanguage }
                ?: similarLanguages.find { it.isoName == deviceLanguage }?.let { languages.first() }
                ?: languages.first()
        }
    } else {
        languages.first()
    }.also { setLanguage(it) }

    private companion object {
        const val LANGUAGE_CODE_KEY = "language_code_key"
    }
}
