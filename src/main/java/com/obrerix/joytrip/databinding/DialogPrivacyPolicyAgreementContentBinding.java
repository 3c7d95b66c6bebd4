/*
 * Binds the dialog_privacy_policy_agreement_content layout, exposing its scroll view, title, extra
 * message and negative and positive labels as typed fields. inflate creates the layout and passes
 * its root to bind. bind checks the five ids in order, throws naming the first one missing, and
 * otherwise calls the private constructor. getRoot returns the ConstraintLayout root.
 */
package com.obrerix.joytrip.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrerix.joytrip.R;

public final class DialogPrivacyPolicyAgreementContentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as NestedScrollView, so scrolling methods are available on it without a cast.
   */
  @NonNull
  public final NestedScrollView detailScrollview;

  @NonNull
  public final TextView dialogTitle;

  @NonNull
  public final TextView extraMsg;

  @NonNull
  public final TextView negativeLabel;

  @NonNull
  public final TextView positiveLabel;

  /**
   * Called only from bind, with every view already found, so all five public fields are non-null
   * and never reassigned.
   */
  private DialogPrivacyPolicyAgreementContentBinding(@NonNull ConstraintLayout rootView,
      @NonNull NestedScrollView detailScrollview, @NonNull TextView dialogTitle,
      @NonNull TextView extraMsg, @NonNull TextView negativeLabel, @NonNull TextView positiveLabel) {
    this.rootView = rootView;
    this.detailScrollview = detailScrollview;
    this.dialogTitle = dialogTitle;
    this.extraMsg = extraMsg;
    this.negativeLabel = negativeLabel;
    this.positiveLabel = positiveLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPrivacyPolicyAgreementContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPrivacyPolicyAgreementContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the layout's own root as the return value; if attachToParent is true, parent
    // must be non-null for the addView below.
    View root = inflater.inflate(R.layout.dialog_privacy_policy_agreement_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPrivacyPolicyAgreementContentBinding bind(@NonNull View rootView) {
    // The first child view not found breaks out with its id.
    int id;
    // Ids here are snake_case names such as dialog_title, a different resource from the
    // dialogTitle id that DialogApproveBinding looks up, even though both produce a field named
    // dialogTitle.
    missingId: {
      id = R.id.detail_scrollview;
      NestedScrollView detailScrollview = ViewBindings.findChildViewById(rootView, id);
      if (detailScrollview == null) {
        break missingId;
      }

      id = R.id.dialog_title;
      TextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      id = R.id.extra_msg;
      TextView extraMsg = ViewBindings.findChildViewById(rootView, id);
      if (extraMsg == null) {
        break missingId;
      }

      id = R.id.negative_label;
      TextView negativeLabel = ViewBindings.findChildViewById(rootView, id);
      if (negativeLabel == null) {
        break missingId;
      }

      id = R.id.positive_label;
      TextView positiveLabel = ViewBindings.findChildViewById(rootView, id);
      if (positiveLabel == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed; the cast fails with ClassCastException if the
      // root is not a ConstraintLayout.
      return new DialogPrivacyPolicyAgreementContentBinding((ConstraintLayout) rootView,
          detailScrollview, dialogTitle, extraMsg, negativeLabel, positiveLabel);
    }
    // id still holds the value set just before the failed lookup, and its resource name becomes
    // part of the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
