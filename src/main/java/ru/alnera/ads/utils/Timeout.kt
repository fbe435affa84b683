/*
 * Tracks ad cooldowns in process-wide state: one timestamp for the end of the last interstitial, a
 * bounded, insertion-ordered map from slot numbers to video ad end times, and a counter of
 * successful vitrina shows. Callers advance the slot with incrementSlotCounter, record a finished
 * video with saveAdEndTime, and ask hasVideoAdTimeoutPassed whether enough milliseconds have
 * passed since the latest slot recorded before the current one.
 */
package ru.alnera.ads.utils

import java.util.LinkedHashMap
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

object Timeout {

    private const val MAX_CACHE_SIZE = 5

    private var slotCounter = 0
    private val lock = ReentrantLock()

    /**
     * Holds at most MAX_CACHE_SIZE entries: when it is full, saveAdEndTime first evicts the
     * earliest-inserted key and then stores the new time.
     */
    private var map = LinkedHashMap<Int, Long?>()

    private var vitrinaSuccessCounter = 0

    /**
     * -1 means no interstitial has ended yet, which makes the timeout count as passed.
     */
    private var interstitialEndTime = -1L

    fun setInterstitialAdEndTime() {
        interstitialEndTime = System.currentTimeMillis()
        AdsLogger.i("ads_int_time_out", "Start interstitial ad timeout: $interstitialEndTime")
    }

    fun hasInterstitialTimeoutPassed(timeout: Int): Boolean {
        val result = interstitialEndTime == -1L || System.currentTimeMillis() - interstitialEndTime > timeout
        AdsLogger.i(
            tag = "ads_int_time_out",
            message = "hasInterstitialTimeoutPassed: $result, current: ${System.currentTimeMillis()}, interstitialEndTime: $interstitialEndTime, timeout: $timeout, итого осталось: ${if (result) 0 else System.currentTimeMillis() - interstitialEndTime} "
        )
        return result
    }

    fun dropVideoAdEndTime() {}

    fun saveAdEndTime() {
        removeFirstItemIfNeeded()
        putItemWithTime()
    }

    private fun removeFirstItemIfNeeded() {
        lock.withLock {
            if (map.size >= MAX_CACHE_SIZE) {
                map.entries.firstOrNull()?.let { firstEntry ->
                    map.remove(firstEntry.key)
                }
            }
        }
    }

    private fun putItemWithTime() {
        lock.withLock {
            map[slotCounter] = System.currentTimeMillis()
            AdsLogger.d(
                tag = "ads_vid_time_out",
                message = "Установлен таймаут видео рекламы ${System.currentTimeMillis()} slotCounter = $slotCounter map = $map"
            )
        }
    }

    fun hasVideoAdTimeoutPassed(timeout: Int): Boolean {
        lock.withLock {
            // This ends up as the time of the highest slot below slotCounter that has a nonzero
            // time, or 0 if there is none, so with no history the check passes. Example:
            // slotCounter 3, map {1: 1000, 2: 5000}, now 6000 and timeout 2000 give 1000 > 2000,
            // which is false.
            var lastVideoAdTime: Long? = 0L
            if (slotCounter - 1 >= 0) {
                (0..slotCounter - 1).forEach { key ->
                    val value = map[key]
                    if (value != null && value != 0L) {
                        lastVideoAdTime = value
                    }
                }
            }
            val result = (System.currentTimeMillis() - (lastVideoAdTime ?: 0L)) > timeout

            AdsLogger.d(
                tag = "ads_vid_time_out",
                message = "hasVideoTimeoutPassed: $result, System.currentTimeMillis() = ${System.currentTimeMillis()},  lastVideoAdTime = $lastVideoAdTime, timeout = $timeout map = $map"
            )

            return System.currentTimeMillis() - (lastVideoAdTime ?: 0L) > timeout
        }
    }

    fun needShowVideoAfterVitrina(): Boolean = lock.withLock{ vitrinaSuccessCounter != 0 }

    fun incrementSuccessVitrinaCounter() {
        lock.withLock {
            vitrinaSuccessCounter++
        }
    }

    fun resetSuccessVitrinaCounter() {
        lock.withLock {
            vitrinaSuccessCounter = 0
        }
    }

    fun incrementSlotCounter() {
        lock.withLock {
            // Slot 0 always advances. Later slots advance only after saveAdEndTime has stored a
            // time for them, so repeated calls without a save stay on the same slot.
            if (slotCounter == 0 || map[slotCounter] != null) {
                slotCounter++
            }
        }
    }
}
