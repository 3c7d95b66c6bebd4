/*
 * Holds one typed reference for each required child of the activity_file_manager layout. bind
 * fills them once and they are never reassigned. inflate builds the view tree and hands its root
 * to bind, which looks up each id below the root and either constructs the binding or throws,
 * naming the first id it could not find. A screen sets getRoot as its content and then works
 * through the public fields instead of repeated findViewById calls.
 */
package com.obrerix.joytrip.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrerix.joytrip.R;
import com.obrerix.joytrip.utils.statusbar.StatusBarHeightView;

/**
 * Typed view references for activity_file_manager, the phone's photo or video list. It has the
 * views of activity_sd_file_manager plus layoutSwitcher, whose image level is the list (0) or grid
 * (1) layout.
 */
public final class ActivityFileManagerBinding implements ViewBinding {
  /**
   * The root of the inflated layout, returned by getRoot and typed as LinearLayout so callers need
   * no cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnReturn;

  @NonNull
  public final RelativeLayout editZone;

  /**
   * Declared as the project's StatusBarHeightView, so head_phone_file in the layout must be that
   * class or a subclass, or the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final StatusBarHeightView headPhoneFile;

  @NonNull
  public final TextView intentCancelSelect;

  @NonNull
  public final TextView intentSelect;

  @NonNull
  public final ImageView layoutSwitcher;

  /**
   * bind attaches no adapter or layout manager, so the owning screen must set both before any
   * items appear.
   */
  @NonNull
  public final RecyclerView listView;

  @NonNull
  public final RelativeLayout loadingProgressBar;

  /**
   * Typed as a plain View, so whatever widget class the layout uses for no_phone_file_center binds
   * without a cast failure.
   */
  @NonNull
  public final View noPhoneFileCenter;

  @NonNull
  public final ImageView noPhoneFileIcon;

  @NonNull
  public final TextView noPhoneFileTips;

  @NonNull
  public final RelativeLayout noPhoneFileZone;

  @NonNull
  public final ImageView phoneDelete;

  @NonNull
  public final TextView phoneSelect;

  @NonNull
  public final ImageView phoneShare;

  @NonNull
  public final TextView titleFileManager;

  @NonNull
  public final RelativeLayout titleZone;

