package tv.alnera.stb.viewmodel.mute

/**
 * The mute state MuteViewModel holds: whether the app may keep the sound muted, and the volume to
 * restore.
 */
data class MuteDataStore(val allowMute: Boolean, val volume: Int) {
	companion object {
		@JvmStatic
		fun getDefaultUnmute(volume: Int) = MuteDataStore(false, volume)
	}
}
