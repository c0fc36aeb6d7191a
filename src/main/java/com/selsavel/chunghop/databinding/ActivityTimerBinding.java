/*
 * Holds typed references to the views of the activity_timer layout: fourteen Buttons, two
 * NumberPickers from the net.simonvt.numberpicker library, an ImageView, a LinearLayout, a
 * RelativeLayout, an ImageButton and the LinearLayout root. Each inflate overload creates the tree
 * from the layout and defers to bind. bind resolves all twenty child ids in a fixed order and
 * stops at the first missing one. Only when every lookup succeeds does the private constructor
 * store the views in final fields, so a returned binding never has a null field.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selsavel.chunghop.R;

import net.simonvt.numberpicker.NumberPicker;

public final class ActivityTimerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btn1;

  @NonNull
  public final Button btn2;

  @NonNull
  public final Button btnBoth;

  @NonNull
  public final Button btnDelete;

  @NonNull
  public final Button btnOff;

  @NonNull
  public final Button btnOn;

  @NonNull
  public final Button btnSave;

  /**
   * btnWeek1 to btnWeek7 are seven separate fields rather than an array, so code that treats them
   * as a set has to list each one.
   */
  @NonNull
  public final Button btnWeek1;

  @NonNull
  public final Button btnWeek2;

  @NonNull
  public final Button btnWeek3;

  @NonNull
  public final Button btnWeek4;

  @NonNull
  public final Button btnWeek5;

  @NonNull
  public final Button btnWeek6;

  @NonNull
  public final Button btnWeek7;

  /**
   * This NumberPicker is the net.simonvt.numberpicker class, not android.widget.NumberPicker, so
   * its methods are that library's.
   */
  @NonNull
  public final NumberPicker hour;

  @NonNull
  public final ImageView imgTimerStatusBg;

  @NonNull
  public final LinearLayout llSocketSelecte;

  @NonNull
  public final NumberPicker minute;

  @NonNull
  public final RelativeLayout relTitle;

  @NonNull
  public final ImageButton titieLeft;

  /**
   * The parameter order must match the call at the end of bind. Since most parameters are Buttons,
   * swapping two would still compile and bind the wrong views.
   */
  private ActivityTimerBinding(@NonNull LinearLayout rootView, @NonNull Button btn1,
      @NonNull Button btn2, @NonNull Button btnBoth, @NonNull Button btnDelete,
      @NonNull Button btnOff, @NonNull Button btnOn, @NonNull Button btnSave,
      @NonNull Button btnWeek1, @NonNull Button btnWeek2, @NonNull Button btnWeek3,
      @NonNull Button btnWeek4, @NonNull Button btnWeek5, @NonNull Button btnWeek6,
      @NonNull Button btnWeek7, @NonNull NumberPicker hour, @NonNull ImageView imgTimerStatusBg,
      @NonNull LinearLayout llSocketSelecte, @NonNull NumberPicker minute,
      @NonNull RelativeLayout relTitle, @NonNull ImageButton titieLeft) {
    this.rootView = rootView;
    this.btn1 = btn1;
    this.btn2 = btn2;
    this.btnBoth = btnBoth;
    this.btnDelete = btnDelete;
    this.btnOff = btnOff;
    this.btnOn = btnOn;
    this.btnSave = btnSave;
    this.btnWeek1 = btnWeek1;
    this.btnWeek2 = btnWeek2;
    this.btnWeek3 = btnWeek3;
    this.btnWeek4 = btnWeek4;
    this.btnWeek5 = btnWeek5;
    this.btnWeek6 = btnWeek6;
    this.btnWeek7 = btnWeek7;
    this.hour = hour;
    this.imgTimerStatusBg = imgTimerStatusBg;
    this.llSocketSelecte = llSocketSelecte;
    this.minute = minute;
    this.relTitle = relTitle;
    this.titieLeft = titieLeft;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * This inflates with no parent, so the root gets no parent-specific layout params and is not
   * attached anywhere.
   */
  @NonNull
  public static ActivityTimerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTimerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout params; the following addView does the attaching, which
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_timer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTimerBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    // Ids are checked top to bottom, so when several views are missing, only the first in this
    // sequence is reported.
    missingId: {
      id = R.id.btn_1;
      Button btn1 = ViewBindings.findChildViewById(rootView, id);
      if (btn1 == null) {
        break missingId;
      }

      id = R.id.btn_2;
      Button btn2 = ViewBindings.findChildViewById(rootView, id);
      if (btn2 == null) {
        break missingId;
      }

      id = R.id.btn_both;
      Button btnBoth = ViewBindings.findChildViewById(rootView, id);
      if (btnBoth == null) {
        break missingId;
      }

      id = R.id.btn_delete;
      Button btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btn_off;
      Button btnOff = ViewBindings.findChildViewById(rootView, id);
      if (btnOff == null) {
        break missingId;
      }

      id = R.id.btn_on;
      Button btnOn = ViewBindings.findChildViewById(rootView, id);
      if (btnOn == null) {
        break missingId;
      }

      id = R.id.btn_save;
      Button btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.btn_week1;
      Button btnWeek1 = ViewBindings.findChildViewById(rootView, id);
      if (btnWeek1 == null) {
        break missingId;
      }

      id = R.id.btn_week2;
      Button btnWeek2 = ViewBindings.findChildViewById(rootView, id);
      if (btnWeek2 == null) {
        break missingId;
      }

      id = R.id.btn_week3;
      Button btnWeek3 = ViewBindings.findChildViewById(rootView, id);
      if (btnWeek3 == null) {
        break missingId;
      }

      id = R.id.btn_week4;
      Button btnWeek4 = ViewBindings.findChildViewById(rootView, id);
      if (btnWeek4 == null) {
        break missingId;
      }

      id = R.id.btn_week5;
      Button btnWeek5 = ViewBindings.findChildViewById(rootView, id);
      if (btnWeek5 == null) {
        break missingId;
      }

      id = R.id.btn_week6;
      Button btnWeek6 = ViewBindings.findChildViewById(rootView, id);
      if (btnWeek6 == null) {
        break missingId;
      }

      id = R.id.btn_week7;
      Button btnWeek7 = ViewBindings.findChildViewById(rootView, id);
      if (btnWeek7 == null) {
        break missingId;
      }

      // The lookup assigns to a NumberPicker variable, so a view with id hour of another class
      // fails with ClassCastException here instead of reaching the null check.
      id = R.id.hour;
      NumberPicker hour = ViewBindings.findChildViewById(rootView, id);
      if (hour == null) {
        break missingId;
      }

      id = R.id.img_timerStatusBg;
      ImageView imgTimerStatusBg = ViewBindings.findChildViewById(rootView, id);
      if (imgTimerStatusBg == null) {
        break missingId;
      }

      id = R.id.ll_socket_selecte;
      LinearLayout llSocketSelecte = ViewBindings.findChildViewById(rootView, id);
      if (llSocketSelecte == null) {
        break missingId;
      }

      id = R.id.minute;
      NumberPicker minute = ViewBindings.findChildViewById(rootView, id);
      if (minute == null) {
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

      // This is reached only after all twenty lookups returned non-null views; the root cast then
      // requires a LinearLayout.
      return new ActivityTimerBinding((LinearLayout) rootView, btn1, btn2, btnBoth, btnDelete,
          btnOff, btnOn, btnSave, btnWeek1, btnWeek2, btnWeek3, btnWeek4, btnWeek5, btnWeek6,
          btnWeek7, hour, imgTimerStatusBg, llSocketSelecte, minute, relTitle, titieLeft);
    }
    // Example: a layout without btn_week5 passes the first eleven checks and breaks with id set to
    // R.id.btn_week5. It then throws a NullPointerException whose message ends in a name of the
    // form package:id/btn_week5.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
