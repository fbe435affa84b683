/*
 * Marker interface declaring no methods for implementers.
 */
package tv.alnera.limemetrica.base

interface BaseProfileEvents
