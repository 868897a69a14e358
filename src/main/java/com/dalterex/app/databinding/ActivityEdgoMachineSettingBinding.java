/*
 * Holds typed references to the two ConfigTableGroup sections and the bottom tips text of the
 * activity_edgo_machine_setting layout. The inflate overloads create the tree and pass it to bind.
 * bind resolves the three children by id, then builds the holder or throws with the name of the
 * first one missing.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.app.R;
import com.dalterex.base.widget.FitsLinearLayout;
import com.dalterex.base.widget.config.ConfigTableGroup;

public final class ActivityEdgoMachineSettingBinding implements ViewBinding {
  @NonNull
  public final FitsLinearLayout rootView;

  @NonNull
  public final ConfigTableGroup ctgBaseSetting;

  @NonNull
  public final ConfigTableGroup ctgUniversalSetting;

  @NonNull
  public final TextView tvBottomTips;

  public ActivityEdgoMachineSettingBinding(@NonNull FitsLinearLayout rootView,
      @NonNull ConfigTableGroup ctgBaseSetting, @NonNull ConfigTableGroup ctgUniversalSetting,
      @NonNull TextView tvBottomTips) {
    this.rootView = rootView;
    this.ctgBaseSetting = ctgBaseSetting;
    this.ctgUniversalSetting = ctgUniversalSetting;
    this.tvBottomTips = tvBottomTips;
  }

  @Override
  @NonNull
  public FitsLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEdgoMachineSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEdgoMachineSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is added to parent by addView only when attachToParent is true, and parent must
    // then be non-null.
    View root = inflater.inflate(R.layout.activity_edgo_machine_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEdgoMachineSettingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child view that is missing.
    int id;
    missingId: {
      // Both ConfigTableGroup fields share a type and differ only by id. If the two ids were
      // swapped in the layout, binding would still succeed, but each section would land in the
      // other's field.
      id = R.id.ctg_base_setting;
      ConfigTableGroup ctgBaseSetting = ViewBindings.findChildViewById(rootView, id);
      if (ctgBaseSetting == null) {
        break missingId;
      }

      id = R.id.ctg_universal_setting;
      ConfigTableGroup ctgUniversalSetting = ViewBindings.findChildViewById(rootView, id);
      if (ctgUniversalSetting == null) {
        break missingId;
      }

      id = R.id.tv_bottom_tips;
      TextView tvBottomTips = ViewBindings.findChildViewById(rootView, id);
      if (tvBottomTips == null) {
        break missingId;
      }

      // Reached only when all three lookups succeed. The root cast here throws ClassCastException
      // if the layout root is not a FitsLinearLayout.
      return new ActivityEdgoMachineSettingBinding((FitsLinearLayout) rootView, ctgBaseSetting,
          ctgUniversalSetting, tvBottomTips);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException carrying the resource name of the first
    // absent id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
