/*
 * Binds the dialog_bottom_select_device layout to typed fields: a RecyclerView, a RoundTextView
 * and a TextView under a LinearLayout root. Inflation feeds bind, which checks each of the three
 * children by ID and throws with the first missing one's resource name before the constructor
 * runs.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.csdn.roundview.RoundTextView;
import com.dalterex.app.R;

public final class DialogBottomSelectDeviceBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Same object as rootView; bind fills it by casting the root.
   */
  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final RecyclerView rvDeviceList;

  /**
   * Declared as RoundTextView from the com.csdn.roundview library, so the view under tv_cancel
   * must be that class or a subclass.
   */
  @NonNull
  public final RoundTextView tvCancel;

  @NonNull
  public final TextView tvTitle;

  public DialogBottomSelectDeviceBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layout, @NonNull RecyclerView rvDeviceList,
      @NonNull RoundTextView tvCancel, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.layout = layout;
    this.rvDeviceList = rvDeviceList;
    this.tvCancel = tvCancel;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBottomSelectDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBottomSelectDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the inflated root rather than the parent is returned; attaching
    // happens below and needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_bottom_select_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBottomSelectDeviceBinding bind(@NonNull View rootView) {
    // The ID being looked up is kept so a missing view can be reported by name.
    int id;
    missingId: {
      // The root cast comes first, so a root that is not a LinearLayout fails with
      // ClassCastException before any ID is checked.
      LinearLayout layout = (LinearLayout) rootView;

      id = R.id.rv_device_list;
      RecyclerView rvDeviceList = ViewBindings.findChildViewById(rootView, id);
      if (rvDeviceList == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      RoundTextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when rv_device_list, tv_cancel and tv_title were all found.
      return new DialogBottomSelectDeviceBinding((LinearLayout) rootView, layout, rvDeviceList,
          tvCancel, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
