/*
 * Holds the views of a video list item, a ConstraintLayout root with a file name text, a play
 * image, a selection image and a video image, as final fields filled once. Both inflate overloads
 * inflate the layout detached and then call bind. Bind looks each child up by ID and either
 * returns a complete instance or throws naming the first ID it could not find.
 */
package com.obrerix.joytrip.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrerix.joytrip.R;

public final class ListItemVideo1Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView fileName;

  @NonNull
  public final ImageView imagePlay;

  @NonNull
  public final ImageView imageSelect;

  @NonNull
  public final ImageView imageVideo;

  private ListItemVideo1Binding(@NonNull ConstraintLayout rootView, @NonNull TextView fileName,
      @NonNull ImageView imagePlay, @NonNull ImageView imageSelect, @NonNull ImageView imageVideo) {
    this.rootView = rootView;
    this.fileName = fileName;
    this.imagePlay = imagePlay;
    this.imageSelect = imageSelect;
    this.imageVideo = imageVideo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemVideo1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemVideo1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent here only provides layout params for the root, because attachToRoot is
    // false; any attaching happens in the step below.
    View root = inflater.inflate(R.layout.list_item_video_1, parent, false);
    // When attachToParent is true the parent must be non-null, otherwise addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemVideo1Binding bind(@NonNull View rootView) {
    // The first missing child view breaks out to the error below, naming its ID.
    int id;
    missingId: {
      // fileName is checked first, so a layout missing every one of the four children reports
      // fileName and never reaches the image lookups.
      id = R.id.fileName;
      TextView fileName = ViewBindings.findChildViewById(rootView, id);
      if (fileName == null) {
        break missingId;
      }

      id = R.id.imagePlay;
      ImageView imagePlay = ViewBindings.findChildViewById(rootView, id);
      if (imagePlay == null) {
        break missingId;
      }

      id = R.id.imageSelect;
      ImageView imageSelect = ViewBindings.findChildViewById(rootView, id);
      if (imageSelect == null) {
        break missingId;
      }

      id = R.id.imageVideo;
      ImageView imageVideo = ViewBindings.findChildViewById(rootView, id);
      if (imageVideo == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the layout's root view is not a ConstraintLayout.
      return new ListItemVideo1Binding((ConstraintLayout) rootView, fileName, imagePlay,
          imageSelect, imageVideo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
