/*
 * Prepare state of a roll manager; the caller must supply its time.
 */
package ru.alnera.ads.slots.base.managerstate

data class PrepareManagerState(
    val nameState: String = "PREPARE_NAME",
    val stateTime: Long
) : ManagerState(nameState)
