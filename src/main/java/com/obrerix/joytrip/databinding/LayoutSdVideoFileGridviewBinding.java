/*
 * Binds an SD-card video grid cell, whose ConstraintLayout root holds a check box, a download
 * icon, a progress text and bar, a file name, a rounded thumbnail and a thumbnail zone, to final
 * non-null fields. The inflate overloads inflate the layout without attaching it, add it to the
 * parent only on request, and pass the root to bind. Bind resolves the seven children in a fixed
 * order and builds the instance only when all are present, otherwise it throws with the first
 * missing ID.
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

public final class LayoutSdVideoFileGridviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView checkBox;

  @NonNull
  public final ImageView downloadIcon;

  @NonNull
  public final TextView downloadProgress;

  @NonNull
  public final ProgressBar downloadProgressbar;

  @NonNull
  public final TextView fileName;

  @NonNull
  public final RoundImageView thumbnail;

  @NonNull
  public final ConstraintLayout thumbnailZone;

  private LayoutSdVideoFileGridviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView checkBox, @NonNull ImageView downloadIcon,
      @NonNull TextView downloadProgress, @NonNull ProgressBar downloadProgressbar,
      @NonNull TextView fileName, @NonNull RoundImageView thumbnail,
      @NonNull ConstraintLayout thumbnailZone) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.downloadIcon = downloadIcon;
    this.downloadProgress = downloadProgress;
    this.downloadProgressbar = downloadProgressbar;
    this.fileName = fileName;
    this.thumbnail = thumbnail;
    this.thumbnailZone = thumbnailZone;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSdVideoFileGridviewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, no container supplies layout params for the inflated root, so the caller
    // must set them when it adds the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSdVideoFileGridviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_sd_video_file_gridview, parent, false);
    // Attaching requires a non-null parent; a null parent here throws NullPointerException from
    // addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSdVideoFileGridviewBinding bind(@NonNull View rootView) {
    // The first missing child view breaks out to the error below, naming its ID.
    int id;
    missingId: {
      // The seven lookups run in declaration order, so a layout lacking both fileName and
      // thumbnail reports only fileName, the earlier one; once that is present, binding again
      // would then report thumbnail.
      id = R.id.checkBox;
      ImageView checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.downloadIcon;
      ImageView downloadIcon = ViewBindings.findChildViewById(rootView, id);
      if (downloadIcon == null) {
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

      id = R.id.fileName;
      TextView fileName = ViewBindings.findChildViewById(rootView, id);
      if (fileName == null) {
        break missingId;
      }

      id = R.id.thumbnail;
      RoundImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      id = R.id.thumbnailZone;
      // thumbnailZone is resolved as a child view with its own ID, distinct from the root, which
      // is cast separately below.
      ConstraintLayout thumbnailZone = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailZone == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root view is not a ConstraintLayout.
      return new LayoutSdVideoFileGridviewBinding((ConstraintLayout) rootView, checkBox,
          downloadIcon, downloadProgress, downloadProgressbar, fileName, thumbnail, thumbnailZone);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
