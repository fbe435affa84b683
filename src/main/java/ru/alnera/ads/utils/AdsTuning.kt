package ru.alnera.ads.utils

import android.os.Build

/**
 * Process-wide switches the app sets through StandaloneAd. Mute mode and auto-pause also mute the
 * vitrina statistics; mute mode also mutes the NSK and DAT SDKs.
 */
object AdsTuning {

    private var tvMode = false
    private var muteMode = false
    private var muteVitrina = false
    private var muteNsk = false
    private var autoPaused = false
    private var premiumEnabled = false
    private var language = LangStat.RU
    private var activateStatus: () -> Boolean = { false }

    var playerFts: Long = 0L
        private set
    var timeDiff: Long = 0L
        private set

    val isMuteVitrina: Boolean
        @JvmName("muteVitrinaValue") get() = muteVitrina || muteMode || autoPaused
    val isMuteNsk: Boolean
        @JvmName("muteNskValue") get() = muteNsk || muteMode

    fun isMuteVitrina(): Boolean = isMuteVitrina
    fun isMuteNsk(): Boolean = isMuteNsk
    fun isTvMode(): Boolean = tvMode
    fun isHuaweiDevice(): Boolean = Build.MANUFACTURER.equals("huawei", ignoreCase = true)

    fun setTvMode(value: Boolean) { tvMode = value }
    fun setMuteMode(value: Boolean) { muteMode = value }
    fun setMuteVitrina(value: Boolean) { muteVitrina = value }
    fun setMuteNsk(value: Boolean) { muteNsk = value }
    fun setAutoPaused(value: Boolean) { autoPaused = value }
    fun setPremiumEnabled(value: Boolean) { premiumEnabled = value }
    fun setLanguage(value: LangStat) { language = value }
    fun setActivateStatus(value: () -> Boolean) { activateStatus = value }
    fun setPlayerFts(value: Long) { playerFts = value }
    fun setTimeDiff(value: Long) { timeDiff = value }
}
