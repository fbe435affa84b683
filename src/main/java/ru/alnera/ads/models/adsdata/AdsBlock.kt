/*
 * Abstract base holding read-only fields shared by every ad block, set once at construction.
 */
package ru.alnera.ads.models.adsdata

abstract class AdsBlock(
    val id: String,
    val url: String,
    val code: String,
    val typeSdk: String,
    val typeIdentity: String,
    val enableCache: Boolean,
    val sort: Int,
    val applovinSdkKey: String?,
)
