/*
 * Marker interface; it has no methods, properties or defaults.
 */
package tv.alnera.limemetrica.base

interface BasePlayerEvents
