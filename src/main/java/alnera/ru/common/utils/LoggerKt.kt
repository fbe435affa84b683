/*
 * Compiles to JVM class LoggerKt and holds a private logging tag.
 */
@file:JvmName("LoggerKt")

package alnera.ru.common.utils

private const val LOG_TAG = "common_logger"
