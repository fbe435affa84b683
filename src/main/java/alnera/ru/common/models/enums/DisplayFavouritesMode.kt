/*
 * Maps each favourites display mode to a fixed index.
 */
package alnera.ru.common.models.enums

/**
 * The index is set in each constructor call, so reordering constants leaves it unchanged.
 */
enum class DisplayFavouritesMode(val index: Int) {
    FILTER(0),
    SECTION(1)
}
