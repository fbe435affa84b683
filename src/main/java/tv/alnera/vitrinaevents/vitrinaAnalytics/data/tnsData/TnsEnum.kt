/*
 * Keys the TNS heartbeat, matching EventsDto.byKey's heartbeat_tns templates.
 */
package tv.alnera.vitrinaevents.vitrinaAnalytics.data.tnsData

enum class TnsEnum(val value: String) { HEARTBEAT_TNS("heartbeat_tns") }
