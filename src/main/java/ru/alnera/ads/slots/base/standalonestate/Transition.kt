/*
 * Standalone-state counterpart of the manager-state Transition: one method yields the next state.
 */
package ru.alnera.ads.slots.base.standalonestate

interface Transition<out T> {
    fun nextState(): T
}
