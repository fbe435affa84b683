package ru.alnera.ads.ad.players.ima

import android.view.LayoutInflater
import android.view.ViewGroup
import com.google.android.exoplayer2.ui.PlayerView
import ru.alnera.ads.ad.players.base.BaseAdContainer
import alnera.ru.android_ads.R

/**
 * The IMA ad view: IMA draws its UI into adView, the ad video plays in playerView.
 */
class ImaAdContainer private constructor(root: ViewGroup) : BaseAdContainer(root) {

    constructor(layoutInflater: LayoutInflater, layoutId: Int) :
        this(layoutInflater.inflate(layoutId, null) as ViewGroup)

    val playerView: PlayerView = root.requireViewById<PlayerView>(R.id.ima_player_view)
}
