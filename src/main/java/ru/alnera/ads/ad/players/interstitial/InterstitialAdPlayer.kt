/*
 * Connects an SDK interstitial (BaseAdInterstitial) to the BaseAdPlayer status flow and to
 * statistics reporting. setActionPlayer turns player actions into status changes: PREPARE marks
 * the cache done at once, and START schedules interstitialAd.show() 400 ms later. The SDK then
 * reports back through the InterstitialDisplayingListener methods, which set the later statuses
 * and send show, click, close and error reports using the stored blockPalace.
 */
package ru.alnera.ads.ad.players.interstitial

import android.os.Handler
import android.os.Looper

import ru.alnera.ads.ad.enums.PlayErrors
import ru.alnera.ads.ad.loaders.base.PlayerAction
import ru.alnera.ads.ad.loaders.interstitianl.sdk.managers.base.BaseAdInterstitial
import ru.alnera.ads.ad.loaders.interstitianl.sdk.managers.base.InterstitialDisplayingListener
import ru.alnera.ads.ad.players.base.BaseAdContainer
import ru.alnera.ads.ad.players.base.BaseAdPlayer
import ru.alnera.ads.ad.players.base.NextCacheDone
import ru.alnera.ads.ad.players.base.NextCallStartPlayingState
import ru.alnera.ads.ad.players.base.NextPlayingDone
import ru.alnera.ads.ad.players.base.NextPlayingError
import ru.alnera.ads.ad.players.base.NextStartPlayingState
import ru.alnera.ads.models.DataSlot
import ru.alnera.ads.models.adsdata.FullScreenBlock
import ru.alnera.ads.statistic.AdsReporter
import ru.alnera.ads.statistic.enums.Block
import ru.alnera.ads.statistic.enums.BlockPalace
import ru.alnera.ads.statistic.vitrina.VitrinaParamsData
import ru.alnera.ads.utils.AdsLogger
import ru.alnera.ads.utils.Timeout

internal class InterstitialAdPlayer(
    private val interstitialAd: BaseAdInterstitial,
    dataSlot: DataSlot,
    adIndex: Int,
    fullScreenBlock: FullScreenBlock,
    isVitrina: Boolean,
    private val vitrinaParamsData: VitrinaParamsData
) : BaseAdPlayer(fullScreenBlock, dataSlot, adIndex, isVitrina), InterstitialDisplayingListener {


    /**
     * An interstitial has no tracked duration, view container or emulated skip, so these return
     * null or do nothing.
     */
    override suspend fun getRemainDuration(): Long? = null

    override fun getBaseAdContainer(): BaseAdContainer? = null

    override fun emulateSkip(timeLimit: Long?) {}

    init {
        // Registers this player so the SDK's show, close, click and error events reach the
        // overrides below.
        interstitialAd.setInterstitialDisplayingListener(this)
    }

    override fun setActionPlayer(
        playerAction: PlayerAction,
        blockPalace: BlockPalace,
        isBackCall: Boolean
    ) {
        // Actions on a destroyed player are dropped before the base class sees them.
        if (isDestroyed) {
            AdsLogger.d("ads_interstitial_player", "Заблокирована попытка взаимодействия с уничтоженным плеером. action: $playerAction hashCode: ${this.hashCode()}")
            return
        }

        super.setActionPlayer(playerAction = playerAction, blockPalace = blockPalace, isBackCall = isBackCall)

        AdsLogger.e("ads_interstitial_player", "Set action: $playerAction")
        // Stored so that the later SDK callbacks report with the palace of the most recent action.
        this.blockPalace = blockPalace

        when (playerAction) {
            // No loading happens here; the ad object is treated as ready as soon as it is
            // prepared.
            PlayerAction.PREPARE -> changeStatus(NextCacheDone())
            PlayerAction.START -> {
                changeStatus(NextCallStartPlayingState())
                // Show with a short delay, unless the player was destroyed meanwhile
                Handler(Looper.getMainLooper()).postDelayed({
                    if (isDestroyed) {
                        AdsLogger.d("ads_interstitial_player", "Заблокирована попытка запуска уничтоженной межстранички. hashCode: ${this.hashCode()}")
                        // Reporting done lets the status flow move on even though the ad was never
                        // shown.
                        changeStatus(NextPlayingDone())
                    } else {
                        interstitialAd.show()
                    }
                }, 400)
            }

            // Playback runs inside the SDK's own screen, so these actions have nothing to control.
            PlayerAction.PAUSE,
            PlayerAction.RESUME,
            PlayerAction.PREPARING -> {
            }

            PlayerAction.DESTROY -> {
                // Only a destroy caused by a back action is reported, as a skip.
                if (isBackCall) {
                    AdsReporter.reportSkippBack(
                        adsBlock = fullScreenBlock,
                        blockPalace = blockPalace,
                        isVitrina = isVitrina,
                        dataSlot = dataSlot,
                        vitrinaParamsData = vitrinaParamsData
                    )
                }
            }
        }
    }

    override fun onShow() {
        // Playing starts only once the SDK confirms the ad is on screen.
        changeStatus(NextStartPlayingState())
        AdsReporter.reportShow(
            fullScreenBlock,
            dataSlot,
            Block.INTERSTITIAL,
            blockPalace = blockPalace,
            isVitrina,
            true,
            vitrinaParamsData = vitrinaParamsData
        )
    }

    override fun onClose() {
        // Records when the interstitial ended before the flow is told playback is done.
        Timeout.setInterstitialAdEndTime()
        changeStatus(NextPlayingDone())
    }

    override fun onClick() {
        AdsReporter.reportClick(
            fullScreenBlock,
            blockPalace,
            isVitrina,
            dataSlot,
            vitrinaParamsData = vitrinaParamsData
        )
    }

    override fun onError(error: String) {
        AdsReporter.reportErrorShow(
            fullScreenBlock,
            "onError show INTERSTITIAL",
            blockPalace,
            dataSlot,
            isVitrina,
            true,
            vitrinaParamsData = vitrinaParamsData
        )
        // The error status carries adIndex so the failing ad can be identified.
        changeStatus(NextPlayingError(PlayErrors.UNDEFINED, "onError show INTERSTITIAL", adIndex))
    }
}
