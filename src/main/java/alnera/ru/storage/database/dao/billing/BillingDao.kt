/*
 * Reads and writes billing data kept in two tables, packs in packentity and purchases in
 * userpurchasesentity, joined wherever their id columns are equal. Pack reads name their columns
 * one by one, while purchase reads take every column. Inserts use REPLACE, so a row with an
 * existing key is overwritten, and the clear methods empty a whole table. Active-subscription
 * lookups compare expire_time with the current Unix time in seconds and keep only the row that
 * expires last.
 */
package alnera.ru.storage.database.dao.billing

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow
import alnera.ru.storage.models.billing.PackAdvantagesEntity
import alnera.ru.storage.models.billing.PackEntity
import alnera.ru.storage.models.billing.PurchaseEntity

@Dao
interface BillingDao {

    @Query("SELECT id, extId, ios_apple_id, system_name, title, expire_date, parent_pack_id, tmp, is_trial, profiles_limit, backgroundColor FROM packentity")
    fun getPacksFlow(): Flow<List<PackEntity>>

    @Query("SELECT id, extId, ios_apple_id, system_name, title, expire_date, parent_pack_id, tmp, is_trial, profiles_limit, backgroundColor FROM packentity")
    suspend fun getPacks(): List<PackEntity>

    @Query("SELECT id, extId, ios_apple_id, system_name, title, expire_date, parent_pack_id, tmp, is_trial, profiles_limit, backgroundColor FROM packentity WHERE id = :id")
    fun getPackById(id: Long): Flow<PackEntity>

    /**
     * Returns packs whose id is in the list. An empty list produces an empty result.
     */
    @Query("SELECT id, extId, ios_apple_id, system_name, title, expire_date, parent_pack_id, tmp, is_trial, profiles_limit, backgroundColor FROM packentity WHERE id in (:ids)")
    fun getPacksById(ids:List<Long>): Flow<List<PackEntity>>

    @Query("SELECT * FROM userpurchasesentity")
    fun getPurchaseFlow(): Flow<List<PurchaseEntity>>

    @Query("SELECT * FROM userpurchasesentity")
    suspend fun getPurchase(): List<PurchaseEntity>


    @Query("SELECT * FROM userpurchasesentity WHERE id in (:ids)")
    fun getPurchaseByIds(ids:List<Long>): Flow<List<PurchaseEntity>>

    /**
     * Returns the purchase whose id equals packId, and only when a pack with that same id exists
     * too.
     */
    @Query("SELECT userpurchasesentity.* FROM userpurchasesentity JOIN packentity on userpurchasesentity.id = packentity.id WHERE packentity.id = :packId")
    fun getPurchaseById(packId: Long): Flow<PurchaseEntity>

    /**
     * Reads every advantage row whose id column equals the given id, fetched once rather than
     * streamed.
     */
    @Query("SELECT advantagesId, id, title, type FROM packadvantagesentity WHERE id = :id")
    suspend fun getAdvantagesById(id: Long): List<PackAdvantagesEntity>

    /**
     * Inner join: packs without a matching purchase row are left out, and so are purchases without
     * a pack.
     */
    @Query("""
        SELECT packentity.id, packentity.extId, packentity.ios_apple_id, 
        packentity.system_name, packentity.title, packentity.expire_date, 
        packentity.parent_pack_id, packentity.tmp, packentity.is_trial, 
        packentity.backgroundColor, packentity.profiles_limit
        FROM packentity
        JOIN userpurchasesentity ON packentity.id = userpurchasesentity.id
           """)
    fun getPurchasedPacks(): Flow<List<PackEntity>>

    @Query("""
        SELECT packentity.id, packentity.extId, packentity.ios_apple_id, 
        packentity.system_name, packentity.title, packentity.expire_date, 
        packentity.parent_pack_id, packentity.tmp, packentity.is_trial, 
        packentity.backgroundColor, packentity.profiles_limit
        FROM packentity
        JOIN userpurchasesentity ON packentity.id = userpurchasesentity.id
        WHERE userpurchasesentity.expire_time > strftime('%s', 'now') AND userpurchasesentity.extId = 7
        ORDER BY expire_time DESC
        LIMIT 1
           """)
    suspend fun getTopSubsIdForVod(serviceId: Int): Long?

    @Query("""SELECT packentity.id FROM packentity
                JOIN userpurchasesentity ON packentity.id = userpurchasesentity.id 
                WHERE userpurchasesentity.expire_time > strftime('%s', 'now')
                ORDER BY expire_time DESC 
                LIMIT 1
    """)
    /**
     * Yields the pack id of the active purchase with the latest expire_time, or null when no
     * expire_time is after now. For example, with expiries at now+10 and now+500 it returns the
     * second one's id.
     */
    suspend fun getTopSubs(): Long?

    @Query("""
        SELECT userpurchasesentity.id FROM userpurchasesentity
         JOIN packentity ON packentity.id = userpurchasesentity.id
         WHERE userpurchasesentity.expire_time > strftime('%s', 'now')
         AND (packentity.system_name NOT LIKE '%perestroyka%')
         ORDER BY expire_time DESC LIMIT 1
    """)
    /**
     * Uses the same active test and ordering as getTopSubs, but skips packs whose system_name
     * contains the literal substring in the LIKE pattern, and returns the purchase id.
     */
    suspend fun getTopSubsIdForChannel(channelId: Long): Long?

    @Query("SELECT packentity.types FROM packentity")
    suspend fun getPackTypesForPurchasedSubs(): List<Int>

    /**
     * EXISTS yields 1 or 0, which Room maps to true or false.
     */
    @Query("SELECT EXISTS (SELECT 1 FROM packentity)")
    suspend fun isTableNotEmpty(): Boolean

    /**
     * A pack counts as paid when is_trial is 0 or NULL. The Flow emits again whenever packentity
     * changes.
     */
    @Query("SELECT EXISTS (SELECT 1 FROM packentity WHERE (is_trial = 0 OR is_trial IS NULL))")
    fun hasPaidPacks(): Flow<Boolean>

    @Query("DELETE FROM packentity")
    suspend fun clearPacksTable()

    @Query("DELETE FROM userpurchasesentity")
    suspend fun clearPurchasesTable()





    /**
     * REPLACE deletes a conflicting row and inserts the new one. Packs missing from the list stay
     * as they were unless clearPacksTable runs first.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertPackEntity(packs: List<PackEntity>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAdvantages(list: List<PackAdvantagesEntity>)

    /**
     * Same REPLACE rule for purchases: stale rows remain unless clearPurchasesTable runs first.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertPurchase(purchaseEntity: List<PurchaseEntity>)

}
