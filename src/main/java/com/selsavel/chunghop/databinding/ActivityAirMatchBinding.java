/*
 * Binds the activity_air_match layout to typed fields for its buttons, image buttons, progress
 * image, title bar and text views. inflate builds the tree and delegates to bind. bind searches
 * for each id under the root in a fixed order and calls the private constructor only when all of
 * them are found. The root view is kept but bound to no public field, so it is reached only
 * through getRoot.
 */
package com.selsavel.chunghop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selsavel.chunghop.R;

public final class ActivityAirMatchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnBegin;

  @NonNull
  public final Button btnDown;

  @NonNull
  public final Button btnUp;

  /**
   * Declared and cast as a TextView. Only TextView members are available through it, and the
   * inflated view must be a TextView or a subclass.
   */
  @NonNull
  public final TextView etAccount;

  @NonNull
  public final ImageButton ibtnAutoSwing;

  @NonNull
  public final ImageButton ibtnManual;

  @NonNull
  public final ImageButton ibtnOnOff;

  @NonNull
  public final ImageButton ibtnRun;

  @NonNull
  public final ImageButton ibtnTempDown;

  @NonNull
  public final ImageButton ibtnTempUp;

  @NonNull
  public final ImageButton ibtnWindyPower;

  @NonNull
  public final ImageView imgProgress;

  @NonNull
  public final RelativeLayout relTitle;

  @NonNull
  public final ImageButton titieLeft;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so the only way to get an instance is bind, which passes non-null views for every
   * parameter.
   */
  private ActivityAirMatchBinding(@NonNull LinearLayout rootView, @NonNull Button btnBegin,
      @NonNull Button btnDown, @NonNull Button btnUp, @NonNull TextView etAccount,
      @NonNull ImageButton ibtnAutoSwing, @NonNull ImageButton ibtnManual,
      @NonNull ImageButton ibtnOnOff, @NonNull ImageButton ibtnRun,
      @NonNull ImageButton ibtnTempDown, @NonNull ImageButton ibtnTempUp,
      @NonNull ImageButton ibtnWindyPower, @NonNull ImageView imgProgress,
      @NonNull RelativeLayout relTitle, @NonNull ImageButton titieLeft, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnBegin = btnBegin;
    this.btnDown = btnDown;
    this.btnUp = btnUp;
    this.etAccount = etAccount;
    this.ibtnAutoSwing = ibtnAutoSwing;
    this.ibtnManual = ibtnManual;
    this.ibtnOnOff = ibtnOnOff;
    this.ibtnRun = ibtnRun;
    this.ibtnTempDown = ibtnTempDown;
    this.ibtnTempUp = ibtnTempUp;
    this.ibtnWindyPower = ibtnWindyPower;
    this.imgProgress = imgProgress;
    this.relTitle = relTitle;
    this.titieLeft = titieLeft;
    this.tvTitle = tvTitle;
  }

  /**
   * Returns the top LinearLayout of the inflated tree.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAirMatchBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false. The root is neither attached nor given container
    // LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAirMatchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached. With a parent, the parent still supplies LayoutParams, and
    // attaching is done separately so that bind receives the root rather than the parent.
    View root = inflater.inflate(R.layout.activity_air_match, parent, false);
    // A true attachToParent with a null parent fails at addView, so callers must pair true with a
    // real parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAirMatchBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The first lookup. If btn_begin is absent, no other id is searched and the error names
      // btn_begin.
      id = R.id.btn_begin;
      Button btnBegin = ViewBindings.findChildViewById(rootView, id);
      if (btnBegin == null) {
        break missingId;
      }

      id = R.id.btn_down;
      Button btnDown = ViewBindings.findChildViewById(rootView, id);
      if (btnDown == null) {
        break missingId;
      }

      id = R.id.btn_up;
      Button btnUp = ViewBindings.findChildViewById(rootView, id);
      if (btnUp == null) {
        break missingId;
      }

      id = R.id.et_account;
      // The generic lookup result is cast to TextView here, so an id bound to an unrelated view
      // class throws ClassCastException.
      TextView etAccount = ViewBindings.findChildViewById(rootView, id);
      if (etAccount == null) {
        break missingId;
      }

      id = R.id.ibtn_auto_swing;
      ImageButton ibtnAutoSwing = ViewBindings.findChildViewById(rootView, id);
      if (ibtnAutoSwing == null) {
        break missingId;
      }

      id = R.id.ibtn_manual;
      ImageButton ibtnManual = ViewBindings.findChildViewById(rootView, id);
      if (ibtnManual == null) {
        break missingId;
      }

      id = R.id.ibtn_on_off;
      ImageButton ibtnOnOff = ViewBindings.findChildViewById(rootView, id);
      if (ibtnOnOff == null) {
        break missingId;
      }

      id = R.id.ibtn_run;
      ImageButton ibtnRun = ViewBindings.findChildViewById(rootView, id);
      if (ibtnRun == null) {
        break missingId;
      }

      id = R.id.ibtn_temp_down;
      ImageButton ibtnTempDown = ViewBindings.findChildViewById(rootView, id);
      if (ibtnTempDown == null) {
        break missingId;
      }

      id = R.id.ibtn_temp_up;
      ImageButton ibtnTempUp = ViewBindings.findChildViewById(rootView, id);
      if (ibtnTempUp == null) {
        break missingId;
      }

      id = R.id.ibtn_windy_power;
      ImageButton ibtnWindyPower = ViewBindings.findChildViewById(rootView, id);
      if (ibtnWindyPower == null) {
        break missingId;
      }

      id = R.id.img_progress;
      ImageView imgProgress = ViewBindings.findChildViewById(rootView, id);
      if (imgProgress == null) {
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

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root cast to LinearLayout fails if the layout's top element is of another class. Every
      // other argument has already been checked for null above.
      return new ActivityAirMatchBinding((LinearLayout) rootView, btnBegin, btnDown, btnUp,
          etAccount, ibtnAutoSwing, ibtnManual, ibtnOnOff, ibtnRun, ibtnTempDown, ibtnTempUp,
          ibtnWindyPower, imgProgress, relTitle, titieLeft, tvTitle);
    }
    // id still holds the last id tried, which is the missing one. getResourceName gives its
    // readable resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
