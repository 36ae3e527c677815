/*
 * Binds view_drawer, whose views are merged straight into a parent ViewGroup rather than under a
 * root of their own, and exposes the menu's RecyclerView found below that parent.
 */
package com.cylario.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cylario.home.R;

/** The views of view_drawer, a merge layout: its root is the parent it is inflated into. */
public final class ViewDrawerBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final RecyclerView menuRecycler;

  private ViewDrawerBinding(@NonNull View rootView, @NonNull RecyclerView menuRecycler) {
    this.rootView = rootView;
    this.menuRecycler = menuRecycler;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * A merge layout can only be inflated into a parent, so there is no parent-less overload and no
   * attach flag.
   */
  @NonNull
  public static ViewDrawerBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // Inflating with a parent and no flag attaches the merged children to that parent, so bind()
    // is then given the parent as the root.
    inflater.inflate(R.layout.view_drawer, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewDrawerBinding bind(@NonNull View rootView) {
    RecyclerView menuRecycler = ViewBindings.findChildViewById(rootView, R.id.menuRecycler);
    if (menuRecycler == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.menuRecycler)));
    }
    return new ViewDrawerBinding(rootView, menuRecycler);
  }
}
