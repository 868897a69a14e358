/*
 * Gives typed access to the ConstraintLayout root, ConfigTableView and RecyclerView of
 * layout_device_test_item. Both inflate methods end in bind, which can also take a root inflated
 * elsewhere. bind looks the children up in a fixed order and throws on the first one missing, so
 * every instance holds all three views.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.app.R;
import com.dalterex.app.ui.widget.config.ConfigTableView;

public final class LayoutDeviceTestItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConfigTableView ctvSoftwareVersion;

  @NonNull
  public final RecyclerView rvDynamicItem;

  public LayoutDeviceTestItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConfigTableView ctvSoftwareVersion, @NonNull RecyclerView rvDynamicItem) {
    this.rootView = rootView;
    this.ctvSoftwareVersion = ctvSoftwareVersion;
    this.rvDynamicItem = rvDynamicItem;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDeviceTestItemBinding bind(@NonNull View rootView) {
    int missingId;
    // Each failed lookup stores its ID and breaks out of this block, skipping the return and
    // reaching the throw. For example, a root with ctv_software_version but no rv_dynamic_item
    // passes the first check and reports rv_dynamic_item.
    missingId: {
      ConfigTableView ctvSoftwareVersion = (ConfigTableView) ViewBindings.findChildViewById(rootView,
          R.id.ctv_software_version);
      if (ctvSoftwareVersion == null) {
        missingId = R.id.ctv_software_version;
        break missingId;
      }
      RecyclerView rvDynamicItem = (RecyclerView) ViewBindings.findChildViewById(rootView,
          R.id.rv_dynamic_item);
      if (rvDynamicItem == null) {
        missingId = R.id.rv_dynamic_item;
        break missingId;
      }
      return new LayoutDeviceTestItemBinding((ConstraintLayout) rootView, ctvSoftwareVersion,
          rvDynamicItem);
    }
    String resourceName = rootView.getResources().getResourceName(missingId);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }

  @NonNull
  public static LayoutDeviceTestItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDeviceTestItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false lets parent supply layout parameters without attaching. Attaching
    // happens by hand below, so attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.layout_device_test_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
