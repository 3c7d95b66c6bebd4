/*
 * Binds the views of the fragment_home layout to typed fields, including a VerticalSeekBar from
 * the app's widget package and a standard SeekBar. The inflate overloads build the tree from that
 * layout and pass its root to bind. bind looks up ten required views by id before it builds an
 * immutable instance. If any of them is absent, bind throws with that view's resource name. The
 * title text and title layout are optional and are stored as null when the layout lacks them, and
 * getRoot returns the root that was given to bind.
 */
package com.obrerix.joytrip.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrerix.joytrip.R;
import com.obrerix.joytrip.widget.VerticalSeekBar;

public final class FragmentHomeBinding implements ViewBinding {
  /**
   * Root that was passed to bind and is handed back by getRoot. bind casts it, so a root of any
   * class other than ConstraintLayout fails with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnRecord;

  @NonNull
  public final ImageView btnTakePhoto;

  @NonNull
  public final ImageView recordIndicator;

  @NonNull
  public final TextView recordTime;

  @NonNull
  public final LinearLayout recordTimeZone;

  @NonNull
  public final ImageView reverseAidLine;

  /**
   * The lookup is typed through the assignment in bind, so a view of some other class under this
   * id fails there with ClassCastException instead of being stored.
   */
  @NonNull
  public final VerticalSeekBar reverseAidLineHeightAdjustSeekBar;

  @NonNull
  public final SeekBar reverseAidLineWidthAdjustSeekBar;

  @NonNull
  public final ImageView surfaceView;

  @NonNull
  public final ConstraintLayout surfaceViewLayout;

  /**
   * Null when the layout has no title_home view; unlike the fields above, this one and
   * titleHomeLayout must be checked before use.
   */
  @Nullable
  public final TextView titleHome;

  @Nullable
  public final RelativeLayout titleHomeLayout;

  private FragmentHomeBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView btnRecord,
      @NonNull ImageView btnTakePhoto, @NonNull ImageView recordIndicator,
      @NonNull TextView recordTime, @NonNull LinearLayout recordTimeZone,
      @NonNull ImageView reverseAidLine,
      @NonNull VerticalSeekBar reverseAidLineHeightAdjustSeekBar,
      @NonNull SeekBar reverseAidLineWidthAdjustSeekBar, @NonNull ImageView surfaceView,
      @NonNull ConstraintLayout surfaceViewLayout, @Nullable TextView titleHome,
      @Nullable RelativeLayout titleHomeLayout) {
    this.rootView = rootView;
    this.btnRecord = btnRecord;
    this.btnTakePhoto = btnTakePhoto;
    this.recordIndicator = recordIndicator;
    this.recordTime = recordTime;
    this.recordTimeZone = recordTimeZone;
    this.reverseAidLine = reverseAidLine;
    this.reverseAidLineHeightAdjustSeekBar = reverseAidLineHeightAdjustSeekBar;
    this.reverseAidLineWidthAdjustSeekBar = reverseAidLineWidthAdjustSeekBar;
    this.surfaceView = surfaceView;
    this.surfaceViewLayout = surfaceViewLayout;
    this.titleHome = titleHome;
    this.titleHomeLayout = titleHomeLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root is inflated without a parent for its layout params and stays
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the layout's own root for bind.
    // Attaching, when asked, happens separately and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // Tracks the id currently being looked up, so after a break it is the id of the missing view.
    int id;
    // Lookups run in a fixed order, and the first null one breaks out. For example, with btnRecord
    // and surfaceView both absent, the message names only btnRecord.
    missingId: {
      id = R.id.btnRecord;
      ImageView btnRecord = ViewBindings.findChildViewById(rootView, id);
      if (btnRecord == null) {
        break missingId;
      }

      id = R.id.btnTakePhoto;
      ImageView btnTakePhoto = ViewBindings.findChildViewById(rootView, id);
      if (btnTakePhoto == null) {
        break missingId;
      }

      id = R.id.recordIndicator;
      ImageView recordIndicator = ViewBindings.findChildViewById(rootView, id);
      if (recordIndicator == null) {
        break missingId;
      }

      id = R.id.recordTime;
      TextView recordTime = ViewBindings.findChildViewById(rootView, id);
      if (recordTime == null) {
        break missingId;
      }

      id = R.id.recordTimeZone;
      LinearLayout recordTimeZone = ViewBindings.findChildViewById(rootView, id);
      if (recordTimeZone == null) {
        break missingId;
      }

      id = R.id.reverseAidLine;
      ImageView reverseAidLine = ViewBindings.findChildViewById(rootView, id);
      if (reverseAidLine == null) {
        break missingId;
      }

      id = R.id.reverseAidLineHeightAdjustSeekBar;
      VerticalSeekBar reverseAidLineHeightAdjustSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (reverseAidLineHeightAdjustSeekBar == null) {
        break missingId;
      }

      id = R.id.reverseAidLineWidthAdjustSeekBar;
      SeekBar reverseAidLineWidthAdjustSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (reverseAidLineWidthAdjustSeekBar == null) {
        break missingId;
      }

      id = R.id.surfaceView;
      ImageView surfaceView = ViewBindings.findChildViewById(rootView, id);
      if (surfaceView == null) {
        break missingId;
      }

      id = R.id.surfaceViewLayout;
      ConstraintLayout surfaceViewLayout = ViewBindings.findChildViewById(rootView, id);
      if (surfaceViewLayout == null) {
        break missingId;
      }

      // The title bar is optional and may be absent from some layout variants
      TextView titleHome = ViewBindings.findChildViewById(rootView, R.id.title_home);

      RelativeLayout titleHomeLayout = ViewBindings.findChildViewById(rootView, R.id.title_home_layout);

      // Reached only when all ten required lookups succeeded; the two title locals are passed as
      // found, null or not.
      return new FragmentHomeBinding((ConstraintLayout) rootView, btnRecord, btnTakePhoto,
          recordIndicator, recordTime, recordTimeZone, reverseAidLine,
          reverseAidLineHeightAdjustSeekBar, reverseAidLineWidthAdjustSeekBar, surfaceView,
          surfaceViewLayout, titleHome, titleHomeLayout);
    }
    // Reached only through break missingId; getResourceName gives the package-qualified name, e.g.
    // com.obrerix.joytrip:id/btnRecord.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing at bind time keeps a layout without a required id from producing a binding with null
    // @NonNull fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
