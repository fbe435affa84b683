/*
 * Publishes manager states: transition() builds the next state and emits it to currentState
 * collectors from a new IO-scoped coroutine.
 */
package ru.alnera.ads.slots.base.managerstate

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

class ManagerCurrentState {

    /**
     * With no replay or buffer, states emitted while nothing collects are dropped, and new
     * collectors see only later states.
     */
    private var _currentState = MutableSharedFlow<ManagerState>()
    val currentState: SharedFlow<ManagerState> get() = _currentState

    fun transition(transition: Transition<out ManagerState>) {
        CoroutineScope(Dispatchers.IO).launch(start = CoroutineStart.UNDISPATCHED) {
            _currentState.emit(transition.nextState())
        }
    }
}