  private ActivityFileManagerBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnReturn,
      @NonNull RelativeLayout editZone, @NonNull StatusBarHeightView headPhoneFile,
      @NonNull TextView intentCancelSelect, @NonNull TextView intentSelect,
      @NonNull ImageView layoutSwitcher, @NonNull RecyclerView listView,
      @NonNull RelativeLayout loadingProgressBar, @NonNull View noPhoneFileCenter,
      @NonNull ImageView noPhoneFileIcon, @NonNull TextView noPhoneFileTips,
      @NonNull RelativeLayout noPhoneFileZone, @NonNull ImageView phoneDelete,
      @NonNull TextView phoneSelect, @NonNull ImageView phoneShare,
      @NonNull TextView titleFileManager, @NonNull RelativeLayout titleZone) {
    this.rootView = rootView;
    this.btnReturn = btnReturn;
    this.editZone = editZone;
    this.headPhoneFile = headPhoneFile;
    this.intentCancelSelect = intentCancelSelect;
    this.intentSelect = intentSelect;
    this.layoutSwitcher = layoutSwitcher;
    this.listView = listView;
    this.loadingProgressBar = loadingProgressBar;
    this.noPhoneFileCenter = noPhoneFileCenter;
    this.noPhoneFileIcon = noPhoneFileIcon;
    this.noPhoneFileTips = noPhoneFileTips;
    this.noPhoneFileZone = noPhoneFileZone;
    this.phoneDelete = phoneDelete;
    this.phoneSelect = phoneSelect;
    this.phoneShare = phoneShare;
    this.titleFileManager = titleFileManager;
    this.titleZone = titleZone;
  }

  /**
   * Returns the narrower LinearLayout type in place of the View that ViewBinding declares.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFileManagerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no container layout params until something attaches it, for
    // example setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFileManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params. Adding to it happens below, when requested.
    View root = inflater.inflate(R.layout.activity_file_manager, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    // The root is bound the same way whether or not it was added to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityFileManagerBinding bind(@NonNull View rootView) {
    // The first child view not found breaks out with its id.
    int id;
    // Lookups run in field order, so when several views are absent the error names only the
    // earliest.
    missingId: {
      id = R.id.btnReturn;
      // findChildViewById looks for the id among the views below rootView, not rootView itself,
      // and returns null when none carries it.
      ImageView btnReturn = ViewBindings.findChildViewById(rootView, id);
      if (btnReturn == null) {
        // Leaving the labelled block skips the constructor and keeps id at this view's value for
        // the error message.
        break missingId;
      }

      id = R.id.editZone;
      RelativeLayout editZone = ViewBindings.findChildViewById(rootView, id);
      if (editZone == null) {
        break missingId;
      }

      id = R.id.head_phone_file;
      StatusBarHeightView headPhoneFile = ViewBindings.findChildViewById(rootView, id);
      if (headPhoneFile == null) {
        break missingId;
      }

      id = R.id.intent_cancel_select;
      TextView intentCancelSelect = ViewBindings.findChildViewById(rootView, id);
      if (intentCancelSelect == null) {
        break missingId;
      }

      id = R.id.intent_select;
      TextView intentSelect = ViewBindings.findChildViewById(rootView, id);
      if (intentSelect == null) {
        break missingId;
      }

      id = R.id.layoutSwitcher;
      ImageView layoutSwitcher = ViewBindings.findChildViewById(rootView, id);
      if (layoutSwitcher == null) {
        break missingId;
      }

      id = R.id.listView;
      // The generic lookup casts to the declared type, so a layout that used a different list
      // widget under listView fails here rather than later.
      RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.loadingProgressBar;
      RelativeLayout loadingProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgressBar == null) {
        break missingId;
      }

      id = R.id.no_phone_file_center;
      View noPhoneFileCenter = ViewBindings.findChildViewById(rootView, id);
      if (noPhoneFileCenter == null) {
        break missingId;
      }

      id = R.id.no_phone_file_icon;
      ImageView noPhoneFileIcon = ViewBindings.findChildViewById(rootView, id);
      if (noPhoneFileIcon == null) {
        break missingId;
      }

      id = R.id.no_phone_file_tips;
      TextView noPhoneFileTips = ViewBindings.findChildViewById(rootView, id);
      if (noPhoneFileTips == null) {
        break missingId;
      }

      id = R.id.no_phone_file_zone;
      RelativeLayout noPhoneFileZone = ViewBindings.findChildViewById(rootView, id);
      if (noPhoneFileZone == null) {
        break missingId;
      }

      id = R.id.phoneDelete;
      ImageView phoneDelete = ViewBindings.findChildViewById(rootView, id);
      if (phoneDelete == null) {
        break missingId;
      }

      id = R.id.phoneSelect;
      TextView phoneSelect = ViewBindings.findChildViewById(rootView, id);
      if (phoneSelect == null) {
        break missingId;
      }

      id = R.id.phoneShare;
      ImageView phoneShare = ViewBindings.findChildViewById(rootView, id);
      if (phoneShare == null) {
        break missingId;
      }

      id = R.id.titleFileManager;
      TextView titleFileManager = ViewBindings.findChildViewById(rootView, id);
      if (titleFileManager == null) {
        break missingId;
      }

      id = R.id.titleZone;
      // titleZone is the last lookup; reaching the return means all seventeen child views were
      // found.
      RelativeLayout titleZone = ViewBindings.findChildViewById(rootView, id);
      if (titleZone == null) {
        break missingId;
      }

      // Fails with ClassCastException if the layout root is not a LinearLayout.
      return new ActivityFileManagerBinding((LinearLayout) rootView, btnReturn, editZone,
          headPhoneFile, intentCancelSelect, intentSelect, layoutSwitcher, listView,
          loadingProgressBar, noPhoneFileCenter, noPhoneFileIcon, noPhoneFileTips, noPhoneFileZone,
          phoneDelete, phoneSelect, phoneShare, titleFileManager, titleZone);
    }
    // getResourceName gives the full name in package:type/entry form, for example
    // com.obrerix.joytrip:id/btnReturn, so the message shows exactly which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception comes from bind itself, so no half-filled binding ever reaches a caller.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
