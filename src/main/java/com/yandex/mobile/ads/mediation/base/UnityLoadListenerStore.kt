/*
 * Keeps load listeners grouped by placement ID as weak references, so the store itself does not
 * keep a listener alive. Every map access goes through one lock, and peek and peekAll remove the
 * entries they return, so each registration is handed out at most once.
 */
package com.yandex.mobile.ads.mediation.base

import java.util.Collections
import java.lang.ref.WeakReference

class UnityLoadListenerStore<T : Any> {

    private val lock: Any = Object()
    private val unityAdsOnAdLoadListeners = HashMap<String, MutableSet<WeakReference<T>>>()

    fun add(placementId: String, listener: T) {
        synchronized(lock) {
            unityAdsOnAdLoadListeners.getOrPut(placementId) {
                // Adding the same listener twice stores two references, because WeakReference
                // compares by identity.
                Collections.synchronizedSet(HashSet())
            }?.add(WeakReference(listener))
        }
    }

    fun peek(placementId: String): Set<T> {
        return synchronized(lock) {
            // An unknown ID, or a set holding only cleared references, yields an empty set, and
            // the entry is removed either way.
            unityAdsOnAdLoadListeners.remove(placementId)?.mapNotNullTo(HashSet()) { it.get() }
                ?: emptySet()
        }
    }

    fun peekAll(): Map<String, Set<T>> {
        return synchronized(lock) {
            val loadListeners = getActualLoadListeners(unityAdsOnAdLoadListeners)
            // The map is cleared only after the copy is made, and placements whose references are
            // all cleared are left out of the result.
            unityAdsOnAdLoadListeners.clear()
            loadListeners
        }
    }

    fun remove(placementId: String, listener: T) {
        synchronized(lock) {
            // A set emptied here stays in the map until peek or peekAll removes it.
            unityAdsOnAdLoadListeners.get(placementId)?.apply {
                // Drops the given listener together with already collected references
                removeAll {
                    val item = it.get()
                    item == null || item == listener
                }
            }
        }
    }

    private fun getActualLoadListeners(
        loadListeners: Map<String, Set<WeakReference<T>>>
    ): Map<String, Set<T>> {
        return loadListeners
            .mapValues { (_, set) -> set.mapNotNull { it.get() }.toSet() }.filterValues {
                it.isNotEmpty()
            }
    }
}
