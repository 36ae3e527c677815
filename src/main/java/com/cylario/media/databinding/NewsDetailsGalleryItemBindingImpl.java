/*
 * Binds a single String item to a layout whose root is an ImageView, passing the view and the
 * string to loadCropImg whenever a bind pass finds the item bit or the full-rebind bit set.
 * setItem records the string, sets the item bit under the lock and requests a rebind.
 * executeBindings snapshots and clears the bits before doing the work, and the invalidateAll in
 * the constructor forces the first pass.
 */
package com.cylario.media.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.cylario.media.BR;

@SuppressWarnings({"unchecked", "RedundantCast"})
public class NewsDetailsGalleryItemBindingImpl extends NewsDetailsGalleryItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    // 0x1: item changed, 0x2: full rebind
    private long mDirtyFlags = -1L;

    public NewsDetailsGalleryItemBindingImpl(@Nullable final androidx.databinding.DataBindingComponent bindingComponent, @NonNull final View root) {
        // Only one view is mapped, and bindings[0] is both the layout root and the image.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private NewsDetailsGalleryItemBindingImpl(final androidx.databinding.DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[0]);
        this.image.setTag(null);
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
                // A value under BR.item that is not a String throws ClassCastException here. Any
                // other variable ID returns false, so the caller knows this layout does not
                // declare it.
                setItem((java.lang.String) variable);
            }
            else {
                variableSet = false;
            }
            return variableSet;
    }

    public void setItem(@Nullable java.lang.String Item) {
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
            mDirtyFlags = 0;
        }
        java.lang.String item = mItem;
        // Mask 0x3 covers both the item bit and the full-rebind bit. A null item is passed on to
        // loadCropImg as null.
        if ((dirtyFlags & 0x3L) != 0) {

            com.galvimex.coreui.utils.BindingFunctionsKt.loadCropImg(this.image, item);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
