/*
 * Holds collection query parameters; page falls back to 1 and categoryId to 0 when omitted.
 */
package alnera.ru.common.models.collection

data class VodCollectionLoadData(
    val collectionId: Int,
    val limit: Int,
    val page: Int = 1,
    val categoryId: Int = 0,
)
