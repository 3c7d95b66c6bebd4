/*
 * Binds the fragment_preview_img layout, whose one bound child is a PhotoView that bind requires,
 * using the same inflate-then-bind path as the other bindings here.
 */
package com.obrerix.joytrip.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.chrisbanes.photoview.PhotoView;
import com.obrerix.joytrip.R;

public final class FragmentPreviewImgBinding implements ViewBinding {
  /**
   * Cast from the view given to bind, so that view must be a ConstraintLayout or bind fails with
   * ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PhotoView customPhotoView;

  private FragmentPreviewImgBinding(@NonNull ConstraintLayout rootView,
      @NonNull PhotoView customPhotoView) {
    this.rootView = rootView;
    this.customPhotoView = customPhotoView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPreviewImgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPreviewImgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that bind receives the layout's own root; if attaching is asked
    // for, it then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_preview_img, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPreviewImgBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.customPhotoView;
      PhotoView customPhotoView = ViewBindings.findChildViewById(rootView, id);
      if (customPhotoView == null) {
        break missingId;
      }

      return new FragmentPreviewImgBinding((ConstraintLayout) rootView, customPhotoView);
    }
    // Reached only when customPhotoView is absent, so the exception message names that view's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
