package alnera.ru.common.repositories.presets

import kotlinx.coroutines.flow.Flow

import alnera.ru.common.models.enums.DisplayFavouritesMode
import alnera.ru.common.models.enums.UserGender

interface PresetsRepository {
    val userGender: UserGender
    val userGenderAsFlow: Flow<UserGender>
    val userAge: Int?
    val userAgeAsFlow: Flow<Int?>
    val displayFavorites: DisplayFavouritesMode
    val displayFavoritesFlow: Flow<DisplayFavouritesMode>

    /**
     * userAge can be null, but saveUserAge takes a non-null Int, so a stored age cannot be cleared
     * through this interface.
     */
    fun saveUserAge(userAge: Int)

    fun saveUserGender(userGender: UserGender)

    fun saveDisplayFavorites(displayFavouritesMode: DisplayFavouritesMode)
}
