/*
 * Lists the outcomes a pack purchase flow can report, from pending and success to fragment changes
 * and bank launches.
 */
package alnera.ru.common.models.billing

import androidx.fragment.app.Fragment

sealed interface ByPackResponseData {
    object Pending : ByPackResponseData
    object Success : ByPackResponseData
    /**
     * The message defaults to null, so an error can be reported without any text.
     */
    data class Error(val message: String? = null) : ByPackResponseData
    data class OpenFragment(val fragment: Fragment) : ByPackResponseData
    data class CloseFragment(val fragment: Fragment) : ByPackResponseData
    data class LaunchBank(val deepLink: String) : ByPackResponseData
}
