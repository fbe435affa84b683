/*
 * Supplies billing data in two forms: a suspend call that returns JSON arrays keyed by string, and
 * a Flow of PackData lists.
 */
package alnera.ru.common.providers

import kotlinx.coroutines.flow.Flow

import alnera.ru.common.models.billing.PackData

import org.json.JSONArray

interface PackInfoProvider {

    suspend fun providePurchaseFlow(): Map<String, JSONArray>

    fun providePackData(): Flow<List<PackData>>

}
