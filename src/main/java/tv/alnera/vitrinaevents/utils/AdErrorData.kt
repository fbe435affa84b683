/*
 * Holds two strings describing an ad error, errorTitle and errorAdv.
 */
package tv.alnera.vitrinaevents.utils

data class AdErrorData(val errorTitle: String, val errorAdv: String)
