/*
 * Joins a VOD item and its stream into one `FullStreamData` flow and recounts the demo time left.
 * Both the item and the stream are fetched again each time the purchase flow emits. A shared
 * ticker flow makes `combine` run the transform again about every 30 seconds. The companion flag
 * `isIntervalEnabled` is shared by all calls: `invoke` sets it, and an expired demo, a stream with
 * no demo limit, or any error clears it, which ends the ticker loop.
 */
package alnera.ru.common.usecases.vod.stream

import javax.inject.Inject

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow

import alnera.ru.common.models.vod.item.VodItemLoadData
import alnera.ru.common.models.vod.item.VodItemModel
import alnera.ru.common.models.vod.stream.DemoStreamTimeDuration
import alnera.ru.common.models.vod.stream.FullStreamData
import alnera.ru.common.models.vod.stream.LoadStreamData
import alnera.ru.common.models.vod.stream.StreamData
import alnera.ru.common.usecases.billing.GetPurchaseUseCase
import alnera.ru.common.usecases.config.TimeDiffUseCase
import alnera.ru.common.usecases.vod.item.VodItemUseCase
import alnera.ru.common.utils.DataState

class GetFullStreamDataUseCase @Inject constructor(
    private val getStreamUseCase: GetStreamUseCase,
    private val vodItemUseCase: VodItemUseCase,
    private val timeDiffUseCase: TimeDiffUseCase,
    private val getPurchaseUseCase: GetPurchaseUseCase
) {
    companion object {
        private const val DEMO_STREAM_INTERVAL: Long = 30 * 1000

        // Ticks periodically while enabled so the remaining demo time gets recomputed
        var flowInterval: Flow<Unit> = flow {
            // The flag is checked only before each emit, so after it is cleared the loop still
            // waits out the current delay before it ends.
            while (true) {
                if (!isIntervalEnabled) break

                emit(Unit)
                delay(DEMO_STREAM_INTERVAL)
            }
        }
        /**
         * Written by the combine transform and read by every running ticker loop.
         */
        private var isIntervalEnabled = true
    }

    operator fun invoke(
        loadStreamData: LoadStreamData,
        vodItemLoadData: VodItemLoadData,
    ): Flow<DataState<FullStreamData>> {
        // Set again so that a ticker collected by this call runs even if an earlier call cleared
        // the flag.
        isIntervalEnabled = true

        // Emits the item once at once, then reloads it on each purchase event so a new purchase is
        // reflected.
        val vodItem: Flow<DataState<VodItemModel>> = flow {
            emit(vodItemUseCase.getItem(vodItemLoadData))
            getPurchaseUseCase().collect {
                emit(vodItemUseCase.getItem(vodItemLoadData))
            }
        }
        val demoStream: Flow<DataState<StreamData>> = flow {
            emit(getStreamUseCase.get(loadStreamData))
            getPurchaseUseCase().collect {
                emit(getStreamUseCase.get(loadStreamData))
            }
        }

        // `combine` emits nothing until all four sources have emitted; the ticker emits on
        // collection, so the first result does not wait 30 s.
        return combine(
            vodItem,
            demoStream,
            timeDiffUseCase.getTimeDiffFlow(),
            flowInterval
        ) { vodItemState, demoStreamState, timeDiff, _ ->
            if (demoStreamState is DataState.Data && vodItemState is DataState.Data) {
                demoStreamState.item.demoTimeDuration?.let { demoTimeDuration ->
                    val now = System.currentTimeMillis() - timeDiff
                    if (now > demoTimeDuration) {
                        isIntervalEnabled = false
                        DataState.Error.DefaultError
                    } else {
                        DataState.Data(
                            FullStreamData(
                                streamData = demoStreamState.item,
                                vodItemModel = vodItemState.item,
                                demoLeftTimeDuration = DemoStreamTimeDuration(demoTimeDuration - now)
                            )
                        )
                    }
                } ?: run {
                    // With no demo limit there is nothing to count down, so the result has no
                    // remaining demo time.
                    isIntervalEnabled = false
                    DataState.Data(
                        FullStreamData(
                            streamData = demoStreamState.item,
                            vodItemModel = vodItemState.item
                        )
                    )
                }
            } else {
                // An error from either source wins over loading; `Loading` is returned until both
                // are `Data`.
                if (demoStreamState is DataState.Error || vodItemState is DataState.Error) {
                    isIntervalEnabled = false
                    return@combine DataState.Error.DefaultError
                }
                return@combine DataState.Loading
            }
        }
    }
}
