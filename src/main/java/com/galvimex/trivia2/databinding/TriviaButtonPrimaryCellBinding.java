/*
 * Binds a FrameLayout root with a single required button. bind is the only way in, and
 * GiftsPopupBinding uses it for the copy it includes.
 */
package com.galvimex.trivia2.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galvimex.trivia2.R;

/** The views of trivia_button_primary_cell. */
public final class TriviaButtonPrimaryCellBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button button;

  private TriviaButtonPrimaryCellBinding(@NonNull FrameLayout rootView, @NonNull Button button) {
    this.rootView = rootView;
    this.button = button;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TriviaButtonPrimaryCellBinding bind(@NonNull View rootView) {
    // findChildViewById searches only below rootView, so the button id must sit on a descendant,
    // not on the root itself.
    Button button = ViewBindings.findChildViewById(rootView, R.id.button);
    if (button == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.button)));
    }
    return new TriviaButtonPrimaryCellBinding((FrameLayout) rootView, button);
  }
}
