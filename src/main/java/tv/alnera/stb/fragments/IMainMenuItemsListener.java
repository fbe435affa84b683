/*
 * Callback contract with eight parameterless menu actions; the implementer decides what each one
 * opens or shows.
 */
package tv.alnera.stb.fragments;

public interface IMainMenuItemsListener {
    void initAboutAppFragment();

    void initLoginFragment();

    void initPromoActivationLogic();

    void initRateAppDialog();

    void initRegionalDialog();

    void initSettingsFragment();

    void initSubscriptionsFragment();

    void showRemoteHelpDialog();
}
