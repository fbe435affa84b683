/*
 * Handlers for remote keys: OK, long OK, the four arrows, any key and back.
 */
package tv.alnera.stb.VideoPlayer;

public interface IRemoteControl {
    void keyOk();
    void keyOkLong();
    void keyUp();
    void keyDown();
    void keyLeft();
    void keyRight();
    void keyAny();
    void keyBack();
}
