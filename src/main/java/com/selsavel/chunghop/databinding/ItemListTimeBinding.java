/*
 * Inflates the timer list-item layout and binds its seven child views, including a WiperSwitch, to
 * public final fields. The inflate overloads lead into bind, which checks the ids in a fixed order
 * and throws on the first one absent from the inflated tree. A successful bind guarantees that
 * every field is non-null. The root must be a RelativeLayout.
 */
package com.selsavel.chunghop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selsavel.chunghop.R;
import com.selsavel.chunghop.myview.WiperSwitch;

public final class ItemListTimeBinding implements ViewBinding {
  /**
   * Root of the inflated row, returned by getRoot for adding to a list or parent.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView img;

  @NonNull
  public final ImageView imgIcon;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final WiperSwitch ss;

  @NonNull
  public final TextView tvRepeat;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvTimer;

  private ItemListTimeBinding(@NonNull RelativeLayout rootView, @NonNull ImageView img,
      @NonNull ImageView imgIcon, @NonNull LinearLayout llContent, @NonNull WiperSwitch ss,
      @NonNull TextView tvRepeat, @NonNull TextView tvStatus, @NonNull TextView tvTimer) {
    this.rootView = rootView;
    this.img = img;
    this.imgIcon = imgIcon;
    this.llContent = llContent;
    this.ss = ss;
    this.tvRepeat = tvRepeat;
    this.tvStatus = tvStatus;
    this.tvTimer = tvTimer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemListTimeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemListTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false and added by hand only when asked, so a null parent is
    // fine for the one-argument overload but not when attachToParent is true.
    View root = inflater.inflate(R.layout.item_list_time, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemListTimeBinding bind(@NonNull View rootView) {
    int id;
    // Each step writes id before searching, so breaking out leaves the failing id in place; the
    // ids are checked in field order and the first missing one is the one reported.
    missingId: {
      id = R.id.img;
      ImageView img = ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }

      id = R.id.img_icon;
      ImageView imgIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgIcon == null) {
        break missingId;
      }

      id = R.id.ll_content;
      LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.ss;
      // The lookup is typed to WiperSwitch, so the view with id ss must be that custom class for
      // the binding to work.
      WiperSwitch ss = ViewBindings.findChildViewById(rootView, id);
      if (ss == null) {
        break missingId;
      }

      id = R.id.tv_repeat;
      TextView tvRepeat = ViewBindings.findChildViewById(rootView, id);
      if (tvRepeat == null) {
        break missingId;
      }

      id = R.id.tv_status;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.tv_timer;
      TextView tvTimer = ViewBindings.findChildViewById(rootView, id);
      if (tvTimer == null) {
        break missingId;
      }

      // Only reached when all seven lookups succeed; the cast requires the bound view to be a
      // RelativeLayout.
      return new ItemListTimeBinding((RelativeLayout) rootView, img, imgIcon, llContent, ss,
          tvRepeat, tvStatus, tvTimer);
    }
    // Converts the numeric id of the missing view into its resource name for the
    // NullPointerException text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
