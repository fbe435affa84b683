package ru.alnera.ads.enums

/**
 * State of the NSK or DAT SDK for the current pre-roll.
 */
enum class NskDatState {
    IDLE,
    WAIT,
    FAIL,
    PLAYER_READY,
    PLAYING,
    PLAYING_DONE,
    CREATIVE_START
}
