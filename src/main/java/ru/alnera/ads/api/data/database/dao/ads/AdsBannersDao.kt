/*
 * Declares two reads of banner rows from ads_entity, ordered by sort. One is a Flow that emits
 * again after changes, and the other is a one-time suspend list.
 */
package ru.alnera.ads.api.data.database.dao.ads

import androidx.room.Dao
import androidx.room.Query
import kotlinx.coroutines.flow.Flow
import ru.alnera.ads.api.data.models.entities.ads.AdsEntity

/**
 * Banner blocks are the ads_entity rows of slot type "banner".
 */
@Dao
interface AdsBannersDao {

    @Query("SELECT * FROM ads_entity WHERE slot_type = 'banner' ORDER BY sort")
    fun getAdsBanners(): Flow<List<AdsEntity>>

    @Query("SELECT * FROM ads_entity WHERE slot_type = 'banner' ORDER BY sort")
    suspend fun getAdsBannersOneTime(): List<AdsEntity>
}
