/*
 * Holds typed references to the views of the activity_main layout: a LinearLayout root, a
 * MyViewPager, two RadioButtons and a RadioGroup. Either inflate overload builds the view tree and
 * hands it to bind. bind looks up each required view by id and passes them to the private
 * constructor, so a caller gets either an instance with every field set or an exception. The
 * fields are final and are assigned only once, in the constructor.
 */
package com.selsavel.chunghop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selsavel.chunghop.R;
import com.selsavel.chunghop.myview.MyViewPager;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MyViewPager pager;

  @NonNull
  public final RadioButton radio0;

  @NonNull
  public final RadioButton radio2;

  @NonNull
  public final RadioGroup radioGroup1;

  private ActivityMainBinding(@NonNull LinearLayout rootView, @NonNull MyViewPager pager,
      @NonNull RadioButton radio0, @NonNull RadioButton radio2, @NonNull RadioGroup radioGroup1) {
    this.rootView = rootView;
    this.pager = pager;
    this.radio0 = radio0;
    this.radio2 = radio2;
    this.radioGroup1 = radioGroup1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params that fit it; attaching is
    // left to the next step. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    missingId: {
      id = R.id.pager;
      MyViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.radio0;
      RadioButton radio0 = ViewBindings.findChildViewById(rootView, id);
      if (radio0 == null) {
        break missingId;
      }

      id = R.id.radio2;
      RadioButton radio2 = ViewBindings.findChildViewById(rootView, id);
      if (radio2 == null) {
        break missingId;
      }

      id = R.id.radioGroup1;
      RadioGroup radioGroup1 = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup1 == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if bind is given a view that is not a
      // LinearLayout; it runs only after all four lookups succeed.
      return new ActivityMainBinding((LinearLayout) rootView, pager, radio0, radio2, radioGroup1);
    }
    // Example: if neither radio0 nor radio2 is found, id still holds R.id.radio0 because the
    // lookups stopped there, so the message names radio0 in package:id/radio0 form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
