package ru.alnera.ads.ad.events

/**
 * Events a playing ad passes up to the app, e.g. a tap that should show the player controls.
 */
enum class PlayerEvent {
    ShowControls
}
