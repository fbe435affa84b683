/*
 * Display callbacks that a BaseAdInterstitial sends to its listener.
 */
package ru.alnera.ads.ad.loaders.interstitianl.sdk.managers.base

interface InterstitialDisplayingListener {
    fun onShow()
    fun onClose()
    fun onClick()
    fun onError(error: String)
}
