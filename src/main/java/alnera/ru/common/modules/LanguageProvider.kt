/*
 * Gives implementers a single property through which callers reach the shared LanguageUseCase.
 */
package alnera.ru.common.modules

import alnera.ru.common.usecases.language.LanguageUseCase

interface LanguageProvider {

    val languageUseCase: LanguageUseCase

}
