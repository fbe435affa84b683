/*
 * Declares sending a rating with an email and debug info, returning a default response as a Flow
 * of DataState.
 */
package alnera.ru.common.repositories

import kotlinx.coroutines.flow.Flow

import alnera.ru.common.models.defaultresponse.DefaultResponseData
import alnera.ru.common.utils.DataState

interface RatingRepository {
    fun sendRating(email: String, debugInfo: String, rating: String): Flow<DataState<DefaultResponseData>>
}
