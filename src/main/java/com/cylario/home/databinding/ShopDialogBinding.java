/*
 * Binds shop_dialog, a LinearLayout root with a close button and a radio group. inflate() builds
 * the view and hands it to bind(), which finds both children below the root and fails on the first
 * absent one before any binding exists.
 */
package com.cylario.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cylario.home.R;

/** The views of shop_dialog; bind() throws, naming the first view that is missing. */
public final class ShopDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button close;

  @NonNull
  public final RadioGroup radioGroup;

  private ShopDialogBinding(@NonNull LinearLayout rootView, @NonNull Button close, @NonNull RadioGroup radioGroup) {
    this.rootView = rootView;
    this.close = close;
    this.radioGroup = radioGroup;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShopDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShopDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; with attachToParent true it must be non-null, as the
    // root is added to it by hand.
    View root = inflater.inflate(R.layout.shop_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShopDialogBinding bind(@NonNull View rootView) {
    // Close is looked up before the radio group, so when both are absent the exception names
    // close.
    Button close = ViewBindings.findChildViewById(rootView, R.id.close);
    if (close == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.close)));
    }
    RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, R.id.radioGroup);
    if (radioGroup == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.radioGroup)));
    }
    // The root cast fails with a ClassCastException if the layout's top view is not a
    // LinearLayout.
    return new ShopDialogBinding((LinearLayout) rootView, close, radioGroup);
  }
}
