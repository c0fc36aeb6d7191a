/*
 * Holds typed references to the views of the activity_timer_down2 layout, so callers don't repeat
 * findViewById lookups. Either inflate overload builds the view tree and hands it to bind. bind
 * resolves eleven child views by ID and passes them, with the root cast to LinearLayout, to the
 * private constructor. Every field is final and set once there, and getRoot returns the root that
 * was bound. If any required child is absent, bind throws instead of returning a partial binding,
 * so a layout edit that drops or renames one of these IDs shows up at bind time.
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

public final class ActivityTimerDown2Binding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot, which narrows the ViewBinding return type to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnSet;

  @NonNull
  public final Button btnSwitch1;

  @NonNull
  public final Button btnSwitch2;

  @NonNull
  public final NumberPicker hour;

  @NonNull
  public final ImageButton ibtnSelTimeoff;

  @NonNull
  public final ImageButton ibtnSelTimeon;

  @NonNull
  public final ImageView imgTimerStatusBg;

  @NonNull
  public final NumberPicker minute;

  @NonNull
  public final RelativeLayout relTitle;

  @NonNull
  public final ImageButton titieLeft;

  /**
   * Private, so instances come only from bind, which has already checked that every argument was
   * found and is non-null.
   */
  private ActivityTimerDown2Binding(@NonNull LinearLayout rootView, @NonNull Button btnCancel,
      @NonNull Button btnSet, @NonNull Button btnSwitch1, @NonNull Button btnSwitch2,
      @NonNull NumberPicker hour, @NonNull ImageButton ibtnSelTimeoff,
      @NonNull ImageButton ibtnSelTimeon, @NonNull ImageView imgTimerStatusBg,
      @NonNull NumberPicker minute, @NonNull RelativeLayout relTitle,
      @NonNull ImageButton titieLeft) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnSet = btnSet;
    this.btnSwitch1 = btnSwitch1;
    this.btnSwitch2 = btnSwitch2;
    this.hour = hour;
    this.ibtnSelTimeoff = ibtnSelTimeoff;
    this.ibtnSelTimeon = ibtnSelTimeon;
    this.imgTimerStatusBg = imgTimerStatusBg;
    this.minute = minute;
    this.relTitle = relTitle;
    this.titieLeft = titieLeft;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTimerDown2Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no LayoutParams from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTimerDown2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, so the parent supplies LayoutParams but the view
    // stays detached. With attachToRoot true, inflate would return the parent rather than the
    // layout root, which bind needs.
    View root = inflater.inflate(R.layout.activity_timer_down2, parent, false);
    // With attachToParent true the parent must be non-null, otherwise addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTimerDown2Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup sets id first, so on a break id still names the view that was not found. The
    // labeled block lets all eleven failures share the one throw below. Lookups run in the listed
    // order and stop at the first null, so only the first missing ID is reported. For example, if
    // btn_set is missing, id equals R.id.btn_set and btn_switch_1 onward are never searched.
    missingId: {
      id = R.id.btn_cancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_set;
      Button btnSet = ViewBindings.findChildViewById(rootView, id);
      if (btnSet == null) {
        break missingId;
      }

      id = R.id.btn_switch_1;
      Button btnSwitch1 = ViewBindings.findChildViewById(rootView, id);
      if (btnSwitch1 == null) {
        break missingId;
      }

      id = R.id.btn_switch_2;
      Button btnSwitch2 = ViewBindings.findChildViewById(rootView, id);
      if (btnSwitch2 == null) {
        break missingId;
      }

      id = R.id.hour;
      NumberPicker hour = ViewBindings.findChildViewById(rootView, id);
      if (hour == null) {
        break missingId;
      }

      id = R.id.ibtn_sel_timeoff;
      ImageButton ibtnSelTimeoff = ViewBindings.findChildViewById(rootView, id);
      if (ibtnSelTimeoff == null) {
        break missingId;
      }

      id = R.id.ibtn_sel_timeon;
      ImageButton ibtnSelTimeon = ViewBindings.findChildViewById(rootView, id);
      if (ibtnSelTimeon == null) {
        break missingId;
      }

      id = R.id.img_timerStatusBg;
      ImageView imgTimerStatusBg = ViewBindings.findChildViewById(rootView, id);
      if (imgTimerStatusBg == null) {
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

      // The cast throws ClassCastException if the layout root is not a LinearLayout.
      return new ActivityTimerDown2Binding((LinearLayout) rootView, btnCancel, btnSet, btnSwitch1,
          btnSwitch2, hour, ibtnSelTimeoff, ibtnSelTimeon, imgTimerStatusBg, minute, relTitle,
          titieLeft);
    }
    // Reached only through a break. getResourceName turns the numeric ID into its full resource
    // name for the message, and throws Resources.NotFoundException if these resources don't know
    // that ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
