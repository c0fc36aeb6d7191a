/*
 * Holds typed references to the views of the aactivity layout, whose root is a LinearLayout. Both
 * inflate methods inflate the layout without attaching it, add it to the parent only when asked,
 * and pass the root to bind. bind looks up each of the nine required child views by id in turn. It
 * builds the binding only when all nine are found; the first one missing ends the lookup with a
 * NullPointerException naming that id.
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
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selsavel.chunghop.R;

public final class AactivityBinding implements ViewBinding {
  /**
   * The inflated layout root, returned by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnRegist;

  @NonNull
  public final EditText edtEmail;

  @NonNull
  public final EditText edtRegistCode;

  @NonNull
  public final EditText etAccount;

  @NonNull
  public final RelativeLayout relTitle;

  @NonNull
  public final RelativeLayout rlGetcodeByEmail;

  @NonNull
  public final ImageButton titieLeft;

  @NonNull
  public final ToggleButton toggleButton1;

  @NonNull
  public final TextView tvSendEmail;

  private AactivityBinding(@NonNull LinearLayout rootView, @NonNull Button btnRegist,
      @NonNull EditText edtEmail, @NonNull EditText edtRegistCode, @NonNull EditText etAccount,
      @NonNull RelativeLayout relTitle, @NonNull RelativeLayout rlGetcodeByEmail,
      @NonNull ImageButton titieLeft, @NonNull ToggleButton toggleButton1,
      @NonNull TextView tvSendEmail) {
    this.rootView = rootView;
    this.btnRegist = btnRegist;
    this.edtEmail = edtEmail;
    this.edtRegistCode = edtRegistCode;
    this.etAccount = etAccount;
    this.relTitle = relTitle;
    this.rlGetcodeByEmail = rlGetcodeByEmail;
    this.titieLeft = titieLeft;
    this.toggleButton1 = toggleButton1;
    this.tvSendEmail = tvSendEmail;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AactivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the caller must add the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AactivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is never attached by the inflater itself; attaching happens below through addView,
    // which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.aactivity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AactivityBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is reported below.
    int id;
    // id is set before every lookup, so after a break it still holds the id of the view that was
    // not found.
    missingId: {
      id = R.id.btn_regist;
      Button btnRegist = ViewBindings.findChildViewById(rootView, id);
      if (btnRegist == null) {
        break missingId;
      }

      id = R.id.edt_email;
      EditText edtEmail = ViewBindings.findChildViewById(rootView, id);
      if (edtEmail == null) {
        break missingId;
      }

      id = R.id.edt_regist_code;
      EditText edtRegistCode = ViewBindings.findChildViewById(rootView, id);
      if (edtRegistCode == null) {
        break missingId;
      }

      id = R.id.et_account;
      EditText etAccount = ViewBindings.findChildViewById(rootView, id);
      if (etAccount == null) {
        break missingId;
      }

      id = R.id.rel_title;
      RelativeLayout relTitle = ViewBindings.findChildViewById(rootView, id);
      if (relTitle == null) {
        break missingId;
      }

      id = R.id.rl_getcode_by_email;
      RelativeLayout rlGetcodeByEmail = ViewBindings.findChildViewById(rootView, id);
      if (rlGetcodeByEmail == null) {
        break missingId;
      }

      id = R.id.titie_left;
      ImageButton titieLeft = ViewBindings.findChildViewById(rootView, id);
      if (titieLeft == null) {
        break missingId;
      }

      id = R.id.toggleButton1;
      ToggleButton toggleButton1 = ViewBindings.findChildViewById(rootView, id);
      if (toggleButton1 == null) {
        break missingId;
      }

      id = R.id.tv_send_email;
      TextView tvSendEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvSendEmail == null) {
        break missingId;
      }

      // The cast requires the given root to be a LinearLayout, as in this layout; any other view
      // type throws ClassCastException here.
      return new AactivityBinding((LinearLayout) rootView, btnRegist, edtEmail, edtRegistCode,
          etAccount, relTitle, rlGetcodeByEmail, titieLeft, toggleButton1, tvSendEmail);
    }
    // For example, if edt_email is absent, id is still R.id.edt_email here, and getResourceName
    // turns it into the full resource name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
