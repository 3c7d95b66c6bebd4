/*
 * Gives typed access to the views of an SD-card image grid cell: a selection check box, a progress
 * text, a progress bar, a rounded thumbnail and the ConstraintLayout zone around it. Either
 * inflate overload inflates the layout detached, optionally adds it to the parent, then hands the
 * root to bind. Bind looks up the five children in a fixed order and either returns a fully
 * populated instance or throws, so each public field is final and non-null once an instance
 * exists.
 */
package com.obrerix.joytrip.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrerix.joytrip.R;
import com.obrerix.joytrip.widget.RoundImageView;

public final class LayoutSdImageFileGridviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView checkBox;

  @NonNull
  public final TextView downloadProgress;

  @NonNull
  public final ProgressBar downloadProgressbar;

  @NonNull
  public final RoundImageView thumbnail;

  @NonNull
  public final ConstraintLayout thumbnailZone;

  private LayoutSdImageFileGridviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView checkBox, @NonNull TextView downloadProgress,
      @NonNull ProgressBar downloadProgressbar, @NonNull RoundImageView thumbnail,
      @NonNull ConstraintLayout thumbnailZone) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.downloadProgress = downloadProgress;
    this.downloadProgressbar = downloadProgressbar;
    this.thumbnail = thumbnail;
    this.thumbnailZone = thumbnailZone;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSdImageFileGridviewBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, no container supplies layout params for the root, so the caller sets
    // them when it adds the view somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSdImageFileGridviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_sd_image_file_gridview, parent, false);
    // A true attachToParent needs a non-null parent, otherwise addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSdImageFileGridviewBinding bind(@NonNull View rootView) {
    // The first missing child view breaks out to the error below, naming its ID.
    int id;
    missingId: {
      // The id variable is reassigned before each lookup so that, on a break, it holds exactly the
      // ID that was not found; for example, a layout lacking downloadProgressbar passes the
      // checkBox and downloadProgress lookups and then throws naming downloadProgressbar.
      id = R.id.checkBox;
      ImageView checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.downloadProgress;
      TextView downloadProgress = ViewBindings.findChildViewById(rootView, id);
      if (downloadProgress == null) {
        break missingId;
      }

      id = R.id.downloadProgressbar;
      ProgressBar downloadProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (downloadProgressbar == null) {
        break missingId;
      }

      id = R.id.thumbnail;
      RoundImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      id = R.id.thumbnailZone;
      ConstraintLayout thumbnailZone = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailZone == null) {
        break missingId;
      }

      return new LayoutSdImageFileGridviewBinding((ConstraintLayout) rootView, checkBox,
          downloadProgress, downloadProgressbar, thumbnail, thumbnailZone);
    }
    // getResourceName returns the full package:type/entry form of the ID, and throws
    // Resources.NotFoundException if these resources do not know the ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
