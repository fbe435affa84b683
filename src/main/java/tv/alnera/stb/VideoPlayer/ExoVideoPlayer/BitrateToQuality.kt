/*
 * Builds a map of selectable video qualities from the first track group of renderer 0, with entry
 * 0 meaning automatic. The values are format heights, not bitrates. getBitrateArray collects the
 * heights, sorts them and, when a limit is given, passes them to getBitrateLimited.
 * getBitrateLimited keeps only automatic, lowest, middle and highest, looking up each one's
 * original key with findKeyByBitrateValue. bitrateToString turns a value into a label such as
 * "AUTO" or "720p".
 */
package tv.alnera.stb.VideoPlayer.ExoVideoPlayer

import android.content.Context
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.source.TrackGroup
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.trackselection.MappingTrackSelector
import kotlin.jvm.JvmStatic

class BitrateToQuality {

    fun getBitrateArray(context: Context, limit: Int?, mappedTrackInfo: MappingTrackSelector.MappedTrackInfo?): LinkedHashMap<Int, Int>? {
        var trackGroups: TrackGroupArray
        var trackGroup: TrackGroup
        if (mappedTrackInfo != null) {
            try {
                trackGroups = mappedTrackInfo.getTrackGroups(0)!!
                trackGroup = trackGroups[0]!!
                val unsortedBitrateArray = HashMap<Int, Int>(trackGroup.length + 1)
                val sortedBitrateArray = LinkedHashMap<Int, Int>(trackGroup.length + 1)

                // Key 0 stands for automatic quality
                unsortedBitrateArray[0] = 0
                for (i in 0..trackGroup.length - 1) {
                    if (trackGroup.getFormat(i).roleFlags != C.ROLE_FLAG_TRICK_PLAY) {
                        // Format height is in pixels and is Format.NO_VALUE (-1) when unknown,
                        // which the check below drops.
                        val bitrate = trackGroup.getFormat(i).height
                        if (bitrate > 0) {
                            // Keys are shifted by one so track 0 never overwrites the automatic
                            // entry at key 0.
                            unsortedBitrateArray[i + 1] = bitrate
                        }
                    }
                }
                if (unsortedBitrateArray.keys.size == 0) {
                    return null
                }
                // The automatic 0 always sorts first, so real heights start at key 1. Equal
                // heights stay as separate entries.
                unsortedBitrateArray.values.sorted().forEachIndexed { index, bitrate ->
                    sortedBitrateArray[index] = bitrate
                }
                if (limit != null) {
                    // Any exception while reading the tracks is swallowed, and the method returns
                    // null.
                    return getBitrateLimited(limit, sortedBitrateArray, unsortedBitrateArray)
                }
                return sortedBitrateArray
            } catch (error: Exception) {
            }
        }
        return null
    }

    // Reduces the list to automatic, lowest, middle and highest quality
    private fun getBitrateLimited(limit: Int, sortedBitrateArray: LinkedHashMap<Int, Int>, unsortedBitrateArray: HashMap<Int, Int>): LinkedHashMap<Int, Int> {
        var limitedBitratesArray: LinkedHashMap<Int, Int> = sortedBitrateArray

        // The limit only decides whether to shrink. The reduced map never has more than four
        // entries. For example, heights 360, 480, 720 and 1080 give size 5, so middleIndex is
        // 5/2+1 = 3, which picks 720.
        if (limit < sortedBitrateArray.size) {
            limitedBitratesArray = LinkedHashMap(4)
            val middleIndex = (sortedBitrateArray.size / 2) + 1

            limitedBitratesArray[0] = 0
            // These keys are original track positions plus one, unlike the unlimited map, which is
            // keyed by sorted position. Equal heights resolve to the same key, so the map can end
            // up with fewer entries.
            limitedBitratesArray[findKeyByBitrateValue(sortedBitrateArray[1]!!, unsortedBitrateArray)!!] = sortedBitrateArray[1]!!
            limitedBitratesArray[findKeyByBitrateValue(sortedBitrateArray[middleIndex]!!, unsortedBitrateArray)!!] = sortedBitrateArray[middleIndex]!!
            limitedBitratesArray[findKeyByBitrateValue(sortedBitrateArray[sortedBitrateArray.size - 1]!!, unsortedBitrateArray)!!] = sortedBitrateArray[sortedBitrateArray.size - 1]!!
        }
        return limitedBitratesArray
    }

    /**
     * Linear scan that returns the first key in HashMap order holding the value, or null.
     */
    private fun findKeyByBitrateValue(bitrate: Int, array: HashMap<Int, Int>): Int? {
        for (key in array.keys) {
            if (array[key] == bitrate) {
                return key
            }
        }
        return null
    }

    companion object {

        @JvmStatic
        fun bitrateToString(bitrate: Int): String {
            if (bitrate == 0) {
                return "AUTO"
            }
            return "$bitrate" + "p"
        }
    }
}
