/*
 * Holds service id, name, title and logo, plus an ordered list of Int packsId that takes part in
 * data-class equality.
 */
package alnera.ru.common.models.vod.config

data class ServiceData(
    val serviceId: Int,
    val serviceName: String,
    val title: String,
    val logo:String,
    val packsId:List<Int>
)
