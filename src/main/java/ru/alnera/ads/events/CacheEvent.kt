package ru.alnera.ads.events

/**
 * Sent by CacheStore: OnLoaded when a not-target ad is cached and ready, OnIdle when nothing is.
 */
sealed class CacheEvent {
    object OnLoaded : CacheEvent()
    object OnIdle : CacheEvent()
}
