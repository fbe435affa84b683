package ru.alnera.ads.api.data.models.entities

/**
 * Both timers are required Ints; the type enforces no unit or range. interstitialTimeout (s) is
 * what AdsGlobalDao.getInterstitialTimeout reads.
 */
data class AdsGlobalEntity (
    val epgTimer: Int,           //Через сколько отображать в приложении, сколько осталось до показа рекламы.
    val prerollCounterTimer: Int, //Через сколько секунд запускается таймер для пререола.
    val interstitialTimeout: Int? = null
)
