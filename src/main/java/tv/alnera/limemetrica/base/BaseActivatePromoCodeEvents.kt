/*
 * Marker interface with no members; implementing it adds no methods.
 */
package tv.alnera.limemetrica.base

interface BaseActivatePromoCodeEvents
