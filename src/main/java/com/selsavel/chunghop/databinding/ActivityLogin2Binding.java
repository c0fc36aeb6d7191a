/*
 * Wraps the activity_login2 layout, whose root is a RelativeLayout. bind looks up fifteen required
 * children by ID: ten buttons, a checkbox, two edit fields, a nested RelativeLayout and a
 * TextView. It also exposes the root itself as loginBg. inflate creates the tree, optionally
 * attaches it, and delegates to bind. Either every field is set or bind throws, naming the first
 * ID it could not find.
 */
package com.selsavel.chunghop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selsavel.chunghop.R;

public final class ActivityLogin2Binding implements ViewBinding
{
	public final Button btn1;
	public final Button btn2;
	public final Button btn22;
	public final Button btn3;
	public final Button btn33;
	public final Button btnAboutus;
	public final Button btnLogin;
	public final Button btnNo;
	public final Button btnRegist;
	public final Button btnYes;
	public final CheckBox ckbRemember;
	public final EditText edtName;
	public final EditText edtPw;
	public final RelativeLayout loginBg;
	public final RelativeLayout rlTip;
	public final TextView tvForgetPw;
	/**
	 * The top view, also exposed as loginBg. getRoot returns it typed as RelativeLayout.
	 */
	private final RelativeLayout rootView;
	private ActivityLogin2Binding(RelativeLayout rootView, Button btn1, Button btn2, Button btn22, Button btn3, Button btn33, Button btnAboutus, Button btnLogin, Button btnNo, Button btnRegist, Button btnYes, CheckBox ckbRemember, EditText edtName, EditText edtPw, RelativeLayout loginBg, RelativeLayout rlTip, TextView tvForgetPw)
	{
		this.rootView = rootView;
		this.btn1 = btn1;
		this.btn2 = btn2;
		this.btn22 = btn22;
		this.btn3 = btn3;
		this.btn33 = btn33;
		this.btnAboutus = btnAboutus;
		this.btnLogin = btnLogin;
		this.btnNo = btnNo;
		this.btnRegist = btnRegist;
		this.btnYes = btnYes;
		this.ckbRemember = ckbRemember;
		this.edtName = edtName;
		this.edtPw = edtPw;
		this.loginBg = loginBg;
		this.rlTip = rlTip;
		this.tvForgetPw = tvForgetPw;
	}
	@Override
	public RelativeLayout getRoot()
	{
		return rootView;
	}
	public static ActivityLogin2Binding inflate(LayoutInflater inflater)
	{
		// Inflates with no parent, so no parent layout params apply and nothing is attached.
		return inflate(inflater, null, false);
	}
	public static ActivityLogin2Binding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent)
	{
		// attach stays false in the inflater call. The separate addView decides attachment, and
		// passing attachToParent true with a null parent throws NullPointerException there.
		View root = inflater.inflate(R.layout.activity_login2, parent, false);
		if (attachToParent) parent.addView(root);
		return bind(root);
	}
	public static ActivityLogin2Binding bind(View rootView)
	{
		int id;
		// The fifteen lookups run in the order below and stop at the first null. id always holds
		// the ID just searched, so the exception names that view. For example, if btn1 through
		// btn_yes are all found but ckb_remember is not, the break leaves id at R.id.ckb_remember,
		// and edt_name, edt_pw, rl_tip and tv_forget_pw are never searched.
		missingId:
		{
			id = R.id.btn1;
			Button btn1 = ViewBindings.findChildViewById(rootView, id);
			if(btn1 == null) break missingId;

			id = R.id.btn2;
			Button btn2 = ViewBindings.findChildViewById(rootView, id);
			if(btn2 == null) break missingId;

			id = R.id.btn22;
			Button btn22 = ViewBindings.findChildViewById(rootView, id);
			if(btn22 == null) break missingId;

			id = R.id.btn3;
			Button btn3 = ViewBindings.findChildViewById(rootView, id);
			if(btn3 == null) break missingId;

			id = R.id.btn33;
			Button btn33 = ViewBindings.findChildViewById(rootView, id);
			if(btn33 == null) break missingId;

			id = R.id.btn_aboutus;
			Button btnAboutus = ViewBindings.findChildViewById(rootView, id);
			if(btnAboutus == null) break missingId;

			id = R.id.btn_login;
			Button btnLogin = ViewBindings.findChildViewById(rootView, id);
			if(btnLogin == null) break missingId;

			id = R.id.btn_no;
			Button btnNo = ViewBindings.findChildViewById(rootView, id);
			if(btnNo == null) break missingId;

			id = R.id.btn_regist;
			Button btnRegist = ViewBindings.findChildViewById(rootView, id);
			if(btnRegist == null) break missingId;

			id = R.id.btn_yes;
			Button btnYes = ViewBindings.findChildViewById(rootView, id);
			if(btnYes == null) break missingId;

			id = R.id.ckb_remember;
			CheckBox ckbRemember = ViewBindings.findChildViewById(rootView, id);
			if(ckbRemember == null) break missingId;

			id = R.id.edt_name;
			EditText edtName = ViewBindings.findChildViewById(rootView, id);
			if(edtName == null) break missingId;

			id = R.id.edt_pw;
			EditText edtPw = ViewBindings.findChildViewById(rootView, id);
			if(edtPw == null) break missingId;
			// loginBg is the root itself, taken by a cast because findChildViewById only searches
			// inside rootView. The step cannot fail on a missing ID, though a root that is not a
			// RelativeLayout throws ClassCastException.
			RelativeLayout loginBg = (RelativeLayout) rootView;

			id = R.id.rl_tip;
			RelativeLayout rlTip = ViewBindings.findChildViewById(rootView, id);
			if(rlTip == null) break missingId;

			id = R.id.tv_forget_pw;
			TextView tvForgetPw = ViewBindings.findChildViewById(rootView, id);
			if(tvForgetPw == null) break missingId;
			// rootView and loginBg refer to the same RelativeLayout in the new binding.
			return new ActivityLogin2Binding((RelativeLayout) rootView, btn1, btn2, btn22, btn3, btn33, btnAboutus, btnLogin, btnNo, btnRegist, btnYes, ckbRemember, edtName, edtPw, loginBg, rlTip, tvForgetPw);
		}
		// Reached only through a break. The numeric id becomes its package:type/entry name in the
		// NullPointerException message.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
