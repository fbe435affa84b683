/*
 * Pairs a success flag with a message that may be null.
 */
package alnera.ru.common.models.defaultresponse

data class DefaultResponseData(
    val success: Boolean,
    val message: String?,
)
