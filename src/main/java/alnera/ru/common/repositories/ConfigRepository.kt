/*
 * Declares configuration loading plus Flows for private documents, share text and a time offset.
 */
package alnera.ru.common.repositories

import kotlinx.coroutines.flow.Flow

import alnera.ru.common.models.config.DocumentData
import alnera.ru.common.utils.DataState

interface ConfigRepository {
    /**
     * Both callbacks are suspend functions taking two Ints, so loadConfig can await them while it
     * runs.
     */
    suspend fun loadConfig(
        regionIsoChanged: suspend (iso: Int, live: Int) -> Unit,
        hashSumChanged: suspend (iso: Int, live: Int) -> Unit,
    )
    fun getPrivateDocuments(): Flow<DataState<DocumentData>>
    fun getShareText(): Flow<DataState<String>>
    fun getTimeDiff(): Flow<Long>
}
