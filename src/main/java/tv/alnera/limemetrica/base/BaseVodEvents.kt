/*
 * Empty marker interface; implementers add no methods through it.
 */
package tv.alnera.limemetrica.base

interface BaseVodEvents
