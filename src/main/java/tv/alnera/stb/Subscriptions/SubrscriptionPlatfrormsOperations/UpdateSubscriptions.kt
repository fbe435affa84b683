/*
 * Contract for refreshing the available subscription packs.
 */
package tv.alnera.stb.Subscriptions.SubrscriptionPlatfrormsOperations

interface UpdateSubscriptions {
    fun updateSubsPacks()
}
