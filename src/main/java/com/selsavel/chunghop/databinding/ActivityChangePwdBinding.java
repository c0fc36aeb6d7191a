/*
 * Binds the activity_change_pwd layout: a change button, three password EditTexts, a title bar
 * with its back button, and one extra LinearLayout. inflate creates the tree and passes it to
 * bind. bind looks up the ids one by one and builds the binding only when all seven are present,
 * otherwise it throws naming the first absent id.
 */
package com.selsavel.chunghop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selsavel.chunghop.R;

public final class ActivityChangePwdBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnChange;

  @NonNull
  public final EditText etNewAgain;

  @NonNull
  public final EditText etNewPwd;

  @NonNull
  public final EditText etOldPwd;

  @NonNull
  public final RelativeLayout relTitle;

  /**
   * Typed as a LinearLayout, so the view inflated under rl_getcode_by_email must be a LinearLayout
   * for the cast in bind to succeed.
   */
  @NonNull
  public final LinearLayout rlGetcodeByEmail;

  @NonNull
  public final ImageButton titieLeft;

  private ActivityChangePwdBinding(@NonNull LinearLayout rootView, @NonNull Button btnChange,
      @NonNull EditText etNewAgain, @NonNull EditText etNewPwd, @NonNull EditText etOldPwd,
      @NonNull RelativeLayout relTitle, @NonNull LinearLayout rlGetcodeByEmail,
      @NonNull ImageButton titieLeft) {
    this.rootView = rootView;
    this.btnChange = btnChange;
    this.etNewAgain = etNewAgain;
    this.etNewPwd = etNewPwd;
    this.etOldPwd = etOldPwd;
    this.relTitle = relTitle;
    this.rlGetcodeByEmail = rlGetcodeByEmail;
    this.titieLeft = titieLeft;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChangePwdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChangePwdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, so the parent only shapes LayoutParams. addView then attaches it when
    // asked, and bind gets the root itself.
    View root = inflater.inflate(R.layout.activity_change_pwd, parent, false);
    // A null parent with attachToParent true would fail on addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChangePwdBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Lookups follow this order. If both btn_change and et_oldPwd were absent, only btn_change
      // would be reported.
      id = R.id.btn_change;
      Button btnChange = ViewBindings.findChildViewById(rootView, id);
      if (btnChange == null) {
        break missingId;
      }

      id = R.id.et_newAgain;
      EditText etNewAgain = ViewBindings.findChildViewById(rootView, id);
      if (etNewAgain == null) {
        break missingId;
      }

      id = R.id.et_newPwd;
      EditText etNewPwd = ViewBindings.findChildViewById(rootView, id);
      if (etNewPwd == null) {
        break missingId;
      }

      id = R.id.et_oldPwd;
      EditText etOldPwd = ViewBindings.findChildViewById(rootView, id);
      if (etOldPwd == null) {
        break missingId;
      }

      id = R.id.rel_title;
      RelativeLayout relTitle = ViewBindings.findChildViewById(rootView, id);
      if (relTitle == null) {
        break missingId;
      }

      id = R.id.rl_getcode_by_email;
      LinearLayout rlGetcodeByEmail = ViewBindings.findChildViewById(rootView, id);
      if (rlGetcodeByEmail == null) {
        break missingId;
      }

      id = R.id.titie_left;
      ImageButton titieLeft = ViewBindings.findChildViewById(rootView, id);
      if (titieLeft == null) {
        break missingId;
      }

      // Every local is non-null here, so the binding's public fields are all usable. The root must
      // be a LinearLayout for the cast.
      return new ActivityChangePwdBinding((LinearLayout) rootView, btnChange, etNewAgain, etNewPwd,
          etOldPwd, relTitle, rlGetcodeByEmail, titieLeft);
    }
    // Only reached by a break. id is the absent view's id, resolved to its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
