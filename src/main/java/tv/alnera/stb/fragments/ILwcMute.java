/*
 * Callback contract with one method that takes an int id to turn mute off.
 */
package tv.alnera.stb.fragments;

public interface ILwcMute {
    public void disableMute(int id);
}
