/*
 * Forwards a rating submission to the rating repository and returns the repository's state flow as
 * the only result.
 */
package alnera.ru.common.usecases.rating

import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import alnera.ru.common.models.defaultresponse.DefaultResponseData
import alnera.ru.common.repositories.RatingRepository
import alnera.ru.common.utils.DataState

class SendRatingUseCase @Inject constructor(
    private val ratingRepository: RatingRepository
) {
    /**
     * Nothing is checked or changed here: email, debugInfo and rating are passed through in the
     * same order.
     */
    operator fun invoke(
        email: String,
        debugInfo: String,
        rating: String
    ): Flow<DataState<DefaultResponseData>> = ratingRepository.sendRating(email, debugInfo, rating)
}
