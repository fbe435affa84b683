/*
 * Empty interface: implementing it requires and provides nothing.
 */
package tv.alnera.limemetrica.base

interface BasePurchaseEvents
