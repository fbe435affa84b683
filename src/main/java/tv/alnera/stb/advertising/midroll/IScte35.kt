/*
 * Contract for holders of a nullable Scte35 instance that can release it.
 */
package tv.alnera.stb.advertising.midroll

import tv.alnera.scte35sdk.Scte35

interface IScte35 {
    val scte35: Scte35?
    fun disposeScte35()
}
