/*
 * Maps each gender constant to a fixed index, MALE 0 and FEMALE 1.
 */
package alnera.ru.common.models.enums

enum class UserGender(val genderIndex: Int) {
    MALE(0),
    FEMALE(1),
}
