/*
 * Distinguishes two ad formats: video and interstitial.
 */
package tv.alnera.stb.advertising;

public enum AdType {
    VIDEO,
    INTERSTITIAL
}
