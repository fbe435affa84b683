/*
 * Exposes the private policy text from its singleton repository as HTML-rendered styled text that
 * survives activity recreation. The constructor registers the repository's LiveData as the sole
 * source of a MediatorLiveData. Every resource it emits is turned into a resource of the same
 * status, and this mapping only happens while getText has an active observer.
 */
package tv.alnera.stb.AppRepositories.ViewModels;

import android.text.SpannableString;
import android.text.Spanned;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;

import tv.alnera.stb.AppRepositories.PrivatePolicyRepository;
import tv.alnera.stb.AppRepositories.Utils.Text;
import tv.alnera.stb.archComponents.Resource;
import tv.alnera.stb.archComponents.Status;

/**
 * Keeps the repository text, converted to a Spanned, in a ViewModel
 * so it survives activity recreation
 * */
public class PrivatePolicyTextActivityViewModel extends ViewModel {

    /**
     * The mediator is the only state here; it keeps the last mapped value, so a re-subscribing
     * activity gets it immediately without converting the HTML again.
     */
    private final MediatorLiveData<Resource<Spanned>> spannedText = new MediatorLiveData<>();

    public PrivatePolicyTextActivityViewModel() {
        //convert the text to a Spanned
        spannedText.addSource(PrivatePolicyRepository.getInstance().getText(), new Observer<Resource<String>>() {
            @Override
            public void onChanged(Resource<String> stringResource) {
                // A null from the repository becomes a plain null value, not a Resource, so
                // observers must check for null before reading the status.
                if (stringResource != null) {
                    if (stringResource.status == Status.SUCCESS) {
                        Spanned data;

                        if (stringResource.data == null) {
                            // Success without data is rendered as the literal text null rather
                            // than an empty view.
                            data = new SpannableString("null");
                        } else {
                           data = Text.fromHtml(stringResource.data);
                        }

                        spannedText.setValue(Resource.success(data));

                    } else if (stringResource.status == Status.LOADING) {
                        // Loading and error results pass on no text; an error forwards only the
                        // repository's message, and any other status emits nothing.
                        spannedText.setValue(Resource.loading(null));

                    } else if (stringResource.status == Status.ERROR) {
                        spannedText.setValue(Resource.error(stringResource.message, null));
                    }
                }else {
                    spannedText.setValue(null);
                }
            }
        });
    }

    public LiveData<Resource<Spanned>> getText() {
        return spannedText;
    }
}
