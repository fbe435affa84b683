/*
 * Saves view time described by SaveLastViewData through the playlist repository, handing it a
 * callback that forces a view-history refresh, so history observers can pick up the change
 * whenever the repository runs it.
 */
package alnera.ru.common.usecases.vod.view

import javax.inject.Inject
import alnera.ru.common.models.vod.SaveLastViewData
import alnera.ru.common.repositories.vod.VodPlaylistRepository

class SaveViewContentUseCase @Inject constructor(
    private val vodPlaylistRepository: VodPlaylistRepository,
    private val forcedUpdateViewHistoryUseCase: ForcedUpdateViewHistoryUseCase
) {
    operator fun invoke(saveLastViewData: SaveLastViewData) {
        vodPlaylistRepository.saveViewTime(
            saveLastViewData,
            {
                forcedUpdateViewHistoryUseCase.invoke()
            }
        )
    }
}
