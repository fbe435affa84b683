/*
 * Declares access to ads_global. It offers a batch insert that replaces on conflict, a full clear
 * and a transactional replace. It also offers a Flow of the first row's interstitialTimeout.
 */
package ru.alnera.ads.api.data.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import kotlinx.coroutines.flow.Flow
import ru.alnera.ads.api.data.models.entities.AdsGlobalEntity

/**
 * The config's global timers (one row).
 */
@Dao
interface AdsGlobalDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(list: List<AdsGlobalEntity>)

    @Query("DELETE FROM ads_global")
    suspend fun clear()

    /**
     * Clearing first means any rows missing from the new list are removed. The transaction keeps
     * the old rows if insert fails.
     */
    @Transaction
    suspend fun replace(list: List<AdsGlobalEntity>) {
        clear()
        insert(list)
    }

    @Query("SELECT interstitialTimeout FROM ads_global LIMIT 1")
    fun getInterstitialTimeout(): Flow<Int?>
}
