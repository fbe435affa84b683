/*
 * Lists three sleep-timer outcomes: cancelled, succeeded, or neither.
 */
package tv.alnera.stb.Analytics.sleep_timer

enum class SleepTimerSuccessEnum{
    CANCEL,
    SUCCESS,
    NONE
}
