/*
 * Wraps the activity_find_pw layout. inflate creates the views and calls bind, which looks up
 * eight required children and adds the root LinearLayout as loginBg. The children are an account
 * field, an email field, a code field, a TextView, a nested LinearLayout, the title layout, an
 * image button and a button. All ten references are handed to the private constructor at once, so
 * a returned binding never holds a null field. The first view not found stops binding with a
 * NullPointerException carrying its resource name.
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

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selsavel.chunghop.R;

public final class ActivityFindPwBinding implements ViewBinding {
  public final Button btnRegist;

  public final EditText edtEmail;

  public final EditText edtRegistCode;

  public final EditText etAccount;

  public final LinearLayout loginBg;

  public final RelativeLayout relTitle;

  public final LinearLayout rlGetcodeByEmail;

  public final ImageButton titieLeft;

  public final TextView tvSendEmail;

  /**
   * The layout's top view. It is the same object as loginBg and is returned by getRoot.
   */
  private final LinearLayout rootView;

  private ActivityFindPwBinding(LinearLayout rootView, Button btnRegist, EditText edtEmail,
      EditText edtRegistCode, EditText etAccount, LinearLayout loginBg, RelativeLayout relTitle,
      LinearLayout rlGetcodeByEmail, ImageButton titieLeft, TextView tvSendEmail) {
    this.rootView = rootView;
    this.btnRegist = btnRegist;
    this.edtEmail = edtEmail;
    this.edtRegistCode = edtRegistCode;
    this.etAccount = etAccount;
    this.loginBg = loginBg;
    this.relTitle = relTitle;
    this.rlGetcodeByEmail = rlGetcodeByEmail;
    this.titieLeft = titieLeft;
    this.tvSendEmail = tvSendEmail;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ActivityFindPwBinding inflate(LayoutInflater inflater) {
    // Uses no parent: the root is neither attached nor given parent layout params.
    return inflate(inflater, null, false);
  }

  public static ActivityFindPwBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The inflater is told not to attach, so the parent only shapes layout params. The
    // attachToParent branch adds the root itself, and throws if parent is null.
    View root = inflater.inflate(R.layout.activity_find_pw, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityFindPwBinding bind(View rootView) {
    int id;
    // Lookups follow the order below. On the first null, the break skips the rest with id naming
    // that view. For example, a layout lacking only tv_send_email passes seven checks and then
    // fails on R.id.tv_send_email.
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

      // The root cannot be found by findChildViewById, which looks only at descendants, so it is
      // cast directly. This needs no null check and leaves id unchanged.
      LinearLayout loginBg = (LinearLayout) rootView;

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

      id = R.id.tv_send_email;
      TextView tvSendEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvSendEmail == null) {
        break missingId;
      }

      // The root is cast again here for rootView. A non-LinearLayout root throws
      // ClassCastException at the first cast above.
      return new ActivityFindPwBinding((LinearLayout) rootView, btnRegist, edtEmail, edtRegistCode,
          etAccount, loginBg, relTitle, rlGetcodeByEmail, titieLeft, tvSendEmail);
    }
    // Converts the failing numeric ID to its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
