/*
 * Optional age and gender of a user; either may be null when unknown.
 */
package alnera.ru.common.models

data class User(
    val age: Int? = null,
    val gender: String? = null
)
