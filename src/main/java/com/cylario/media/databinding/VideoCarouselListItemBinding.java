/*
 * Binding of video_carousel_list_item. It holds no view fields, only the bound VideoUI.
 * VideoCategoryViewModel builds cells of this layout, each carrying a VideoUI made by
 * VideoUIMapper.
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
 * The binding of video_carousel_list_item, whose variable is item (hand-written in the form the data-binding
 * processor gives, which this build has not).
 */
public abstract class VideoCarouselListItemBinding extends ViewDataBinding {
    @Bindable
    protected com.cylario.media.video.common.VideoUI mItem;

    /**
     * Nothing to keep beyond what ViewDataBinding takes, so the constructor only passes its
     * arguments on.
     */
    protected VideoCarouselListItemBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    /**
     * The concrete binding decides what setting the item does, and getItem reads mItem directly.
     */
    public abstract void setItem(@Nullable com.cylario.media.video.common.VideoUI item);

    @Nullable
    public com.cylario.media.video.common.VideoUI getItem() {
        return mItem;
    }

    @NonNull
    public static VideoCarouselListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The layout id selects the binding that DataBindingUtil inflates.
        return DataBindingUtil.inflate(inflater, R.layout.video_carousel_list_item, root, attachToRoot);
    }

    @NonNull
    public static VideoCarouselListItemBinding bind(@NonNull View view) {
        // Binds a row view that already exists.
        return DataBindingUtil.bind(view);
    }
}
