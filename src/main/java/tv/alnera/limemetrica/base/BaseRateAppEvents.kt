/*
 * Declares no members; it serves only as a type tag.
 */
package tv.alnera.limemetrica.base

interface BaseRateAppEvents
