/*
 * Binds trivia_activity, whose FrameLayout root doubles as the container that content is placed
 * in. inflate() builds the view and hands it to bind(), which needs no child lookups and so has no
 * missing-view case.
 */
package com.cylario.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cylario.home.R;

/** The views of trivia_activity; bind() throws, naming the first view that is missing. */
public final class TriviaActivityBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout container;

  private TriviaActivityBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout container) {
    this.rootView = rootView;
    this.container = container;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TriviaActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TriviaActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives layout params only; with attachToParent true it must be non-null, since the
    // root is added to it by hand next.
    View root = inflater.inflate(R.layout.trivia_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TriviaActivityBinding bind(@NonNull View rootView) {
    // The root is the container itself.
    FrameLayout container = (FrameLayout) rootView;
    // container and rootView hold the same FrameLayout.
    return new TriviaActivityBinding((FrameLayout) rootView, container);
  }
}
