/*
 * Wraps the activity_find_pw2 layout. bind finds five required children by ID, and also exposes
 * the root LinearLayout twice, as loginBg and through getRoot. inflate builds the tree, optionally
 * attaches it to a parent, and delegates to bind. The first missing ID makes bind throw instead of
 * returning a partial binding.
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

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selsavel.chunghop.R;

public final class ActivityFindPw2Binding implements ViewBinding
{
	public final Button btnRegist;
	public final EditText etPw;
	public final EditText etPwAgain;
	public final LinearLayout loginBg;
	public final RelativeLayout relTitle;
	public final ImageButton titieLeft;
	/**
	 * The same object as loginBg, since both come from the root view passed to bind.
	 */
	private final LinearLayout rootView;
	private ActivityFindPw2Binding(LinearLayout rootView, Button btnRegist, EditText etPw, EditText etPwAgain, LinearLayout loginBg, RelativeLayout relTitle, ImageButton titieLeft)
	{
		this.rootView = rootView;
		this.btnRegist = btnRegist;
		this.etPw = etPw;
		this.etPwAgain = etPwAgain;
		this.loginBg = loginBg;
		this.relTitle = relTitle;
		this.titieLeft = titieLeft;
	}
	@Override
	public LinearLayout getRoot()
	{
		return rootView;
	}
	public static ActivityFindPw2Binding inflate(LayoutInflater inflater)
	{
		return inflate(inflater, null, false);
	}
	public static ActivityFindPw2Binding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent)
	{
		// attach is passed as false so the parent only shapes layout params. The explicit addView
		// below does the attaching when requested.
		View root = inflater.inflate(R.layout.activity_find_pw2, parent, false);
		if (attachToParent) parent.addView(root);
		return bind(root);
	}
	public static ActivityFindPw2Binding bind(View rootView)
	{
		int id;
		// Each lookup sets id first, so the exception after the block names whichever view was
		// missing.
		missingId:
		{
			id = R.id.btn_regist;
			Button btnRegist = ViewBindings.findChildViewById(rootView, id);
			if(btnRegist == null) break missingId;

			id = R.id.et_pw;
			EditText etPw = ViewBindings.findChildViewById(rootView, id);
			if(etPw == null) break missingId;

			id = R.id.et_pw_again;
			EditText etPwAgain = ViewBindings.findChildViewById(rootView, id);
			if(etPwAgain == null) break missingId;
			// loginBg is taken by casting the root rather than by lookup, because
			// findChildViewById searches only below rootView and would not return the root itself.
			// This step can never break, and id is left at R.id.et_pw_again.
			LinearLayout loginBg = (LinearLayout) rootView;

			id = R.id.rel_title;
			RelativeLayout relTitle = ViewBindings.findChildViewById(rootView, id);
			if(relTitle == null) break missingId;

			id = R.id.titie_left;
			ImageButton titieLeft = ViewBindings.findChildViewById(rootView, id);
			if(titieLeft == null) break missingId;
			// The root is passed both as rootView and, already cast, as loginBg.
			return new ActivityFindPw2Binding((LinearLayout) rootView, btnRegist, etPw, etPwAgain, loginBg, relTitle, titieLeft);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
