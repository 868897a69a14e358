/*
 * Binds the platform setting layout: a FitsRelativeLayout root holding a confirm TextView, one
 * ConfigTableGroup and a ScrollView, all required. Either inflate overload inflates
 * R.layout.setting_fragment_kaiyi_platform_setting_layout, optionally adds it to a parent, and
 * passes it to bind. bind returns a fully populated binding or throws NullPointerException on the
 * first id it cannot find.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.app.R;
import com.dalterex.app.ui.widget.config.ConfigTableGroup;
import com.dalterex.base.widget.FitsRelativeLayout;

public final class SettingFragmentKaiyiPlatformSettingLayoutBinding implements ViewBinding {
  @NonNull
  public final FitsRelativeLayout rootView;

  /**
   * Bound from R.id.iv_btn_confirm although the field is named confirmButton, so search the layout
   * by that id. It is typed as TextView, so the layout element must be a TextView or a subclass of
   * it.
   */
  @NonNull
  public final TextView confirmButton;

  @NonNull
  public final ConfigTableGroup settingGroup;

  @NonNull
  public final ScrollView settingScrollView;

  public SettingFragmentKaiyiPlatformSettingLayoutBinding(@NonNull FitsRelativeLayout rootView,
      @NonNull TextView confirmButton, @NonNull ConfigTableGroup settingGroup,
      @NonNull ScrollView settingScrollView) {
    this.rootView = rootView;
    this.confirmButton = confirmButton;
    this.settingGroup = settingGroup;
    this.settingScrollView = settingScrollView;
  }

  @Override
  @NonNull
  public FitsRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingFragmentKaiyiPlatformSettingLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingFragmentKaiyiPlatformSettingLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The false argument makes inflate return the inflated root instead of the parent; the parent,
    // if given, only supplies LayoutParams.
    View root = inflater.inflate(R.layout.setting_fragment_kaiyi_platform_setting_layout, parent,
        false);
    // A true flag with a null parent throws NullPointerException at addView. Otherwise the root is
    // attached before bind checks any id.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingFragmentKaiyiPlatformSettingLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This is the first lookup, so a layout missing both this id and setting_group reports only
      // iv_btn_confirm.
      id = R.id.iv_btn_confirm;
      TextView confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.setting_group;
      ConfigTableGroup settingGroup = ViewBindings.findChildViewById(rootView, id);
      if (settingGroup == null) {
        break missingId;
      }

      id = R.id.setting_scroll_view;
      ScrollView settingScrollView = ViewBindings.findChildViewById(rootView, id);
      if (settingScrollView == null) {
        break missingId;
      }

      // The argument order must match the constructor: confirmButton, settingGroup,
      // settingScrollView. The cast fails with ClassCastException for any other root class.
      return new SettingFragmentKaiyiPlatformSettingLayoutBinding((FitsRelativeLayout) rootView,
          confirmButton, settingGroup, settingScrollView);
    }
    // The message carries the full resource name from getResourceName (package, type and entry)
    // rather than the integer id held in id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
