/*
 * Binds the dialog_camera_listitem layout, a LinearLayout holding three ImageViews and three
 * TextViews, to typed fields. inflate with a parent lets the root take that parent's layout
 * parameters without attaching it. bind then finds all six children by ID in order and throws with
 * the first missing one's resource name before the constructor runs. Nothing is cached: each
 * inflate call produces a new tree and a new binding.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.app.R;

public final class DialogCameraListitemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView ivCameraIcon;

  @NonNull
  public final ImageView ivCameraMore;

  @NonNull
  public final ImageView ivCameraSelect;

  @NonNull
  public final TextView tvCameraName;

  @NonNull
  public final TextView tvCameraTime;

  @NonNull
  public final TextView tvCameraVersion;

  /**
   * Only stores references; bind is the path that checks each one exists.
   */
  public DialogCameraListitemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivCameraIcon, @NonNull ImageView ivCameraMore,
      @NonNull ImageView ivCameraSelect, @NonNull TextView tvCameraName,
      @NonNull TextView tvCameraTime, @NonNull TextView tvCameraVersion) {
    this.rootView = rootView;
    this.ivCameraIcon = ivCameraIcon;
    this.ivCameraMore = ivCameraMore;
    this.ivCameraSelect = ivCameraSelect;
    this.tvCameraName = tvCameraName;
    this.tvCameraTime = tvCameraTime;
    this.tvCameraVersion = tvCameraVersion;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCameraListitemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCameraListitemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as the item root. Passing a parent with
    // attachToParent false gives the root that parent's layout parameters while leaving it
    // unattached.
    View root = inflater.inflate(R.layout.dialog_camera_listitem, parent, false);
    // True with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCameraListitemBinding bind(@NonNull View rootView) {
    // The ID being looked up is kept so a missing view can be reported by name.
    int id;
    // Each step sets id before searching, so a break reports the view that was absent. If
    // iv_camera_icon is missing, no other view is searched and the message names it.
    missingId: {
      id = R.id.iv_camera_icon;
      // The lookup's result type is inferred, so a non-ImageView under this ID fails with
      // ClassCastException rather than the missing-view message.
      ImageView ivCameraIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivCameraIcon == null) {
        break missingId;
      }

      id = R.id.iv_camera_more;
      ImageView ivCameraMore = ViewBindings.findChildViewById(rootView, id);
      if (ivCameraMore == null) {
        break missingId;
      }

      id = R.id.iv_camera_select;
      ImageView ivCameraSelect = ViewBindings.findChildViewById(rootView, id);
      if (ivCameraSelect == null) {
        break missingId;
      }

      id = R.id.tv_camera_name;
      TextView tvCameraName = ViewBindings.findChildViewById(rootView, id);
      if (tvCameraName == null) {
        break missingId;
      }

      id = R.id.tv_camera_time;
      TextView tvCameraTime = ViewBindings.findChildViewById(rootView, id);
      if (tvCameraTime == null) {
        break missingId;
      }

      id = R.id.tv_camera_version;
      TextView tvCameraVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvCameraVersion == null) {
        break missingId;
      }

      // The cast of rootView runs only here, after all six children were found, so a root that is
      // not a LinearLayout fails at this point with ClassCastException.
      return new DialogCameraListitemBinding((LinearLayout) rootView, ivCameraIcon, ivCameraMore,
          ivCameraSelect, tvCameraName, tvCameraTime, tvCameraVersion);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
