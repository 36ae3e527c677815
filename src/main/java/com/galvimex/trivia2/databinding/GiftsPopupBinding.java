/*
 * Holds the gifts pop-up's views, each looked up once by id in the constructor. A missing view
 * fails at bind time with its resource name, not later as a null.
 */
package com.galvimex.trivia2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.galvimex.trivia2.R;

/** The views of gifts_popup; playContainer is the binding of its included button. */
public final class GiftsPopupBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View arrow;

  @NonNull
  public final Button close;

  @NonNull
  public final TextView description;

  @NonNull
  public final CheckBox doNotShowMore;

  @NonNull
  public final TextView doNotShowMoreTitle;

  @NonNull
  public final TriviaButtonPrimaryCellBinding playContainer;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final LinearLayout surface;

  @NonNull
  public final TextView termsAndConditions;

  @NonNull
  public final TextView title;

  private GiftsPopupBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
    // Lookups run in field order, and the first missing view stops construction.
    this.arrow = find(rootView, R.id.arrow);
    this.close = find(rootView, R.id.close);
    this.description = find(rootView, R.id.description);
    this.doNotShowMore = find(rootView, R.id.doNotShowMore);
    this.doNotShowMoreTitle = find(rootView, R.id.doNotShowMoreTitle);
    // The included layout gets its own binding: TriviaButtonPrimaryCellBinding.bind looks up the
    // button inside the container found here.
    this.playContainer = TriviaButtonPrimaryCellBinding.bind(find(rootView, R.id.playContainer));
    this.recycler = find(rootView, R.id.recycler);
    this.surface = find(rootView, R.id.surface);
    this.termsAndConditions = find(rootView, R.id.termsAndConditions);
    this.title = find(rootView, R.id.title);
  }

  /** The view with this id; a missing one throws, naming it. */
  private static <T extends View> T find(View rootView, int id) {
    T view = rootView.findViewById(id);
    if (view == null) {
      // getResourceName turns the int id into a readable package:type/entry name for the message.
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    return view;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GiftsPopupBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflated with no parent, so the root's layout attributes that need a parent are not applied,
    // and nothing attaches the root here.
    return bind(inflater.inflate(R.layout.gifts_popup, null, false));
  }

  @NonNull
  public static GiftsPopupBinding bind(@NonNull View rootView) {
    // The cast requires the layout's root to be a FrameLayout; any other view fails with
    // ClassCastException.
    return new GiftsPopupBinding((FrameLayout) rootView);
  }
}
