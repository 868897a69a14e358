/*
 * Binds the setting_fragment_voltage_level_layout tree to typed fields: three TextViews, one of
 * them stored as confirmButton, and two WheelView instances. Callers inflate through one of the
 * inflate methods or hand an existing tree to bind. Either way the result keeps the views found at
 * creation time and never looks them up again. Construction succeeds only when all five ids
 * resolve inside the root.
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
import com.dalterex.app.ui.widget.WheelView;

public final class SettingFragmentVoltageLevelLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * bind assigns the view found under iv_btn_confirm to this TextView field, so that view must be
   * a TextView or a subclass of it.
   */
  @NonNull
  public final TextView confirmButton;

  @NonNull
  public final TextView voltageTips;

  @NonNull
  public final TextView voltageTitleName;

  @NonNull
  public final WheelView voltageTypeWheel;

  @NonNull
  public final WheelView voltageTypeItemWheel;

  public SettingFragmentVoltageLevelLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView confirmButton, @NonNull TextView voltageTips,
      @NonNull TextView voltageTitleName, @NonNull WheelView voltageTypeWheel,
      @NonNull WheelView voltageTypeItemWheel) {
    this.rootView = rootView;
    this.confirmButton = confirmButton;
    this.voltageTips = voltageTips;
    this.voltageTitleName = voltageTitleName;
    this.voltageTypeWheel = voltageTypeWheel;
    this.voltageTypeItemWheel = voltageTypeItemWheel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingFragmentVoltageLevelLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingFragmentVoltageLevelLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false for the inflater, so the addView below is the only attachment. That
    // call throws if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.setting_fragment_voltage_level_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingFragmentVoltageLevelLayoutBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with the id of the missing view.
    int id;
    missingId: {
      id = R.id.iv_btn_confirm;
      TextView confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.tv_voltage_tips;
      TextView voltageTips = ViewBindings.findChildViewById(rootView, id);
      if (voltageTips == null) {
        break missingId;
      }

      id = R.id.tv_voltage_title_name;
      TextView voltageTitleName = ViewBindings.findChildViewById(rootView, id);
      if (voltageTitleName == null) {
        break missingId;
      }

      // The two wheels are checked in this order, so if both are absent the error names
      // wl_voltage_type.
      id = R.id.wl_voltage_type;
      WheelView voltageTypeWheel = ViewBindings.findChildViewById(rootView, id);
      if (voltageTypeWheel == null) {
        break missingId;
      }

      id = R.id.wl_voltage_type_item;
      WheelView voltageTypeItemWheel = ViewBindings.findChildViewById(rootView, id);
      if (voltageTypeItemWheel == null) {
        break missingId;
      }

      return new SettingFragmentVoltageLevelLayoutBinding((LinearLayout) rootView, confirmButton,
          voltageTips, voltageTitleName, voltageTypeWheel, voltageTypeItemWheel);
    }
    // This is reached only through a break, when id holds the id whose lookup returned null. The
    // thrown message appends that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
