/*
 * Binds the item_wifi_device_tooltest layout, which is rooted at a LinearLayout and contains an
 * included layout. inflate builds the tree, and bind looks up nine children by id in a fixed
 * order. The included view is not stored directly; LayoutDeviceTestItemBinding.bind wraps it, so
 * callers reach its contents through includedTestItem. A missing child stops the sequence and
 * raises a NullPointerException naming that child's resource, and only a complete set reaches the
 * constructor.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.csdn.roundview.RoundTextView;
import com.dalterex.app.R;

public final class ItemWifiDeviceTooltestBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout clWifiInfo;

  /**
   * Holds a nested binding rather than a View; the included layout's root is reachable through
   * that binding's getRoot.
   */
  @NonNull
  public final LayoutDeviceTestItemBinding includedTestItem;

  @NonNull
  public final ImageView ivDownArrow;

  @NonNull
  public final TextView tvConnectStatus;

  /**
   * Typed as RoundTextView, so the view under R.id.tv_custom_connect must be of that class, or the
   * assignment in bind fails.
   */
  @NonNull
  public final RoundTextView tvCustomConnect;

  @NonNull
  public final TextView tvSignal;

  @NonNull
  public final TextView tvTootleTestResult;

  @NonNull
  public final TextView tvWifiName;

  @NonNull
  public final TextView tvWifiState;

  public ItemWifiDeviceTooltestBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout clWifiInfo,
      @NonNull LayoutDeviceTestItemBinding includedTestItem, @NonNull ImageView ivDownArrow,
      @NonNull TextView tvConnectStatus, @NonNull RoundTextView tvCustomConnect,
      @NonNull TextView tvSignal, @NonNull TextView tvTootleTestResult,
      @NonNull TextView tvWifiName, @NonNull TextView tvWifiState) {
    this.rootView = rootView;
    this.clWifiInfo = clWifiInfo;
    this.includedTestItem = includedTestItem;
    this.ivDownArrow = ivDownArrow;
    this.tvConnectStatus = tvConnectStatus;
    this.tvCustomConnect = tvCustomConnect;
    this.tvSignal = tvSignal;
    this.tvTootleTestResult = tvTootleTestResult;
    this.tvWifiName = tvWifiName;
    this.tvWifiState = tvWifiState;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWifiDeviceTooltestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWifiDeviceTooltestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating item_wifi_device_tooltest also inflates the included layout, which bind later
    // wraps in its own binding.
    View root = inflater.inflate(R.layout.item_wifi_device_tooltest, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWifiDeviceTooltestBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child view that is missing.
    int id;
    missingId: {
      id = R.id.cl_wifi_info;
      ConstraintLayout clWifiInfo = ViewBindings.findChildViewById(rootView, id);
      if (clWifiInfo == null) {
        break missingId;
      }

      id = R.id.included_test_item;
      // Looked up as a plain View because it is only handed to the nested bind and is not stored.
      View includedTestItem = ViewBindings.findChildViewById(rootView, id);
      if (includedTestItem == null) {
        break missingId;
      }
      // Runs before the remaining lookups, so any exception from the nested bind propagates before
      // iv_down_arrow and later ids are checked; in that case the missing-id message below is not
      // produced.
      LayoutDeviceTestItemBinding binding_includedTestItem = LayoutDeviceTestItemBinding.bind(includedTestItem);

      id = R.id.iv_down_arrow;
      ImageView ivDownArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivDownArrow == null) {
        break missingId;
      }

      id = R.id.tv_connect_status;
      TextView tvConnectStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvConnectStatus == null) {
        break missingId;
      }

      id = R.id.tv_custom_connect;
      RoundTextView tvCustomConnect = ViewBindings.findChildViewById(rootView, id);
      if (tvCustomConnect == null) {
        break missingId;
      }

      id = R.id.tv_signal;
      TextView tvSignal = ViewBindings.findChildViewById(rootView, id);
      if (tvSignal == null) {
        break missingId;
      }

      id = R.id.tv_tootle_test_result;
      TextView tvTootleTestResult = ViewBindings.findChildViewById(rootView, id);
      if (tvTootleTestResult == null) {
        break missingId;
      }

      id = R.id.tv_wifi_name;
      TextView tvWifiName = ViewBindings.findChildViewById(rootView, id);
      if (tvWifiName == null) {
        break missingId;
      }

      id = R.id.tv_wifi_state;
      TextView tvWifiState = ViewBindings.findChildViewById(rootView, id);
      if (tvWifiState == null) {
        break missingId;
      }

      // Ten arguments in constructor order; five of them are TextViews, so reordering those would
      // compile and silently swap fields.
      return new ItemWifiDeviceTooltestBinding((LinearLayout) rootView, clWifiInfo,
          binding_includedTestItem, ivDownArrow, tvConnectStatus, tvCustomConnect, tvSignal,
          tvTootleTestResult, tvWifiName, tvWifiState);
    }
    // Worked case: if the include and iv_down_arrow are found but tv_connect_status is missing, id
    // holds R.id.tv_connect_status and the message ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
