/*
 * Provides typed access to the activity_main layout: the fragment container for navigation and the
 * bottom navigation bar. inflate builds the tree and bind finds both children below the root, then
 * wraps them. If either is absent, bind throws with that id's resource name. Both references are
 * final and set once.
 */
package com.obrerix.joytrip.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.obrerix.joytrip.R;

/**
 * Typed view references for activity_main: the nav host and the bottom navigation, rooted at a
 * ConstraintLayout. The nav host's layout params are ConstraintLayout.LayoutParams.
 */
public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A FragmentContainerView; the fragment inside it is created by the fragment framework, not by
   * this class.
   */
  @NonNull
  public final FragmentContainerView navHostFragmentActivityMain;

  /**
   * BottomNavigationView comes from the Material Components library, so the layout must use that
   * class or a subclass under nav_view.
   */
  @NonNull
  public final BottomNavigationView navView;

  private ActivityMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentContainerView navHostFragmentActivityMain,
      @NonNull BottomNavigationView navView) {
    this.rootView = rootView;
    this.navHostFragmentActivityMain = navHostFragmentActivityMain;
    this.navView = navView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and false, so the caller attaches the root, for example with
    // setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params. Adding to it happens below, when requested.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      // Only reached when attachToParent is true; the root is then already in the hierarchy when
      // bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // The first child view not found breaks out with its id.
    int id;
    // Lookups run in field order, so when several views are absent the error names only the
    // earliest.
    missingId: {
      id = R.id.nav_host_fragment_activity_main;
      // The lookup runs from the root downward, and the root itself is not matched even if it
      // carried this id.
      FragmentContainerView navHostFragmentActivityMain = ViewBindings.findChildViewById(rootView, id);
      if (navHostFragmentActivityMain == null) {
        break missingId;
      }

      id = R.id.nav_view;
      // Checked after the nav host, so a layout missing both reports
      // nav_host_fragment_activity_main.
      BottomNavigationView navView = ViewBindings.findChildViewById(rootView, id);
      if (navView == null) {
        break missingId;
      }

      // Fails with ClassCastException if the layout root is not a ConstraintLayout.
      return new ActivityMainBinding((ConstraintLayout) rootView, navHostFragmentActivityMain,
          navView);
    }
    // The resource name of the first missing id becomes the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
