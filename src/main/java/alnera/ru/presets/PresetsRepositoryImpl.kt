/*
 * Stores user gender, age and favourites display mode as ints in SharedPreferences. Each value is
 * mirrored in a MutableStateFlow for observers. Save methods write through apply() and then set
 * the flow. Plain getters reread the preferences on every call. Flows are seeded from the
 * preferences at construction. StateFlow skips emitting a value equal to its current one.
 */
package alnera.ru.presets

import android.content.SharedPreferences

import javax.inject.Inject
import javax.inject.Named

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

import alnera.ru.common.models.enums.DisplayFavouritesMode
import alnera.ru.common.models.enums.UserGender
import alnera.ru.common.repositories.presets.PresetsRepository
import alnera.ru.presets.DefaultValues.DEFAULT_DISPLAY_FAVORITES_MODE
import alnera.ru.presets.DefaultValues.DEFAULT_USER_AGE
import alnera.ru.presets.DefaultValues.DEFAULT_USER_GENDER

private const val USER_GENDER_KEY = "user_gender_key"
private const val USER_AGE_KEY = "user_age_key"
private const val DISPLAY_FAVORITES_KEY = "display_favorites_key"

class PresetsRepositoryImpl @Inject constructor(
    @Named("presets_shared_preferences")
    private val sharedPreferences: SharedPreferences,
    @Named("display_favourites_mode")
    private val defaultDisplayFavoritesMode: DisplayFavouritesMode?
) : PresetsRepository {

    /**
     * The placeholder start value is replaced in init by the stored value. Initializers run in
     * declaration order after the constructor properties are set, so reading preferences there is
     * valid.
     */
    private val displayFavoritesMode: MutableStateFlow<DisplayFavouritesMode> =
        MutableStateFlow(value = defaultDisplayFavoritesMode ?: DisplayFavouritesMode.FILTER)

    /**
     * Seeded once, so later edits to these keys made outside the save methods do not reach the
     * flows.
     */
    private val userGenderFlow: MutableStateFlow<UserGender?> = MutableStateFlow(getUserGender())
    private val userAgeFlow: MutableStateFlow<Int?> = MutableStateFlow(getUserAge())

    init {
        displayFavoritesMode.value = getDisplayFavorites()
    }

    override fun saveUserGender(userGender: UserGender) {
        sharedPreferences
            .edit()
            .putInt(USER_GENDER_KEY, userGender.genderIndex)
            .apply()
        userGenderFlow.value = userGender
    }

    override fun getUserGenderAsFlow(): Flow<UserGender?> = userGenderFlow

    override fun getUserGender(): UserGender? {
        val genderIndexInPref: Int = sharedPreferences.getInt(
            USER_GENDER_KEY,
            DEFAULT_USER_GENDER
        )
        // A stored index matching no UserGender entry also yields null.
        if (genderIndexInPref != DEFAULT_USER_GENDER) {
            for (element in UserGender.entries) {
                if (element.genderIndex == genderIndexInPref)
                    return element
            }
        }
        return null
    }

    override fun saveUserAge(userAge: Int) {
        sharedPreferences
            .edit()
            .putInt(USER_AGE_KEY, userAge)
            .apply()
        userAgeFlow.value = userAge
    }

    override fun getUserAge(): Int? {
        val userAge = sharedPreferences.getInt(USER_AGE_KEY, DEFAULT_USER_AGE)

        // Because -1 marks an unset age, saving -1 reads back as null.
        return if (userAge != DEFAULT_USER_AGE)
            userAge
        else
            null
    }

    override fun getUserAgeAsFlow(): Flow<Int?> = userAgeFlow

    override fun saveDisplayFavorites(displayFavouritesMode: DisplayFavouritesMode) {
        sharedPreferences
            .edit()
            .putInt(DISPLAY_FAVORITES_KEY, displayFavouritesMode.index)
            .apply()
        // The flow is set after the preferences write, so collectors and getDisplayFavorites
        // agree.
        displayFavoritesMode.value = displayFavouritesMode
    }

    override fun getDisplayFavorites(): DisplayFavouritesMode {
        // -1 означает, что режим ещё не сохранён
        val displayFavoritesModeIndexInPref: Int = sharedPreferences.getInt(
            DISPLAY_FAVORITES_KEY,
            -1
        )
        // Nothing stored gives -1, which returns the injected default when that default is
        // non-null. A stored index matching no entry falls back to FILTER, not to the injected
        // default.
        if (displayFavoritesModeIndexInPref == -1) {
            defaultDisplayFavoritesMode?.let {
                return it
            }
        }
        return DisplayFavouritesMode.entries.find { it.index == displayFavoritesModeIndexInPref }
            ?: DEFAULT_DISPLAY_FAVORITES_MODE
    }

    override fun getDisplayFavoritesFlow(): Flow<DisplayFavouritesMode> {
        return displayFavoritesMode
    }
}
