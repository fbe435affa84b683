/*
 * Fetches the mute config from the service, passing the client headers and the install timestamp.
 * On success it stores the config in the given local source. The request runs in a coroutine on
 * the IO dispatcher, so loadMuteMode returns before the request finishes. Each call creates its
 * own scope, which nothing here cancels. Failures are only logged and leave the cached config
 * unchanged.
 */
package alnera.ru.mute.repository.source

import com.squareup.moshi.JsonDataException

import javax.inject.Inject
import javax.inject.Named

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import alnera.ru.api.models.ApiClientConfig
import alnera.ru.api.request.mute.MuteModeService
import alnera.ru.common.models.mute.MuteModeData
import alnera.ru.common.utils.Logger

class MuteModeRemoteSource @Inject constructor(
    private val muteModeService: MuteModeService,
    private val apiClientConfig: ApiClientConfig,
    @Named("install_ts") private val installTs: Long
) {

    fun loadMuteMode(muteModeLocalSource: MuteModeLocalSource) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val response = muteModeService.loadMuteMode(
                    headers = apiClientConfig.headersMap,
                    installTs = installTs
                )

                if (response.isSuccessful) {
                    // A successful response with an empty body stores nothing.
                    response.body()?.let { parser ->
                        muteModeLocalSource.setMuteMode(
                            muteModeData = MuteModeData(
                                muteStatus = parser.data.muteStatus,
                                days = parser.data.days,
                                repeat = parser.data.repeat
                            )
                        )
                    }
                } else {
                    Logger.e(message = "mute-mode request is not successful")
                }
            } catch (ex: JsonDataException) {
                // Every catch branch only logs the stack trace, so no error ever reaches the
                // caller.
                Logger.e(message = ex.stackTraceToString())
            } catch (ex: IllegalArgumentException) {
                Logger.e(message = ex.stackTraceToString())
            } catch (ex: Exception) {
                Logger.e(message = ex.stackTraceToString())
            }
        }
    }
}
