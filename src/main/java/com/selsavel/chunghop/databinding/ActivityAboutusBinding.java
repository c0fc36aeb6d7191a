/*
 * Holds typed references to the four views of the activity_aboutus layout, rooted at a
 * LinearLayout and including a WebView. The inflate methods inflate without attaching, add the
 * root to the parent only on request, and pass it to bind. bind requires every view and throws a
 * NullPointerException naming the first id it cannot find.
 */
package com.selsavel.chunghop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selsavel.chunghop.R;

public final class ActivityAboutusBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout relTitle;

  @NonNull
  public final ImageButton titieLeft;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final WebView webview;

  private ActivityAboutusBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout relTitle,
      @NonNull ImageButton titieLeft, @NonNull TextView tvTitle, @NonNull WebView webview) {
    this.rootView = rootView;
    this.relTitle = relTitle;
    this.titieLeft = titieLeft;
    this.tvTitle = tvTitle;
    this.webview = webview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAboutusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAboutusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view; if attachToParent is true, addView below does it, and
    // parent must then be non-null.
    View root = inflater.inflate(R.layout.activity_aboutus, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAboutusBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is reported below.
    int id;
    // The views are checked in a fixed order, so when several are absent the message names the
    // first of rel_title, titie_left, tv_title and webview that is missing.
    missingId: {
      id = R.id.rel_title;
      RelativeLayout relTitle = ViewBindings.findChildViewById(rootView, id);
      if (relTitle == null) {
        break missingId;
      }

      id = R.id.titie_left;
      ImageButton titieLeft = ViewBindings.findChildViewById(rootView, id);
      if (titieLeft == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.webview;
      WebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      // Only reached when all four lookups succeeded; the cast requires the root to be a
      // LinearLayout.
      return new ActivityAboutusBinding((LinearLayout) rootView, relTitle, titieLeft, tvTitle,
          webview);
    }
    // For example, if rel_title is found but titie_left is not, id still holds R.id.titie_left and
    // its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
