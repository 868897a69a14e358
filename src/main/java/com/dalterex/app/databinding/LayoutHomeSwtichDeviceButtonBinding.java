/*
 * Gives typed access to the LinearLayout root, two ImageViews and a RoundView from
 * layout_home_swtich_device_button. The inflate methods inflate that layout and pass the root to
 * bind. bind checks ivNextDevice, ivSwitchTag and vConnectStatusPoint in that order and throws on
 * the first one absent, so a built instance never holds a null view.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.csdn.roundview.RoundView;
import com.dalterex.app.R;

public final class LayoutHomeSwtichDeviceButtonBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView ivNextDevice;

  @NonNull
  public final ImageView ivSwitchTag;

  @NonNull
  public final RoundView vConnectStatusPoint;

  public LayoutHomeSwtichDeviceButtonBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivNextDevice, @NonNull ImageView ivSwitchTag,
      @NonNull RoundView vConnectStatusPoint) {
    this.rootView = rootView;
    this.ivNextDevice = ivNextDevice;
    this.ivSwitchTag = ivSwitchTag;
    this.vConnectStatusPoint = vConnectStatusPoint;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHomeSwtichDeviceButtonBinding bind(@NonNull View rootView) {
    int missingId;
    // A failed lookup records the ID and breaks to the throw after the block. If both image views
    // are missing, only iv_next_device is reported, since checking stops at the first gap.
    missingId: {
      ImageView ivNextDevice = (ImageView) ViewBindings.findChildViewById(rootView,
          R.id.iv_next_device);
      if (ivNextDevice == null) {
        missingId = R.id.iv_next_device;
        break missingId;
      }
      ImageView ivSwitchTag = (ImageView) ViewBindings.findChildViewById(rootView,
          R.id.iv_switch_tag);
      if (ivSwitchTag == null) {
        missingId = R.id.iv_switch_tag;
        break missingId;
      }
      // The cast fails with ClassCastException if the view found under this ID is not a RoundView.
      RoundView vConnectStatusPoint = (RoundView) ViewBindings.findChildViewById(rootView,
          R.id.v_connect_status_point);
      if (vConnectStatusPoint == null) {
        missingId = R.id.v_connect_status_point;
        break missingId;
      }
      return new LayoutHomeSwtichDeviceButtonBinding((LinearLayout) rootView, ivNextDevice,
          ivSwitchTag, vConnectStatusPoint);
    }
    String resourceName = rootView.getResources().getResourceName(missingId);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }

  @NonNull
  public static LayoutHomeSwtichDeviceButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHomeSwtichDeviceButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout parameters. With attachToParent true it must be
    // non-null, or addView throws.
    View root = inflater.inflate(R.layout.layout_home_swtich_device_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
