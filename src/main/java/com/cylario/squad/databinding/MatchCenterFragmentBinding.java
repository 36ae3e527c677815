/*
 * Gives typed access to the match_center_fragment layout: a coordinator root whose app bar and
 * collapsing toolbar hold the match header, and a tab strip with its pager. inflate builds and
 * binds the layout, and bind wraps an existing view tree. Both share a constructor that finds each
 * view by id once.
 */
package com.cylario.squad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cylario.squad.R;

/**
 * The views of match_center_fragment (hand-written: this build has no view-binding generator).
 */
public final class MatchCenterFragmentBinding implements ViewBinding {
  @NonNull
  private final androidx.coordinatorlayout.widget.CoordinatorLayout rootView;
  @NonNull
  public final com.google.android.material.appbar.AppBarLayout appBar;
  @NonNull
  public final View background;
  @NonNull
  public final com.google.android.material.appbar.CollapsingToolbarLayout collapsingToolbar;
  @NonNull
  public final View header;
  @NonNull
  public final com.cylario.squad.matchcenter.flow.MatchView matchView;
  @NonNull
  public final com.google.android.material.tabs.TabLayout tabLayout;
  @NonNull
  public final androidx.appcompat.widget.Toolbar toolbar;
  @NonNull
  public final androidx.viewpager.widget.ViewPager viewPager;

  private MatchCenterFragmentBinding(@NonNull View root) {
    // The root must be a CoordinatorLayout, or this cast throws.
    this.rootView = (androidx.coordinatorlayout.widget.CoordinatorLayout) root;
    // The lookups search the whole tree under root, so the layout must keep each of these ids
    // unique.
    this.appBar = root.findViewById(R.id.appBar);
    this.background = root.findViewById(R.id.background);
    this.collapsingToolbar = root.findViewById(R.id.collapsingToolbar);
    this.header = root.findViewById(R.id.header);
    this.matchView = root.findViewById(R.id.matchView);
    this.tabLayout = root.findViewById(R.id.tabLayout);
    this.toolbar = root.findViewById(R.id.toolbar);
    this.viewPager = root.findViewById(R.id.viewPager);
  }

  @Override
  @NonNull
  public androidx.coordinatorlayout.widget.CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MatchCenterFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached and attached by hand, so the result is always the layout's
    // root; parent must not be null when attachToParent is true.
    View root = inflater.inflate(R.layout.match_center_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return new MatchCenterFragmentBinding(root);
  }

  @NonNull
  public static MatchCenterFragmentBinding bind(@NonNull View root) {
    return new MatchCenterFragmentBinding(root);
  }
}
