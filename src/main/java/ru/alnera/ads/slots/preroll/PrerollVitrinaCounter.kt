/*
 * Keeps a preroll slot counter, a success counter and the save times of recent slots, holding at
 * most five. The methods go through one ReentrantLock, and saveSlotEndTime evicts the oldest entry
 * before it records the current time for a slot.
 */
package ru.alnera.ads.slots.preroll

import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

@Deprecated("В рамках задачи DEV-13645 таймаут витрины объединен с таймаутом видео рекламы, вся логика в объекте Timeout")
object PrerollVitrinaCounter {

    private val lock: Lock = ReentrantLock()

    /**
     * Insertion order makes the first entry the oldest saved slot, which is the one eviction
     * removes.
     */
    private val map = LinkedHashMap<Int, Long>()

    var slotCounter: Int = 0

    var successCounter: Int = 0
        private set

    fun getSlotEndTime(slot: Int): Long? {
        return lock.withLock { map[slot] }
    }

    private const val MAX_CACHE_SIZE = 5

    private fun removeFirstItemIfNeeded() {
        lock.withLock {
            if (map.count() >= MAX_CACHE_SIZE) {
                map.entries.firstOrNull()?.let { firstEntry ->
                    map.remove(firstEntry.key)
                }
            }
        }
    }

    private fun putItemWithTime(slot: Int) {
        lock.withLock {
            map[slot] = System.currentTimeMillis()
        }
    }

    fun incrementSlotCounter() {
        lock.withLock {
            // Advances only from zero or once the current slot has an end time, so with slot 2
            // unsaved, repeated calls leave it at 2.
            if (slotCounter == 0 || map[slotCounter] != null) slotCounter++
        }
    }

    fun incrementSuccessCounter() {
        lock.withLock {
            successCounter += 1
        }
    }

    fun resetSuccessCounter() {
        lock.withLock {
            successCounter = 0
        }
    }

    fun saveSlotEndTime(slot: Int) {
        removeFirstItemIfNeeded()
        putItemWithTime(slot)
    }
}
