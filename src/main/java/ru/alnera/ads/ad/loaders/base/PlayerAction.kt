/*
 * Commands for BaseAdPlayer.setActionPlayer; subclasses decide how to act on each.
 */
package ru.alnera.ads.ad.loaders.base

enum class PlayerAction {
    PREPARE,
    PREPARING,
    START,
    PAUSE,
    RESUME,
    DESTROY
}
