/*
 * Bridges an IMA SDK AdsManager to the BaseAdPlayer state machine. Commands from setActionPlayer
 * are posted to the main thread and mapped onto AdsManager calls. The SDK's events and errors
 * arrive through listeners registered in init and become changeStatus transitions and AdsReporter
 * statistics. Two flags, isStartPrepare and isCallToStart, are shared by the command and callback
 * paths. They decide whether an error is a cache or a playback failure, whether it is reported as
 * a load or a show error, and whether ALL_ADS_COMPLETED is acted on.
 */
package ru.alnera.ads.ad.players.ima

import android.os.Handler
import android.os.Looper

import com.google.ads.interactivemedia.v3.api.AdErrorEvent
import com.google.ads.interactivemedia.v3.api.AdEvent
import com.google.ads.interactivemedia.v3.api.AdsManager
import com.google.ads.interactivemedia.v3.api.AdsRenderingSettings
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import ru.alnera.ads.ad.enums.CacheErrors
import ru.alnera.ads.ad.enums.PlayErrors
import ru.alnera.ads.ad.events.PlayerEvent
import ru.alnera.ads.ad.loaders.base.PlayerAction
import ru.alnera.ads.ad.players.base.BaseAdContainer
import ru.alnera.ads.ad.players.base.BaseAdPlayer
import ru.alnera.ads.ad.players.base.NextCacheDone
import ru.alnera.ads.ad.players.base.NextCacheError
import ru.alnera.ads.ad.players.base.NextCallStartPlayingState
import ru.alnera.ads.ad.players.base.NextChachePreparing
import ru.alnera.ads.ad.players.base.NextPlayerEvent
import ru.alnera.ads.ad.players.base.NextPlayingDone
import ru.alnera.ads.ad.players.base.NextPlayingError
import ru.alnera.ads.ad.players.base.NextPlayingPause
import ru.alnera.ads.ad.players.base.NextResumeAfterPause
import ru.alnera.ads.ad.players.base.NextStartPlayingState
import ru.alnera.ads.models.DataSlot
import ru.alnera.ads.models.adsdata.FullScreenBlock
import ru.alnera.ads.statistic.AdsReporter
import ru.alnera.ads.statistic.Quartile
import ru.alnera.ads.statistic.enums.Block
import ru.alnera.ads.statistic.enums.BlockPalace
import ru.alnera.ads.statistic.vitrina.VitrinaParamsData
import ru.alnera.ads.utils.AdsLogger

/**
 * Implements both IMA listener interfaces so this same object receives the callbacks of the
 * AdsManager it controls; that manager is destroyed in destroyAd, so it is not shared with another
 * player.
 */
