/*
 * Ad request and creative lifecycle events delivered through onNewVitrinaEvent.
 */
package tv.alnera.scte35sdk.interfaces.enums

enum class VitrinaEvent {
    AD_REQUEST_NO_WRAPPER,
    AD_CREATIVE_CLICK,
    AD_CREATIVE_END,
    AD_CREATIVE_START,
    AD_CREATIVE_STOP,
    AD_CREATIVE_SKIP
}
