package ru.alnera.ads.utils

import android.content.Context
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import ru.alnera.ads.enums.Lmt
import ru.alnera.ads.models.Advertising
import java.util.UUID

/**
 * Finds the advertising id once per StandaloneAd: the Play services id when it can be read and is
 * not limited, else the stored generated one (Lmt.RANDOM).
 */
class AdvertisingTool {

    private val advertisingFlow = MutableSharedFlow<Advertising>(replay = 1)

    fun getAdvertisingFlow(): SharedFlow<Advertising> = advertisingFlow

    fun generateSession() {
        session = UUID.randomUUID().toString()
    }

    fun installAdvertising(context: Context?) {
        context ?: return
        CoroutineScope(Dispatchers.IO).launch {
            val advertising = try {
                val info = AdvertisingIdClient.getAdvertisingIdInfo(context)
                val id = info.id
                if (info.isLimitAdTrackingEnabled || id.isNullOrEmpty()) null
                else Advertising(id, Lmt.AVAILABLE).also { SharedPref.saveGAID(context, id) }
            } catch (e: Exception) {
                null
            } ?: Advertising(SharedPref.getGAID(context), Lmt.RANDOM)
            advertisingFlow.emit(advertising)
        }
    }

    companion object {
        var session: String = UUID.randomUUID().toString()
            private set
    }
}