internal class ImaAdPlayer(
    private val adsManager: AdsManager,
    private val imaAdContainer: ImaAdContainer,
    fullScreenBlock: FullScreenBlock,
    dataSlot: DataSlot,
    adIndex: Int,
    isVitrina: Boolean,
    private val vitrinaParamsData: VitrinaParamsData
) : BaseAdPlayer(fullScreenBlock, dataSlot, adIndex, isVitrina), AdErrorEvent.AdErrorListener,
    AdEvent.AdEventListener {

    init {
        // Listeners are registered at construction, so events fired by the init call made on
        // PREPARE already reach onAdEvent and onAdError.
        addListeners()
    }

    /**
     * Built on each PREPARE. The load timeout is given to IMA in milliseconds, preloading lets
     * media buffer before start, and the skip button takes focus when it appears.
     */
    private fun addRendererSettings(): AdsRenderingSettings {
        val settings = ImaSdkFactory.getInstance().createAdsRenderingSettings()
        settings.setFocusSkipButtonWhenAvailable(true)
        settings.setLoadVideoTimeout(8000)
        settings.setEnablePreloading(true)
        return settings
    }

    private fun addListeners() {
        adsManager.addAdErrorListener(this)
        adsManager.addAdEventListener(this)
    }

    override fun getBaseAdContainer(): BaseAdContainer {
        return imaAdContainer
    }

    /**
     * Returns remaining milliseconds: the ad duration in seconds times 1000, minus the view
     * player's position. For example, a 30.0 s ad at position 12000 gives 18000. With no player,
     * the position counts as 0; any exception, such as no current ad, is logged and yields 0.
     */
    override suspend fun getRemainDuration(): Long {
        return withContext(Dispatchers.Main) {
            return@withContext try {
                (adsManager.currentAd.duration * 1000).toLong() - (imaAdContainer.playerView.player?.currentPosition
                    ?: 0L)
            } catch (e: Exception) {
                AdsLogger.e("ads_ima_player", e.stackTraceToString())
                0L
            }
        }
    }

    override fun setActionPlayer(playerAction: PlayerAction, blockPalace: BlockPalace, isBackCall: Boolean) {
        // Once destroyed, every action is dropped, including a repeated DESTROY, so the destroyed
        // AdsManager is not called again.
        if(isDestroyed) {
            AdsLogger.d("ads_ima_player", "Заблокирована попытка взаимодействия с уничтоженным плеером. action: $playerAction hashCode: ${hashCode()}")
            return
        }

        super.setActionPlayer(playerAction, blockPalace, isBackCall)

        AdsLogger.e("ads_ima_player", "Set action: $playerAction hash: ${adsManager.hashCode()}")

        // Stored before the post so that callbacks arriving later report with the most recent
        // placement.
        this.blockPalace = blockPalace

        // The action runs later on the main looper, so the flags below change only after this
        // method has returned.
        Handler(Looper.getMainLooper()).post {
            when (playerAction) {
                PlayerAction.PREPARE -> {
                    // From here until LOADED, errors are treated as cache errors.
                    isStartPrepare = true
                    adsManager.init(addRendererSettings())
                }

                PlayerAction.PREPARING -> changeStatus(NextChachePreparing())

                PlayerAction.START -> {
                    // Set before start so a failure during playback is reported as a show error
                    // and ALL_ADS_COMPLETED is accepted.
                    isCallToStart = true
                    changeStatus(NextCallStartPlayingState())
                    adsManager.start()
                }

                PlayerAction.PAUSE -> adsManager.pause()
                PlayerAction.RESUME -> adsManager.resume()
                PlayerAction.DESTROY -> destroyAd(isBackCall, vitrinaParamsData)
            }
        }
    }

    /**
     * Trace: after PREPARE, an error before LOADED has isStartPrepare true and isCallToStart
     * false, giving NextCacheError and reportErrorLoad. After LOADED then START, it gives
     * NextPlayingError and reportErrorShow. An error between LOADED and START gives
     * NextPlayingError with a load report.
     */
    override fun onAdError(adErrorEvent: AdErrorEvent) {
        AdsLogger.e("ads_ima_player", adErrorEvent.error.message)
        if (isStartPrepare) {
            changeStatus(NextCacheError(CacheErrors.UNDEFINED, adErrorEvent.error.message, adIndex))
        } else {
            changeStatus(NextPlayingError(PlayErrors.UNDEFINED, adErrorEvent.error.message, adIndex))
        }

        if (isCallToStart) {
            AdsReporter.reportErrorShow(
                fullScreenBlock,
                adErrorEvent.error.message.orEmpty(),
                blockPalace,
                dataSlot,
                isVitrina,
                vitrinaParamsData = vitrinaParamsData
            )
        } else {
            AdsReporter.reportErrorLoad(
                fullScreenBlock,
                "Preload error",
                adErrorEvent.error.message.orEmpty(),
                isVitrina,
                blockPalace,
                dataSlot,
                vitrinaParamsData
            )
        }
    }

    override fun onAdEvent(adEvent: AdEvent) {
        AdsLogger.e("ads_ima_player", adEvent.type.toString())
        when (adEvent.type) {
            AdEvent.AdEventType.LOADED -> {
                // Both flags are cleared, so a new START is needed before completion events count.
                isStartPrepare = false
                isCallToStart = false
                changeStatus(NextCacheDone())
            }

            AdEvent.AdEventType.ALL_ADS_COMPLETED -> {
                // Ignored unless START was called after the last LOADED, e.g. for a player that
                // was prepared but never started.
                if (!isCallToStart) {
                    AdsLogger.w("ads_ima_player", "${adEvent.type.toString()} Not applyed by this dead player")
                    return@onAdEvent
                }
                AdsLogger.i("ads_ima_player", "${adEvent.type.toString()} Applyed")
                // If PREPARE ran again after START, completion only clears that flag and does not
                // move the state to done.
                if (isStartPrepare) {
                    AdsLogger.i("ads_ima_player", "${adEvent.type.toString()} End of start prepared")
                    isStartPrepare = false
                    return@onAdEvent
                }
                AdsLogger.i("ads_ima_player", "${adEvent.type.toString()} NextPlayingDone")
                changeStatus(NextPlayingDone())
            }

            AdEvent.AdEventType.STARTED -> {
                // The show is reported on the SDK's STARTED event, not on the START action.
                changeStatus(NextStartPlayingState())
                AdsReporter.reportShow(
                    fullScreenBlock,
                    dataSlot,
                    Block.VIDEO,
                    blockPalace,
                    isVitrina,
                    vitrinaParamsData = vitrinaParamsData
                )
            }

            AdEvent.AdEventType.TAPPED -> {
                // A tap asks the surrounding UI to show controls; the player state itself is
                // unchanged.
                changeStatus(NextPlayerEvent(PlayerEvent.ShowControls))
            }

            AdEvent.AdEventType.PAUSED -> {
                changeStatus(NextPlayingPause())
            }

            AdEvent.AdEventType.RESUMED -> {
                changeStatus(NextResumeAfterPause())
            }

            // The quartile events map one to one onto Quartile values; COMPLETED reports END,
            // while ALL_ADS_COMPLETED is what drives the done status.
            AdEvent.AdEventType.FIRST_QUARTILE -> {
                AdsReporter.reportQuartile(
                    Quartile.FIRST,
                    fullScreenBlock,
                    blockPalace, isVitrina, dataSlot, vitrinaParamsData = vitrinaParamsData
                )
            }

            AdEvent.AdEventType.SKIPPED -> {
                // Skips raised by the SDK go through the base class skip handling, with this
                // player's vitrina parameters.
                skipAd(vitrinaParamsData = vitrinaParamsData)
            }

            AdEvent.AdEventType.CLICKED -> {
                AdsReporter.reportClick(
                    fullScreenBlock,
                    blockPalace, isVitrina, dataSlot, vitrinaParamsData
                )
            }

            AdEvent.AdEventType.MIDPOINT -> {
                AdsReporter.reportQuartile(
                    Quartile.MIDPOINT,
                    fullScreenBlock,
                    blockPalace, isVitrina, dataSlot, vitrinaParamsData = vitrinaParamsData
                )
            }

            AdEvent.AdEventType.THIRD_QUARTILE -> {
                AdsReporter.reportQuartile(
                    Quartile.THIRD,
                    fullScreenBlock,
                    blockPalace, isVitrina, dataSlot, vitrinaParamsData = vitrinaParamsData
                )
            }

            AdEvent.AdEventType.COMPLETED -> {
                AdsReporter.reportQuartile(
                    Quartile.END,
                    fullScreenBlock,
                    blockPalace, isVitrina, dataSlot, vitrinaParamsData = vitrinaParamsData
                )
            }

            else -> {}
        }
    }

    override fun emulateSkip(timeLimit: Long?) {
        // Runs the base skip handling with the given time limit, then destroys the ad and its
        // AdsManager in the same call.
        skipAd(false, vitrinaParamsData, timeLimit = timeLimit)
        destroyAd(false, vitrinaParamsData)
    }

    override fun destroyAd(isBackCall: Boolean, vitrinaParamsData: VitrinaParamsData) {
        // The AdsManager is destroyed before the base class teardown runs.
        adsManager.destroy()
        super.destroyAd(isBackCall, vitrinaParamsData)
    }

    override fun destroyAd(isBackCall: Boolean) {
        // Overload without parameters; it uses the vitrina data given at construction.
        destroyAd(isBackCall, vitrinaParamsData)
    }
}
