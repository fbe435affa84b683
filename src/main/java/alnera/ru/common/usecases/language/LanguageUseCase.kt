/*
 * Forwards every language call straight to the language repository. The use case holds no state of
 * its own.
 */
package alnera.ru.common.usecases.language

import javax.inject.Inject

import alnera.ru.common.models.language.LanguageData
import alnera.ru.common.repositories.language.LanguageRepository

class LanguageUseCase @Inject constructor(private val languageRepository: LanguageRepository) {

    fun getLanguage() : LanguageData = languageRepository.getLanguage()

    /**
     * The new language is written only through the repository, so later getLanguage results depend
     * on how it stores the value.
     */
    fun setLanguage(languageData: LanguageData) {
        languageRepository.setLanguage(languageData)
    }

    fun getAllLanguages() = languageRepository.getLanguages()

    fun isMultiLanguageSupported() = languageRepository.isMultiLanguageSupported()
}
