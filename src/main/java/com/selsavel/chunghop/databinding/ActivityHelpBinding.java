/*
 * Wraps the activity_help layout. inflate makes the view tree and bind pulls out the title layout,
 * an image button and a WebView from under the root LinearLayout. All three are required, and the
 * binding is built only after each is found.
 */
package com.selsavel.chunghop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selsavel.chunghop.R;

public final class ActivityHelpBinding implements ViewBinding
{
	public final RelativeLayout relTitle;
	public final ImageButton titieLeft;
	public final WebView webview;
	private final LinearLayout rootView;
	private ActivityHelpBinding(LinearLayout rootView, RelativeLayout relTitle, ImageButton titieLeft, WebView webview)
	{
		this.rootView = rootView;
		this.relTitle = relTitle;
		this.titieLeft = titieLeft;
		this.webview = webview;
	}
	@Override
	public LinearLayout getRoot()
	{
		return rootView;
	}
	public static ActivityHelpBinding inflate(LayoutInflater inflater)
	{
		return inflate(inflater, null, false);
	}
	public static ActivityHelpBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent)
	{
		// The parent only supplies layout params. The root is added to it solely when
		// attachToParent is true, which needs a non-null parent.
		View root = inflater.inflate(R.layout.activity_help, parent, false);
		if (attachToParent) parent.addView(root);
		return bind(root);
	}
	public static ActivityHelpBinding bind(View rootView)
	{
		int id;
		// rel_title, titie_left and webview are checked in that order. The first miss breaks out
		// with id naming it, so a layout lacking only the WebView reports R.id.webview.
		missingId:
		{
			id = R.id.rel_title;
			RelativeLayout relTitle = ViewBindings.findChildViewById(rootView, id);
			if(relTitle == null) break missingId;

			id = R.id.titie_left;
			ImageButton titieLeft = ViewBindings.findChildViewById(rootView, id);
			if(titieLeft == null) break missingId;

			id = R.id.webview;
			WebView webview = ViewBindings.findChildViewById(rootView, id);
			if(webview == null) break missingId;
			return new ActivityHelpBinding((LinearLayout) rootView, relTitle, titieLeft, webview);
		}
		// getResourceName gives the readable package:type/entry form of the ID for the exception
		// text.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
