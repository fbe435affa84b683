/*
 * Key and value names used for the mute-mode preferences and stats.
 */
package alnera.ru.mute

const val SHARED_PREFS_VALUE = "mute_mode_value"
const val SHARED_PREFS_KEY = "mute_mode_shared_preferences"
const val MUTE_MODE_STAT = "mute_mode_stat"
