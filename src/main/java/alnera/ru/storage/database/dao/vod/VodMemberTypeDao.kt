/*
 * Streams all rows of membertypeentity as a Flow that emits again on each change.
 */
package alnera.ru.storage.database.dao.vod

import androidx.room.Dao
import androidx.room.Query
import kotlinx.coroutines.flow.Flow
import alnera.ru.storage.models.vod.MemberTypeEntity

@Dao
interface VodMemberTypeDao {
    @Query("SELECT * FROM membertypeentity")
    fun getMemberType(): Flow<List<MemberTypeEntity>>
}
