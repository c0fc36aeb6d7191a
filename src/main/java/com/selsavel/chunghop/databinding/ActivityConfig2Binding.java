/*
 * Wraps the activity_config2 layout. inflate creates the view tree and passes its root to bind,
 * which requires three child views (btnNext, relTitle, titieLeft) and stores them with the root
 * LinearLayout. If any one is absent, no binding is made and an exception names the missing ID.
 */
package com.selsavel.chunghop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selsavel.chunghop.R;

public final class ActivityConfig2Binding implements ViewBinding
{
	public final Button btnNext;
	public final RelativeLayout relTitle;
	public final ImageButton titieLeft;
	private final LinearLayout rootView;
	private ActivityConfig2Binding(LinearLayout rootView, Button btnNext, RelativeLayout relTitle, ImageButton titieLeft)
	{
		this.rootView = rootView;
		this.btnNext = btnNext;
		this.relTitle = relTitle;
		this.titieLeft = titieLeft;
	}
	@Override
	public LinearLayout getRoot()
	{
		return rootView;
	}
	public static ActivityConfig2Binding inflate(LayoutInflater inflater)
	{
		return inflate(inflater, null, false);
	}
	public static ActivityConfig2Binding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent)
	{
		// The parent only supplies layout params here. Attaching happens through addView when
		// attachToParent is true, which needs a non-null parent.
		View root = inflater.inflate(R.layout.activity_config2, parent, false);
		if (attachToParent) parent.addView(root);
		return bind(root);
	}
	public static ActivityConfig2Binding bind(View rootView)
	{
		int id;
		// Lookups run in a fixed order and stop at the first miss. For example, if btn_next is
		// found but rel_title is not, the break leaves id at R.id.rel_title and titie_left is
		// never searched.
		missingId:
		{
			id = R.id.btn_next;
			Button btnNext = ViewBindings.findChildViewById(rootView, id);
			if(btnNext == null) break missingId;

			id = R.id.rel_title;
			RelativeLayout relTitle = ViewBindings.findChildViewById(rootView, id);
			if(relTitle == null) break missingId;

			id = R.id.titie_left;
			ImageButton titieLeft = ViewBindings.findChildViewById(rootView, id);
			if(titieLeft == null) break missingId;
			return new ActivityConfig2Binding((LinearLayout) rootView, btnNext, relTitle, titieLeft);
		}
		// getResourceName turns the numeric ID into its package:type/entry name, which makes the
		// exception message readable.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
