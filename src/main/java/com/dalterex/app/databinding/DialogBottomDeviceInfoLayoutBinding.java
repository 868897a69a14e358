/*
 * Binds the dialog_bottom_device_info_layout layout to typed fields, so callers reach its views
 * without repeated lookups. Either inflate method builds the view tree and hands it to bind. bind
 * looks up each required child by ID in a fixed order and calls the constructor only after all are
 * found. A missing child stops the search and throws with that ID's resource name. The resulting
 * object holds final references into one view tree and keeps no other state.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.app.R;

public final class DialogBottomDeviceInfoLayoutBinding implements ViewBinding {
  /**
   * The outermost view, returned by getRoot; bind sets this and layout to the same object.
   */
  @NonNull
  public final LinearLayout rootView;

  /**
   * Not a separate child: bind fills it with the root view itself, so layout and rootView refer to
   * one view.
   */
  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvDelete;

  @NonNull
  public final TextView tvDeviceId;

  @NonNull
  public final TextView tvDeviceIdTitle;

  @NonNull
  public final TextView tvDeviceModel;

  @NonNull
  public final TextView tvDeviceModelTitle;

  @NonNull
  public final TextView tvDeviceName;

  @NonNull
  public final TextView tvDeviceNameTitle;

  @NonNull
  public final TextView tvFw;

  @NonNull
  public final TextView tvFwTitle;

  @NonNull
  public final TextView tvLastConnectTime;

  @NonNull
  public final TextView tvLastConnectTimeTitle;

  @NonNull
  public final TextView tvTitle;

  /**
   * Stores each reference as given, with no lookup or null check; bind is the path that verifies
   * every view exists before reaching this.
   */
  public DialogBottomDeviceInfoLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layout, @NonNull TextView tvCancel, @NonNull TextView tvDelete,
      @NonNull TextView tvDeviceId, @NonNull TextView tvDeviceIdTitle,
      @NonNull TextView tvDeviceModel, @NonNull TextView tvDeviceModelTitle,
      @NonNull TextView tvDeviceName, @NonNull TextView tvDeviceNameTitle, @NonNull TextView tvFw,
      @NonNull TextView tvFwTitle, @NonNull TextView tvLastConnectTime,
      @NonNull TextView tvLastConnectTimeTitle, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.layout = layout;
    this.tvCancel = tvCancel;
    this.tvDelete = tvDelete;
    this.tvDeviceId = tvDeviceId;
    this.tvDeviceIdTitle = tvDeviceIdTitle;
    this.tvDeviceModel = tvDeviceModel;
    this.tvDeviceModelTitle = tvDeviceModelTitle;
    this.tvDeviceName = tvDeviceName;
    this.tvDeviceNameTitle = tvDeviceNameTitle;
    this.tvFw = tvFw;
    this.tvFwTitle = tvFwTitle;
    this.tvLastConnectTime = tvLastConnectTime;
    this.tvLastConnectTimeTitle = tvLastConnectTimeTitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBottomDeviceInfoLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBottomDeviceInfoLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, a non-null parent still supplies layout parameters for the root.
    // Attaching is done separately below, so the inflated root rather than the parent is what gets
    // bound.
    View root = inflater.inflate(R.layout.dialog_bottom_device_info_layout, parent, false);
    // Passing true with a null parent fails at addView with NullPointerException, so attaching
    // requires a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBottomDeviceInfoLayoutBinding bind(@NonNull View rootView) {
    // The ID being looked up is kept so a missing view can be reported by name.
    LinearLayout layout = (LinearLayout) rootView;

    // The cast of rootView above runs before any lookup, so a root that is not a LinearLayout
    // fails with ClassCastException rather than the missing-view message.
    int id;
    // Each step assigns id before its lookup, so a break leaves id holding exactly the ID that was
    // not found, and only the first missing view in this order is reported. For example, if
    // tv_cancel exists but tv_delete does not, the block exits with id equal to R.id.tv_delete.
    missingId: {
      id = R.id.tv_cancel;
      // findChildViewById returns null when no child carries the ID. Its result type is inferred,
      // so a view of another class under this ID fails with ClassCastException at the assignment.
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_delete;
      TextView tvDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvDelete == null) {
        break missingId;
      }

      id = R.id.tv_device_id;
      TextView tvDeviceId = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceId == null) {
        break missingId;
      }

      id = R.id.tv_device_id_title;
      TextView tvDeviceIdTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceIdTitle == null) {
        break missingId;
      }

      id = R.id.tv_device_model;
      TextView tvDeviceModel = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceModel == null) {
        break missingId;
      }

      id = R.id.tv_device_model_title;
      TextView tvDeviceModelTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceModelTitle == null) {
        break missingId;
      }

      id = R.id.tv_device_name;
      TextView tvDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceName == null) {
        break missingId;
      }

      id = R.id.tv_device_name_title;
      TextView tvDeviceNameTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceNameTitle == null) {
        break missingId;
      }

      id = R.id.tv_fw;
      TextView tvFw = ViewBindings.findChildViewById(rootView, id);
      if (tvFw == null) {
        break missingId;
      }

      id = R.id.tv_fw_title;
      TextView tvFwTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvFwTitle == null) {
        break missingId;
      }

      id = R.id.tv_last_connect_time;
      TextView tvLastConnectTime = ViewBindings.findChildViewById(rootView, id);
      if (tvLastConnectTime == null) {
        break missingId;
      }

      id = R.id.tv_last_connect_time_title;
      TextView tvLastConnectTimeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvLastConnectTimeTitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only after all thirteen lookups succeed; rootView is passed both as the root and,
      // via layout, as the same LinearLayout.
      return new DialogBottomDeviceInfoLayoutBinding((LinearLayout) rootView, layout, tvCancel,
          tvDelete, tvDeviceId, tvDeviceIdTitle, tvDeviceModel, tvDeviceModelTitle, tvDeviceName,
          tvDeviceNameTitle, tvFw, tvFwTitle, tvLastConnectTime, tvLastConnectTimeTitle, tvTitle);
    }
    // getResourceName turns the numeric ID into its full name of the form package:id/entry, ending
    // in id/tv_delete for the case traced above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
