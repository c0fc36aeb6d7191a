/*
 * Holds typed references to the views of the activity_regist2 layout: four Buttons, three
 * EditTexts, two LinearLayouts, a RelativeLayout, an ImageButton and the LinearLayout root. The
 * inflate overloads build the tree and pass it to bind. bind fetches each child by id in
 * declaration order and builds the instance only when all are present. loginBg is not looked up:
 * it is the root view, so rootView and loginBg hold the same object.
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

public final class ActivityRegist2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btn1;

  @NonNull
  public final Button btn2;

  @NonNull
  public final Button btn3;

  @NonNull
  public final Button btnRegist;

  @NonNull
  public final EditText edtRegistName;

  @NonNull
  public final EditText edtRegistTel;

  @NonNull
  public final EditText etRegistPw;

  /**
   * This is the same object as rootView, taken directly from the root in bind.
   */
  @NonNull
  public final LinearLayout loginBg;

  @NonNull
  public final RelativeLayout relTitle;

  /**
   * If the view carrying this id is of another class, the assignment in bind throws
   * ClassCastException.
   */
  @NonNull
  public final LinearLayout rlGetcodeByEmail;

  @NonNull
  public final ImageButton titieLeft;

  private ActivityRegist2Binding(@NonNull LinearLayout rootView, @NonNull Button btn1,
      @NonNull Button btn2, @NonNull Button btn3, @NonNull Button btnRegist,
      @NonNull EditText edtRegistName, @NonNull EditText edtRegistTel, @NonNull EditText etRegistPw,
      @NonNull LinearLayout loginBg, @NonNull RelativeLayout relTitle,
      @NonNull LinearLayout rlGetcodeByEmail, @NonNull ImageButton titieLeft) {
    this.rootView = rootView;
    this.btn1 = btn1;
    this.btn2 = btn2;
    this.btn3 = btn3;
    this.btnRegist = btnRegist;
    this.edtRegistName = edtRegistName;
    this.edtRegistTel = edtRegistTel;
    this.etRegistPw = etRegistPw;
    this.loginBg = loginBg;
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
  public static ActivityRegist2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegist2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build fitting layout params for the root. With attachToParent
    // true, the root is added by addView, so the parent must be non-null.
    View root = inflater.inflate(R.layout.activity_regist2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegist2Binding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    missingId: {
      id = R.id.btn1;
      Button btn1 = ViewBindings.findChildViewById(rootView, id);
      if (btn1 == null) {
        break missingId;
      }

      id = R.id.btn2;
      Button btn2 = ViewBindings.findChildViewById(rootView, id);
      if (btn2 == null) {
        break missingId;
      }

      id = R.id.btn3;
      Button btn3 = ViewBindings.findChildViewById(rootView, id);
      if (btn3 == null) {
        break missingId;
      }

      id = R.id.btn_regist;
      Button btnRegist = ViewBindings.findChildViewById(rootView, id);
      if (btnRegist == null) {
        break missingId;
      }

      id = R.id.edt_regist_name;
      EditText edtRegistName = ViewBindings.findChildViewById(rootView, id);
      if (edtRegistName == null) {
        break missingId;
      }

      id = R.id.edt_regist_tel;
      EditText edtRegistTel = ViewBindings.findChildViewById(rootView, id);
      if (edtRegistTel == null) {
        break missingId;
      }

      id = R.id.et_regist_pw;
      EditText etRegistPw = ViewBindings.findChildViewById(rootView, id);
      if (etRegistPw == null) {
        break missingId;
      }

      // This is taken from the root without a lookup or null check, so loginBg never triggers the
      // missing-view error. The cast throws ClassCastException for a root that is not a
      // LinearLayout, before the rel_title lookup runs.
      LinearLayout loginBg = (LinearLayout) rootView;

      id = R.id.rel_title;
      RelativeLayout relTitle = ViewBindings.findChildViewById(rootView, id);
      if (relTitle == null) {
        break missingId;
      }

      id = R.id.rl_getcode_by_email;
      // The lookup result is cast to the variable's type on assignment. A view with this id that
      // is not a LinearLayout therefore fails with ClassCastException here rather than reaching
      // the null check.
      LinearLayout rlGetcodeByEmail = ViewBindings.findChildViewById(rootView, id);
      if (rlGetcodeByEmail == null) {
        break missingId;
      }

      id = R.id.titie_left;
      ImageButton titieLeft = ViewBindings.findChildViewById(rootView, id);
      if (titieLeft == null) {
        break missingId;
      }

      return new ActivityRegist2Binding((LinearLayout) rootView, btn1, btn2, btn3, btnRegist,
          edtRegistName, edtRegistTel, etRegistPw, loginBg, relTitle, rlGetcodeByEmail, titieLeft);
    }
    // Example: if edt_regist_tel is absent, the lookups for btn1 through edt_regist_name succeed
    // and the break fires with id equal to R.id.edt_regist_tel, so the exception names that id.
    // Later ids such as et_regist_pw are not checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
