/*
 * Immutable service record; packsId is held as one String rather than a collection.
 */
package alnera.ru.storage.models.vod

data class ServiceEntity(
    val serviceId: Int,
    val serviceName: String,
    val title: String,
    val logo: String,
    val packsId: String
)
