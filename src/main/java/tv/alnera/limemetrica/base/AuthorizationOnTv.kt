/*
 * Two callbacks: the authorization status afterwards, or a code-entry error text.
 */
package tv.alnera.limemetrica.base

interface AuthorizationOnTv {

    fun authorizeAfter(authorizationStatus: AuthorizationStatus)

    fun inputCodeError(error: String)
}
