/*
 * Pure helpers that build the platform tag and the age-bracket label used by event payloads.
 */
package tv.alnera.limemetrica.common

object MetricaMethods {

    @JvmStatic
    fun getPlatform(
        isTvMode: Boolean,
        version: String?
    ): String {
        val platform = when {
            // Two-letter suffixes are tested before one-letter ones because NS and RS also end in
            // S: a version ending "RS" takes the RS branch, not the S one. Matching ignores case
            // and trims spaces, a null version falls through to "android", and TV mode appends
            // ".tv".
            version?.substring(version.length - 2)?.trim().equals("NS", true) -> { "nashstore" }
            version?.substring(version.length - 2)?.trim().equals("RS", true) -> { "rustore" }
            version?.substring(version.length - 2)?.trim().equals("LP", true) -> { "limeplay" }
            version?.substring(version.length - 1)?.trim().equals("S", true) -> { "sberbank" }
            version?.substring(version.length - 1)?.trim().equals("H", true) -> { "huawei" }
            version?.substring(version.length - 1)?.trim().equals("A", true) -> { "aptoide" }
            version?.substring(version.length - 1)?.trim().equals("G", true) -> { "getapps" }
            else -> { "android" }
        } + if (isTvMode) { ".tv" } else { "" }

        return platform
    }

    /**
     * Overload without version parsing: only the base tag and the ".tv" suffix.
     */
    fun getPlatform(isTvMode: Boolean) = if (isTvMode) "android.tv" else "android"

    /**
     * The brackets are half-open: 17 gives "до 18", 18 gives "от 18 до 24", 30 gives "от 25 до 34"
     * and 65 or above gives "65 и старше"; negative ages fall into the first bracket.
     */
    fun userAgeToString(userAge: Int) = if (userAge < 18) {
        "до 18"
    } else if (userAge < 25) {
        "от 18 до 24"
    } else if (userAge < 35) {
        "от 25 до 34"
    } else if (userAge < 45) {
        "от 35 до 44"
    } else if (userAge < 55) {
        "от 45 до 54"
    } else if (userAge < 65) {
        "от 55 до 64"
    } else {
        "65 и старше"
    }
}
