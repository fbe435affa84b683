package ru.alnera.ads.slots.midroll

import kotlinx.coroutines.flow.FlowCollector
import ru.alnera.ads.slots.base.managerstate.ManagerState

/**
 * Keeps the midroll manager's own state name in step with its states.
 */
internal class AdsRollStateCollector(private val manager: MidRollManager) : FlowCollector<ManagerState> {
    override suspend fun emit(value: ManagerState) {
        manager.currentStateName = value.name
    }
}
