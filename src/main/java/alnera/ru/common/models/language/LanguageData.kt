/*
 * Language display name paired with its ISO name; implements Serializable for Java serialization.
 */
package alnera.ru.common.models.language

import java.io.Serializable

data class LanguageData(
    val name: String,
    val isoName: String,
): Serializable
