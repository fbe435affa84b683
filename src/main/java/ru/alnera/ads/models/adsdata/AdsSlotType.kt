/*
 * Two kinds of ad slot: a default one and a midroll.
 */
package ru.alnera.ads.models.adsdata

enum class AdsSlotType {
    Default,
    Midroll
}
