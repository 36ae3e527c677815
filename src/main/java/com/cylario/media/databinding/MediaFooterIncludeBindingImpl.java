/*
 * Binds one MediaInfoUi item to a footer layout with two text views, copying its title and date
 * into them. setItem stores the item, sets the item bit under the object lock and requests a
 * rebind. executeBindings later takes and clears the bits and, when the item bit or the
 * full-rebind bit is set, reads the item and pushes both strings to the views. The constructor
 * ends with invalidateAll, so the first pass always runs.
 */
package com.cylario.media.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.cylario.media.BR;

@SuppressWarnings({"unchecked", "RedundantCast"})
public class MediaFooterIncludeBindingImpl extends MediaFooterIncludeBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    // 0x1: item changed, 0x2: full rebind
    private long mDirtyFlags = -1L;

    public MediaFooterIncludeBindingImpl(@Nullable final androidx.databinding.DataBindingComponent bindingComponent, @NonNull final View root) {
        // The 3 is how many views mapBindings collects: index 0 is the root ConstraintLayout, and
        // indexes 1 and 2 are the two text views handed to the superclass.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private MediaFooterIncludeBindingImpl(final androidx.databinding.DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        // The 0 tells the superclass there are no observable local fields to watch, which is why
        // onFieldChange never reports a change.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1], (android.widget.TextView) bindings[2]);
        // Each mapped view's tag is reset to null once mapBindings has read it.
        this.date.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.title.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
            if (BR.item == variableId) {
                setItem((com.cylario.media.video.common.MediaInfoUi) variable);
            }
            else {
                variableSet = false;
            }
            return variableSet;
    }

    public void setItem(@Nullable com.cylario.media.video.common.MediaInfoUi Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Taking and clearing the flags inside the lock means a setItem that arrives while the
            // views are being updated sets fresh bits and schedules another pass instead of being
            // lost.
            mDirtyFlags = 0;
        }
        java.lang.String androidxDatabindingViewDataBindingSafeUnboxItemTitle = null;
        java.lang.String androidxDatabindingViewDataBindingSafeUnboxItemDate = null;
        com.cylario.media.video.common.MediaInfoUi item = mItem;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null item both strings stay null, and null is what reaches both text
                // views.
                if (item != null) {
                    // read item.title
                    androidxDatabindingViewDataBindingSafeUnboxItemTitle = item.getTitle();
                    // read item.date
                    androidxDatabindingViewDataBindingSafeUnboxItemDate = item.getDate();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.date, androidxDatabindingViewDataBindingSafeUnboxItemDate);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, androidxDatabindingViewDataBindingSafeUnboxItemTitle);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
