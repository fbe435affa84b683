/*
 * Marker interface with no members, implemented by MuteEnabled and MuteDisabled.
 */
package tv.alnera.stb.Analytics.vitrina

interface MuteStatus
