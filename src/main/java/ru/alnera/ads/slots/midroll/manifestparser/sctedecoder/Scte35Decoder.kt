package ru.alnera.ads.slots.midroll.manifestparser.sctedecoder

import android.util.Base64
import ru.alnera.ads.utils.AdsLogger

/**
 * Reads an SCTE-35 splice_info_section (ANSI/SCTE 35), given as base64 or, as HLS writes
 * SCTE35-OUT, as a 0x hexadecimal sequence. Only splice_insert is read; any other command, an
 * encrypted or cancelled one, or bytes that are no splice_info_section give an empty splice insert
 * (no break duration, program id -1).
 */
class Scte35Decoder(private val printLog: Boolean = false) {

    class BreakDuration(val autoReturn: Boolean = false, val duration: Long = 0L) {
        /** duration is in 90 kHz ticks. */
        val duration_sec: Double
            get() = duration / 90_000.0
    }

    class SpliceInsert(
        val spliceEventId: Long = 0L,
        val outOfNetworkIndicator: Boolean = false,
        val breakDuration: BreakDuration = BreakDuration(),
        val uniqueProgramID: Int = -1
    )

    class SpliceInfoSection(
        val spliceCommandType: Int = -1,
        val spliceInsert: SpliceInsert = SpliceInsert()
    )

    fun base64Decode(payload: String): SpliceInfoSection {
        val section = try {
            val text = payload.trim().trim('"')
            val bytes = if (text.startsWith("0x", ignoreCase = true)) {
                text.substring(2).chunked(2).map { it.toInt(16).toByte() }.toByteArray()
            } else {
                Base64.decode(text, Base64.DEFAULT)
            }
            decode(Bits(bytes))
        } catch (e: Exception) {
            // Bad base64 or hex (IllegalArgumentException), or a section shorter than its fields.
            if (printLog) AdsLogger.w("ads_scte35_decoder", "not a splice_info_section: $payload ($e)")
            SpliceInfoSection()
        }
        if (printLog) {
            AdsLogger.d(
                "ads_scte35_decoder",
                "command ${section.spliceCommandType} event ${section.spliceInsert.spliceEventId} " +
                    "upid ${section.spliceInsert.uniqueProgramID} duration ${section.spliceInsert.breakDuration.duration_sec} s"
            )
        }
        return section
    }

    private fun decode(bits: Bits): SpliceInfoSection {
        if (bits.read(8) != 0xFCL) return SpliceInfoSection()     // table_id
        bits.skip(1 + 1 + 2 + 12 + 8)                               // flags, sap_type, section_length, protocol_version
        val encrypted = bits.read(1) == 1L
        bits.skip(6 + 33 + 8 + 12)                                  // encryption_algorithm, pts_adjustment, cw_index, tier
        bits.skip(12)                                               // splice_command_length
        val commandType = bits.read(8).toInt()
        if (encrypted || commandType != SPLICE_INSERT) return SpliceInfoSection(commandType)

        val eventId = bits.read(32)
        val cancelled = bits.read(1) == 1L
        bits.skip(7)
        if (cancelled) return SpliceInfoSection(commandType, SpliceInsert(eventId))
        val outOfNetwork = bits.read(1) == 1L
        val programSplice = bits.read(1) == 1L
        val hasDuration = bits.read(1) == 1L
        val immediate = bits.read(1) == 1L
        bits.skip(4)
        if (programSplice && !immediate) skipSpliceTime(bits)
        if (!programSplice) {
            repeat(bits.read(8).toInt()) {
                bits.skip(8)                                        // component_tag
                if (!immediate) skipSpliceTime(bits)
            }
        }
        val breakDuration = if (hasDuration) {
            val autoReturn = bits.read(1) == 1L
            bits.skip(6)
            BreakDuration(autoReturn, bits.read(33))
        } else BreakDuration()
        val uniqueProgramId = bits.read(16).toInt()
        return SpliceInfoSection(commandType, SpliceInsert(eventId, outOfNetwork, breakDuration, uniqueProgramId))
    }

    /** splice_time(): time_specified_flag, then 6 reserved bits and a 33-bit pts_time, or 7 reserved bits. */
    private fun skipSpliceTime(bits: Bits) {
        if (bits.read(1) == 1L) bits.skip(6 + 33) else bits.skip(7)
    }

    /** Reads big-endian bit fields; reading past the end throws IndexOutOfBoundsException. */
    private class Bits(private val bytes: ByteArray) {
        private var position = 0

        fun read(count: Int): Long {
            var value = 0L
            repeat(count) {
                val bit = (bytes[position / 8].toInt() shr (7 - position % 8)) and 1
                value = (value shl 1) or bit.toLong()
                position++
            }
            return value
        }

        fun skip(count: Int) {
            position += count
        }
    }

    private companion object {
        const val SPLICE_INSERT = 0x05
    }
}
