/*
 * One method, sendActivationTTABC, taking whether TTABC is being activated.
 */
package tv.alnera.limemetrica.base

interface BastTTABCEvents {

    fun sendActivationTTABC(isActivate: Boolean)
}
