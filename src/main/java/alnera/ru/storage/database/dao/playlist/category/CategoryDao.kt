/*
 * Saves playlist categories with replace-on-insert, streams all of them as a Flow, and can empty
 * the table.
 */
package alnera.ru.storage.database.dao.playlist.category

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow
import alnera.ru.storage.models.playlist.PlaylistCategoryEntity

@Dao
interface CategoryDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(categories: List<PlaylistCategoryEntity>)

    /**
     * Emits the full list again whenever the table changes.
     */
    @Query("SELECT * FROM playlistcategoryentity")
    fun getCategory(): Flow<List<PlaylistCategoryEntity>>

    @Query("DELETE FROM playlistcategoryentity")
    suspend fun clearTable()
}
