/*
 * Binds the fragment_a layout. Its root LinearLayout is exposed both through getRoot and as bg,
 * alongside the SwipeMenuListView lvDevices. bind casts the root once for bg before any lookup,
 * then searches only for lv_devices. A missing list throws with its resource name.
 */
package com.selsavel.chunghop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selsavel.chunghop.R;
import com.baoyz.swipemenulistview.SwipeMenuListView;

public final class FragmentABinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout bg;

  @NonNull
  public final SwipeMenuListView lvDevices;

  private FragmentABinding(@NonNull LinearLayout rootView, @NonNull LinearLayout bg,
      @NonNull SwipeMenuListView lvDevices) {
    this.rootView = rootView;
    this.bg = bg;
    this.lvDevices = lvDevices;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentABinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentABinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and attaches manually afterwards, so the returned root is the layout's own
    // LinearLayout; a true flag with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_a, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentABinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    LinearLayout bg = (LinearLayout) rootView;

    int id;
    // bg was taken from the root before this block, so lv_devices is the only lookup that can fail
    // and the only ID the error can name. A root that is not a LinearLayout has already failed at
    // that earlier cast with ClassCastException.
    missingId: {
      id = R.id.lv_devices;
      SwipeMenuListView lvDevices = ViewBindings.findChildViewById(rootView, id);
      if (lvDevices == null) {
        break missingId;
      }

      return new FragmentABinding((LinearLayout) rootView, bg, lvDevices);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
