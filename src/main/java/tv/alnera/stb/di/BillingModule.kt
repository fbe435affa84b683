/*
 * Builds PaymentsPlatforms from the ISO name of the current language and the main API domain. The
 * binding is unscoped, so both are read again on each injection.
 */
package tv.alnera.stb.di

import dagger.Module
import dagger.Provides
import alnera.ru.common.usecases.language.LanguageUseCase
import tv.alnera.stb.HttpsConnects.HttpRequest
import tv.alnera.stb.Subscriptions.SubrscriptionPlatfrormsOperations.PaymentsPlatforms

@Module
class BillingModule {

    @Provides
    fun providePaymentPlatform(languageUseCase: LanguageUseCase): PaymentsPlatforms {

        return PaymentsPlatforms(
            languageUseCase.getLanguage().isoName,
            HttpRequest.MAIN_DOMAIN
        )
    }
}
