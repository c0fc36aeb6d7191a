/*
 * Inflates the popup menu layout and binds its three clickable LinearLayouts to fields. The
 * inflate overloads lead into bind, which resolves the views in order, builds the binding only
 * when all are present, and otherwise throws with the missing id's name. The layout's root must be
 * a RelativeLayout.
 */
package com.selsavel.chunghop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selsavel.chunghop.R;

public final class PopmenuHeadPicBinding implements ViewBinding {
  /**
   * Outer container of the popup, handed out through getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout cancel;

  @NonNull
  public final LinearLayout delete;

  @NonNull
  public final LinearLayout llEdit;

  private PopmenuHeadPicBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout cancel,
      @NonNull LinearLayout delete, @NonNull LinearLayout llEdit) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.delete = delete;
    this.llEdit = llEdit;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopmenuHeadPicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopmenuHeadPicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the caller decides; with attachToParent true the view is added
    // to parent, which must then be non-null.
    View root = inflater.inflate(R.layout.popmenu_head_pic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopmenuHeadPicBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each lookup so that a break reports exactly which of the three views
    // was missing.
    missingId: {
      id = R.id.cancel;
      LinearLayout cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.delete;
      LinearLayout delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.ll_edit;
      LinearLayout llEdit = ViewBindings.findChildViewById(rootView, id);
      if (llEdit == null) {
        break missingId;
      }

      // All three were found; the root is cast to RelativeLayout, which throws if the layout's top
      // view is any other type.
      return new PopmenuHeadPicBinding((RelativeLayout) rootView, cancel, delete, llEdit);
    }
    // Only the break path reaches here; the resource name of the failing id goes into the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
