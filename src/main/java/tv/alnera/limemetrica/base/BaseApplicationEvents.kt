/*
 * Declares the application-level analytics calls: switching channels, starting and timing
 * playback, favourites, the side bar, sharing and TV program actions. Implementers must provide
 * platform and every method except sendTimeWatching and setCurrentEpgId, which have default
 * bodies.
 */
package tv.alnera.limemetrica.base

import tv.alnera.limemetrica.common.MetricaEnums
import tv.alnera.vitrinaevents.TechAnalytics

interface BaseApplicationEvents {

    val platform: String

    /**
     * openChannelPlace tells where the channel switch was started from, and value carries the
     * active profile.
     */
    fun sendMoveOnChannel(
        channelName: String?,
        channelId: String?,
        channelTimeZone: String?,
        currentProgramTimeStart: Long?,
        currentProgramTitle: String?,
        openChannelPlace: OpenChannelPlace,
        isOnline: Boolean,
        value: MetricaEnums.Profile,
        playerType: PlayerType,
        isDemo: Boolean
    )

    fun sendStartWatching(
        currentProgramTimeStart: Long?,
        currentProgramTitle: String?,
        channelId: String?,
        channelName: String?,
        playerType: PlayerType,
        foreignStream: ForeignStream?,
        isOnlySound: Boolean,
        timeZoneUser: String?,
        channelTimeZone: String?,
        isOnline: Boolean,
        value: MetricaEnums.Profile,
        mediascope: Boolean?,
        isDemo: Boolean
    )

    /**
     * Unlike sendTimeWatching, this takes the profile but no elapsedTime argument.
     */
    fun sendTimeWatchingOwnMetrica(
        channelId: String?,
        channelName: String?,
        playerType: PlayerType,
        foreignStream: ForeignStream?,
        isPIP: Boolean,
        isCastPlaying: Boolean,
        isOnlySound: Boolean,
        timeZoneUser: String?,
        channelTimeZone: String?,
        quality: String,
        isPortrait: Boolean,
        isOnline: Boolean,
        isMiniPlayer: Boolean,
        profile: MetricaEnums.Profile,
        haveSubscriptions: Boolean,
        mediascope: Boolean?,
        isDemo: Boolean
    )

    /**
     * The default body does nothing, so calls to this method report nothing unless an implementer
     * overrides it; elapsedTime is a plain Int whose unit is not fixed here.
     */
    fun sendTimeWatching(
        elapsedTime: Int,
        channelId: String?,
        channelName: String?,
        playerType: PlayerType,
        foreignStream: ForeignStream?,
        isPIP: Boolean,
        isCastPlaying: Boolean,
        isOnlySound: Boolean,
        timeZoneUser: String?,
        channelTimeZone: String?,
        quality: String,
        isPortrait: Boolean,
        isOnline: Boolean,
        isMiniPlayer: Boolean,
        haveSubscriptions: Boolean,
        mediascope: Boolean?,
        isDemo: Boolean
    ) {
    }

    fun sendFavouriteAction(
        channelName: String?,
        channelId: String?,
        favouriteAction: FavouriteAction,
        favoriteScreen: FavoriteScreen
    )

    fun sendSideBarEvent(sideBarEvent: SideBarEvent, sideBarSource: SideBarSource)

    fun sendShareApp(shareAppScreen: ShareAppScreen)

    /**
     * By default forwards the id, including null, straight to TechAnalytics without keeping it in
     * this interface.
     */
    fun setCurrentEpgId(id: Long?) {
        TechAnalytics.setCurrentEpgId(id)
    }

    fun sendTvProgram(tvProgramAction: TvProgramAction)
}
