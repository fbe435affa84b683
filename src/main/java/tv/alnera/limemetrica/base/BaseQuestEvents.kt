/*
 * Marker interface with no members to override.
 */
package tv.alnera.limemetrica.base

interface BaseQuestEvents
