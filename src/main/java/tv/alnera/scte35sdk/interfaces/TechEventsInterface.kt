/*
 * Callback contract for technical events: Mediascope events, Vitrina events, and Vitrina errors
 * given as title and adv strings.
 */
package tv.alnera.scte35sdk.interfaces

import tv.alnera.scte35sdk.interfaces.enums.MediascopeEvent
import tv.alnera.scte35sdk.interfaces.enums.VitrinaEvent

interface TechEventsInterface {
    fun onNewMediascopeEvent(event: MediascopeEvent)
    fun onNewVitrinaErrorEvent(title: String, adv: String)
    fun onNewVitrinaEvent(event: VitrinaEvent)
}
