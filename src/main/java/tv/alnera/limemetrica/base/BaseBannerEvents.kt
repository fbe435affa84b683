/*
 * Empty interface: it declares no methods, so it only marks types.
 */
package tv.alnera.limemetrica.base

interface BaseBannerEvents
