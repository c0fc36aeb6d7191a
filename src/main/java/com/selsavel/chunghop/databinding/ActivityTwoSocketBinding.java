/*
 * Gives typed access to the activity_two_socket layout: the image buttons ibtnOn1, ibtnOn2,
 * ibtnTimer and ibtnTimerDown, paired state and countdown text views, and the title bar controls.
 * bind resolves twelve children by ID in a fixed order and reuses the root itself as llMain. The
 * private constructor then stores them all as final fields. Both inflate overloads only produce
 * the view tree and delegate to bind, so every entry point yields the same kind of fully populated
 * object. A missing child ID stops binding with an exception naming that ID.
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

public final class ActivityTwoSocketBinding implements ViewBinding {
  /**
   * Private root, returned by getRoot as a LinearLayout; the same instance is also published as
   * llMain.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton ibtnOn1;

  @NonNull
  public final ImageButton ibtnOn2;

  @NonNull
  public final ImageButton ibtnTimer;

  @NonNull
  public final ImageButton ibtnTimerDown;

  /**
   * Same object as rootView, exposed under its own name alongside getRoot.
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
  public final TextView tvState1;

  @NonNull
  public final TextView tvTimeDown;

  @NonNull
  public final TextView tvTimeDown1;

  /**
   * bind passes the same instance for rootView and llMain, so the two fields always refer to one
   * view.
   */
  private ActivityTwoSocketBinding(@NonNull LinearLayout rootView, @NonNull ImageButton ibtnOn1,
      @NonNull ImageButton ibtnOn2, @NonNull ImageButton ibtnTimer,
      @NonNull ImageButton ibtnTimerDown, @NonNull LinearLayout llMain,
      @NonNull RelativeLayout relTitle, @NonNull ImageButton titieLeft, @NonNull Button titieRight,
      @NonNull TextView title, @NonNull TextView tvState, @NonNull TextView tvState1,
      @NonNull TextView tvTimeDown, @NonNull TextView tvTimeDown1) {
    this.rootView = rootView;
    this.ibtnOn1 = ibtnOn1;
    this.ibtnOn2 = ibtnOn2;
    this.ibtnTimer = ibtnTimer;
    this.ibtnTimerDown = ibtnTimerDown;
    this.llMain = llMain;
    this.relTitle = relTitle;
    this.titieLeft = titieLeft;
    this.titieRight = titieRight;
    this.title = title;
    this.tvState = tvState;
    this.tvState1 = tvState1;
    this.tvTimeDown = tvTimeDown;
    this.tvTimeDown1 = tvTimeDown1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTwoSocketBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attaching, so the returned root has no container LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTwoSocketBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false so that inflate returns the layout root itself. Attaching,
    // when requested, happens below and needs a non-null parent, or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_two_socket, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTwoSocketBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is assigned before every search so the throw below can report exactly which view was
    // missing. Only the first absent ID is reported, because the break skips all later lookups.
    // For example, if tv_state is missing, tv_state1, tv_time_down and tv_time_down1 are never
    // searched.
    missingId: {
      id = R.id.ibtn_on_1;
      ImageButton ibtnOn1 = ViewBindings.findChildViewById(rootView, id);
      if (ibtnOn1 == null) {
        break missingId;
      }

      id = R.id.ibtn_on_2;
      ImageButton ibtnOn2 = ViewBindings.findChildViewById(rootView, id);
      if (ibtnOn2 == null) {
        break missingId;
      }

      id = R.id.ibtn_timer;
      ImageButton ibtnTimer = ViewBindings.findChildViewById(rootView, id);
      if (ibtnTimer == null) {
        break missingId;
      }

      id = R.id.ibtn_timer_down;
      ImageButton ibtnTimerDown = ViewBindings.findChildViewById(rootView, id);
      if (ibtnTimerDown == null) {
        break missingId;
      }

      // llMain is not searched for: it is the root cast to LinearLayout, so it cannot be missing
      // and never changes id.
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

      id = R.id.tv_state1;
      TextView tvState1 = ViewBindings.findChildViewById(rootView, id);
      if (tvState1 == null) {
        break missingId;
      }

      id = R.id.tv_time_down;
      TextView tvTimeDown = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeDown == null) {
        break missingId;
      }

      id = R.id.tv_time_down1;
      TextView tvTimeDown1 = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeDown1 == null) {
        break missingId;
      }

      // Casting the root again here gives the same object as llMain; a root that is not a
      // LinearLayout would already have failed at the earlier cast.
      return new ActivityTwoSocketBinding((LinearLayout) rootView, ibtnOn1, ibtnOn2, ibtnTimer,
          ibtnTimerDown, llMain, relTitle, titieLeft, titieRight, title, tvState, tvState1,
          tvTimeDown, tvTimeDown1);
    }
    // Reached only through a break; the resource name replaces the bare integer so the message
    // shows which layout entry is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
