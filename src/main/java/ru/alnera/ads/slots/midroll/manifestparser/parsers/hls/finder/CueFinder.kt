/*
 * Finds the next or current ad cue in an HLS media playlist, relative to the player position.
 * findCue first tries EXT-X-DATERANGE tags, comparing their START-DATE with
 * EXT-X-PROGRAM-DATE-TIME. Only when that yields nothing does it fall back to counting the
 * segments after an EXT-X-SCTE35 or EXT-OATCLS-SCTE35 marker. Both routes scan tags from newest to
 * oldest and decode the base64 SCTE-35 payload with the shared decoder to get the break duration
 * and program id. Both finish in returnCue, and delays and durations are in milliseconds.
 */
package ru.alnera.ads.slots.midroll.manifestparser.parsers.hls.finder

import com.google.android.exoplayer2.source.hls.HlsManifest
import com.google.android.exoplayer2.source.hls.playlist.HlsMediaPlaylist

import java.text.SimpleDateFormat

import ru.alnera.ads.slots.midroll.manifestparser.data.Cue
import ru.alnera.ads.slots.midroll.manifestparser.parsers.hls.enums.CueType
import ru.alnera.ads.slots.midroll.manifestparser.sctedecoder.Scte35Decoder
import ru.alnera.ads.slots.midroll.manifestparser.tools.CueDeterminator
import ru.alnera.ads.utils.AdsLogger

class CueFinder(printLogDecoder: Boolean = false) {

    private val decoder = Scte35Decoder(printLogDecoder)

    /**
     * The pattern has no fraction or zone, and parse(String) reads only the leading text it
     * matches, so trailing parts are ignored. Both dates use the default time zone, which cancels
     * out when they are subtracted.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")

    fun findCue(
        manifest: HlsManifest,
        playerPosition: Long
    ): Cue? {
        // An empty tag list gives an empty Cue (Undefined type, blank id) rather than null.
        return if (manifest.mediaPlaylist.tags.isNotEmpty()) {
            val cue = findCueDaterange(
                manifestTags = manifest.mediaPlaylist.tags,
                playerPosition
            )
            if (cue == null) {
                // The playlist length is passed already divided by 1000, so it arrives in
                // milliseconds despite the parameter name.
                findCueDuration(
                    manifestTags = manifest.mediaPlaylist.tags,
                    manifestSegments = manifest.mediaPlaylist.segments,
                    playerPosition = playerPosition,
                    durationWindowUs = manifest.mediaPlaylist.durationUs / 1000
                )
            } else {
                cue
            }
        } else {
            Cue()
        }
    }

    /**
     * Returns null when the newest DATERANGE yields no positive duration, when the cue has already
     * ended, or when the scan ends without all three facts.
     */
    private fun findCueDaterange(
        manifestTags: List<String>,
        playerPosition: Long
    ): Cue? {
        var cueId: String? = null
        var startProgramDate = ""
        var startCueDate = ""
        var startCueDateFound = false
        var startProgramDateFound = false
        var scteFound = false
        var cueDuration = 0L
        var prId = 3

        // The scan goes backwards, and the flags stop older tags from overwriting the newest
        // DATERANGE and the newest PROGRAM-DATE-TIME.
        for (i in manifestTags.size - 1 downTo 0) {
            val tag = manifestTags[i]
            if (tag.contains("#EXT-X-DATERANGE") && tag.contains("START-DATE=") && !startCueDateFound) {
                val spl = tag.split(",")
                for (par in spl) {
                    // Inside the DATERANGE fields, ID= gives the id and START-DATE= gives the
                    // start, still wrapped in its quotes here.
                    when (par.contains("ID=")) {
                        true -> {
                            cueId = par.split("ID=")[1]
                        }
                        else -> {
                            if (par.contains("START-DATE=")) {
                                startCueDate = par.split("START-DATE=")[1]
                                startCueDateFound = true
                            }
                        }
                    }
                }
                when (tag.contains("SCTE35-OUT=")) {
                    true -> {
                        val bin64 = tag.split("SCTE35-OUT=")[1].split(",")[0]
                        val scte35 = decoder.base64Decode(bin64)
                        prId = scte35.spliceInsert.uniqueProgramID
                        // The break duration in whole seconds is scaled to milliseconds.
                        cueDuration = scte35.spliceInsert.breakDuration.duration_sec.toLong() * 1000L
                        AdsLogger.d("ads_planned_duration", "duration from encoded path is $cueDuration")
                        if (cueDuration <= 0L) {
                            if (tag.contains("PLANNED-DURATION=")) {
                                AdsLogger.d("ads_planned_duration", "looking for PLANNED-DURATION")
                                val str = tag.split("PLANNED-DURATION=")[1].split(",")[0]
                                cueDuration = try {
                                    // PLANNED-DURATION is truncated to whole seconds before
                                    // scaling, so "30.5" gives 30000, and text that doesn't parse
                                    // ends the search with null.
                                    str.toFloat().toLong() * 1000L
                                } catch (e: Exception) {
                                    AdsLogger.d("ads_planned_duration", "unable to parse PLANNED-DURATION, so cue is not found")
                                    return null
                                }
                                AdsLogger.d("ads_planned_duration", "PLANNED-DURATION is $cueDuration")
                            }
                        }
                        if (cueDuration <= 0L) {
                            AdsLogger.d("ads_planned_duration", "after all, duration still 0, cue is not found")
                            return null
                        }
                        scteFound = true
                    }
                    else -> {
                    }
                }
            } else if (tag.contains("#EXT-X-PROGRAM-DATE-TIME") && !startProgramDateFound) {
                // substring(1) drops the colon that follows the tag name.
                startProgramDate = tag.split("#EXT-X-PROGRAM-DATE-TIME")[1].substring(1)
                startProgramDateFound = true
            }

            // The decision needs start date, program date and duration; the first index where all
            // three are known ends the scan.
            if (startCueDateFound && startProgramDateFound && scteFound) {
                val programDateTime = dateFormat.parse(startProgramDate)?.time ?: 0L
                val estimatedCurrentProgramDateTime = playerPosition + programDateTime
                // The quotes around START-DATE are stripped first. With a program date of 12:00:00
                // and a player position of 5000, now is estimated as 12:00:05, so a cue at
                // 12:00:20 gets a delay of 15000.
                val cueTime = dateFormat.parse(startCueDate.substring(1, startCueDate.length - 1))?.time ?: 0L
                val cueDelayToStart = cueTime - estimatedCurrentProgramDateTime

                when {
                    cueDelayToStart > 0 -> return returnCue(
                        CueDeterminator.getCueType(prId),
                        cueId,
                        cueDelayToStart,
                        cueDuration,
                        startProgramTime = cueTime
                    )
                    // A cue already running still counts. For example, a cue at 12:00:00 lasting
                    // 30000 gives -5000 + 30000 > 0 and is reported with zero delay; once it has
                    // ended, the result is null.
                    cueDelayToStart + cueDuration > 0 -> return returnCue(
                        CueDeterminator.getCueType(prId),
                        cueId,
                        0,
                        cueDuration,
                        startProgramTime = cueTime
                    )
                    else -> return null
                }
            }
        }
        return null
    }

