/*
 * Contract for numeric channel entry: key input, entered text length, channel selection and
 * auto-pause reset.
 */
package tv.alnera.stb.VideoPlayer;

public interface INumericSearch {
    void numericKeyDown(int channelNumber);
    int getNumericSearchTextLength();
    void selectChannel(long channelID);
    void resetAutoPause(String text);
}
