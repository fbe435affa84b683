/*
 * Ready-to-play state; stateTime has no default, so NextReadyAdManagerState supplies it.
 */
package ru.alnera.ads.slots.base.managerstate

data class ReadyPlayState(
    val nameState: String = "READY_PLAY_NAME",
    val stateTime: Long
) : ManagerState(nameState)
