/*
 * Lists the player kinds; PlayerUtils maps each one to a display label.
 */
package tv.alnera.stb.VideoPlayer;

public enum PlayerType {
    NATIVE, EXOPLAYER, VITRINA, WEBVIEW, EMPTY
}
