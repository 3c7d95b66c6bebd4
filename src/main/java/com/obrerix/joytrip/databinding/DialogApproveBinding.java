/*
 * Binds the dialog_approve layout: a check box with its text and container, a title, an extra
 * message, a guideline and a positive label. Callers either inflate the layout or bind an existing
 * root. bind looks up the seven ids in declaration order and throws, naming the first absent one;
 * otherwise it builds the binding through the private constructor. getRoot returns the top
 * ConstraintLayout.
 */
package com.obrerix.joytrip.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrerix.joytrip.R;

public final class DialogApproveBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final TextView checkContent;

  @NonNull
  public final LinearLayoutCompat checkLayout;

  @NonNull
  public final TextView dialogTitle;

  @NonNull
  public final TextView extraMessage;

  /**
   * Guideline is a ConstraintLayout helper, but binding it still requires its id to exist in the
   * layout, or bind throws.
   */
  @NonNull
  public final Guideline guideline1;

  @NonNull
  public final TextView positiveLabel;

  /**
   * Reached only from bind after all seven lookups returned views, so every field here is non-null
   * and assigned once.
   */
  private DialogApproveBinding(@NonNull ConstraintLayout rootView, @NonNull CheckBox checkBox,
      @NonNull TextView checkContent, @NonNull LinearLayoutCompat checkLayout,
      @NonNull TextView dialogTitle, @NonNull TextView extraMessage, @NonNull Guideline guideline1,
      @NonNull TextView positiveLabel) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.checkContent = checkContent;
    this.checkLayout = checkLayout;
    this.dialogTitle = dialogTitle;
    this.extraMessage = extraMessage;
    this.guideline1 = guideline1;
    this.positiveLabel = positiveLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogApproveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogApproveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the layout root, not parent, which is what bind expects; parent,
    // if given, only supplies layout params until the explicit addView below, which requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.dialog_approve, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogApproveBinding bind(@NonNull View rootView) {
    // The first child view not found breaks out with its id.
    int id;
    // The id is stored before each lookup so a break leaves it pointing at the missing view. For
    // example, if checkBox and checkContent are found but checkLayout is not, the third check
    // breaks out with id equal to R.id.checkLayout.
    missingId: {
      id = R.id.checkBox;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.checkContent;
      TextView checkContent = ViewBindings.findChildViewById(rootView, id);
      if (checkContent == null) {
        break missingId;
      }

      id = R.id.checkLayout;
      LinearLayoutCompat checkLayout = ViewBindings.findChildViewById(rootView, id);
      if (checkLayout == null) {
        break missingId;
      }

      id = R.id.dialogTitle;
      TextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      id = R.id.extraMessage;
      TextView extraMessage = ViewBindings.findChildViewById(rootView, id);
      if (extraMessage == null) {
        break missingId;
      }

      id = R.id.guideline1;
      Guideline guideline1 = ViewBindings.findChildViewById(rootView, id);
      if (guideline1 == null) {
        break missingId;
      }

      id = R.id.positiveLabel;
      TextView positiveLabel = ViewBindings.findChildViewById(rootView, id);
      if (positiveLabel == null) {
        break missingId;
      }

      // Runs only when no check broke out; the cast throws ClassCastException if the root passed
      // in is not a ConstraintLayout.
      return new DialogApproveBinding((ConstraintLayout) rootView, checkBox, checkContent,
          checkLayout, dialogTitle, extraMessage, guideline1, positiveLabel);
    }
    // Looks up the full resource name of the id left by the failing check, so the message names
    // the view rather than showing an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
