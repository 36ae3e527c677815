/*
 * Gives typed access to news_details_gallery_item: its one image view and its bound value, one
 * entry of a gallery's image list. GalleryPagerAdapter inflates one of these per page, sets the
 * entry and executes pending bindings straight away.
 */
package com.cylario.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cylario.media.R;

/**
 * The binding of news_details_gallery_item, whose variable is item (hand-written in the form the data-binding
 * processor gives, which this build has not).
 */
public abstract class NewsDetailsGalleryItemBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageView image;
    @Bindable
    protected java.lang.String mItem;

    /**
     * Keeps the image view found by the caller and passes the remaining arguments to
     * ViewDataBinding.
     */
    protected NewsDetailsGalleryItemBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView image) {
        super(_bindingComponent, _root, _localFieldCount);
        this.image = image;
    }

    /**
     * Implemented by the concrete binding that DataBindingUtil returns. getItem only reads mItem.
     */
    public abstract void setItem(@Nullable java.lang.String item);

    @Nullable
    public java.lang.String getItem() {
        return mItem;
    }

    @NonNull
    public static NewsDetailsGalleryItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // When attachToRoot is true, as the gallery pager passes it, the new root is already
        // inside the container on return.
        return DataBindingUtil.inflate(inflater, R.layout.news_details_gallery_item, root, attachToRoot);
    }

    @NonNull
    public static NewsDetailsGalleryItemBinding bind(@NonNull View view) {
        // Attaches to an existing view of this layout instead of inflating one.
        return DataBindingUtil.bind(view);
    }
}
