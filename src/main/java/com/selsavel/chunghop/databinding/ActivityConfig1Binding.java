/*
 * Binds the activity_config1 layout to typed fields. The layout's top LinearLayout is exposed both
 * as bg and through getRoot. inflate builds the tree and hands it to bind. bind checks for five
 * descendant ids in order and builds the binding only when all are found.
 */
package com.selsavel.chunghop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selsavel.chunghop.R;

public final class ActivityConfig1Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The root itself, not a child. bind assigns the cast root view here, so bg and getRoot() return
   * the same object.
   */
  @NonNull
  public final LinearLayout bg;

  @NonNull
  public final Button btnNext;

  @NonNull
  public final ImageView imgArrow;

  @NonNull
  public final ImageView imgIcon;

  @NonNull
  public final LinearLayout ll1;

  @NonNull
  public final LinearLayout ll2;

  @NonNull
  public final LinearLayout ll3;

  private ActivityConfig1Binding(@NonNull LinearLayout rootView, @NonNull LinearLayout bg,
      @NonNull Button btnNext, @NonNull ImageView imgArrow, @NonNull ImageView imgIcon,
      @NonNull LinearLayout ll1, @NonNull LinearLayout ll2, @NonNull LinearLayout ll3) {
    this.rootView = rootView;
    this.bg = bg;
    this.btnNext = btnNext;
    this.imgArrow = imgArrow;
    this.imgIcon = imgIcon;
    this.ll1 = ll1;
    this.ll2 = ll2;
    this.ll3 = ll3;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityConfig1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConfig1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false, so inflate returns the root, not the parent. Attaching is
    // then done by addView when requested.
    View root = inflater.inflate(R.layout.activity_config1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityConfig1Binding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Taken from the root instead of searched, so it cannot be missing. A root that is not a
      // LinearLayout throws ClassCastException here, before any lookup.
      LinearLayout bg = (LinearLayout) rootView;

      // The first searched id. If btn_next is absent, the error names it and img_arrow through
      // ll_3 are never checked.
      id = R.id.btn_next;
      Button btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.img_arrow;
      ImageView imgArrow = ViewBindings.findChildViewById(rootView, id);
      if (imgArrow == null) {
        break missingId;
      }

      id = R.id.img_icon;
      ImageView imgIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgIcon == null) {
        break missingId;
      }

      id = R.id.ll_1;
      LinearLayout ll1 = ViewBindings.findChildViewById(rootView, id);
      if (ll1 == null) {
        break missingId;
      }

      id = R.id.ll_2;
      LinearLayout ll2 = ViewBindings.findChildViewById(rootView, id);
      if (ll2 == null) {
        break missingId;
      }

      id = R.id.ll_3;
      LinearLayout ll3 = ViewBindings.findChildViewById(rootView, id);
      if (ll3 == null) {
        break missingId;
      }

      // The root is passed both as the private root and as bg. ll1 to ll3 are separate descendants
      // found by id.
      return new ActivityConfig1Binding((LinearLayout) rootView, bg, btnNext, imgArrow, imgIcon,
          ll1, ll2, ll3);
    }
    // id still holds the id that returned null, turned into its resource name for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
