/*
 * Kinds of ad cache failure; UNDEFINED is the only one defined.
 */
package ru.alnera.ads.ad.enums

enum class CacheErrors {
    UNDEFINED
}
