/*
 * Starts a config load and lets ConfigRepository drive follow-up work through two callbacks: the
 * first force-loads a playlist and then subscriptions, the second force-loads only a program
 * playlist.
 */
package alnera.ru.common.usecases.config

import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import alnera.ru.common.models.playlist.RequestPlaylistData
import alnera.ru.common.repositories.BillingRepository
import alnera.ru.common.repositories.ConfigRepository
import alnera.ru.common.repositories.PlaylistRepository

class LoadConfigUseCase @Inject constructor(
    private val configRepository: ConfigRepository,
    private val playlistRepository: PlaylistRepository,
    private val billingRepository: BillingRepository
) {

    /**
     * Although marked suspend, the body never suspends, and the new scope is tied to no caller, so
     * cancelling the caller does not stop the load.
     */
    suspend operator fun invoke() {
        // Runs in its own IO scope; the caller does not wait for the load to finish.
        CoroutineScope(Dispatchers.IO).launch {
            configRepository.loadConfig(
                { playlistId, index ->
                    playlistRepository.forcedLoadPlaylist(
                        RequestPlaylistData(index, 0, playlistId, true)
                    )
                    // Runs after forcedLoadPlaylist in the same callback, so subscriptions reload
                    // only once that call has returned.
                    billingRepository.forcedLoadSubs(true)
                },
                { programId, index ->
                    playlistRepository.forcedLoadPlaylist(
                        RequestPlaylistData(index, 0, programId, true)
                    )
                }
            )
        }
    }
}
