/*
 * Exposes the person text from the singleton repository as HTML-rendered styled text for an
 * activity to observe. The constructor adds the repository's LiveData as the only source of a
 * MediatorLiveData. Each resource it emits is mapped to a new resource with the same status, and
 * the mapping runs only while the result has an active observer.
 */
package tv.alnera.stb.AppRepositories.ViewModels;

import android.text.SpannableString;
import android.text.Spanned;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;

import tv.alnera.stb.AppRepositories.PersonRepository;
import tv.alnera.stb.AppRepositories.Utils.Text;
import tv.alnera.stb.archComponents.Resource;
import tv.alnera.stb.archComponents.Status;

/**
 * Keeps the repository text, converted to a Spanned, in a ViewModel
 * so it survives activity recreation
 * */
public class PersonTextActivityViewModel extends ViewModel {

    /**
     * Being held by the ViewModel, the mediator keeps its last mapped value, so an observer that
     * subscribes again after recreation receives it at once without a new conversion.
     */
    private final MediatorLiveData<Resource<Spanned>> spannedText = new MediatorLiveData<>();

    public PersonTextActivityViewModel() {
        //convert the text to a Spanned
        spannedText.addSource(PersonRepository.getInstance().getText(), new Observer<Resource<String>>() {
            @Override
            public void onChanged(Resource<String> stringResource) {
                // A null source value is passed on as a bare null rather than wrapped in a
                // Resource, so observers of getText must accept a null value as well as the three
                // statuses.
                if (stringResource != null) {
                    if (stringResource.status == Status.SUCCESS) {
                        Spanned data;

                        if (stringResource.data == null) {
                            // A success that carries no data shows the literal word null instead
                            // of leaving the view empty.
                            data = new SpannableString("null");
                        }else {
                            data = Text.fromHtml(stringResource.data);
                        }

                        spannedText.setValue(Resource.success(data));

                    } else if (stringResource.status == Status.LOADING) {
                        // Loading and error states carry no text; an error keeps only the
                        // repository's message, and a status other than the three checked here
                        // emits nothing.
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