    /**
     * Places the newest cue marker by summing the durations of the segments after it and measuring
     * back from the end of the playlist window.
     */
    private fun findCueDuration(manifestTags: List<String>, manifestSegments: List<HlsMediaPlaylist.Segment>, playerPosition: Long, durationWindowUs: Long): Cue? {
        var i = manifestTags.size - 1
        var cueStatus = 1 // 1 - still looking for the cue, 0 - cue found
        var cueDuration = 0L
        var cueFirstTime: Long? = null
        var cueId: String? = null
        var prId = 3

        var segCount = 0
        // Stops before index 0, so the first tag is never examined.
        while (i > 0){
            // Counts EXTINF tags met before the marker, which are the segments that follow the
            // cue.
            if (manifestTags[i].contains("EXTINF") && cueStatus != 0){
                segCount++
            }

            when {
                // Keeps the newest PROGRAM-DATE-TIME wherever it sits relative to the marker.
                cueFirstTime == null && manifestTags[i].contains("#EXT-X-PROGRAM-DATE-TIME") -> {
                    cueFirstTime = dateFormat.parse(manifestTags[i].split("#EXT-X-PROGRAM-DATE-TIME")[1].substring(1))?.time
                }
            }

            // cue is signalled either by #EXT-X-SCTE35 with CUE-OUT=YES or by #EXT-OATCLS-SCTE35
            when{
                // Only the first marker met from the end is used. Setting cueStatus to 0 also
                // stops the EXTINF count, though the loop runs on so it can find the date tag.
                cueStatus != 0 && manifestTags[i].contains("#EXT-X-SCTE35") && manifestTags[i].contains("CUE-OUT=YES") -> {
                    val tags = manifestTags[i].split(",")
                    for (tag in tags) {
                        // If several fields hold :CUE=, the last one decoded wins.
                        if (tag.contains(":CUE=")) {
                            // The payload is the text after CUE= in this field; it is also the cue id.
                            val cueTag = tag.substringAfter(":CUE=")
                            val scte35 = decoder.base64Decode(cueTag)
                            cueId = cueTag
                            cueStatus = 0
                            cueDuration = scte35.spliceInsert.breakDuration.duration_sec.toLong() * 1000
                            prId = scte35.spliceInsert.uniqueProgramID
                        }
                    }
                }
                cueStatus != 0 && manifestTags[i].contains("#EXT-OATCLS-SCTE35") -> {
                    // The text after the first colon is both the base64 payload and the cue id.
                    val cueTag = manifestTags[i].split(":")
                    val scte35 = decoder.base64Decode(cueTag[1])
                    cueId = cueTag[1]
                    cueStatus = 0
                    cueDuration = scte35.spliceInsert.breakDuration.duration_sec.toLong() * 1000
                    prId = scte35.spliceInsert.uniqueProgramID
                }
            }
            i--
        }

        // A marker whose break duration decodes to 0 yields no cue.
        if (cueStatus == 0 && cueDuration > 0L){
            var totalRollDurationMs: Long = 0
            // The counted EXTINF tags are matched to the same number of entries at the end of
            // manifestSegments.
            for (mean in manifestSegments.size-1 downTo manifestSegments.size - segCount) {
                totalRollDurationMs += (manifestSegments[mean].durationUs / 1000)
            }

            // For example, a 60000 ms window ending in three 6000 ms segments puts the cue at
            // 42000, so at player position 40000 the delay is 2000. It goes negative once the
            // player is past the cue.
            val delayToStart = durationWindowUs - totalRollDurationMs - playerPosition
            // Shifts the newest program date by the trailing duration, or gives 0 when the
            // playlist has no date tag.
            val startProgramTime = if (cueFirstTime != null) cueFirstTime + totalRollDurationMs else 0L

            return returnCue(
                CueDeterminator.getCueType(prId),
                cueId,
                delayToStart,
                cueDuration,
                startProgramTime
            )
        }

        return null
    }

    /**
     * A null id returns null, so neither route reports a cue without an id.
     */
    private fun returnCue(
        cueType: CueType,
        cueId: String?,
        delayToStart: Long,
        cueDuration: Long,
        startProgramTime: Long
    ): Cue? {
        return Cue(
            cueType,
            cueId ?: return null,
            delayToStart,
            cueDuration,
            startProgramTime
        )
    }
}
