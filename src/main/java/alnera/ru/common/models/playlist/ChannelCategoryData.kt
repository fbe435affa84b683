/*
 * Wraps either a ChannelData or a CategoryData in one sealed type, so channels and categories can
 * share one list. Each variant reports a fixed ordinal.
 */
package alnera.ru.common.models.playlist

sealed interface ChannelCategoryData {
    /**
     * Comes from each variant's companion constant, 45 for Channel and 46 for Category, so the two
     * never collide.
     */
    val ordinal: Int
    class Channel(
        val channelData: ChannelData
    ): ChannelCategoryData {
        override val ordinal: Int = ORDINAL
        companion object {
            const val ORDINAL: Int = 45
        }
    }
    class Category(
        val categoryData: CategoryData
    ): ChannelCategoryData {
        override val ordinal: Int = ORDINAL
        companion object {
            const val ORDINAL: Int = 46
        }
    }
}
