/*
 * Wait state with its creation time; nameState is passed to ManagerState.
 */
package ru.alnera.ads.slots.base.managerstate

data class WaitAdManagerState(
    val nameState: String = "WAIT_NAME",
    val stateTime: Long
) : ManagerState(nameState)
