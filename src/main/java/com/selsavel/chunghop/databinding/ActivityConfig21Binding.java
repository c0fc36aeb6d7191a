/*
 * Wraps the activity_config21 layout. inflate builds the view tree and hands its root to bind,
 * which finds four required child views by ID and keeps them in public final fields beside the
 * root LinearLayout. A binding object exists only when every lookup succeeded, so callers can use
 * btnNext, relTitle, titieLeft and webview without null checks.
 */
package com.selsavel.chunghop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selsavel.chunghop.R;

public final class ActivityConfig21Binding implements ViewBinding
{
	public final Button btnNext;
	public final RelativeLayout relTitle;
	public final ImageButton titieLeft;
	public final WebView webview;
	/**
	 * Returned by getRoot, which narrows the ViewBinding return type to LinearLayout so callers
	 * need no cast.
	 */
	private final LinearLayout rootView;
	private ActivityConfig21Binding(LinearLayout rootView, Button btnNext, RelativeLayout relTitle, ImageButton titieLeft, WebView webview)
	{
		this.rootView = rootView;
		this.btnNext = btnNext;
		this.relTitle = relTitle;
		this.titieLeft = titieLeft;
		this.webview = webview;
	}
	@Override
	public LinearLayout getRoot()
	{
		return rootView;
	}
	public static ActivityConfig21Binding inflate(LayoutInflater inflater)
	{
		return inflate(inflater, null, false);
	}
	public static ActivityConfig21Binding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent)
	{
		// The parent goes to the inflater with attach set to false, so its layout params size the
		// root without adding it. addView then attaches the root only when asked. A null parent
		// with attachToParent true throws NullPointerException at addView.
		View root = inflater.inflate(R.layout.activity_config21, parent, false);
		if (attachToParent) parent.addView(root);
		return bind(root);
	}
	public static ActivityConfig21Binding bind(View rootView)
	{
		int id;
		// id is assigned before each lookup, so after a break it still holds the ID of the first
		// view that was not found.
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

			id = R.id.webview;
			WebView webview = ViewBindings.findChildViewById(rootView, id);
			if(webview == null) break missingId;
			// The cast throws ClassCastException if the layout's top view is not a LinearLayout.
			return new ActivityConfig21Binding((LinearLayout) rootView, btnNext, relTitle, titieLeft, webview);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
