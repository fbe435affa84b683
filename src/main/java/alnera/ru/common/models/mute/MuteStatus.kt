/*
 * Mute is either the MuteDisabled singleton or MuteEnabled carrying a MuteModeReason.
 */
package alnera.ru.common.models.mute

sealed interface MuteStatus {
    object MuteDisabled : MuteStatus
    class MuteEnabled(val reason: MuteModeReason) : MuteStatus
}
