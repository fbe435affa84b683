package alnera.ru.common.repositories.presets

import kotlinx.coroutines.flow.Flow

import alnera.ru.common.models.enums.DisplayFavouritesMode
import alnera.ru.common.models.enums.UserGender

interface PresetsRepository {
    fun getUserGender(): UserGender?
    fun getUserGenderAsFlow(): Flow<UserGender?>
    fun getUserAge(): Int?
    fun getUserAgeAsFlow(): Flow<Int?>
    fun getDisplayFavorites(): DisplayFavouritesMode
    fun getDisplayFavoritesFlow(): Flow<DisplayFavouritesMode>

    /**
     * getUserAge can give null, but saveUserAge takes a non-null Int, so a stored age cannot be cleared
     * through this interface.
     */
    fun saveUserAge(userAge: Int)

    fun saveUserGender(userGender: UserGender)

    fun saveDisplayFavorites(displayFavouritesMode: DisplayFavouritesMode)
}
