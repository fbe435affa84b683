/*
 * Empty marker interface with no members to implement.
 */
package tv.alnera.limemetrica.base

interface BasePinCodeEvents
