/*
 * Splits milliseconds into clock fields modulo 60, so 125000 ms yields 2 minutes and 5 seconds.
 */
@file:JvmName("FullStreamDataKt")

package alnera.ru.common.models.vod.stream

import java.util.concurrent.TimeUnit

fun Long.toDemoLeftTimeInSeconds(): Int{
   return TimeUnit.MILLISECONDS.toSeconds(this).toInt() % 60
}

fun Long.toDemoLeftTimeInMinutes(): Int{
   return TimeUnit.MILLISECONDS.toMinutes(this).toInt() % 60
}
