/*
 * Delegates mute status lookup, and the check on whether a mute-mode activation may be sent, to
 * the mute mode repository. The caller chooses whether the status is read from local storage.
 */
package alnera.ru.common.usecases.muteMode

import javax.inject.Inject

import alnera.ru.common.models.mute.MuteStatus
import alnera.ru.common.repositories.MuteModeRepository

class MuteModeUseCase @Inject constructor(private val muteModeRepository: MuteModeRepository) {

    fun getMuteMode(fromLocalStore: Boolean): MuteStatus = muteModeRepository.getMuteMode(fromLocalStore)
    fun allowSendMuteModeActivated(): Boolean = muteModeRepository.allowSendMuteModeActivated()
}
