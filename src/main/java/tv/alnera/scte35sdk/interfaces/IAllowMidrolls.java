/*
 * Gives ManifestManager the midroll switches, found-cue flag, midroll duration and start delay it
 * reads and sets.
 */
package tv.alnera.scte35sdk.interfaces;

public interface IAllowMidrolls {
    boolean isScteFinded();

    void setScteFind(boolean bool);

    boolean isMidrollTimeAllow();

    boolean isMidrollEnable();

    void setDurationMidroll(long duration);

    long getDurationMidroll();

    long getDelayStart();
}
