/*
 * Binds a Resource holding styled text to a layout with a text view, a state message view and a
 * progress bar. Setting the resource through setTextRes or setVariable marks a dirty bit and
 * requests a rebind. executeBindings later takes and clears the dirty bits under the instance
 * lock. It then derives visibilities and texts from the resource's data, status and message and
 * pushes them to the views. The extra bits it sets during a pass only steer which derived values
 * get computed in that same pass.
 */
package tv.alnera.stb.databinding;

import android.text.Spanned;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import tv.alnera.stb.R;
import tv.alnera.stb.archComponents.Resource;
import tv.alnera.stb.archComponents.Status;

public class ContentTextBindingImpl extends ContentTextBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final ConstraintLayout mboundView0;
    /**
     * Bit 1 means the resource changed and bit 2 means a full rebind; starting at -1 marks
     * everything dirty until the first pass runs.
     */
    private long mDirtyFlags = -1L;

    public ContentTextBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Five binding slots: the root, the text view, the state text view and the progress bar,
        // plus the scroll view registered by id in sViewsWithIds at index 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private ContentTextBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (TextView) bindings[2], (ProgressBar) bindings[3], (ScrollView) bindings[4], (TextView) bindings[1]);
        // Clearing the tags removes the markers mapBindings used to locate these views.
        dataStateTextView.setTag(null);
        mboundView0 = (ConstraintLayout) bindings[0];
        mboundView0.setTag(null);
        progressBar.setTag(null);
        text.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Value 2 makes (dirtyFlags & 3) non-zero in executeBindings, so every view is
            // refreshed even if no resource was ever set.
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 1, the text resource, is accepted; any other id returns false so the
        // caller knows it was not consumed.
        if (1 != variableId) {
            variableSet = false;
        } else {
            setTextRes((Resource) variable);
        }
        return variableSet;
    }

    @Override
    public void setTextRes(@Nullable Resource TextRes) {
        mTextRes = TextRes;
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        // No observable fields are registered, so changes made inside a Resource object only reach
        // the views after setTextRes is called again.
        return false;
    }

    @Override
    protected void executeBindings() {
        Object data;
        Status status = null;
        Resource textRes;
        //region Init

        long dirtyFlags;
        Spanned textSpanned = null;
        boolean dataTextVisibilise = false;
        String dataTextStatus = null;
        boolean textResNull = false;
        boolean isError = false;
        int dataStateVisibilise = View.GONE;
        String throwError = null;
        int progressBarVisibilise2 = View.GONE;

        //endregion

        //region Load loacal parameter

        synchronized (this) {
            // Taking and clearing the flags under the lock means a setTextRes arriving during this
            // pass sets a fresh bit and schedules another rebind instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        textRes = mTextRes;

        //endregion

        //region STEP 1.1

        if ((dirtyFlags & 3L) != 0L) {
            if (textRes != null) {
                data = textRes.data;
                status = textRes.status;
            }
            else {
                data = null;
                status = null;
            }
            textResNull = textRes == null;

            if ((dirtyFlags & 3L) != 0L) {
                if (textResNull) {
                    // 32 and 512 mark a missing resource, while 16 and 256 mark a present one and
                    // enable the error check in STEP 1.2.
                    dirtyFlags |= 32L;
                    dirtyFlags |= 512L;
                }
                else {
                    dirtyFlags |= 16L;
                    dirtyFlags |= 256L;
                }
            }
            boolean dataNotNull = data != null;
            // The data is cast to Spanned, so a Resource given here must hold Spanned or null
            // data, or the cast throws.
            textSpanned = (Spanned) data;
            boolean statusLoading = status == Status.LOADING;

            if ((dirtyFlags & 3L) != 0L) {
                if (dataNotNull) {
                    dirtyFlags |= 2048L;
                }
                else {
                    dirtyFlags |= 1024L;
                }
            }

            if ((dirtyFlags & 3L) != 0L) {
                if (statusLoading) {
                    dirtyFlags |= 8192L;
                }
                else {
                    dirtyFlags |= 4096L;
                }
            }
            dataTextVisibilise = dataNotNull;
            progressBarVisibilise2 = statusLoading ? View.VISIBLE : View.GONE;
        }

        //endregion

        //region STEP 1.2

        if ((dirtyFlags & 272L) != 0L) {
            // isError is evaluated only for a non-null resource; with a null resource it stays
            // false.
            isError = (status == Status.ERROR);

            if ((dirtyFlags & 256L) != 0) {
                if (isError) {
                    dirtyFlags |= 128L;
                }
                else {
                    dirtyFlags |= 64L;
                }
            }
        }

        //endregion

        //region STEP 2

        if ((dirtyFlags & 3L) != 0L) {
            // The state text is shown when there is no resource at all or the resource reports an error
            boolean showDataState = textResNull || isError;
            if ((dirtyFlags & 3L) != 0) {
                dirtyFlags |= showDataState ? 8 : 4;
            }
            dataStateVisibilise = showDataState ? View.VISIBLE : View.GONE;
        }

        if ((dirtyFlags & 128L) != 0L) {
            String messageError = (textRes != null ? textRes.message : null);
            String throwerror = dataStateTextView.getResources().getString(R.string.throw_error);
            // Example: status ERROR with message "timeout" gives the throw_error string followed
            // by ": timeout".
            throwError = throwerror + ": " + messageError;
        }

        //endregion

        //region STEP 3

        if ((dirtyFlags & 256L) != 0L && isError) {
            dataTextStatus = throwError;
        }

        //endregion

        //region STEP 5

        if ((dirtyFlags & 3L) != 0L) {
            // A null resource replaces the state text with the no_get_data string, while a
            // non-null resource that is not in error leaves it null, which clears the view.
            dataTextStatus = textResNull ? dataStateTextView.getResources().getString(R.string.no_get_data) : dataTextStatus;
        }

        //endregion

        //region 6 - сеттим изменения

        if ((dirtyFlags & 3L) != 0L) {
            // Example: a LOADING resource with null data shows the progress bar, hides both text
            // views and clears the state text.
            TextViewBindingAdapter.setText(dataStateTextView, dataTextStatus);
            dataStateTextView.setVisibility(dataStateVisibilise);
            progressBar.setVisibility(progressBarVisibilise2);
            TextViewBindingAdapter.setText(text, textSpanned);
            text.setVisibility(dataTextVisibilise ? View.VISIBLE : View.GONE);
        }

        //endregion
    }
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The scroll view carries no binding expressions, so it is found by its id and placed in
        // slot 4.
        sViewsWithIds.put(R.id.scrollView, 4);
    }
}
