/*
 * Binds the activity_air_control layout to typed fields, so callers reach its views without
 * calling findViewById themselves. Both inflate overloads build the view tree and pass it to bind.
 * bind can also be called directly on a tree inflated elsewhere. It looks up each required id in a
 * fixed order and hands the results to the private constructor. An instance exists only after
 * every lookup has returned a view, so no public field is null. The root comes back through
 * getRoot.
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
import com.selsavel.chunghop.myview.WiperSwitchTemp;

public final class ActivityAirControlBinding implements ViewBinding {
  /**
   * Holds the same object as llMain, because bind casts the root view twice when it builds the
   * binding.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton ibtnAutoSwing;

  @NonNull
  public final ImageButton ibtnDown;

  @NonNull
  public final ImageButton ibtnManual;

  @NonNull
  public final ImageButton ibtnOnOff;

  @NonNull
  public final ImageButton ibtnRun;

  @NonNull
  public final ImageButton ibtnSet;

  @NonNull
  public final ImageButton ibtnTimer;

  @NonNull
  public final ImageButton ibtnUp;

  @NonNull
  public final ImageButton ibtnWindyPower;

  @NonNull
  public final ImageView imgHaveTime;

  @NonNull
  public final ImageView imgStatusAuto;

  @NonNull
  public final ImageView imgStatusManual;

  @NonNull
  public final ImageView imgWindPower;

  /**
   * Not looked up by id: bind takes the root view itself. This field is the top of the tree, not
   * one of its descendants.
   */
  @NonNull
  public final LinearLayout llMain;

  @NonNull
  public final LinearLayout llTimer;

  @NonNull
  public final LinearLayout llTvs;

  @NonNull
  public final RelativeLayout relTitle;

  /**
   * A custom WiperSwitchTemp view. The cast on lookup requires the inflated view with this id to
   * be of that class.
   */
  @NonNull
  public final WiperSwitchTemp switch1;

  /**
   * An ImageButton, while titieRight below is a plain Button. Each is cast to its own declared
   * type.
   */
  @NonNull
  public final ImageButton titieLeft;

  @NonNull
  public final Button titieRight;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tvAuto;

  @NonNull
  public final TextView tvAutoStatus;

  @NonNull
  public final TextView tvCode;

  @NonNull
  public final TextView tvCold;

  @NonNull
  public final TextView tvDehumidify;

  @NonNull
  public final TextView tvHeating;

  @NonNull
  public final TextView tvNumber;

  @NonNull
  public final TextView tvSwing;

  /**
   * Private, so instances come only from bind, after every lookup has succeeded. It only stores
   * the references and checks nothing itself.
   */
  private ActivityAirControlBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton ibtnAutoSwing, @NonNull ImageButton ibtnDown,
      @NonNull ImageButton ibtnManual, @NonNull ImageButton ibtnOnOff, @NonNull ImageButton ibtnRun,
      @NonNull ImageButton ibtnSet, @NonNull ImageButton ibtnTimer, @NonNull ImageButton ibtnUp,
      @NonNull ImageButton ibtnWindyPower, @NonNull ImageView imgHaveTime,
      @NonNull ImageView imgStatusAuto, @NonNull ImageView imgStatusManual,
      @NonNull ImageView imgWindPower, @NonNull LinearLayout llMain, @NonNull LinearLayout llTimer,
      @NonNull LinearLayout llTvs, @NonNull RelativeLayout relTitle,
      @NonNull WiperSwitchTemp switch1, @NonNull ImageButton titieLeft, @NonNull Button titieRight,
      @NonNull TextView title, @NonNull TextView tvAuto, @NonNull TextView tvAutoStatus,
      @NonNull TextView tvCode, @NonNull TextView tvCold, @NonNull TextView tvDehumidify,
      @NonNull TextView tvHeating, @NonNull TextView tvNumber, @NonNull TextView tvSwing) {
    this.rootView = rootView;
    this.ibtnAutoSwing = ibtnAutoSwing;
    this.ibtnDown = ibtnDown;
    this.ibtnManual = ibtnManual;
    this.ibtnOnOff = ibtnOnOff;
    this.ibtnRun = ibtnRun;
    this.ibtnSet = ibtnSet;
    this.ibtnTimer = ibtnTimer;
    this.ibtnUp = ibtnUp;
    this.ibtnWindyPower = ibtnWindyPower;
    this.imgHaveTime = imgHaveTime;
    this.imgStatusAuto = imgStatusAuto;
    this.imgStatusManual = imgStatusManual;
    this.imgWindPower = imgWindPower;
    this.llMain = llMain;
    this.llTimer = llTimer;
    this.llTvs = llTvs;
    this.relTitle = relTitle;
    this.switch1 = switch1;
    this.titieLeft = titieLeft;
    this.titieRight = titieRight;
    this.title = title;
    this.tvAuto = tvAuto;
    this.tvAutoStatus = tvAutoStatus;
    this.tvCode = tvCode;
    this.tvCold = tvCold;
    this.tvDehumidify = tvDehumidify;
    this.tvHeating = tvHeating;
    this.tvNumber = tvNumber;
    this.tvSwing = tvSwing;
  }

  /**
   * Implements ViewBinding by returning the top view of the tree, the one inflate created or bind
   * received.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAirControlBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching. The root gets no LayoutParams from a container,
    // and the caller must place getRoot() somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAirControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot set to false even when the caller asks to attach. The parent only
    // supplies the root's LayoutParams. LayoutInflater returns the parent when it attaches, so
    // attaching via addView keeps the inflated root as the view passed to bind.
    View root = inflater.inflate(R.layout.activity_air_control, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAirControlBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Lookups run in this fixed order and stop at the first null. For example, if ibtn_down and
      // tv_swing were both absent, id would hold R.id.ibtn_down and tv_swing would never be
      // searched.
      id = R.id.ibtn_auto_swing;
      // findChildViewById searches below the root. Its generic result is cast to ImageButton on
      // assignment, so a view of another class with this id fails with ClassCastException, not
      // with the null branch.
      ImageButton ibtnAutoSwing = ViewBindings.findChildViewById(rootView, id);
      if (ibtnAutoSwing == null) {
        break missingId;
      }

      id = R.id.ibtn_down;
      ImageButton ibtnDown = ViewBindings.findChildViewById(rootView, id);
      if (ibtnDown == null) {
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

      id = R.id.ibtn_set;
      ImageButton ibtnSet = ViewBindings.findChildViewById(rootView, id);
      if (ibtnSet == null) {
        break missingId;
      }

      id = R.id.ibtn_timer;
      ImageButton ibtnTimer = ViewBindings.findChildViewById(rootView, id);
      if (ibtnTimer == null) {
        break missingId;
      }

      id = R.id.ibtn_up;
      ImageButton ibtnUp = ViewBindings.findChildViewById(rootView, id);
      if (ibtnUp == null) {
        break missingId;
      }

      id = R.id.ibtn_windy_power;
      ImageButton ibtnWindyPower = ViewBindings.findChildViewById(rootView, id);
      if (ibtnWindyPower == null) {
        break missingId;
      }

      id = R.id.img_have_time;
      ImageView imgHaveTime = ViewBindings.findChildViewById(rootView, id);
      if (imgHaveTime == null) {
        break missingId;
      }

      id = R.id.img_status_auto;
      ImageView imgStatusAuto = ViewBindings.findChildViewById(rootView, id);
      if (imgStatusAuto == null) {
        break missingId;
      }

      id = R.id.img_status_manual;
      ImageView imgStatusManual = ViewBindings.findChildViewById(rootView, id);
      if (imgStatusManual == null) {
        break missingId;
      }

      id = R.id.img_wind_power;
      ImageView imgWindPower = ViewBindings.findChildViewById(rootView, id);
      if (imgWindPower == null) {
        break missingId;
      }

      // The root itself carries this view, so it needs no search. If the root is not a
      // LinearLayout, this cast throws ClassCastException.
      LinearLayout llMain = (LinearLayout) rootView;

      id = R.id.ll_timer;
      LinearLayout llTimer = ViewBindings.findChildViewById(rootView, id);
      if (llTimer == null) {
        break missingId;
      }

      id = R.id.ll_tvs;
      LinearLayout llTvs = ViewBindings.findChildViewById(rootView, id);
      if (llTvs == null) {
        break missingId;
      }

      id = R.id.rel_title;
      RelativeLayout relTitle = ViewBindings.findChildViewById(rootView, id);
      if (relTitle == null) {
        break missingId;
      }

      id = R.id.switch1;
      WiperSwitchTemp switch1 = ViewBindings.findChildViewById(rootView, id);
      if (switch1 == null) {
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

      id = R.id.tv_auto;
      TextView tvAuto = ViewBindings.findChildViewById(rootView, id);
      if (tvAuto == null) {
        break missingId;
      }

      id = R.id.tv_auto_status;
      TextView tvAutoStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvAutoStatus == null) {
        break missingId;
      }

      id = R.id.tv_code;
      TextView tvCode = ViewBindings.findChildViewById(rootView, id);
      if (tvCode == null) {
        break missingId;
      }

      id = R.id.tv_cold;
      TextView tvCold = ViewBindings.findChildViewById(rootView, id);
      if (tvCold == null) {
        break missingId;
      }

      id = R.id.tv_dehumidify;
      TextView tvDehumidify = ViewBindings.findChildViewById(rootView, id);
      if (tvDehumidify == null) {
        break missingId;
      }

      id = R.id.tv_heating;
      TextView tvHeating = ViewBindings.findChildViewById(rootView, id);
      if (tvHeating == null) {
        break missingId;
      }

      id = R.id.tv_number;
      TextView tvNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvNumber == null) {
        break missingId;
      }

      id = R.id.tv_swing;
      TextView tvSwing = ViewBindings.findChildViewById(rootView, id);
      if (tvSwing == null) {
        break missingId;
      }

      // rootView is cast again for the private root field, so getRoot() and llMain return one and
      // the same LinearLayout.
      return new ActivityAirControlBinding((LinearLayout) rootView, ibtnAutoSwing, ibtnDown,
          ibtnManual, ibtnOnOff, ibtnRun, ibtnSet, ibtnTimer, ibtnUp, ibtnWindyPower, imgHaveTime,
          imgStatusAuto, imgStatusManual, imgWindPower, llMain, llTimer, llTvs, relTitle, switch1,
          titieLeft, titieRight, title, tvAuto, tvAutoStatus, tvCode, tvCold, tvDehumidify,
          tvHeating, tvNumber, tvSwing);
    }
    // Reached only through a break, with id still naming the absent view. getResourceName turns
    // the number into the full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout missing any required view yields no partial binding. The caller gets this
    // NullPointerException instead.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
