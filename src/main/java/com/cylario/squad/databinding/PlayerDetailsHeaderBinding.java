/*
 * Gives typed access to the player_details_header layout inside a LinearLayout root: the player
 * image, first and second name, number, position, buyJerseyButton and downArrow. inflate and bind
 * share one constructor that finds each view once. PlayerDetailsFragmentContentBinding binds its
 * included header with bind and writes the four text fields.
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
 * The views of player_details_header (hand-written: this build has no view-binding generator).
 */
public final class PlayerDetailsHeaderBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;
  @NonNull
  public final android.widget.ImageView playerImage;
  @NonNull
  public final android.widget.TextView firstName;
  @NonNull
  public final android.widget.TextView secondName;
  @NonNull
  public final android.widget.TextView number;
  @NonNull
  public final android.widget.TextView position;
  @NonNull
  public final View buyJerseyButton;
  @NonNull
  public final View downArrow;
  @NonNull
  public final View header;

  private PlayerDetailsHeaderBinding(@NonNull View root) {
    // The root of the layout must be a LinearLayout, or this cast throws.
    this.rootView = (android.widget.LinearLayout) root;
    this.playerImage = root.findViewById(R.id.playerImage);
    this.firstName = root.findViewById(R.id.firstName);
    this.secondName = root.findViewById(R.id.secondName);
    this.number = root.findViewById(R.id.number);
    this.position = root.findViewById(R.id.position);
    this.buyJerseyButton = root.findViewById(R.id.buyJerseyButton);
    this.downArrow = root.findViewById(R.id.downArrow);
    // header is not looked up by id: it is the root itself, so header and getRoot return the same
    // view.
    this.header = root;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerDetailsHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached and added by hand, so parent must not be null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.player_details_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return new PlayerDetailsHeaderBinding(root);
  }

  @NonNull
  public static PlayerDetailsHeaderBinding bind(@NonNull View root) {
    return new PlayerDetailsHeaderBinding(root);
  }
}
