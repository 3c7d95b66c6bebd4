/*
 * Binds the dialog_yes_no_content layout, exposing a title, an extra message and negative and
 * positive labels as TextView fields. It looks up the same four id names that
 * DialogPrivacyPolicyAgreementContentBinding uses, but expects a LinearLayout root and has no
 * scroll view. bind checks the ids in order, throws on the first one missing, and otherwise builds
 * the binding through the private constructor.
 */
package com.obrerix.joytrip.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrerix.joytrip.R;

public final class DialogYesNoContentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dialogTitle;

  @NonNull
  public final TextView extraMsg;

  @NonNull
  public final TextView negativeLabel;

  @NonNull
  public final TextView positiveLabel;

  /**
   * Called only from bind once all four views are found, so each field is non-null and fixed after
   * construction.
   */
  private DialogYesNoContentBinding(@NonNull LinearLayout rootView, @NonNull TextView dialogTitle,
      @NonNull TextView extraMsg, @NonNull TextView negativeLabel,
      @NonNull TextView positiveLabel) {
    this.rootView = rootView;
    this.dialogTitle = dialogTitle;
    this.extraMsg = extraMsg;
    this.negativeLabel = negativeLabel;
    this.positiveLabel = positiveLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogYesNoContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogYesNoContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the layout's own root as the return value; when attachToParent is true, the
    // addView below requires parent to be non-null.
    View root = inflater.inflate(R.layout.dialog_yes_no_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogYesNoContentBinding bind(@NonNull View rootView) {
    // The first child view not found breaks out with its id.
    int id;
    // id is assigned before each lookup, so a break leaves it on the missing view. For example, if
    // dialog_title and extra_msg are found but negative_label is not, the third check breaks out
    // with id equal to R.id.negative_label.
    missingId: {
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

      // Reached only if all four lookups succeeded; the cast throws ClassCastException when the
      // root is not a LinearLayout.
      return new DialogYesNoContentBinding((LinearLayout) rootView, dialogTitle, extraMsg,
          negativeLabel, positiveLabel);
    }
    // Converts the id left by the failing check into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
