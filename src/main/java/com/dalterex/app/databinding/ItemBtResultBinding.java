/*
 * Binds the item_bt_result layout, which is rooted at a ConstraintLayout. inflate creates the
 * tree, bind fetches three TextViews by their tv_bt_* ids, and the constructor keeps them together
 * with the root. All fields are final, so each instance stays tied to the single view tree it was
 * bound to.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.app.R;

public final class ItemBtResultBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Filled from R.id.tv_bt_connect; mac and name come from tv_bt_mac and tv_bt_name.
   */
  @NonNull
  public final TextView connect;

  @NonNull
  public final TextView mac;

  @NonNull
  public final TextView name;

  public ItemBtResultBinding(@NonNull ConstraintLayout rootView, @NonNull TextView connect,
      @NonNull TextView mac, @NonNull TextView name) {
    this.rootView = rootView;
    this.connect = connect;
    this.mac = mac;
    this.name = name;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBtResultBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached tree with no parent and no attach, so the caller must add getRoot to
    // a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBtResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_bt_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBtResultBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child view that is missing.
    int id;
    missingId: {
      id = R.id.tv_bt_connect;
      TextView connect = ViewBindings.findChildViewById(rootView, id);
      if (connect == null) {
        break missingId;
      }

      id = R.id.tv_bt_mac;
      TextView mac = ViewBindings.findChildViewById(rootView, id);
      if (mac == null) {
        break missingId;
      }

      id = R.id.tv_bt_name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameter order, because connect, mac and name
      // share the TextView type and a swap would still compile.
      return new ItemBtResultBinding((ConstraintLayout) rootView, connect, mac, name);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
