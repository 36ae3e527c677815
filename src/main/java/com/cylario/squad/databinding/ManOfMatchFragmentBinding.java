/*
 * Gives typed access to the views of the man_of_match_fragment layout: a coordinator root with an
 * app bar and collapsing toolbar, the match header, a sponsor area and a list. inflate builds the
 * layout and binds it, while bind wraps a view tree that already exists. Both go through one
 * constructor, which looks each view up by id once. The fields then stay fixed for the life of the
 * binding.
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
 * The views of man_of_match_fragment (hand-written: this build has no view-binding generator).
 */
public final class ManOfMatchFragmentBinding implements ViewBinding {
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
  public final androidx.recyclerview.widget.RecyclerView recyclerView;
  @NonNull
  public final View sponsor;
  @NonNull
  public final android.widget.ImageView sponsorLogo;
  @NonNull
  public final androidx.appcompat.widget.Toolbar toolbar;

  private ManOfMatchFragmentBinding(@NonNull View root) {
    // The root of the layout must be a CoordinatorLayout, or this cast throws ClassCastException.
    this.rootView = (androidx.coordinatorlayout.widget.CoordinatorLayout) root;
    // Each lookup searches the whole tree under root, so each id must appear once in the layout
    // for its field to get the intended view.
    this.appBar = root.findViewById(R.id.appBar);
    this.background = root.findViewById(R.id.background);
    this.collapsingToolbar = root.findViewById(R.id.collapsingToolbar);
    this.header = root.findViewById(R.id.header);
    this.matchView = root.findViewById(R.id.matchView);
    this.recyclerView = root.findViewById(R.id.recyclerView);
    this.sponsor = root.findViewById(R.id.sponsor);
    this.sponsorLogo = root.findViewById(R.id.sponsorLogo);
    this.toolbar = root.findViewById(R.id.toolbar);
  }

  @Override
  @NonNull
  public androidx.coordinatorlayout.widget.CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ManOfMatchFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that root is the layout's own top view; when attachToParent is true,
    // parent must be non-null for addView.
    View root = inflater.inflate(R.layout.man_of_match_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return new ManOfMatchFragmentBinding(root);
  }

  @NonNull
  public static ManOfMatchFragmentBinding bind(@NonNull View root) {
    return new ManOfMatchFragmentBinding(root);
  }
}
