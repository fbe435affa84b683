/*
 * Play state with its creation time; nameState is passed to ManagerState.
 */
package ru.alnera.ads.slots.base.managerstate

data class PlayState(
    val nameState: String = "PLAY_NAME",
    val stateTime: Long
) : ManagerState(nameState)
