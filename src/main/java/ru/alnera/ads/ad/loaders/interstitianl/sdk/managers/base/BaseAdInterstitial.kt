package ru.alnera.ads.ad.loaders.interstitianl.sdk.managers.base

/**
 * A loaded interstitial of one network; InterstitialAdPlayer shows it and follows its callbacks.
 */
abstract class BaseAdInterstitial {

    protected var displayingListener: InterstitialDisplayingListener? = null

    fun setInterstitialDisplayingListener(listener: InterstitialDisplayingListener) {
        displayingListener = listener
    }

    abstract fun show()
}
