/*
 * Maps the views of setting_fragment_device_account_layout, all under a LinearLayout root, onto
 * thirteen final fields. Either inflate method builds the tree and calls bind, and bind can also
 * wrap a view inflated elsewhere. bind looks up twelve child ids in a fixed order, stops at the
 * first one that is absent and throws with that id's resource name; otherwise it passes the root
 * and all twelve views to the constructor.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.app.R;
import com.dalterex.app.ui.widget.edittext.FixedEditText;

public final class SettingFragmentDeviceAccountLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final EditText editConfirmPassword;

  /**
   * Typed as FixedEditText rather than EditText, so the view with id edit_name must be that class
   * or a subclass, otherwise the assignment in bind fails with a ClassCastException.
   */
  @NonNull
  public final FixedEditText editName;

  @NonNull
  public final LinearLayout editNameLayout;

  @NonNull
  public final EditText editNewPassword;

  /**
   * Typed as TextView; the view under R.id.iv_btn_confirm must be a TextView or subclass for bind
   * to succeed.
   */
  @NonNull
  public final TextView ivBtnConfirm;

  @NonNull
  public final ImageView ivConfirmShow;

  @NonNull
  public final ImageView ivNewShow;

  @NonNull
  public final RelativeLayout settingDeviceNameLayout;

  @NonNull
  public final LinearLayout settingDevicePasswordLayout;

  @NonNull
  public final TextView tvModifyTips;

  @NonNull
  public final TextView tvNameHint;

  @NonNull
  public final TextView tvTitleName;

  /**
   * Stores each view as given without checking it; bind is the path that ensures none is null.
   */
  public SettingFragmentDeviceAccountLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull EditText editConfirmPassword, @NonNull FixedEditText editName,
      @NonNull LinearLayout editNameLayout, @NonNull EditText editNewPassword,
      @NonNull TextView ivBtnConfirm, @NonNull ImageView ivConfirmShow,
      @NonNull ImageView ivNewShow, @NonNull RelativeLayout settingDeviceNameLayout,
      @NonNull LinearLayout settingDevicePasswordLayout, @NonNull TextView tvModifyTips,
      @NonNull TextView tvNameHint, @NonNull TextView tvTitleName) {
    this.rootView = rootView;
    this.editConfirmPassword = editConfirmPassword;
    this.editName = editName;
    this.editNameLayout = editNameLayout;
    this.editNewPassword = editNewPassword;
    this.ivBtnConfirm = ivBtnConfirm;
    this.ivConfirmShow = ivConfirmShow;
    this.ivNewShow = ivNewShow;
    this.settingDeviceNameLayout = settingDeviceNameLayout;
    this.settingDevicePasswordLayout = settingDevicePasswordLayout;
    this.tvModifyTips = tvModifyTips;
    this.tvNameHint = tvNameHint;
    this.tvTitleName = tvTitleName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingFragmentDeviceAccountLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingFragmentDeviceAccountLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes the root's LayoutParams here; the flag is applied by the explicit addView
    // below, so a null parent with attachToParent true throws there.
    View root = inflater.inflate(R.layout.setting_fragment_device_account_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingFragmentDeviceAccountLayoutBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before every lookup, so after a break it names the failed view. Example: if
    // edit_confire_password and edit_name are found but edit_name_layout is missing, the third
    // lookup breaks, no later view is searched, and the error reports R.id.edit_name_layout.
    missingId: {
      // The field editConfirmPassword is filled from R.id.edit_confire_password, so the layout
      // must declare the view under exactly this id.
      id = R.id.edit_confire_password;
      EditText editConfirmPassword = ViewBindings.findChildViewById(rootView, id);
      if (editConfirmPassword == null) {
        break missingId;
      }

      id = R.id.edit_name;
      FixedEditText editName = ViewBindings.findChildViewById(rootView, id);
      if (editName == null) {
        break missingId;
      }

      id = R.id.edit_name_layout;
      LinearLayout editNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (editNameLayout == null) {
        break missingId;
      }

      id = R.id.edit_new_password;
      EditText editNewPassword = ViewBindings.findChildViewById(rootView, id);
      if (editNewPassword == null) {
        break missingId;
      }

      id = R.id.iv_btn_confirm;
      TextView ivBtnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (ivBtnConfirm == null) {
        break missingId;
      }

      id = R.id.iv_confirm_show;
      ImageView ivConfirmShow = ViewBindings.findChildViewById(rootView, id);
      if (ivConfirmShow == null) {
        break missingId;
      }

      id = R.id.iv_new_show;
      ImageView ivNewShow = ViewBindings.findChildViewById(rootView, id);
      if (ivNewShow == null) {
        break missingId;
      }

      id = R.id.setting_device_name_layout;
      RelativeLayout settingDeviceNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (settingDeviceNameLayout == null) {
        break missingId;
      }

      id = R.id.setting_device_password_layout;
      LinearLayout settingDevicePasswordLayout = ViewBindings.findChildViewById(rootView, id);
      if (settingDevicePasswordLayout == null) {
        break missingId;
      }

      id = R.id.tv_modify_tips;
      TextView tvModifyTips = ViewBindings.findChildViewById(rootView, id);
      if (tvModifyTips == null) {
        break missingId;
      }

      id = R.id.tv_name_hint;
      TextView tvNameHint = ViewBindings.findChildViewById(rootView, id);
      if (tvNameHint == null) {
        break missingId;
      }

      id = R.id.tv_title_name;
      TextView tvTitleName = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleName == null) {
        break missingId;
      }

      // All twelve lookups succeeded; the cast requires the root to be a LinearLayout, and
      // arguments must stay in constructor order since several share the same type.
      return new SettingFragmentDeviceAccountLayoutBinding((LinearLayout) rootView,
          editConfirmPassword, editName, editNameLayout, editNewPassword, ivBtnConfirm,
          ivConfirmShow, ivNewShow, settingDeviceNameLayout, settingDevicePasswordLayout,
          tvModifyTips, tvNameHint, tvTitleName);
    }
    // Builds the message from the resource name, not the raw integer, so it states which layout id
    // was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
