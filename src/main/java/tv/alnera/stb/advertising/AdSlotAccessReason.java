/*
 * Enumerates the five named reasons that go with an ad slot access result.
 */
package tv.alnera.stb.advertising;

public enum AdSlotAccessReason {
    TIMEOUT,
    SUBSCRIPTION,
    NOT_ALLOWED,
    TV_MODE,
    ONLY_SOUND
}
