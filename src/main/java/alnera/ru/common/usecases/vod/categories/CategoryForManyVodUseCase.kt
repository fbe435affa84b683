/*
 * Supplies the categories with ids 16 and 4 exactly as the lookup returns them. They come either
 * as a flow or as its first list, without the id-0 entry that CategoryForFilterUseCase adds.
 */
package alnera.ru.common.usecases.vod.categories

import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import alnera.ru.common.models.vod.config.VodCategoryData

class CategoryForManyVodUseCase @Inject constructor(private val getCategoryByIdUseCase: GetCategoryByIdUseCase) {

    suspend fun get(): List<VodCategoryData> {
        return getCategoryByIdUseCase.getByIdsFlow(listOf(16, 4)).first()
    }

    fun getFlow(): Flow<List<VodCategoryData>> {
        return getCategoryByIdUseCase.getByIdsFlow(listOf(16, 4))
    }
}
