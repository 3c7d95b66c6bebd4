/*
 * Binds the views of the fragment_album layout to typed fields, so callers need no lookups of
 * their own. Either inflate overload builds the tree from that layout and passes its root to bind.
 * bind can also be called on a tree that was inflated elsewhere. It finds each child by id and
 * stores the results in a new immutable instance. An absent required view makes it throw, while
 * the four guidelines are stored as found and may be null.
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

public final class FragmentAlbumBinding implements ViewBinding {
  /**
   * Root that was passed to bind and is handed back by getRoot. bind casts it, so a root that is
   * not a ConstraintLayout fails with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout doubleStorageZone;

  /**
   * Null when the bound layout has no view with this id, so code using any guideline field must
   * check it first.
   */
  @Nullable
  public final Guideline guideline2;

  @Nullable
  public final Guideline guideline3;

  @Nullable
  public final Guideline guideline4;

  @Nullable
  public final Guideline guideline5;

  @NonNull
  public final ImageView localGalleryIcon;

  @NonNull
  public final ImageView localPhotoIcon;

  @NonNull
  public final ConstraintLayout localStorageZone;

  @NonNull
  public final ImageView localVideoIcon;

  @NonNull
  public final ImageView sdGalleryIcon;

  @NonNull
  public final TextView titleSetup;

  @NonNull
  public final RelativeLayout titleSetupLayout;

  private FragmentAlbumBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout doubleStorageZone, @Nullable Guideline guideline2,
      @Nullable Guideline guideline3, @Nullable Guideline guideline4, @Nullable Guideline guideline5,
      @NonNull ImageView localGalleryIcon, @NonNull ImageView localPhotoIcon,
      @NonNull ConstraintLayout localStorageZone, @NonNull ImageView localVideoIcon,
      @NonNull ImageView sdGalleryIcon, @NonNull TextView titleSetup,
      @NonNull RelativeLayout titleSetupLayout) {
    this.rootView = rootView;
    this.doubleStorageZone = doubleStorageZone;
    this.guideline2 = guideline2;
    this.guideline3 = guideline3;
    this.guideline4 = guideline4;
    this.guideline5 = guideline5;
    this.localGalleryIcon = localGalleryIcon;
    this.localPhotoIcon = localPhotoIcon;
    this.localStorageZone = localStorageZone;
    this.localVideoIcon = localVideoIcon;
    this.sdGalleryIcon = sdGalleryIcon;
    this.titleSetup = titleSetup;
    this.titleSetupLayout = titleSetupLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAlbumBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no parent to resolve its layout params against and is
    // left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAlbumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so the result is the layout's own root
    // rather than parent, which is what bind needs. The parent still supplies the layout params.
    View root = inflater.inflate(R.layout.fragment_album, parent, false);
    if (attachToParent) {
      // Attaching needs a non-null parent, and the root is added as that parent's last child.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAlbumBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup under way, so after a break it names the view that was missing.
    int id;
    // Required views are checked in a fixed order, and the first absent one ends the block. For
    // example, with both local_gallery_icon and sd_gallery_icon absent, only local_gallery_icon is
    // reported.
    missingId: {
      id = R.id.doubleStorageZone;
      ConstraintLayout doubleStorageZone = ViewBindings.findChildViewById(rootView, id);
      if (doubleStorageZone == null) {
        break missingId;
      }

      // Guidelines are optional and may be absent from some layout variants
      Guideline guideline2 = ViewBindings.findChildViewById(rootView, R.id.guideline2);

      Guideline guideline3 = ViewBindings.findChildViewById(rootView, R.id.guideline3);

      Guideline guideline4 = ViewBindings.findChildViewById(rootView, R.id.guideline4);

      Guideline guideline5 = ViewBindings.findChildViewById(rootView, R.id.guideline5);

      id = R.id.local_gallery_icon;
      ImageView localGalleryIcon = ViewBindings.findChildViewById(rootView, id);
      if (localGalleryIcon == null) {
        break missingId;
      }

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

      id = R.id.sd_gallery_icon;
      ImageView sdGalleryIcon = ViewBindings.findChildViewById(rootView, id);
      if (sdGalleryIcon == null) {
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

      // Reached only when all eight required lookups returned a view; the guideline locals are
      // passed on whether found or not.
      return new FragmentAlbumBinding((ConstraintLayout) rootView, doubleStorageZone, guideline2,
          guideline3, guideline4, guideline5, localGalleryIcon, localPhotoIcon, localStorageZone,
          localVideoIcon, sdGalleryIcon, titleSetup, titleSetupLayout);
    }
    // Reached only through break missingId. For a missing local_photo_icon the message ends with
    // the qualified name, e.g. com.obrerix.joytrip:id/local_photo_icon.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here, rather than returning null, makes a layout that lacks a required id fail at
    // bind time instead of at first use of a field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
