/*
 * Gives typed access to the date and title views of media_footer_include and to its one bound
 * value, a MediaInfoUi. An instance is obtained through inflate or bind, both of which go through
 * DataBindingUtil. getItem only returns mItem, while setItem is abstract and left to the concrete
 * binding that DataBindingUtil hands back.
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
 * The binding of media_footer_include, whose variable is item (hand-written in the form the data-binding
 * processor gives, which this build has not).
 */
public abstract class MediaFooterIncludeBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView date;
    @NonNull
    public final android.widget.TextView title;
    /**
     * Read back by getItem. It stays null until an item is set, so getItem can return null.
     */
    @Bindable
    protected com.cylario.media.video.common.MediaInfoUi mItem;

    /**
     * The views arrive already looked up by the caller, and the first three arguments pass to
     * ViewDataBinding unchanged.
     */
    protected MediaFooterIncludeBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView date, android.widget.TextView title) {
        super(_bindingComponent, _root, _localFieldCount);
        this.date = date;
        this.title = title;
    }

    public abstract void setItem(@Nullable com.cylario.media.video.common.MediaInfoUi item);

    @Nullable
    public com.cylario.media.video.common.MediaInfoUi getItem() {
        return mItem;
    }

    @NonNull
    public static MediaFooterIncludeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // DataBindingUtil finds the binding for this layout id, and the generic return type
        // supplies the cast to this class.
        return DataBindingUtil.inflate(inflater, R.layout.media_footer_include, root, attachToRoot);
    }

    @NonNull
    public static MediaFooterIncludeBinding bind(@NonNull View view) {
        // Wraps a view of this layout that is already inflated, instead of inflating a new one.
        return DataBindingUtil.bind(view);
    }
}
