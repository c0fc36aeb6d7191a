/*
 * Holds typed references to the views of the activity_timer_down1 layout: two Buttons, two
 * NumberPickers from net.simonvt.numberpicker, three ImageButtons, a RelativeLayout and the
 * LinearLayout root. inflate produces the tree and passes it to bind. bind fetches the eight child
 * views by id and stops at the first missing one with a NullPointerException naming it. The
 * private constructor is called only from bind, once every lookup has returned a view.
 */
package com.selsavel.chunghop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selsavel.chunghop.R;

import net.simonvt.numberpicker.NumberPicker;

public final class ActivityTimerDown1Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnSet;

  @NonNull
  public final NumberPicker hour;

  @NonNull
  public final ImageButton ibtnSelTimeoff;

  @NonNull
  public final ImageButton ibtnSelTimeon;

  @NonNull
  public final NumberPicker minute;

  @NonNull
  public final RelativeLayout relTitle;

  @NonNull
  public final ImageButton titieLeft;

  /**
   * The parameter order must match the call in bind. hour and minute share a type, as do the two
   * ibtnSel buttons, so a swap would compile but bind the wrong views.
   */
  private ActivityTimerDown1Binding(@NonNull LinearLayout rootView, @NonNull Button btnCancel,
      @NonNull Button btnSet, @NonNull NumberPicker hour, @NonNull ImageButton ibtnSelTimeoff,
      @NonNull ImageButton ibtnSelTimeon, @NonNull NumberPicker minute,
      @NonNull RelativeLayout relTitle, @NonNull ImageButton titieLeft) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnSet = btnSet;
    this.hour = hour;
    this.ibtnSelTimeoff = ibtnSelTimeoff;
    this.ibtnSelTimeon = ibtnSelTimeon;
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
  public static ActivityTimerDown1Binding inflate(@NonNull LayoutInflater inflater) {
    // This passes a null parent with attachToParent false, so the addView step in the other
    // overload is skipped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTimerDown1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lets the inflater create layout params suited to it without attaching the root.
    // Attaching is done separately by addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_timer_down1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTimerDown1Binding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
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

      // The result is cast to the library's NumberPicker on assignment, so a view with this id of
      // another class throws ClassCastException.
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

      return new ActivityTimerDown1Binding((LinearLayout) rootView, btnCancel, btnSet, hour,
          ibtnSelTimeoff, ibtnSelTimeon, minute, relTitle, titieLeft);
    }
    // Example: with btn_cancel present and btn_set absent, id is R.id.btn_set when the break
    // fires. getResourceName then turns it into a name of the form package:id/btn_set for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
