/*
 * Holds the tab strip and the pager of the settings_fragment layout, so callers read them as
 * fields instead of looking them up. inflate inflates the layout detached, adds the root to parent
 * only when asked, and finds both views once; getRoot returns that same root.
 */
package com.cylario.settings.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.cylario.settings.R;
import com.google.android.material.tabs.TabLayout;

/**
 * The views of settings_fragment (hand-written: this build has no view-binding generator).
 */
public final class SettingsFragmentBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager viewPager;

  private SettingsFragmentBinding(@NonNull View rootView, @NonNull TabLayout tabLayout,
      @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand after a detached inflate, so the returned root is the
    // layout's own view and never parent. When attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.settings_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Both views are searched for among root's descendants by id, so the layout must keep the ids
    // tabLayout and viewPager.
    return new SettingsFragmentBinding(root, ViewBindings.findChildViewById(root, R.id.tabLayout),
        ViewBindings.findChildViewById(root, R.id.viewPager));
  }
}
