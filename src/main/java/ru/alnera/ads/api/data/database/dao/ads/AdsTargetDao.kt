/*
 * Gives Room access to ads_target, the pairs that make a block targeted. replace clears the table
 * and inserts the new pairs in one transaction, so the previous config's targets go away.
 */
package ru.alnera.ads.api.data.database.dao.ads

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import ru.alnera.ads.api.data.models.entities.ads.AdsTargetEntity

@Dao
interface AdsTargetDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(list: List<AdsTargetEntity>)

    @Query("DELETE FROM ads_target")
    suspend fun clear()

    @Transaction
    suspend fun replace(list: List<AdsTargetEntity>) {
        clear()
        insert(list)
    }
}
