/*
 * Plain enum: its constants take no constructor arguments and carry no value.
 */
package tv.alnera.limemetrica.base

enum class FavouriteAction
