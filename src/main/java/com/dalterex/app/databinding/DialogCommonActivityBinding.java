/*
 * Binds the activity-cover dialog, a FrameLayout root holding one required ImageView. Both inflate
 * overloads hand their result to bind, which throws if the cover image is absent.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.app.R;

public final class DialogCommonActivityBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView ivActivityCover;

  public DialogCommonActivityBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView ivActivityCover) {
    this.rootView = rootView;
    this.ivActivityCover = ivActivityCover;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCommonActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCommonActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the returned view is the layout's root; a true attachToParent
    // with a null parent throws at addView.
    View root = inflater.inflate(R.layout.dialog_common_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCommonActivityBinding bind(@NonNull View rootView) {
    int id;
    // With a single lookup, the label only serves the failure path: a missing iv_activity_cover
    // breaks here and its resource name goes into the NullPointerException message.
    missingId: {
      id = R.id.iv_activity_cover;
      ImageView ivActivityCover = ViewBindings.findChildViewById(rootView, id);
      if (ivActivityCover == null) {
        break missingId;
      }

      return new DialogCommonActivityBinding((FrameLayout) rootView, ivActivityCover);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
