/*
 * Wraps one inflated layout with an action bar, a title and three text views, tvBindCode,
 * tvBindCopy and tvBindLabel, held as final fields. Both inflate methods end in bind, and bind can
 * also take an already inflated root. bind finds the five required child ids in a fixed order and
 * throws with the first missing id's resource name, so a returned instance never has a null field.
 * The root must be a FitsLinearLayout, because bind casts it to that type.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.app.R;
import com.dalterex.base.widget.FitsLinearLayout;

public final class ActivityNetdevWechatPushBinding implements ViewBinding {
  @NonNull
  public final FitsLinearLayout rootView;

  @NonNull
  public final RelativeLayout actionbarLayoutVer;

  @NonNull
  public final TextView tvBindCode;

  @NonNull
  public final TextView tvBindCopy;

  @NonNull
  public final TextView tvBindLabel;

  @NonNull
  public final TextView tvTitle;

  /**
   * Assigns the views unchecked; bind only calls it after all five lookups returned non-null
   * views.
   */
  public ActivityNetdevWechatPushBinding(@NonNull FitsLinearLayout rootView,
      @NonNull RelativeLayout actionbarLayoutVer, @NonNull TextView tvBindCode,
      @NonNull TextView tvBindCopy, @NonNull TextView tvBindLabel, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.actionbarLayoutVer = actionbarLayoutVer;
    this.tvBindCode = tvBindCode;
    this.tvBindCopy = tvBindCopy;
    this.tvBindLabel = tvBindLabel;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FitsLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNetdevWechatPushBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent supplies the root's layout params; when attachToParent is true it must also be
   * non-null, because addView is then called on it before binding.
   */
  @NonNull
  public static ActivityNetdevWechatPushBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The fixed false stops the inflater from attaching, so the root is added to parent at most
    // once.
    View root = inflater.inflate(R.layout.activity_netdev_wechat_push, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNetdevWechatPushBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups run in the order action bar, tvBindCode, tvBindCopy, tvBindLabel, tvTitle; if
    // tv_bind_label is absent, the first three succeed and id is left at R.id.tv_bind_label for
    // the message below.
    missingId: {
      id = R.id.acitonbar_layout_ver;
      RelativeLayout actionbarLayoutVer = ViewBindings.findChildViewById(rootView, id);
      if (actionbarLayoutVer == null) {
        break missingId;
      }

      id = R.id.tv_bind_code;
      TextView tvBindCode = ViewBindings.findChildViewById(rootView, id);
      if (tvBindCode == null) {
        break missingId;
      }

      id = R.id.tv_bind_copy;
      TextView tvBindCopy = ViewBindings.findChildViewById(rootView, id);
      if (tvBindCopy == null) {
        break missingId;
      }

      id = R.id.tv_bind_label;
      TextView tvBindLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvBindLabel == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the supplied root is not a FitsLinearLayout.
      return new ActivityNetdevWechatPushBinding((FitsLinearLayout) rootView, actionbarLayoutVer,
          tvBindCode, tvBindCopy, tvBindLabel, tvTitle);
    }
    // The numeric id is turned into its resource name so the exception message names the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
