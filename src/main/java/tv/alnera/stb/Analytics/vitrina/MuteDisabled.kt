/*
 * Stateless singleton MuteStatus value carrying no extra data.
 */
package tv.alnera.stb.Analytics.vitrina

object MuteDisabled : MuteStatus
