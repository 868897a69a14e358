/*
 * Binds the activity_edit_input layout's text field, submit text and outsite_view to typed fields.
 * Inflating creates the tree, and bind checks the three children in turn. It returns a holder when
 * all three exist and otherwise throws with the first missing id's resource name.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.app.R;
import com.dalterex.base.widget.FitsRelativeLayout;

public final class ActivityEditInputBinding implements ViewBinding {
  @NonNull
  public final FitsRelativeLayout rootView;

  @NonNull
  public final EditText etContent;

  @NonNull
  public final View outsiteView;

  @NonNull
  public final TextView tvSubmit;

  public ActivityEditInputBinding(@NonNull FitsRelativeLayout rootView,
      @NonNull EditText etContent, @NonNull View outsiteView, @NonNull TextView tvSubmit) {
    this.rootView = rootView;
    this.etContent = etContent;
    this.outsiteView = outsiteView;
    this.tvSubmit = tvSubmit;
  }

  @Override
  @NonNull
  public FitsRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEditInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_edit_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEditInputBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child view that is missing.
    int id;
    missingId: {
      id = R.id.et_content;
      // The result of findChildViewById is cast to EditText on assignment. A view of another class
      // under et_content therefore throws ClassCastException rather than the missing-view error.
      EditText etContent = ViewBindings.findChildViewById(rootView, id);
      if (etContent == null) {
        break missingId;
      }

      id = R.id.outsite_view;
      // Declared as plain View, so a view of any class carrying outsite_view satisfies this
      // lookup.
      View outsiteView = ViewBindings.findChildViewById(rootView, id);
      if (outsiteView == null) {
        break missingId;
      }

      id = R.id.tv_submit;
      TextView tvSubmit = ViewBindings.findChildViewById(rootView, id);
      if (tvSubmit == null) {
        break missingId;
      }

      // The root cast comes after the lookups and requires the layout root to be a
      // FitsRelativeLayout.
      return new ActivityEditInputBinding((FitsRelativeLayout) rootView, etContent, outsiteView,
          tvSubmit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
