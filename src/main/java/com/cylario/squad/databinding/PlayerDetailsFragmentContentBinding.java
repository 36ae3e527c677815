/*
 * Binds the player_details_fragment_content layout and keeps its header texts in step with one
 * PlayerHeaderDetailsUI value. setPlayerDetailsHeader stores the value, marks the binding dirty
 * and asks the data-binding base class to rebind. executeBindings then clears the flag and copies
 * the first name, last name, number and position into the nested header binding. The dirty flag is
 * read and written under the binding's lock, so hasPendingBindings tells whether a rebind is still
 * owed.
 */
package com.cylario.squad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.cylario.squad.R;
import com.cylario.squad.players.details.common.models.PlayerHeaderDetailsUI;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;

/**
 * The binding of player_details_fragment_content (hand-written: this build has no data-binding
 * processor). Its header shows the variable playerDetailsHeader.
 */
public class PlayerDetailsFragmentContentBinding extends ViewDataBinding {
    @NonNull
    public final CoordinatorLayout coordinator;
    @NonNull
    public final AppBarLayout appbarLayout;
    @NonNull
    public final CollapsingToolbarLayout collapsingToolbar;
    @NonNull
    public final PlayerDetailsHeaderBinding playersInclude;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final TabLayout tabLayout;
    @NonNull
    public final ViewPager viewPager;
    @Nullable
    private PlayerHeaderDetailsUI mPlayerDetailsHeader;
    /**
     * Starts true so that the first executeBindings fills the header even if no value was ever
     * set, which leaves the four texts null.
     */
    private boolean dirty = true;

    private PlayerDetailsFragmentContentBinding(@NonNull View root) {
        // No DataBindingComponent is passed and no observable fields are tracked, hence null and a
        // local field count of zero.
        super(null, root, 0);
        coordinator = (CoordinatorLayout) root;
        appbarLayout = root.findViewById(R.id.appbarLayout);
        collapsingToolbar = root.findViewById(R.id.collapsingToolbar);
        // The header is an included layout, so it gets its own binding over the playersInclude
        // subtree; executeBindings writes its texts through that binding.
        playersInclude = PlayerDetailsHeaderBinding.bind(root.findViewById(R.id.playersInclude));
        toolbar = root.findViewById(R.id.toolbar);
        tabLayout = root.findViewById(R.id.tabLayout);
        viewPager = root.findViewById(R.id.viewPager);
        // Tags the root with this binding, as ViewDataBinding expects, so the binding can be found
        // again from the view.
        setRootTag(root);
    }

    @NonNull
    public static PlayerDetailsFragmentContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attach) {
        View root = inflater.inflate(R.layout.player_details_fragment_content, parent, false);
        if (attach) {
            parent.addView(root);
        }
        return new PlayerDetailsFragmentContentBinding(root);
    }

    public void setPlayerDetailsHeader(@Nullable PlayerHeaderDetailsUI playerDetailsHeader) {
        // The value is stored before the flag is raised, so the rebind that follows reads the new
        // header.
        mPlayerDetailsHeader = playerDetailsHeader;
        synchronized (this) {
            dirty = true;
        }
        // The base class schedules executeBindings, instead of the views being written directly
        // here.
        requestRebind();
    }

    @Nullable
    public PlayerHeaderDetailsUI getPlayerDetailsHeader() {
        return mPlayerDetailsHeader;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Always false: the header is set only through setPlayerDetailsHeader, and no variable id
        // is handled here.
        return false;
    }

    @Override
    protected void executeBindings() {
        PlayerHeaderDetailsUI header;
        // The flag and the value are taken together under the lock. A set that races with this
        // pass either lands in it or leaves dirty true for the next pass.
        synchronized (this) {
            dirty = false;
            header = mPlayerDetailsHeader;
        }
        // A null header blanks all four texts instead of leaving the previous player's.
        playersInclude.firstName.setText(header == null ? null : header.getFirstName());
        playersInclude.secondName.setText(header == null ? null : header.getLastName());
        playersInclude.number.setText(header == null ? null : header.getNumber());
        playersInclude.position.setText(header == null ? null : header.getPosition());
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirty;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirty = true;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields are registered, so no field change ever asks for a rebind.
        return false;
    }
}
