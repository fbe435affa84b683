/*
 * Interface without members; implementers are only tagged by it.
 */
package tv.alnera.limemetrica.base

interface BaseProblemEvents
