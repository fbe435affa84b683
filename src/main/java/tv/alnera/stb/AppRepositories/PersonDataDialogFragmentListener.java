/*
 * Callback contract for a dialog fragment's confirm and cancel outcomes.
 */
package tv.alnera.stb.AppRepositories;

import androidx.fragment.app.DialogFragment;

interface PersonDataDialogFragmentListener {
    void onDialogPositiveClick(DialogFragment dialog);
    void onCancel(DialogFragment dialog);
}
