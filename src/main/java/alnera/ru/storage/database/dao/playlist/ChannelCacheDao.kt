/*
 * Keeps channel cache rows in channelscachesentity, with replace-on-insert, a synchronous read and
 * a full clear.
 */
package alnera.ru.storage.database.dao.playlist

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import alnera.ru.storage.models.playlist.ChannelCacheEntity

@Dao
interface ChannelCacheDao {

    /**
     * Not suspend, so it blocks the calling thread. Returns null when the table is empty.
     */
    @Query("SELECT * FROM channelscachesentity")
    fun getChannelsCaches(): ChannelCacheEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(channelsCaches: ChannelCacheEntity)

    @Query("DELETE FROM channelscachesentity")
    suspend fun clearTable()
}
