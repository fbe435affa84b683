/*
 * Names the screen where a favourite changed; its value becomes the "источник" label of the
 * favourites event.
 */
package tv.alnera.limemetrica.base

enum class FavoriteScreen(val value: String) {
    Player("плеер"),
    ChannelList("список каналов"),
    Favorite("избранное"),
}
