/*
 * Binds notification_editorial_item. The constructor looks up the main switch and the four topic
 * switches in the inflated view, then tags the root with this binding. setVariable only stores the
 * item variable and getItem reads it back; nothing is ever written to the views, so they keep
 * whatever the caller sets on them.
 */
package com.cylario.settings.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cylario.settings.R;

/**
 * The binding of notification_editorial_item (hand-written: this build has no data-binding processor). The layout has no
 * binding expressions: the cell sets its switches itself from the item.
 */
public class NotificationEditorialItemBinding extends ViewDataBinding {
    @NonNull
    public final SwitchCompat main;
    @NonNull
    public final SwitchCompat switchNews;
    @NonNull
    public final SwitchCompat switchVideos;
    @NonNull
    public final SwitchCompat switchGallery;
    @NonNull
    public final SwitchCompat switchClub;
    @Nullable
    private com.cylario.settings.notifications.EditorialNotificationUI mItem;

    public NotificationEditorialItemBinding(@NonNull View root) {
        // No component and zero observed fields, since nothing in the layout is watched.
        super(null, root, 0);
        this.main = root.findViewById(R.id.main);
        this.switchNews = root.findViewById(R.id.switchNews);
        this.switchVideos = root.findViewById(R.id.switchVideos);
        this.switchGallery = root.findViewById(R.id.switchGallery);
        this.switchClub = root.findViewById(R.id.switchClub);
        // Tags the root with this binding so DataBindingUtil can find it from the view.
        setRootTag(root);
    }

    @NonNull
    public static NotificationEditorialItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attach) {
        // The result's type is inferred from this method's return type.
        return DataBindingUtil.inflate(inflater, R.layout.notification_editorial_item, parent, attach);
    }

    @Nullable
    public com.cylario.settings.notifications.EditorialNotificationUI getItem() {
        return mItem;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Any other variable id returns false, which tells the caller this binding does not take
        // it.
        if (variableId != com.galvimex.components.adapter.BR.item) return false;
        // A value of another type throws ClassCastException here.
        mItem = (com.cylario.settings.notifications.EditorialNotificationUI) variable;
        return true;
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public boolean hasPendingBindings() {
        // With nothing to apply, executePendingBindings has no work to do.
        return false;
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so no change ever asks for a rebind.
        return false;
    }
}
