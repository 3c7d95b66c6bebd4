/*
 * Gives typed access to the activity_local_file_browser layout, which is rooted at a
 * ConstraintLayout. inflate creates the tree, and bind resolves the four required children in
 * field order. bind returns the binding when all are present and otherwise throws an exception
 * naming the first id that is absent. Nothing here sets text, listeners or pages; the owning
 * screen does that through the public fields.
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
import androidx.viewpager2.widget.ViewPager2;

import com.obrerix.joytrip.R;

/**
 * Typed view references for activity_local_file_browser: the pager of phone files with its back
 * and share buttons and the "n / total" label.
 */
public final class ActivityLocalFileBrowserBinding implements ViewBinding {
  /**
   * getRoot returns this with its ConstraintLayout type, so callers can set constraints on it
   * without casting.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final ImageView btnShare;

  /**
   * A plain TextView; this class never writes its text, so it shows whatever the layout or the
   * screen puts in it.
   */
  @NonNull
  public final TextView textTime;

  /**
   * bind gives the pager no adapter, so pages appear only after the screen sets one.
   */
  @NonNull
  public final ViewPager2 viewpager;

  /**
   * Private so that the only way to get an instance is through bind's checks.
   */
  private ActivityLocalFileBrowserBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btnBack, @NonNull ImageView btnShare, @NonNull TextView textTime,
      @NonNull ViewPager2 viewpager) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnShare = btnShare;
    this.textTime = textTime;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLocalFileBrowserBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and false, leaving the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLocalFileBrowserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params. Adding to it happens below, when requested.
    View root = inflater.inflate(R.layout.activity_local_file_browser, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      // Adding here, not inside inflate, lets bind run on the root either way.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLocalFileBrowserBinding bind(@NonNull View rootView) {
    // The first child view not found breaks out with its id.
    int id;
    // Lookups run in field order, so when several views are absent the error names only the
    // earliest.
    missingId: {
      id = R.id.btnBack;
      // btnBack and btnShare are both ImageView, so either id bound to another widget class fails
      // at its assignment.
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnShare;
      ImageView btnShare = ViewBindings.findChildViewById(rootView, id);
      if (btnShare == null) {
        break missingId;
      }

      id = R.id.textTime;
      TextView textTime = ViewBindings.findChildViewById(rootView, id);
      if (textTime == null) {
        break missingId;
      }

      id = R.id.viewpager;
      // The last lookup; if it succeeds, every required view exists and the constructor below
      // runs.
      ViewPager2 viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      // Fails with ClassCastException if the layout root is not a ConstraintLayout.
      return new ActivityLocalFileBrowserBinding((ConstraintLayout) rootView, btnBack, btnShare,
          textTime, viewpager);
    }
    // Uses the id still held from the failed lookup, so the message names that view and no other.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
