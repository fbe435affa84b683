/*
 * Declares nothing; implementing it only tags a type with it.
 */
package tv.alnera.limemetrica.base

interface BaseEpgEvents
