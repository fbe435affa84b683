/*
 * A two-valued result for an ad slot check: access or denied.
 */
package tv.alnera.stb.advertising;

public enum AdSlotAccess {
    ACCESS,
    DENIED,
}
