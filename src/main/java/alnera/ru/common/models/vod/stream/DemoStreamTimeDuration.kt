/*
 * Splits a millisecond timestamp into minutes and seconds within the hour.
 */
package alnera.ru.common.models.vod.stream

data class DemoStreamTimeDuration(
    val minutes: Int,
    val seconds: Int
){


    constructor(timestamp: Long): this(timestamp.toDemoLeftTimeInMinutes(), timestamp.toDemoLeftTimeInSeconds())
}
