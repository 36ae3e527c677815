/*
 * Holds a NewsEntity item for a layout whose only view is a NewsDetailItemView, but nothing here
 * writes the item into that view. Bind passes triggered by invalidateAll do nothing except clear
 * the dirty flags, so hasPendingBindings turns false after the first pass.
 */
package com.cylario.media.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.cylario.media.BR;

@SuppressWarnings({"unchecked", "RedundantCast"})
public class NewsDetailsItemBindingImpl extends NewsDetailsItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    // 0x2: full rebind
    private long mDirtyFlags = -1L;

    public NewsDetailsItemBindingImpl(@Nullable final androidx.databinding.DataBindingComponent bindingComponent, @NonNull final View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private NewsDetailsItemBindingImpl(final androidx.databinding.DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        // bindings[0] is the root itself, which the superclass receives as its NewsDetailItemView.
        super(bindingComponent, root, 0
            , (com.cylario.media.news.details.item.NewsDetailItemView) bindings[0]);
        this.newsDetails.setTag(null);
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
                // setVariable still returns true for BR.item, even though no rebind follows, so
                // hasPendingBindings stays false after this call.
                setItem((com.cylario.core.repositories.kentico.NewsEntity) variable);
            }
            else {
                variableSet = false;
            }
            return variableSet;
    }

    // The item is not bound to any view, so no rebind is requested.
    public void setItem(@Nullable com.cylario.core.repositories.kentico.NewsEntity Item) {
        this.mItem = Item;
    }

    @Override
    protected void executeBindings() {
        // No view is updated; the pass only clears the flags so that hasPendingBindings reports
        // false afterwards.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
