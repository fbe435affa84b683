/*
 * Two singleton reasons, ByApi and ByInstallTs, that MuteStatus.MuteEnabled carries.
 */
package alnera.ru.common.models.mute

sealed interface MuteModeReason {
    object ByApi : MuteModeReason
    object ByInstallTs : MuteModeReason
}
