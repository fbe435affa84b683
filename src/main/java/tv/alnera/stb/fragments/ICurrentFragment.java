/*
 * Callback contract for reporting the shown fragment's names and asking for the rating dialog.
 */
package tv.alnera.stb.fragments;

public interface ICurrentFragment {
    public void setCurrentFragment(String fragName, String baseFragName);
    public void showRatingDialogByTime();

}
