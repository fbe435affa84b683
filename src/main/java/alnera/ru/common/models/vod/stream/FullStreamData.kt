/*
 * Pairs stream data with its item and an optional, mutable demo time left.
 */
package alnera.ru.common.models.vod.stream

import alnera.ru.common.models.vod.item.VodItemModel

data class FullStreamData(
    val streamData: StreamData,
    val vodItemModel: VodItemModel,
    var demoLeftTimeDuration: DemoStreamTimeDuration ? = null // если null - канал не демо
)
