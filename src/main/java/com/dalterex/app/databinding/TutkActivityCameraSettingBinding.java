/*
 * Binds the five id-named views of the tutk_activity_camera_setting layout, plus its root, to
 * public final fields. Both inflate methods end in bind, which looks each id up once in a fixed
 * order. If all five are found, bind casts the root and builds the object; otherwise it throws,
 * naming the first missing id.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.app.R;
import com.dalterex.base.widget.FitsRelativeLayout;

public final class TutkActivityCameraSettingBinding implements ViewBinding {
  /**
   * Set by casting the view passed to bind, which happens only after every lookup succeeds.
   */
  @NonNull
  public final FitsRelativeLayout rootView;

  @NonNull
  public final RelativeLayout acitonbarLayoutVer;

  @NonNull
  public final FrameLayout settingFragmentContainer;

  @NonNull
  public final LinearLayout settingItemContainer;

  @NonNull
  public final ScrollView settingScrollView;

  @NonNull
  public final TextView tvTitleVer;

  public TutkActivityCameraSettingBinding(@NonNull FitsRelativeLayout rootView,
      @NonNull RelativeLayout acitonbarLayoutVer, @NonNull FrameLayout settingFragmentContainer,
      @NonNull LinearLayout settingItemContainer, @NonNull ScrollView settingScrollView,
      @NonNull TextView tvTitleVer) {
    this.rootView = rootView;
    this.acitonbarLayoutVer = acitonbarLayoutVer;
    this.settingFragmentContainer = settingFragmentContainer;
    this.settingItemContainer = settingItemContainer;
    this.settingScrollView = settingScrollView;
    this.tvTitleVer = tvTitleVer;
  }

  @Override
  @NonNull
  public FitsRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TutkActivityCameraSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, no parent layout params are applied, and the root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TutkActivityCameraSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent shapes the root's layout params, but attaching is always false here so the inflater
    // returns the root itself for bind. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.tutk_activity_camera_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TutkActivityCameraSettingBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id kept for the error message.
    int id;
    missingId: {
      // The order here decides which id is reported. If both setting_scroll_view and tv_title_ver
      // are absent, the error names setting_scroll_view.
      id = R.id.acitonbar_layout_ver;
      RelativeLayout acitonbarLayoutVer = ViewBindings.findChildViewById(rootView, id);
      if (acitonbarLayoutVer == null) {
        break missingId;
      }

      id = R.id.setting_fragment_container;
      FrameLayout settingFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (settingFragmentContainer == null) {
        break missingId;
      }

      id = R.id.setting_item_container;
      LinearLayout settingItemContainer = ViewBindings.findChildViewById(rootView, id);
      if (settingItemContainer == null) {
        break missingId;
      }

      id = R.id.setting_scroll_view;
      ScrollView settingScrollView = ViewBindings.findChildViewById(rootView, id);
      if (settingScrollView == null) {
        break missingId;
      }

      id = R.id.tv_title_ver;
      TextView tvTitleVer = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleVer == null) {
        break missingId;
      }

      // The FitsRelativeLayout cast runs last, so a missing view is reported before a wrong root
      // type is.
      return new TutkActivityCameraSettingBinding((FitsRelativeLayout) rootView,
          acitonbarLayoutVer, settingFragmentContainer, settingItemContainer, settingScrollView,
          tvTitleVer);
    }
    // This is reached only through a break. getResourceName gives the package:type/entry form, for
    // example a name ending in id/tv_title_ver.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
