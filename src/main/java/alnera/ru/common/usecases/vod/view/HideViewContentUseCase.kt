/*
 * Hides one film's view-history item through the playlist repository, handing it a callback that
 * forces a view-history refresh; the repository decides when that callback runs.
 */
package alnera.ru.common.usecases.vod.view

import javax.inject.Inject
import alnera.ru.common.repositories.vod.VodPlaylistRepository

class HideViewContentUseCase @Inject constructor(
    private val vodPlaylistRepository: VodPlaylistRepository,
    private val forcedUpdateViewHistoryUseCase: ForcedUpdateViewHistoryUseCase
) {
    operator fun invoke(filmId: Int) {
        vodPlaylistRepository.hideViewHistoryItem(
            filmId,
            {
                forcedUpdateViewHistoryUseCase.invoke()
            }
        )
    }
}
