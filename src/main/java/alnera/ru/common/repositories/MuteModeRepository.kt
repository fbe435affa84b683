/*
 * Reads the mute status, optionally from local store, and checks whether sending is allowed.
 */
package alnera.ru.common.repositories

import alnera.ru.common.models.mute.MuteStatus

interface MuteModeRepository {
    fun getMuteMode(fromLocalStore: Boolean): MuteStatus
    fun allowSendMuteModeActivated(): Boolean
}
