/*
 * Declares a class with no members, state or behavior.
 */
package tv.alnera.stb.advertising;

public class AdsDisabler {
}
