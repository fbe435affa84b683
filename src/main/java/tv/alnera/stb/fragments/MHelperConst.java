/*
 * Holds one fixed key string, set in the constructor and returned unchanged by getKey.
 */
package tv.alnera.stb.fragments;

public class MHelperConst {
    private final String stb_key;

    public MHelperConst(){
        stb_key = "YOUR_PLAY_LICENSE_KEY";
    }

    public String getKey() {
        return stb_key;
    }
}
