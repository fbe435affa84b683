/*
 * A thin lookup over VodConfigRepository for one or several category ids. Each kind of lookup
 * comes either as a flow or as a suspended first value.
 */
package alnera.ru.common.usecases.vod.categories

import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import alnera.ru.common.models.vod.config.VodCategoryData
import alnera.ru.common.repositories.vod.VodConfigRepository

class GetCategoryByIdUseCase @Inject constructor(val vodConfigRepository: VodConfigRepository) {
    fun getByIdFlow(id: Int): Flow<VodCategoryData?> = vodConfigRepository.getCategoryById(id)

    /**
     * A null result comes straight from the repository's first emission. first() suspends until
     * that flow emits.
     */
    suspend fun getById(id: Int): VodCategoryData? {
        return vodConfigRepository.getCategoryById(id).first()
    }

    fun getByIdsFlow(id: List<Int>): Flow<List<VodCategoryData>> =
        vodConfigRepository.getCategoryByIds(id)

    /**
     * Returns whatever list the repository emits first for these ids, with no reordering or
     * filtering here.
     */
    suspend fun getByIds(id: List<Int>): List<VodCategoryData> {
        return vodConfigRepository.getCategoryByIds(id).first()
    }
}
