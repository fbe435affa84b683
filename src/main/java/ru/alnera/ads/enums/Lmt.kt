package ru.alnera.ads.enums

/**
 * AVAILABLE: a real advertising id that may be used; RANDOM: a generated stand-in id.
 */
enum class Lmt {
    AVAILABLE,
    RANDOM
}
