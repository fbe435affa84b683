/*
 * Ad-block variants: LIME or GPM.
 */
package ru.alnera.ads.enums

enum class LgType {
    LIME,
    GPM
}
