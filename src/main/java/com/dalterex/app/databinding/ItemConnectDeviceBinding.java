/*
 * Binds the item_connect_device layout, which is rooted at a RoundConstraintLayout. inflate builds
 * the tree, and bind fetches two ImageViews and three TextViews by id in a fixed order. The
 * constructor runs only after all five lookups succeed, so a partly bound holder never exists. A
 * missing child produces a NullPointerException that names that child's resource.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.csdn.roundview.RoundConstraintLayout;
import com.dalterex.app.R;

public final class ItemConnectDeviceBinding implements ViewBinding {
  @NonNull
  public final RoundConstraintLayout rootView;

  /**
   * Filled from R.id.iv_device_cover; guide comes from R.id.iv_guide.
   */
  @NonNull
  public final ImageView cover;

  @NonNull
  public final ImageView guide;

  @NonNull
  public final TextView desc;

  /**
   * Filled from R.id.tv_device_name; desc and notes come from tv_device_desc and tv_notes.
   */
  @NonNull
  public final TextView name;

  @NonNull
  public final TextView notes;

  public ItemConnectDeviceBinding(@NonNull RoundConstraintLayout rootView,
      @NonNull ImageView cover, @NonNull ImageView guide, @NonNull TextView desc,
      @NonNull TextView name, @NonNull TextView notes) {
    this.rootView = rootView;
    this.cover = cover;
    this.guide = guide;
    this.desc = desc;
    this.name = name;
    this.notes = notes;
  }

  @Override
  @NonNull
  public RoundConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemConnectDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemConnectDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_connect_device, parent, false);
    if (attachToParent) {
      // Adds the root as the parent's last child, after inflation and before bind runs any child
      // lookups.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemConnectDeviceBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child view that is missing.
    int id;
    missingId: {
      id = R.id.iv_device_cover;
      ImageView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.iv_guide;
      ImageView guide = ViewBindings.findChildViewById(rootView, id);
      if (guide == null) {
        break missingId;
      }

      id = R.id.tv_device_desc;
      TextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.tv_device_name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.tv_notes;
      TextView notes = ViewBindings.findChildViewById(rootView, id);
      if (notes == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a RoundConstraintLayout; the cast
      // only runs after every child has been found.
      return new ItemConnectDeviceBinding((RoundConstraintLayout) rootView, cover, guide, desc,
          name, notes);
    }
    // Worked case: with iv_device_cover and iv_guide found but tv_device_desc missing, the message
    // names tv_device_desc, and tv_device_name and tv_notes are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
