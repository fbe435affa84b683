package ru.alnera.ads.slots.base.standalonestate

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

class StandaloneCurrentState {

    private var _currentState = MutableSharedFlow<StandaloneState>()
    val currentState: SharedFlow<StandaloneState> get() = _currentState

    fun transition(transition: Transition<out StandaloneState>) {
        // nextState() runs inside the coroutine, started in the caller's thread, so calls made back
        // to back emit in call order.
        CoroutineScope(Dispatchers.IO).launch(start = CoroutineStart.UNDISPATCHED) {
            _currentState.emit(transition.nextState())
        }
    }
}
