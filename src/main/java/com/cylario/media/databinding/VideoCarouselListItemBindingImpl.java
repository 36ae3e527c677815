/*
 * Binds one VideoUI item to a layout whose root is a MediaListItemView, handing the item to
 * setMedia whenever a bind pass sees the item bit or the full-rebind bit. setItem stores the item,
 * sets the item bit inside the lock and requests a rebind. executeBindings first copies and zeroes
 * the bits, and the invalidateAll at the end of the constructor guarantees an initial pass.
 */
package com.cylario.media.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.cylario.media.BR;

@SuppressWarnings({"unchecked", "RedundantCast"})
public class VideoCarouselListItemBindingImpl extends VideoCarouselListItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    @NonNull
    private final com.cylario.media.views.MediaListItemView mboundView0;

    // 0x1: item changed, 0x2: full rebind
    private long mDirtyFlags = -1L;

    public VideoCarouselListItemBindingImpl(@Nullable final androidx.databinding.DataBindingComponent bindingComponent, @NonNull final View root) {
        // Only one view is mapped, and it is the root, stored as mboundView0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private VideoCarouselListItemBindingImpl(final androidx.databinding.DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (com.cylario.media.views.MediaListItemView) bindings[0];
        this.mboundView0.setTag(null);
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
                // A value that is not a VideoUI throws ClassCastException here. Other variable IDs
                // make this return false, so a caller can tell this layout does not declare them.
                setItem((com.cylario.media.video.common.VideoUI) variable);
            }
            else {
                variableSet = false;
            }
            return variableSet;
    }

    public void setItem(@Nullable com.cylario.media.video.common.VideoUI Item) {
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
            // Zeroing within the lock lets a setItem that lands mid-pass raise its bit again and
            // trigger a fresh pass.
            mDirtyFlags = 0;
        }
        com.cylario.media.video.common.VideoUI item = mItem;
        if ((dirtyFlags & 0x3L) != 0) {

            // Also runs when the item is null, which reaches setMedia as null.
            this.mboundView0.setMedia(item);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
