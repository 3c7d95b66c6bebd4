/*
 * Provides typed access to the activity_privacy_policy layout, with a back button and a web view
 * under a LinearLayout root. inflate creates the tree and bind checks both children in order. bind
 * builds the binding, or throws naming the first absent id. The class does not load the web view's
 * page or set the button's listener.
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
 * Typed view references for activity_privacy_policy: the back button and the web view showing the
 * policy page.
 */
public final class ActivityPrivacyPolicyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * An ImageView; the screen attaches any click handling, since none is set here.
   */
  @NonNull
  public final ImageView backPrivacy;

  /**
   * Same id name as in activity_help; this binding only looks for it under its own root.
   */
  @NonNull
  public final WebView webView;

  /**
   * Private, so each instance passes through bind's null checks first.
   */
  private ActivityPrivacyPolicyBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView backPrivacy, @NonNull WebView webView) {
    this.rootView = rootView;
    this.backPrivacy = backPrivacy;
    this.webView = webView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPrivacyPolicyBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the root has no container layout params until attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPrivacyPolicyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params. Adding to it happens below, when requested.
    View root = inflater.inflate(R.layout.activity_privacy_policy, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      // With attachToParent true a null parent throws NullPointerException here, before bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPrivacyPolicyBinding bind(@NonNull View rootView) {
    // The first child view not found breaks out with its id.
    int id;
    // Lookups run in field order, so when several views are absent the error names only the
    // earliest.
    missingId: {
      id = R.id.backPrivacy;
      // If backPrivacy is absent, the web view lookup is skipped and the error names backPrivacy.
      ImageView backPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (backPrivacy == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // Fails with ClassCastException if the layout root is not a LinearLayout.
      return new ActivityPrivacyPolicyBinding((LinearLayout) rootView, backPrivacy, webView);
    }
    // getResourceName turns the numeric id into its name, for example one ending in id/webView, so
    // the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
