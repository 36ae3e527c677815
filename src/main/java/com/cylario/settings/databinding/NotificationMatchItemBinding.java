/*
 * Binds notification_match_item. The constructor finds the main switch, the timeline switch and
 * the goals and events switches, then tags the root with this binding. The item variable is only
 * stored by setVariable and read back through getItem; no binding step ever writes to these views.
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
 * The binding of notification_match_item (hand-written: this build has no data-binding processor). The layout has no
 * binding expressions: the cell sets its switches itself from the item.
 */
public class NotificationMatchItemBinding extends ViewDataBinding {
    @NonNull
    public final SwitchCompat main;
    @NonNull
    public final SwitchCompat timeline;
    @NonNull
    public final SwitchCompat switchGoals;
    @NonNull
    public final SwitchCompat switchEvents;
    @Nullable
    private com.cylario.settings.notifications.MatchNotificationUI mItem;

    public NotificationMatchItemBinding(@NonNull View root) {
        // Passes no component and zero observed fields, as nothing here is watched.
        super(null, root, 0);
        this.main = root.findViewById(R.id.main);
        this.timeline = root.findViewById(R.id.timeline);
        this.switchGoals = root.findViewById(R.id.switchGoals);
        this.switchEvents = root.findViewById(R.id.switchEvents);
        // Lets DataBindingUtil return this binding when asked for the root view's binding.
        setRootTag(root);
    }

    @NonNull
    public static NotificationMatchItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attach) {
        // The returned binding's type comes from this method's return type.
        return DataBindingUtil.inflate(inflater, R.layout.notification_match_item, parent, attach);
    }

    @Nullable
    public com.cylario.settings.notifications.MatchNotificationUI getItem() {
        return mItem;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Other variable ids are refused with false.
        if (variableId != com.galvimex.components.adapter.BR.item) return false;
        // A value that is not a MatchNotificationUI throws ClassCastException.
        mItem = (com.cylario.settings.notifications.MatchNotificationUI) variable;
        return true;
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public boolean hasPendingBindings() {
        // Always false, so executePendingBindings finds nothing to apply.
        return false;
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no field change triggers a rebind.
        return false;
    }
}
