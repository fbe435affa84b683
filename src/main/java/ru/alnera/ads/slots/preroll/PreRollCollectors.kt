package ru.alnera.ads.slots.preroll

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import ru.alnera.ads.enums.NskDatState
import ru.alnera.ads.models.adsdata.FullScreenBlock
import ru.alnera.ads.slots.DEFAULT_NSK_TIMEOUT

/**
 * Loads the first list of blocks the flow gives, then stops collecting.
 */
internal class VideoCollector(
    private val adManager: PreRollManager,
    private val scope: CoroutineScope
) : FlowCollector<List<FullScreenBlock>> {
    override suspend fun emit(value: List<FullScreenBlock>) {
        adManager.loadAds(value)
        scope.cancel()
    }
}

/**
 * As VideoCollector, with interstitial blocks allowed.
 */
internal class InterstitialCollector(
    private val adManager: PreRollManager,
    private val scope: CoroutineScope
) : FlowCollector<List<FullScreenBlock>> {
    override suspend fun emit(value: List<FullScreenBlock>) {
        adManager.loadAds(value, allowInterstitial = true)
        scope.cancel()
    }
}

/**
 * The SDK said it can play its prerolls; when its ad has not started within DEFAULT_NSK_TIMEOUT
 * the pattern goes on.
 */
internal suspend fun tryToShowNskInBackground(manager: PreRollManager) = waitSdkPlaying(manager)

internal suspend fun tryToShowDatInBackground(manager: PreRollManager) = waitSdkPlaying(manager)

private suspend fun waitSdkPlaying(manager: PreRollManager) {
    delay(DEFAULT_NSK_TIMEOUT)
    if (manager.nskDatState != NskDatState.PLAYING) manager.installNskDatState(NskDatState.PLAYING_DONE)
}
