/*
 * Binding of news_list_item. It has no view fields, so the row is reached only through its root
 * and its bound NewsUI. The cells of this layout in NewsFragment's tab lists carry a NewsUI made
 * by NewsUIMapper.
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
 * The binding of news_list_item, whose variable is item (hand-written in the form the data-binding
 * processor gives, which this build has not).
 */
public abstract class NewsListItemBinding extends ViewDataBinding {
    @Bindable
    protected com.cylario.media.news.models.NewsUI mItem;

    /**
     * There are no views to store, so all three arguments go straight to ViewDataBinding.
     */
    protected NewsListItemBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    /**
     * Left to the concrete binding, and getItem returns whatever mItem holds.
     */
    public abstract void setItem(@Nullable com.cylario.media.news.models.NewsUI item);

    @Nullable
    public com.cylario.media.news.models.NewsUI getItem() {
        return mItem;
    }

    @NonNull
    public static NewsListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // DataBindingUtil picks the binding class from the layout id.
        return DataBindingUtil.inflate(inflater, R.layout.news_list_item, root, attachToRoot);
    }

    @NonNull
    public static NewsListItemBinding bind(@NonNull View view) {
        // Wraps an already inflated row instead of creating a new one.
        return DataBindingUtil.bind(view);
    }
}
