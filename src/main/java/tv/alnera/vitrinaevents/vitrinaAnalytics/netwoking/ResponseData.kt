/*
 * Carries a failed request's message, code, tag and exception together.
 */
package tv.alnera.vitrinaevents.vitrinaAnalytics.netwoking

data class ResponseData(val errorMsg: String, val code: Int, val tag: String, val exception: Exception)
