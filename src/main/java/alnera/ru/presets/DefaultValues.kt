/*
 * Fallback preset values, where -1 marks a gender or age that was never saved.
 */
package alnera.ru.presets

import alnera.ru.common.models.enums.DisplayFavouritesMode

object DefaultValues {
    const val DEFAULT_USER_GENDER = -1
    const val DEFAULT_USER_AGE = -1
    val DEFAULT_DISPLAY_FAVORITES_MODE = DisplayFavouritesMode.FILTER
}
