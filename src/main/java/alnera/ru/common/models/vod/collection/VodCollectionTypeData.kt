package alnera.ru.common.models.vod.collection

import alnera.ru.common.models.billing.PackData
import alnera.ru.common.models.playlist.ChannelShortData
import alnera.ru.common.models.vod.config.VodCategoryData
import alnera.ru.common.models.vod.config.VodGenresData
import alnera.ru.common.models.vod.playlist.VodPlaylistData
import alnera.ru.common.models.vod.viewhistory.ViewHistoryData

/**
 * Sealed, so a `when` over these variants must cover every subclass. Adding one forces every such
 * `when` to be updated.
 */
sealed class VodCollectionTypeData {

    /**
     * True when the variant's item list is empty; each subclass decides which list counts.
     */
    abstract fun contentIsEmpty(): Boolean

    data class CategoryData(
        val categories: List<VodCategoryData>
    ) : VodCollectionTypeData() {
        override fun contentIsEmpty() = categories.isEmpty()
    }

    data class CarouselData(
        val playlist: List<VodPlaylistData>
    ) : VodCollectionTypeData() {
        override fun contentIsEmpty() = playlist.isEmpty()
    }

    data class SubscriptionData(
        val packs: PackData,
        val id: Int,
        val title: String
    ) : VodCollectionTypeData() {
        /**
         * Always reports content, since a single PackData holds no list whose size could be
         * checked here.
         */
        override fun contentIsEmpty() = false

        companion object {
            const val COLLECTION_TYPE = "vod_offer_banner"
        }
    }

    data class SubscriptionIdsData(
        val packs: List<Long>,
        val id: Int,
        val title: String
    ) : VodCollectionTypeData() {
        /**
         * Empty when no pack ids are listed. This differs from SubscriptionData, which never
         * counts as empty.
         */
        override fun contentIsEmpty() = packs.isEmpty()

        companion object {
            // Same string as SubscriptionData.COLLECTION_TYPE, so this value alone cannot tell the
            // two subscription variants apart.
            const val COLLECTION_TYPE = "vod_offer_banner"
        }
    }

    data class BigVodVerticalData(
        val playlist: List<VodPlaylistData>,
        val id: Int,
        val title: String
    ) : VodCollectionTypeData() {
        override fun contentIsEmpty() = playlist.isEmpty()

        companion object {
            const val COLLECTION_TYPE = "vod_top_collection"
        }
    }

    data class NormalVodVerticalCardData(
        val playlist: List<VodPlaylistData>,
        val id: Int,
        val title: String
    ) : VodCollectionTypeData() {
        override fun contentIsEmpty() = playlist.isEmpty()

        companion object {
            const val COLLECTION_TYPE = "vod_default_collection"
        }
    }

    data class NormalVodHorizontalCardData(
        val playlist: List<VodPlaylistData>,
        val id: Int,
        val title: String
    ) : VodCollectionTypeData() {
        override fun contentIsEmpty() = playlist.isEmpty()

        companion object {
            const val COLLECTION_TYPE = "vod_default_collection_h"
        }
    }

    data class OnlineNowData(
        val channels: List<ChannelShortData>,
        val id: Int,
        val title: String
    ) : VodCollectionTypeData() {
        override fun contentIsEmpty() = channels.isEmpty()

        companion object {
            const val COLLECTION_TYPE = "tv_collection_broadcast"
        }
    }

    data class TvData(
        val channels: List<ChannelShortData>,
        val id: Int,
        val title: String
    ) : VodCollectionTypeData() {
        override fun contentIsEmpty() = channels.isEmpty()

        companion object {
            const val COLLECTION_TYPE = "tv_collection"
        }
    }

    data class GenresData(
        val genres: List<VodGenresData>,
        val id: Int,
        val title: String
    ) : VodCollectionTypeData() {
        override fun contentIsEmpty() = genres.isEmpty()

        companion object {
            const val COLLECTION_TYPE = "vod_genres_collection"
        }
    }

    /**
     * Like CategoryData and CarouselData, carries no id, title or COLLECTION_TYPE.
     */
    data class ViewHistoryType(
        val playlist: List<ViewHistoryData>
    ) : VodCollectionTypeData() {
        override fun contentIsEmpty() = playlist.isEmpty()
    }
}
