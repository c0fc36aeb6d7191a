/*
 * Holds typed references to the views of the activity_product_list layout: a ListView, a
 * RelativeLayout, an ImageButton and the LinearLayout root. inflate builds the view tree and hands
 * it to bind. bind looks the three children up by id, and the private constructor stores them in
 * final fields once all are found.
 */
package com.selsavel.chunghop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selsavel.chunghop.R;

public final class ActivityProductListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView lvAirProduct;

  @NonNull
  public final RelativeLayout relTitle;

  @NonNull
  public final ImageButton titieLeft;

  private ActivityProductListBinding(@NonNull LinearLayout rootView,
      @NonNull ListView lvAirProduct, @NonNull RelativeLayout relTitle,
      @NonNull ImageButton titieLeft) {
    this.rootView = rootView;
    this.lvAirProduct = lvAirProduct;
    this.relTitle = relTitle;
    this.titieLeft = titieLeft;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProductListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProductListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params during inflation; the root joins the parent
    // through addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_product_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProductListBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    missingId: {
      id = R.id.lv_airProduct;
      ListView lvAirProduct = ViewBindings.findChildViewById(rootView, id);
      if (lvAirProduct == null) {
        break missingId;
      }

      id = R.id.rel_title;
      RelativeLayout relTitle = ViewBindings.findChildViewById(rootView, id);
      if (relTitle == null) {
        break missingId;
      }

      id = R.id.titie_left;
      ImageButton titieLeft = ViewBindings.findChildViewById(rootView, id);
      if (titieLeft == null) {
        break missingId;
      }

      // The cast needs the root to be a LinearLayout; any other view type throws
      // ClassCastException here, after the lookups.
      return new ActivityProductListBinding((LinearLayout) rootView, lvAirProduct, relTitle,
          titieLeft);
    }
    // id holds the last value assigned before the break, for example R.id.rel_title when the
    // ListView was found but the RelativeLayout was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
