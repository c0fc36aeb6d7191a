/*
 * Binds the activity_timer_list layout. inflate builds the tree, and bind looks up the add button,
 * the timers ListView, the title container and titieLeft, then stores them with the LinearLayout
 * root. All five references are final and non-null once construction succeeds, so callers read
 * them without checks. A missing child makes bind throw rather than return.
 */
package com.selsavel.chunghop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selsavel.chunghop.R;

public final class ActivityTimerListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton ibtnAdd;

  @NonNull
  public final ListView lvTimers;

  @NonNull
  public final RelativeLayout relTitle;

  @NonNull
  public final ImageButton titieLeft;

  private ActivityTimerListBinding(@NonNull LinearLayout rootView, @NonNull ImageButton ibtnAdd,
      @NonNull ListView lvTimers, @NonNull RelativeLayout relTitle,
      @NonNull ImageButton titieLeft) {
    this.rootView = rootView;
    this.ibtnAdd = ibtnAdd;
    this.lvTimers = lvTimers;
    this.relTitle = relTitle;
    this.titieLeft = titieLeft;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTimerListBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, the only combination that is valid without a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTimerListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the return value the layout root. When
    // attachToParent is true, the root is added to parent afterwards, and parent must then not be
    // null.
    View root = inflater.inflate(R.layout.activity_timer_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTimerListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id tracks the lookup in progress, and a null result breaks out with that ID still set. For
    // example, a missing lv_timers leaves id at R.id.lv_timers and skips rel_title and titie_left.
    missingId: {
      id = R.id.ibtn_add;
      ImageButton ibtnAdd = ViewBindings.findChildViewById(rootView, id);
      if (ibtnAdd == null) {
        break missingId;
      }

      id = R.id.lv_timers;
      ListView lvTimers = ViewBindings.findChildViewById(rootView, id);
      if (lvTimers == null) {
        break missingId;
      }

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

      // The cast assumes the layout root is a LinearLayout; any other root type fails here with
      // ClassCastException.
      return new ActivityTimerListBinding((LinearLayout) rootView, ibtnAdd, lvTimers, relTitle,
          titieLeft);
    }
    // Reached only after a failed lookup; the message carries the resource name of the first ID
    // that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
