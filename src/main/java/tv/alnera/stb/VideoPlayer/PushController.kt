/*
 * Contract for switching playback to the channel identified by a Long id.
 */
package tv.alnera.stb.VideoPlayer

interface PushController {

    fun changeChannel(channelId: Long)
}
