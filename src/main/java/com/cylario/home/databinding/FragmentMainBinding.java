/*
 * Binds fragment_main, a DrawerLayout root holding the drawer menu and the navigation host
 * container. inflate() builds the view and passes it to bind(), which looks each child up by id
 * and checks it before the binding is made, so a binding never holds a null view.
 */
package com.cylario.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentContainerView;
import com.cylario.home.menu.DrawerMenuView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cylario.home.R;

/** The views of fragment_main; bind() throws, naming the first view that is missing. */
public final class FragmentMainBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final DrawerLayout drawer;

  @NonNull
  public final DrawerMenuView drawerMenuView;

  @NonNull
  public final FragmentContainerView navHostContainer;

  private FragmentMainBinding(@NonNull DrawerLayout rootView, @NonNull DrawerLayout drawer, @NonNull DrawerMenuView drawerMenuView, @NonNull FragmentContainerView navHostContainer) {
    this.rootView = rootView;
    this.drawer = drawer;
    this.drawerMenuView = drawerMenuView;
    this.navHostContainer = navHostContainer;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against the parent for its layout params only; the parent must be non-null when
    // attachToParent is true, since the root is added to it by hand next.
    View root = inflater.inflate(R.layout.fragment_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMainBinding bind(@NonNull View rootView) {
    // The drawer is the root itself, so rootView and drawer end up as the same object.
    DrawerLayout drawer = (DrawerLayout) rootView;
    // findChildViewById searches below the root, not the root itself; the menu is checked before
    // the navigation host, so with both missing the message names only the menu.
    DrawerMenuView drawerMenuView = ViewBindings.findChildViewById(rootView, R.id.drawerMenuView);
    if (drawerMenuView == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.drawerMenuView)));
    }
    FragmentContainerView navHostContainer = ViewBindings.findChildViewById(rootView, R.id.nav_host_container);
    if (navHostContainer == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.nav_host_container)));
    }
    return new FragmentMainBinding((DrawerLayout) rootView, drawer, drawerMenuView, navHostContainer);
  }
}
