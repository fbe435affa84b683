/*
 * Marker interface; implementers gain no methods and no state.
 */
package tv.alnera.limemetrica.base

interface BaseConnectEvents
