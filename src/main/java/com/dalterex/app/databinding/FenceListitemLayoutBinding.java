/*
 * Binds one fence list item: a RelativeLayout root holding a description row and name, type,
 * radius and location texts. Callers inflate the item through inflate or pass an existing root to
 * bind. Either way, bind resolves the five children by id and throws naming the first one missing;
 * the references are final once built.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.app.R;

public final class FenceListitemLayoutBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final LinearLayout llFenceDes;

  @NonNull
  public final TextView tvFenceLocation;

  @NonNull
  public final TextView tvFenceName;

  @NonNull
  public final TextView tvFenceRadius;

  @NonNull
  public final TextView tvFenceType;

  public FenceListitemLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout llFenceDes, @NonNull TextView tvFenceLocation,
      @NonNull TextView tvFenceName, @NonNull TextView tvFenceRadius,
      @NonNull TextView tvFenceType) {
    this.rootView = rootView;
    this.llFenceDes = llFenceDes;
    this.tvFenceLocation = tvFenceLocation;
    this.tvFenceName = tvFenceName;
    this.tvFenceRadius = tvFenceRadius;
    this.tvFenceType = tvFenceType;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FenceListitemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FenceListitemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; inflating with attach false keeps the returned
    // view as the item root, and addView runs only on request and needs a non-null parent.
    View root = inflater.inflate(R.layout.fence_listitem_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FenceListitemLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookup order is ll_fence_des, then the location, name, radius and type texts; it only
      // decides which missing view is reported when several are absent.
      id = R.id.ll_fence_des;
      LinearLayout llFenceDes = ViewBindings.findChildViewById(rootView, id);
      if (llFenceDes == null) {
        break missingId;
      }

      id = R.id.tv_fence_location;
      TextView tvFenceLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvFenceLocation == null) {
        break missingId;
      }

      id = R.id.tv_fence_name;
      TextView tvFenceName = ViewBindings.findChildViewById(rootView, id);
      if (tvFenceName == null) {
        break missingId;
      }

      id = R.id.tv_fence_radius;
      TextView tvFenceRadius = ViewBindings.findChildViewById(rootView, id);
      if (tvFenceRadius == null) {
        break missingId;
      }

      id = R.id.tv_fence_type;
      TextView tvFenceType = ViewBindings.findChildViewById(rootView, id);
      if (tvFenceType == null) {
        break missingId;
      }

      // Every child has been found by this point, so the cast to RelativeLayout is the last thing
      // that can fail.
      return new FenceListitemLayoutBinding((RelativeLayout) rootView, llFenceDes, tvFenceLocation,
          tvFenceName, tvFenceRadius, tvFenceType);
    }
    // Example: a layout lacking tv_fence_radius passes the first three checks, breaks with id
    // equal to R.id.tv_fence_radius, and throws a NullPointerException whose message ends in
    // id/tv_fence_radius.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
