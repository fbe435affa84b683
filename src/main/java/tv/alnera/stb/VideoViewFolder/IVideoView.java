/*
 * Single callback that asks a view to show its Epg list for a given layout type and day shift.
 */
package tv.alnera.stb.VideoViewFolder;

public interface IVideoView {
    void showEpg(int typeOfListLay, int dayShift);
}
