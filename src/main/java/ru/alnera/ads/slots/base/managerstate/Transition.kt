/*
 * Produces the next manager state; the interface is covariant in that state type.
 */
package ru.alnera.ads.slots.base.managerstate

interface Transition<out T> {
    fun nextState(): T
}
