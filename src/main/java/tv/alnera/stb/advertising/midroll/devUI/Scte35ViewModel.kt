/*
 * Exposes LiveData, created on first access, for the playing flag, the current channel and the
 * online state to whoever observes this ViewModel.
 */
package tv.alnera.stb.advertising.midroll.devUI

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import tv.alnera.stb.Data.Channel

class Scte35ViewModel : ViewModel() {
    val scteIsPlayingLiveData by lazy { MutableLiveData<Boolean>() }
    val currentChannelLiveData by lazy { MutableLiveData<Channel>() }

    val isOnlineLiveData by lazy { MutableLiveData<Boolean>() }
}
