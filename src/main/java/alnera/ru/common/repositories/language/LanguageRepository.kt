/*
 * Declares listing the supported languages, a multi-language check, and reading and saving the
 * current language.
 */
package alnera.ru.common.repositories.language

import alnera.ru.common.models.language.LanguageData

interface LanguageRepository {
    fun getLanguages(): List<LanguageData>
    fun isMultiLanguageSupported(): Boolean
    fun getLanguage(): LanguageData
    fun setLanguage(languageData: LanguageData)
}
