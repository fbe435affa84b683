/*
 * Kinds of slot that a DataSlot carries, NSK and DAT among them.
 */
package ru.alnera.ads.events.typeslot

enum class PropertySlotEvent {
    DEFAULT_SLOT,
    ARCHIVE_SLOT,
    VOD_SLOT,
    KIDS_SLOT,
    KIDS_ARCHIVE,
    DEMO_SLOT,
    DEMO_ARCHIVE,
    NSK_SLOT,
    DAT_SLOT,
    IDLE_SLOT
}
