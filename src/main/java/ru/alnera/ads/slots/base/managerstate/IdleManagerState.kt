/*
 * Idle manager state; its time defaults to the moment of creation.
 */
package ru.alnera.ads.slots.base.managerstate

data class IdleManagerState(
    val nameState: String = "IDLE_NAME",
    val stateTime: Long = System.currentTimeMillis()
) : ManagerState(nameState)
