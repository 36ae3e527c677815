/*
 * Holds the root and three child views of the home premium content dialog layout, found by id once
 * so that callers need no lookups of their own. inflate builds the layout and hands it to bind,
 * which looks up close, login and register beneath the root.
 */
package com.galvimex.coreui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galvimex.coreui.R;

/**
 * The views of home_premium_content_dialog (hand-written: this build has no view-binding generator).
 */
public final class HomePremiumContentDialogBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final View close;

  @NonNull
  public final View login;

  @NonNull
  public final View register;

  private HomePremiumContentDialogBinding(@NonNull View rootView, @NonNull View close,
      @NonNull View login, @NonNull View register) {
    this.rootView = rootView;
    this.close = close;
    this.login = login;
    this.register = register;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static HomePremiumContentDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated with attachToParent false so that it takes its layout params from
    // parent, and it is added only when asked. parent must be non-null when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.home_premium_content_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomePremiumContentDialogBinding bind(@NonNull View rootView) {
    return new HomePremiumContentDialogBinding(rootView,
        ViewBindings.findChildViewById(rootView, R.id.close),
        ViewBindings.findChildViewById(rootView, R.id.login),
        ViewBindings.findChildViewById(rootView, R.id.register));
  }
}
