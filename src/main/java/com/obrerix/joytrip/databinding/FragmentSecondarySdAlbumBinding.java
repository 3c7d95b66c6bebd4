/*
 * Binds the fragment_secondary_sd_album layout to typed fields, reached through either inflate
 * overload or a direct bind on an inflated tree. bind checks six required views in a fixed order.
 * It throws on the first one that is absent, naming it by its resource name. guideline4 and
 * guideline7 are stored as found and may be null. The root given to bind is kept and returned by
 * getRoot.
 */
package com.obrerix.joytrip.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrerix.joytrip.R;

public final class FragmentSecondarySdAlbumBinding implements ViewBinding {
  /**
   * Root passed to bind and returned by getRoot. bind casts it, so a root that is not a
   * ConstraintLayout fails with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnReturn;

  /**
   * Null when the bound layout lacks this guideline, so callers must check this field and
   * guideline7 first.
   */
  @Nullable
  public final Guideline guideline4;

  @Nullable
  public final Guideline guideline7;

  @NonNull
  public final ImageView localPhotoIcon;

  @NonNull
  public final ConstraintLayout localStorageZone;

  @NonNull
  public final ImageView localVideoIcon;

  @NonNull
  public final TextView titleSetup;

  @NonNull
  public final RelativeLayout titleSetupLayout;

  private FragmentSecondarySdAlbumBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btnReturn, @Nullable Guideline guideline4, @Nullable Guideline guideline7,
      @NonNull ImageView localPhotoIcon, @NonNull ConstraintLayout localStorageZone,
      @NonNull ImageView localVideoIcon, @NonNull TextView titleSetup,
      @NonNull RelativeLayout titleSetupLayout) {
    this.rootView = rootView;
    this.btnReturn = btnReturn;
    this.guideline4 = guideline4;
    this.guideline7 = guideline7;
    this.localPhotoIcon = localPhotoIcon;
    this.localStorageZone = localStorageZone;
    this.localVideoIcon = localVideoIcon;
    this.titleSetup = titleSetup;
    this.titleSetupLayout = titleSetupLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSecondarySdAlbumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSecondarySdAlbumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that bind receives the layout's own root. Attaching with a true
    // flag then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_secondary_sd_album, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSecondarySdAlbumBinding bind(@NonNull View rootView) {
    // Holds the id under lookup, so after a break it names the missing view.
    int id;
    // Checks run in a fixed order. For example, with both local_photo_icon and title_Setup absent,
    // only local_photo_icon is reported.
    missingId: {
      id = R.id.btnReturn;
      ImageView btnReturn = ViewBindings.findChildViewById(rootView, id);
      if (btnReturn == null) {
        break missingId;
      }

      // Guidelines are optional and may be absent from some layout variants
      Guideline guideline4 = ViewBindings.findChildViewById(rootView, R.id.guideline4);

      Guideline guideline7 = ViewBindings.findChildViewById(rootView, R.id.guideline7);

      id = R.id.local_photo_icon;
      ImageView localPhotoIcon = ViewBindings.findChildViewById(rootView, id);
      if (localPhotoIcon == null) {
        break missingId;
      }

      id = R.id.localStorageZone;
      ConstraintLayout localStorageZone = ViewBindings.findChildViewById(rootView, id);
      if (localStorageZone == null) {
        break missingId;
      }

      id = R.id.local_video_icon;
      ImageView localVideoIcon = ViewBindings.findChildViewById(rootView, id);
      if (localVideoIcon == null) {
        break missingId;
      }

      id = R.id.title_Setup;
      TextView titleSetup = ViewBindings.findChildViewById(rootView, id);
      if (titleSetup == null) {
        break missingId;
      }

      id = R.id.title_setup_layout;
      RelativeLayout titleSetupLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleSetupLayout == null) {
        break missingId;
      }

      // Reached only when all six required lookups succeeded; guideline4 and guideline7 are passed
      // on as found, null or not.
      return new FragmentSecondarySdAlbumBinding((ConstraintLayout) rootView, btnReturn, guideline4,
          guideline7, localPhotoIcon, localStorageZone, localVideoIcon, titleSetup, titleSetupLayout);
    }
    // Reached only through break missingId, e.g. the message ends with
    // com.obrerix.joytrip:id/local_video_icon when that view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
