package tv.alnera.hbb.utils

import java.text.SimpleDateFormat
import java.util.Locale

object TimeConverter {

    /**
     * Milliseconds since the epoch of a time written in the given format, or 0 when it does not
     * parse.
     */
    fun convertFromString(time: String, format: String): Long =
        try {
            SimpleDateFormat(format, Locale.US).parse(time)?.time ?: 0L
        } catch (e: Exception) {
            0L
        }
}
