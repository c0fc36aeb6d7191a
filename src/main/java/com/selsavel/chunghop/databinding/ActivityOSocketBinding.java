/*
 * Holds typed references to the views of the activity_o_socket layout: title bar parts, an
 * ImageButton, a Button and several TextViews, plus the LinearLayout root. inflate builds the tree
 * and passes it to bind. bind fetches each view by id in a fixed order, stops at the first one
 * missing, and only when all are found builds the instance through the private constructor. Two
 * fields, rootView and llMain, point to the same root object.
 */
package com.selsavel.chunghop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selsavel.chunghop.R;

public final class ActivityOSocketBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton ibtnOn;

  /**
   * This is the same object as rootView, because bind takes it from the root instead of searching
   * for it by id.
   */
  @NonNull
  public final LinearLayout llMain;

  @NonNull
  public final RelativeLayout relTitle;

  @NonNull
  public final ImageButton titieLeft;

  @NonNull
  public final Button titieRight;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tvState;

  @NonNull
  public final TextView tvTimeDown;

  @NonNull
  public final TextView tvTimer;

  @NonNull
  public final TextView tvTimerDown;

  private ActivityOSocketBinding(@NonNull LinearLayout rootView, @NonNull ImageButton ibtnOn,
      @NonNull LinearLayout llMain, @NonNull RelativeLayout relTitle,
      @NonNull ImageButton titieLeft, @NonNull Button titieRight, @NonNull TextView title,
      @NonNull TextView tvState, @NonNull TextView tvTimeDown, @NonNull TextView tvTimer,
      @NonNull TextView tvTimerDown) {
    this.rootView = rootView;
    this.ibtnOn = ibtnOn;
    this.llMain = llMain;
    this.relTitle = relTitle;
    this.titieLeft = titieLeft;
    this.titieRight = titieRight;
    this.title = title;
    this.tvState = tvState;
    this.tvTimeDown = tvTimeDown;
    this.tvTimer = tvTimer;
    this.tvTimerDown = tvTimerDown;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOSocketBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOSocketBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the parent here lets the inflater size the root's layout params for it without
    // attaching it. Attaching happens only through addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_o_socket, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOSocketBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    missingId: {
      id = R.id.ibtn_on;
      ImageButton ibtnOn = ViewBindings.findChildViewById(rootView, id);
      if (ibtnOn == null) {
        break missingId;
      }

      // The root itself is used here, with no lookup and no null check, so this field can never
      // cause the missing-view error. A root that is not a LinearLayout fails this cast with
      // ClassCastException before the later lookups run.
      LinearLayout llMain = (LinearLayout) rootView;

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

      id = R.id.titie_right;
      Button titieRight = ViewBindings.findChildViewById(rootView, id);
      if (titieRight == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_state;
      TextView tvState = ViewBindings.findChildViewById(rootView, id);
      if (tvState == null) {
        break missingId;
      }

      id = R.id.tv_time_down;
      TextView tvTimeDown = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeDown == null) {
        break missingId;
      }

      id = R.id.tv_timer;
      TextView tvTimer = ViewBindings.findChildViewById(rootView, id);
      if (tvTimer == null) {
        break missingId;
      }

      id = R.id.tv_timer_down;
      TextView tvTimerDown = ViewBindings.findChildViewById(rootView, id);
      if (tvTimerDown == null) {
        break missingId;
      }

      // This is reached only when all nine looked-up views are non-null.
      return new ActivityOSocketBinding((LinearLayout) rootView, ibtnOn, llMain, relTitle,
          titieLeft, titieRight, title, tvState, tvTimeDown, tvTimer, tvTimerDown);
    }
    // Example: a layout that lacks tv_timer but has tv_time_down breaks at the tv_timer check. id
    // is then R.id.tv_timer, and its resource name, of the form package:id/tv_timer, ends the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
