/*
 * Declares the authorization contract: sending a fingerprint and a PIN code, a suspend profile
 * authorization returning success, and getters and setters for the stored profile id, email, token
 * and fingerprint.
 */
package alnera.ru.common.repositories

import kotlinx.coroutines.flow.Flow

import alnera.ru.common.models.RequestFingerprintData
import alnera.ru.common.utils.DataState

interface AuthorizeRepository {
    fun sendFingerprint(requestFingerprintData: RequestFingerprintData)
    fun sendPinCode(code: String): Flow<DataState<Boolean>>
    suspend fun profileAuthorize(): Boolean
    fun getProfileId(): Long
    fun setProfileId(id: Long)

    fun gerProfileToken(): String

    fun getProfileEmail(): String
    fun setProfileEmail(email: String)
    fun setProfileToken(token: String)
    fun getFingerPrint(): String
    fun setFingerPrint(id: String)
}
