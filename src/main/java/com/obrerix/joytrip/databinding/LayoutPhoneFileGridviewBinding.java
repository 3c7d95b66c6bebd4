/*
 * Wraps an inflated phone-file grid cell, a ConstraintLayout root holding a check box image, a
 * play icon and a rounded thumbnail, so callers reach those views through final fields instead of
 * repeated lookups. Both inflate overloads end in bind, which resolves each child by ID once and
 * builds the instance. A missing child, or a root that is not a ConstraintLayout, fails inside
 * bind rather than later when a field is used.
 */
package com.obrerix.joytrip.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrerix.joytrip.R;
import com.obrerix.joytrip.widget.RoundImageView;

public final class LayoutPhoneFileGridviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView checkBox;

  @NonNull
  public final ImageView playIcon;

  @NonNull
  public final RoundImageView thumbnail;

  private LayoutPhoneFileGridviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView checkBox, @NonNull ImageView playIcon,
      @NonNull RoundImageView thumbnail) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.playIcon = playIcon;
    this.thumbnail = thumbnail;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPhoneFileGridviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPhoneFileGridviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false still lets a non-null parent supply layout params, while
    // the attaching is done separately below so that the inflated root, not the parent, is what
    // reaches bind.
    View root = inflater.inflate(R.layout.layout_phone_file_gridview, parent, false);
    // When attachToParent is true the parent must be non-null, otherwise addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPhoneFileGridviewBinding bind(@NonNull View rootView) {
    // The first missing child view breaks out to the error below, naming its ID.
    int id;
    missingId: {
      id = R.id.checkBox;
      ImageView checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.play_icon;
      ImageView playIcon = ViewBindings.findChildViewById(rootView, id);
      if (playIcon == null) {
        break missingId;
      }

      id = R.id.thumbnail;
      RoundImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the layout's root view is not a ConstraintLayout.
      return new LayoutPhoneFileGridviewBinding((ConstraintLayout) rootView, checkBox, playIcon,
          thumbnail);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
