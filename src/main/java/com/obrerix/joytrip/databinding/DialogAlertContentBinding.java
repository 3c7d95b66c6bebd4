/*
 * Binds the dialog_alert_content layout to typed fields for its icon, two dividers, message text,
 * negative and positive labels and selection container. inflate builds the layout and forwards its
 * root to bind. bind resolves the seven child ids in order and throws on the first one missing;
 * only when all are found does it call the private constructor. getRoot hands back the
 * ConstraintLayout at the top of the layout.
 */
package com.obrerix.joytrip.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrerix.joytrip.R;

public final class DialogAlertContentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView alertIcon;

  /**
   * dividerLine and dividerLine1 are separate ids, both bound as plain Views, and each must be
   * present for bind to succeed.
   */
  @NonNull
  public final View dividerLine;

  @NonNull
  public final View dividerLine1;

  @NonNull
  public final TextView extraMsgAlert;

  @NonNull
  public final TextView negativeLabelAlert;

  @NonNull
  public final TextView positiveLabelAlert;

  @NonNull
  public final LinearLayout selectZone;

  /**
   * Called only from bind with views already checked non-null, so the public fields stay fixed for
   * the lifetime of this object.
   */
  private DialogAlertContentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView alertIcon, @NonNull View dividerLine, @NonNull View dividerLine1,
      @NonNull TextView extraMsgAlert, @NonNull TextView negativeLabelAlert,
      @NonNull TextView positiveLabelAlert, @NonNull LinearLayout selectZone) {
    this.rootView = rootView;
    this.alertIcon = alertIcon;
    this.dividerLine = dividerLine;
    this.dividerLine1 = dividerLine1;
    this.extraMsgAlert = extraMsgAlert;
    this.negativeLabelAlert = negativeLabelAlert;
    this.positiveLabelAlert = positiveLabelAlert;
    this.selectZone = selectZone;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAlertContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAlertContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the layout root rather than parent; when attachToParent is
    // true the root is added to parent below, and parent must then be non-null.
    View root = inflater.inflate(R.layout.dialog_alert_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAlertContentBinding bind(@NonNull View rootView) {
    // The first child view not found breaks out with its id.
    int id;
    // id is updated before every lookup, so after a break it holds the id that was not found. For
    // example, a missing extra_msg_alert exits at the fourth check with id set to
    // R.id.extra_msg_alert, and the last three ids are not searched.
    missingId: {
      id = R.id.alertIcon;
      ImageView alertIcon = ViewBindings.findChildViewById(rootView, id);
      if (alertIcon == null) {
        break missingId;
      }

      id = R.id.dividerLine;
      View dividerLine = ViewBindings.findChildViewById(rootView, id);
      if (dividerLine == null) {
        break missingId;
      }

      id = R.id.dividerLine1;
      View dividerLine1 = ViewBindings.findChildViewById(rootView, id);
      if (dividerLine1 == null) {
        break missingId;
      }

      id = R.id.extra_msg_alert;
      TextView extraMsgAlert = ViewBindings.findChildViewById(rootView, id);
      if (extraMsgAlert == null) {
        break missingId;
      }

      id = R.id.negative_label_alert;
      TextView negativeLabelAlert = ViewBindings.findChildViewById(rootView, id);
      if (negativeLabelAlert == null) {
        break missingId;
      }

      id = R.id.positive_label_alert;
      TextView positiveLabelAlert = ViewBindings.findChildViewById(rootView, id);
      if (positiveLabelAlert == null) {
        break missingId;
      }

      id = R.id.selectZone;
      LinearLayout selectZone = ViewBindings.findChildViewById(rootView, id);
      if (selectZone == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout; any other root type fails here
      // with ClassCastException.
      return new DialogAlertContentBinding((ConstraintLayout) rootView, alertIcon, dividerLine,
          dividerLine1, extraMsgAlert, negativeLabelAlert, positiveLabelAlert, selectZone);
    }
    // Converts the failing id to its resource name for the message; the gap is reported as an
    // unchecked NullPointerException, so callers are not forced to catch it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
