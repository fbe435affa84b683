/*
 * Callbacks a loader uses to hand back either a loaded player or the reason a block failed,
 * together with the block, its index, vitrina data, slot and palace.
 */
package ru.alnera.ads.ad.loaders.base

import ru.alnera.ads.ad.players.base.BaseAdPlayer
import ru.alnera.ads.models.DataSlot
import ru.alnera.ads.models.adsdata.FullScreenBlock
import ru.alnera.ads.statistic.enums.BlockPalace
import ru.alnera.ads.statistic.enums.FailureType
import ru.alnera.ads.statistic.vitrina.VitrinaParamsData

/**
 * With in T, a listener typed for BaseAdPlayer also serves a loader of any narrower player type.
 */
interface AdLoaderListener<in T : BaseAdPlayer> {

    fun onLoaded(
        baseAdPlayer: T,
        fullScreenBlock: FullScreenBlock,
        adIndex: Int,
        isVitrina: Boolean,
        vitrinaParamsData: VitrinaParamsData,
        dataSlot: DataSlot,
        blockPalace: BlockPalace?,
    )

    /**
     * Here vitrinaParamsData defaults to null, unlike in onLoaded, but the parameters after it
     * have no defaults, so a caller that omits it must pass the rest by name.
     */
    fun onFailure(
        causeTitle: String,
        cause: String,
        fullScreenBlock: FullScreenBlock,
        failureType: FailureType,
        adIndex: Int,
        isVitrina: Boolean,
        vitrinaParamsData: VitrinaParamsData? = null,
        dataSlot: DataSlot,
        blockPalace: BlockPalace?,
    )

    /**
     * A block that got no loader at all.
     */
    fun onFailure() {}
}
