/*
 * Holds one view-history entry as an immutable value: identifiers, title, duration, series flag,
 * view status and two image references.
 */
package alnera.ru.common.models.vod.viewhistory

import alnera.ru.common.models.vod.item.ViewStatusModel

data class ViewHistoryData (
    val foreignId: Long,
    val serviceId: Int,
    val filmId: Int,
    val title: String,
    val duration: Long,
    val isSeries: Boolean,
    val viewStatusParser: ViewStatusModel,
    val bigImage: String,
    val smallImage: String
)
