package tv.alnera.vitrinaevents.vitrinaAnalytics.data.data

/**
 * The channel being played. Vitrina events are sent for channels with an events URL, Mediascope
 * for federal ones.
 */
data class ChannelData(
    val channelName: String = "",
    val channelId: String = "",
    val isFederal: Boolean? = false,
    val vitrinaEventsUrl: String? = "",
    val drmStatus: Boolean = false,
) {
    val isNeedSendVitrina: Boolean get() = !vitrinaEventsUrl.isNullOrEmpty()

    /** Set by the player: live playback rather than archive. */
    var isOnlineActive: Boolean = true

    @get:JvmName("needSendMediascope")
    val isNeedSendMediascope: Boolean get() = isFederal == true

    fun isNeedSendMediascope(): Boolean = isNeedSendMediascope
}
