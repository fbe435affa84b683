/*
 * Three constants, Player, FullScreen and ChannelList, each with Russian value text.
 */
package tv.alnera.limemetrica.base

enum class EpgSource(val value: String) {
    Player("плеер"),
    FullScreen("полный экран"),
    ChannelList("список каналов")
}
