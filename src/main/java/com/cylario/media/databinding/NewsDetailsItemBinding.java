/*
 * Gives typed access to news_details_item, whose only view field is a NewsDetailItemView, and to
 * its bound NewsEntity. NewsDetailsFragment gets this binding from a view holder and fills the
 * page by calling setNews on newsDetails with the news, the one after it and a callback.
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
 * The binding of news_details_item, whose variable is item (hand-written in the form the data-binding
 * processor gives, which this build has not).
 */
public abstract class NewsDetailsItemBinding extends ViewDataBinding {
    @NonNull
    public final com.cylario.media.news.details.item.NewsDetailItemView newsDetails;
    @Bindable
    protected com.cylario.core.repositories.kentico.NewsEntity mItem;

    /**
     * Keeps the news view found by the caller, and the rest passes to ViewDataBinding unchanged.
     */
    protected NewsDetailsItemBinding(Object _bindingComponent, View _root, int _localFieldCount, com.cylario.media.news.details.item.NewsDetailItemView newsDetails) {
        super(_bindingComponent, _root, _localFieldCount);
        this.newsDetails = newsDetails;
    }

    /**
     * Abstract here, so storing the item is up to the concrete binding. getItem returns mItem as
     * it stands, possibly null.
     */
    public abstract void setItem(@Nullable com.cylario.core.repositories.kentico.NewsEntity item);

    @Nullable
    public com.cylario.core.repositories.kentico.NewsEntity getItem() {
        return mItem;
    }

    @NonNull
    public static NewsDetailsItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The layout id chooses which binding DataBindingUtil creates.
        return DataBindingUtil.inflate(inflater, R.layout.news_details_item, root, attachToRoot);
    }

    @NonNull
    public static NewsDetailsItemBinding bind(@NonNull View view) {
        // Binds a view of this layout that is already inflated.
        return DataBindingUtil.bind(view);
    }
}
