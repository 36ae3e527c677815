/*
 * Binds a layout whose one required view is a ContentLoadingProgressBar. inflate adds the layout's
 * views to a given parent, and bind finds the bar there, failing with the id's name when it is
 * absent.
 */
package com.galvimex.trivia2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galvimex.trivia2.R;

/** The views of trivia_loader, a merge layout: its root is the parent it is inflated into. */
public final class TriviaLoaderBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ContentLoadingProgressBar loader;

  private TriviaLoaderBinding(@NonNull View rootView, @NonNull ContentLoadingProgressBar loader) {
    this.rootView = rootView;
    this.loader = loader;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static TriviaLoaderBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // Because a parent is given, the two-argument inflate attaches the views to it. This is what a
    // merge layout needs, and it is why the parent is what gets bound.
    inflater.inflate(R.layout.trivia_loader, parent);
    return bind(parent);
  }

  @NonNull
  public static TriviaLoaderBinding bind(@NonNull View rootView) {
    // Searching below rootView lets the bar sit among whatever other children the parent already
    // has.
    ContentLoadingProgressBar loader = ViewBindings.findChildViewById(rootView, R.id.loader);
    if (loader == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.loader)));
    }
    return new TriviaLoaderBinding(rootView, loader);
  }
}
