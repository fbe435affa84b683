package ru.alnera.ads.slots.base.standalonestate

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.launch

class StandaloneCurrentState {

    private var _currentState = MutableSharedFlow<StandaloneState>()
    val currentState: SharedFlow<StandaloneState> get() = _currentState.shareIn(CoroutineScope(Dispatchers.IO), SharingStarted.Eagerly, 0)

    fun transition(transition: Transition<out StandaloneState>) {
        // nextState() runs inside the coroutine. Calls made back to back each launch separately,
        // so their emits may arrive out of order.
        CoroutineScope(Dispatchers.IO).launch {
            _currentState.emit(transition.nextState())
        }
    }
}
