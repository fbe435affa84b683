/*
 * Implements the activity_text binding by mapping the inflated views into slots and keeping a
 * dirty-flag word that setTextRes and invalidateAll raise and executeBindings clears. On each
 * binding pass the current textRes is pushed into the included content_text binding, and that
 * binding runs right after, so both layouts show the same resource. Pending-work checks,
 * invalidation and lifecycle owners are forwarded to the include as well.
 */
package tv.alnera.stb.databinding;

import android.text.Spanned;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import tv.alnera.stb.R;
import tv.alnera.stb.archComponents.Resource;

/**
 * Generated-style binding for activity_text: textRes is handed on to the included content_text
 * binding.
 */
public class ActivityTextBindingImpl extends ActivityTextBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final LinearLayout mboundView0;
    @Nullable
    private final ContentTextBinding mboundView01;
    /**
     * Starts with all bits set, and the constructor's invalidateAll then sets it to 2. Bit 1 marks
     * a textRes change and bit 2 a full invalidation.
     */
    private long mDirtyFlags = -1L;

    public ActivityTextBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Three slots: 0 root, 1 the included content_text, 2 toolbar.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private ActivityTextBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2 is the toolbar because sViewsWithIds maps its id to 2.
        super(bindingComponent, root, 0, (Toolbar) bindings[2]);
        mboundView0 = (LinearLayout) bindings[0];
        mboundView0.setTag(null);
        mboundView01 = (ContentTextBinding) bindings[1];
        // Links the include to this binding as its container, so its rebinding is driven from
        // here.
        setContainedBinding(mboundView01);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2L;
        }
        mboundView01.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return mboundView01.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only variable id 1, textRes, is accepted. Any other id returns false so the caller knows
        // nothing was set.
        if (1 != variableId) {
            return false;
        }
        setTextRes((Resource<Spanned>) variable);
        return true;
    }

    @Override
    public void setTextRes(@Nullable Resource<Spanned> TextRes) {
        mTextRes = TextRes;
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        mboundView01.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Flags are read and cleared under the lock, so a setTextRes arriving during this pass
            // raises a fresh bit for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        Resource<Spanned> textRes = mTextRes;

        // Mask 3 covers both bits, so after invalidateAll (2) or setTextRes (1) the include gets
        // textRes, even when it is null.
        if ((dirtyFlags & 3L) != 0L) {
            mboundView01.setTextRes(textRes);
        }
        executeBindingsOn(mboundView01);
    }

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0, new String[] {"content_text"}, new int[] {1}, new int[] {R.layout.content_text});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 2);
    }
}
