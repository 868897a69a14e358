/*
 * Gives typed references to the views of the activity_camera_setting layout, so callers need no id
 * lookups of their own. Both inflate overloads build the view tree and pass its root to bind. bind
 * checks each required child by id in a fixed order, then either builds the holder or throws
 * naming the first missing id. All fields are final, so a holder stays tied to the one tree it was
 * bound from.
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

public final class ActivityCameraSettingBinding implements ViewBinding {
  @NonNull
  public final FitsRelativeLayout rootView;

  @NonNull
  public final RelativeLayout actionbarLayoutVer;

  @NonNull
  public final FrameLayout settingFragmentContainer;

  @NonNull
  public final LinearLayout settingItemContainer;

  @NonNull
  public final ScrollView settingScrollView;

  @NonNull
  public final TextView tvTitleVer;

  public ActivityCameraSettingBinding(@NonNull FitsRelativeLayout rootView,
      @NonNull RelativeLayout actionbarLayoutVer, @NonNull FrameLayout settingFragmentContainer,
      @NonNull LinearLayout settingItemContainer, @NonNull ScrollView settingScrollView,
      @NonNull TextView tvTitleVer) {
    this.rootView = rootView;
    this.actionbarLayoutVer = actionbarLayoutVer;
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
  public static ActivityCameraSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build layout params from, so the root's
    // layout_ attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCameraSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout_ attributes resolve against it. Attaching is
    // left to the addView below, which throws if attachToParent is true while parent is null.
    View root = inflater.inflate(R.layout.activity_camera_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCameraSettingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child view that is missing.
    int id;
    missingId: {
      // Lookups run in this order and stop at the first miss. If both acitonbar_layout_ver and
      // tv_title_ver are absent, only acitonbar_layout_ver appears in the message.
      id = R.id.acitonbar_layout_ver;
      RelativeLayout actionbarLayoutVer = ViewBindings.findChildViewById(rootView, id);
      if (actionbarLayoutVer == null) {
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

      // The root is cast only here, after all five children are found, so a root of another class
      // fails with ClassCastException at this point.
      return new ActivityCameraSettingBinding((FitsRelativeLayout) rootView, actionbarLayoutVer,
          settingFragmentContainer, settingItemContainer, settingScrollView, tvTitleVer);
    }
    // Converts the int id to its package:type/entry name for the message, for example
    // com.dalterex.app:id/tv_title_ver.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
