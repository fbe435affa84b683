/*
 * Holds mute state as LiveData, created on first access from MuteDataStore.getDefaultUnmute(0).
 */
package tv.alnera.stb.viewmodel.mute

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class MuteViewModel: ViewModel() {
	val muteLivaData by lazy {
		MutableLiveData(MuteDataStore.getDefaultUnmute(0))
	}
}
