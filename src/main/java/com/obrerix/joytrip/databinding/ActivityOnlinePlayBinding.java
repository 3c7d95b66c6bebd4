/*
 * Gives typed access to the activity_online_play layout, rooted at a LinearLayout: the back
 * button, a ProgressBar and an image view. inflate builds the tree and bind resolves the three
 * children in field order. bind then returns a binding or throws, naming the first missing id.
 * This class only finds the views; it does not show, hide or fill them.
 */
package com.obrerix.joytrip.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrerix.joytrip.R;

/**
 * Typed view references for activity_online_play: the back button, the waiting spinner and the
 * image view that shows the card video's frames.
 */
public final class ActivityOnlinePlayBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same id name as the back button in the local file browser layout; each binding resolves it
   * within its own root only.
   */
  @NonNull
  public final ImageView btnBack;

  /**
   * A standard ProgressBar; this class never changes its visibility.
   */
  @NonNull
  public final ProgressBar progressBar;

  /**
   * Typed ImageView, so the view under surfaceView must be an ImageView or a subclass, or bind
   * fails at its assignment.
   */
  @NonNull
  public final ImageView surfaceView;

  /**
   * Private; bind is the only caller and passes only views it has found.
   */
  private ActivityOnlinePlayBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnBack,
      @NonNull ProgressBar progressBar, @NonNull ImageView surfaceView) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.progressBar = progressBar;
    this.surfaceView = surfaceView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOnlinePlayBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and false, the root comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOnlinePlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params. Adding to it happens below, when requested.
    View root = inflater.inflate(R.layout.activity_online_play, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      // parent.addView attaches the root only when asked; without it the root stays detached.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOnlinePlayBinding bind(@NonNull View rootView) {
    // The first child view not found breaks out with its id.
    int id;
    // Lookups run in field order, so when several views are absent the error names only the
    // earliest.
    missingId: {
      id = R.id.btnBack;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.progressBar;
      // A missing progressBar stops the lookups here, so surfaceView is never searched for.
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.surfaceView;
      ImageView surfaceView = ViewBindings.findChildViewById(rootView, id);
      if (surfaceView == null) {
        break missingId;
      }

      // Fails with ClassCastException if the layout root is not a LinearLayout.
      return new ActivityOnlinePlayBinding((LinearLayout) rootView, btnBack, progressBar,
          surfaceView);
    }
    // For example, a layout without the progress bar gives a message ending in id/progressBar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
