/*
 * Lists authorization kinds; its single constant reports the label "email" through status.
 */
package tv.alnera.limemetrica.base

enum class AuthorizationStatus(val status: String) {

    Email("email")
}
