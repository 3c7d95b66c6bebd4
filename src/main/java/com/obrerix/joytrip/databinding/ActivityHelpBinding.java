/*
 * Wraps the activity_help layout in typed fields. inflate builds the view tree and bind checks
 * that backHelp and webView exist below the root before it constructs the binding; otherwise it
 * throws with the missing id's name. The fields are final and set once, so a binding always refers
 * to the views of a single inflation.
 */
package com.obrerix.joytrip.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrerix.joytrip.R;

/**
 * Typed view references for activity_help: the back button and the web view showing the help page.
 */
public final class ActivityHelpBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backHelp;

  @NonNull
  public final WebView webView;

  /**
   * Reached only from bind, once both child views have been found.
   */
  private ActivityHelpBinding(@NonNull LinearLayout rootView, @NonNull ImageView backHelp,
      @NonNull WebView webView) {
    this.rootView = rootView;
    this.backHelp = backHelp;
    this.webView = webView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHelpBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing no parent and false, so the root stays detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params. Adding to it happens below, when requested.
    View root = inflater.inflate(R.layout.activity_help, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHelpBinding bind(@NonNull View rootView) {
    // The first child view not found breaks out with its id.
    int id;
    // Lookups run in field order, so when several views are absent the error names only the
    // earliest.
    missingId: {
      id = R.id.backHelp;
      // An ImageView is expected here; a different widget class under backHelp fails with
      // ClassCastException at this assignment.
      ImageView backHelp = ViewBindings.findChildViewById(rootView, id);
      if (backHelp == null) {
        break missingId;
      }

      id = R.id.webView;
      // The WebView comes back with no page loaded, so the screen decides what it shows.
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // Fails with ClassCastException if the layout root is not a LinearLayout.
      return new ActivityHelpBinding((LinearLayout) rootView, backHelp, webView);
    }
    // For example, a layout lacking the web view yields a message ending in id/webView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
