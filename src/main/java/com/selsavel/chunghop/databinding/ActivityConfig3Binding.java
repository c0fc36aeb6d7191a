/*
 * Wraps the activity_config3 layout. inflate creates the views and bind collects six required
 * children from under the root LinearLayout: a button, a checkbox, two edit fields, the title
 * layout and an image button. Each found view is passed into the private constructor, so the
 * public fields are set exactly once. A missing view ends binding with a NullPointerException that
 * names its resource.
 */
package com.selsavel.chunghop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selsavel.chunghop.R;

public final class ActivityConfig3Binding implements ViewBinding
{
	public final Button btnConfig;
	public final CheckBox ckbConfigShowPw;
	public final EditText edtName;
	public final EditText edtPw;
	public final RelativeLayout relTitle;
	public final ImageButton titieLeft;
	/**
	 * The top LinearLayout of the layout. It is not one of the looked-up children and is handed
	 * out only through getRoot.
	 */
	private final LinearLayout rootView;
	private ActivityConfig3Binding(LinearLayout rootView, Button btnConfig, CheckBox ckbConfigShowPw, EditText edtName, EditText edtPw, RelativeLayout relTitle, ImageButton titieLeft)
	{
		this.rootView = rootView;
		this.btnConfig = btnConfig;
		this.ckbConfigShowPw = ckbConfigShowPw;
		this.edtName = edtName;
		this.edtPw = edtPw;
		this.relTitle = relTitle;
		this.titieLeft = titieLeft;
	}
	@Override
	public LinearLayout getRoot()
	{
		return rootView;
	}
	public static ActivityConfig3Binding inflate(LayoutInflater inflater)
	{
		// With a null parent the root gets no parent layout params and is not attached anywhere.
		return inflate(inflater, null, false);
	}
	public static ActivityConfig3Binding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent)
	{
		View root = inflater.inflate(R.layout.activity_config3, parent, false);
		// If attachToParent is true, parent must be non-null or addView throws.
		if (attachToParent) parent.addView(root);
		return bind(root);
	}
	public static ActivityConfig3Binding bind(View rootView)
	{
		int id;
		// The six lookups run in this order. The first null breaks out with id still set to that
		// view's ID, and later views are not searched.
		missingId:
		{
			id = R.id.btn_config;
			Button btnConfig = ViewBindings.findChildViewById(rootView, id);
			if(btnConfig == null) break missingId;

			id = R.id.ckb_config_showPw;
			CheckBox ckbConfigShowPw = ViewBindings.findChildViewById(rootView, id);
			if(ckbConfigShowPw == null) break missingId;

			id = R.id.edt_name;
			EditText edtName = ViewBindings.findChildViewById(rootView, id);
			if(edtName == null) break missingId;

			id = R.id.edt_pw;
			EditText edtPw = ViewBindings.findChildViewById(rootView, id);
			if(edtPw == null) break missingId;

			id = R.id.rel_title;
			RelativeLayout relTitle = ViewBindings.findChildViewById(rootView, id);
			if(relTitle == null) break missingId;

			id = R.id.titie_left;
			ImageButton titieLeft = ViewBindings.findChildViewById(rootView, id);
			if(titieLeft == null) break missingId;
			// Reached only when all six lookups returned views. The root is cast, so a layout
			// whose top view is not a LinearLayout fails with ClassCastException.
			return new ActivityConfig3Binding((LinearLayout) rootView, btnConfig, ckbConfigShowPw, edtName, edtPw, relTitle, titieLeft);
		}
		// Resolves id to its full resource name for the error text, for example the name of edt_pw
		// if only that field is missing.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
