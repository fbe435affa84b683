/*
 * Supplies the network layer's Hilt bindings: a named activation timestamp, a WebView probe flag,
 * a client config with default headers, the API domain, and an ApiClient built from the config and
 * domain. The WebView flag feeds the User-Agent header, and the config and domain both feed the
 * client, so Dagger resolves them in that order.
 */
package tv.alnera.stb.di

import android.content.Context
import android.webkit.WebSettings
import dagger.Module
import dagger.Provides
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Named
import alnera.ru.api.ApiClient
import alnera.ru.api.UserAgent
import alnera.ru.api.models.ApiClientConfig
import tv.alnera.stb.Analytics.vitrina.VitrinaRepository
import tv.alnera.stb.HttpsConnects.HttpHeader
import tv.alnera.stb.HttpsConnects.HttpRequest
import tv.alnera.stb.Preferences.SharedPrefManager

@Module
class ApiModule {

    @Provides
    @Named("date_activate_v")
    fun provideDateActivateV(@ApplicationContext context: Context): Long {
        // The repository is initialised with the context before its timestamp is read.
        VitrinaRepository.checkInit(context)
        return VitrinaRepository.getVitrinaActivateTimeStamp()
    }

    @Provides
    @Named("isWebViewAvailable")
    fun provideIsWebViewAvailable(@ApplicationContext context: Context): Boolean {
        @Suppress("TooGenericExceptionCaught")
        return try {
            // Only whether this call throws matters; the agent string it returns is discarded.
            WebSettings.getDefaultUserAgent(context)
            true
        } catch (e: Exception){
            false
        }
    }

    @Provides
    fun provideApiClientConfig(
        @ApplicationContext context: Context,
        @Named("isWebViewAvailable") isWebViewAvailable: Boolean,
    ): ApiClientConfig {

        val map = mutableMapOf(
            "User-Agent" to UserAgent.getUserAgentRFC7231(context, isWebViewAvailable),
            "X-LHD-Agent" to HttpHeader().getUserAgentTv(context)
        )
        // X-Token is added only when a token is stored, so without one the request carries just
        // the two agent headers.
        SharedPrefManager.getInstance(context).getToken()?.let {
            map["X-Token"] = it
        }

        return ApiClientConfig(
            cacheSizeInMb = 15,
            retryAttempts = 15,
            dateActivateV = true,
            extraHeaders = map
        )
    }

    @Provides
    @Named("api_domain")
    fun provideApiDomain(): String = HttpRequest.MAIN_DOMAIN

    @Provides
    fun provideApiClient(
        apiClientConfig: ApiClientConfig,
        @Named("api_domain") mainDomain: String
    ): ApiClient = ApiClient(
        apiClientConfig = apiClientConfig,
        mainDomain = mainDomain
    )
}
