/*
 * MuteStatus value carrying a byMuteMode flag, so each use creates a new instance.
 */
package tv.alnera.stb.Analytics.vitrina

class MuteEnabled(val byMuteMode: Boolean) : MuteStatus
