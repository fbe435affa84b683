/*
 * Key names for the activation preferences file and its two timestamp entries.
 */
@file:JvmName("VitrinaRepositoryKt")

package tv.alnera.stb

internal const val VITRINA_SHARED_PREF = "VITRINA_SHARED_PREF"
internal const val DATE_ACTIVATE_V = "DATE_ACTIVATE_V"
internal const val DATE_ACTIVATE_M = "DATE_ACTIVATE_M"
