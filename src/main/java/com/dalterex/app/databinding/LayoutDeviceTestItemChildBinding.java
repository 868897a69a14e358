/*
 * Gives typed access to the ConstraintLayout root and the single ConfigTableView of
 * layout_device_test_item_child. Both inflate methods inflate the layout and hand the root to
 * bind, which can also be used on its own with a root inflated elsewhere.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.app.R;
import com.dalterex.app.ui.widget.config.ConfigTableView;

public final class LayoutDeviceTestItemChildBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConfigTableView ctvItem;

  public LayoutDeviceTestItemChildBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConfigTableView ctvItem) {
    this.rootView = rootView;
    this.ctvItem = ctvItem;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDeviceTestItemChildBinding bind(@NonNull View rootView) {
    int missingId;
    // With only one required child, the ID stored on a failed lookup is always ctv_item, and the
    // throw below names it by its full resource name.
    missingId: {
      ConfigTableView ctvItem = (ConfigTableView) ViewBindings.findChildViewById(rootView,
          R.id.ctv_item);
      if (ctvItem == null) {
        missingId = R.id.ctv_item;
        break missingId;
      }
      // A root that is not a ConstraintLayout fails here with ClassCastException rather than with
      // the missing-view error.
      return new LayoutDeviceTestItemChildBinding((ConstraintLayout) rootView, ctvItem);
    }
    String resourceName = rootView.getResources().getResourceName(missingId);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }

  @NonNull
  public static LayoutDeviceTestItemChildBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDeviceTestItemChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_device_test_item_child, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
