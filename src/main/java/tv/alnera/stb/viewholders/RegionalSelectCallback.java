/*
 * Notified with the id of the region row the user clicked.
 */
package tv.alnera.stb.viewholders;

public interface RegionalSelectCallback {
    void selected(long regionId);
}
