/*
 * Builds the category list for a filter from the categories with ids 16 and 4. Each list is
 * prefixed with a synthetic entry that has id 0 and path "all". get suspends for the first such
 * list, and getFlow applies the same mapping to every emission.
 */
package alnera.ru.common.usecases.vod.categories

import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import alnera.ru.common.models.vod.config.VodCategoryData

class CategoryForFilterUseCase @Inject constructor(private val getCategoryByIdUseCase: GetCategoryByIdUseCase) {

    suspend fun get(): List<VodCategoryData> {
        return getCategoryByIdUseCase.getByIdsFlow(listOf(16, 4)).map { list ->
            mutableListOf<VodCategoryData>(
                VodCategoryData(id = 0, title = "Всё", path = "all", emptyList(), 0, imageUrl = "")
            ).apply {
                // If the repository returns no categories, the result still holds the single id-0
                // entry. That entry always comes first.
                addAll(elements = list)
            }
        }.first()
    }

    fun getFlow(): Flow<List<VodCategoryData>> {
        return getCategoryByIdUseCase.getByIdsFlow(listOf(16, 4)).map { list ->
            mutableListOf<VodCategoryData>(
                VodCategoryData(id = 0, title = "Всё", path = "all", emptyList(), 0, imageUrl = "")
            ).apply {
                addAll(elements = list)
            }
        }
    }
}
