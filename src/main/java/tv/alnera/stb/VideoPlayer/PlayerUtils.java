/*
 * Maps a player type to a Russian display label. EMPTY and any unlisted value give "NULL", while a
 * null argument throws NullPointerException in the switch.
 */
package tv.alnera.stb.VideoPlayer;

public class PlayerUtils {
    public static String playerTypeToString(PlayerType playerType){
        switch (playerType) {
            case NATIVE: return "стандартный";
            case EXOPLAYER: return "продвинутый";
            case VITRINA: return "витрина";
            case WEBVIEW: return "вебвью";
            default: return "NULL";
        }
    }
}
