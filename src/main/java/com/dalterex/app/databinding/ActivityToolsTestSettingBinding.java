/*
 * Binds the views of the activity_tools_test_setting layout to typed final fields, so callers can
 * use them without repeated lookups. Both inflate overloads end in bind, and bind can also be
 * called on a tree that is already inflated. bind resolves each required child by id in a fixed
 * order and calls the constructor only after every lookup succeeds. If a child is absent, no
 * binding is returned and a NullPointerException names the first missing id. The fields are final,
 * so the references never change after construction.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.dalterex.app.R;
import com.dalterex.app.ui.widget.config.ConfigTableView;

public final class ActivityToolsTestSettingBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot. bind obtains it by casting the view it
   * receives, so a root that is not a ConstraintLayout fails with a ClassCastException.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout actionbarLayoutVer;

  @NonNull
  public final TextView btnAddCamera;

  @NonNull
  public final TextInputEditText etConnectInterval;

  @NonNull
  public final TextInputEditText etWifiNamePre;

  @NonNull
  public final TextInputEditText etWifiPassword;

  @NonNull
  public final TextInputEditText etWifiSign;

  @NonNull
  public final RecyclerView rvIgnoreItem;

  @NonNull
  public final ConfigTableView settingAutoConnect;

  @NonNull
  public final TextInputLayout tilConnectInterval;

  @NonNull
  public final TextInputLayout tilWifiNamePre;

  @NonNull
  public final TextInputLayout tilWifiPassword;

  @NonNull
  public final TextInputLayout tilWifiSign;

  @NonNull
  public final TextView tvIgnoreTitle;

  @NonNull
  public final TextView tvTitleVer;

  /**
   * Stores the references as given, without checks. bind only calls this after every lookup
   * returned a view, so direct callers must likewise pass non-null views.
   */
  public ActivityToolsTestSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout actionbarLayoutVer, @NonNull TextView btnAddCamera,
      @NonNull TextInputEditText etConnectInterval, @NonNull TextInputEditText etWifiNamePre,
      @NonNull TextInputEditText etWifiPassword, @NonNull TextInputEditText etWifiSign,
      @NonNull RecyclerView rvIgnoreItem, @NonNull ConfigTableView settingAutoConnect,
      @NonNull TextInputLayout tilConnectInterval, @NonNull TextInputLayout tilWifiNamePre,
      @NonNull TextInputLayout tilWifiPassword, @NonNull TextInputLayout tilWifiSign,
      @NonNull TextView tvIgnoreTitle, @NonNull TextView tvTitleVer) {
    this.rootView = rootView;
    this.actionbarLayoutVer = actionbarLayoutVer;
    this.btnAddCamera = btnAddCamera;
    this.etConnectInterval = etConnectInterval;
    this.etWifiNamePre = etWifiNamePre;
    this.etWifiPassword = etWifiPassword;
    this.etWifiSign = etWifiSign;
    this.rvIgnoreItem = rvIgnoreItem;
    this.settingAutoConnect = settingAutoConnect;
    this.tilConnectInterval = tilConnectInterval;
    this.tilWifiNamePre = tilWifiNamePre;
    this.tilWifiPassword = tilWifiPassword;
    this.tilWifiSign = tilWifiSign;
    this.tvIgnoreTitle = tvIgnoreTitle;
    this.tvTitleVer = tvTitleVer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityToolsTestSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attachment, so the caller must still add getRoot to a hierarchy, for
    // example through setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityToolsTestSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attaching is
    // always false here and is done by hand below, so bind receives the layout's own root rather
    // than the parent.
    View root = inflater.inflate(R.layout.activity_tools_test_setting, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must be non-null, or this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityToolsTestSettingBinding bind(@NonNull View rootView) {
    // Assigned before every lookup, so after a break out of the labeled block it still holds the
    // id of the view that was not found.
    int id;
    missingId: {
      // Lookups stop at the first null, so when several views are missing only the earliest one in
      // this order is reported.
      id = R.id.actionbar_layout_ver;
      RelativeLayout actionbarLayoutVer = ViewBindings.findChildViewById(rootView, id);
      if (actionbarLayoutVer == null) {
        break missingId;
      }

      id = R.id.btn_add_camera;
      TextView btnAddCamera = ViewBindings.findChildViewById(rootView, id);
      if (btnAddCamera == null) {
        break missingId;
      }

      id = R.id.et_connect_interval;
      TextInputEditText etConnectInterval = ViewBindings.findChildViewById(rootView, id);
      if (etConnectInterval == null) {
        break missingId;
      }

      id = R.id.et_wifi_name_pre;
      TextInputEditText etWifiNamePre = ViewBindings.findChildViewById(rootView, id);
      if (etWifiNamePre == null) {
        break missingId;
      }

      id = R.id.et_wifi_password;
      TextInputEditText etWifiPassword = ViewBindings.findChildViewById(rootView, id);
      if (etWifiPassword == null) {
        break missingId;
      }

      id = R.id.et_wifi_sign;
      TextInputEditText etWifiSign = ViewBindings.findChildViewById(rootView, id);
      if (etWifiSign == null) {
        break missingId;
      }

      id = R.id.rv_ignore_item;
      RecyclerView rvIgnoreItem = ViewBindings.findChildViewById(rootView, id);
      if (rvIgnoreItem == null) {
        break missingId;
      }

      id = R.id.setting_auto_connect;
      ConfigTableView settingAutoConnect = ViewBindings.findChildViewById(rootView, id);
      if (settingAutoConnect == null) {
        break missingId;
      }

      id = R.id.til_connect_interval;
      TextInputLayout tilConnectInterval = ViewBindings.findChildViewById(rootView, id);
      if (tilConnectInterval == null) {
        break missingId;
      }

      id = R.id.til_wifi_name_pre;
      TextInputLayout tilWifiNamePre = ViewBindings.findChildViewById(rootView, id);
      if (tilWifiNamePre == null) {
        break missingId;
      }

      id = R.id.til_wifi_password;
      TextInputLayout tilWifiPassword = ViewBindings.findChildViewById(rootView, id);
      if (tilWifiPassword == null) {
        break missingId;
      }

      id = R.id.til_wifi_sign;
      TextInputLayout tilWifiSign = ViewBindings.findChildViewById(rootView, id);
      if (tilWifiSign == null) {
        break missingId;
      }

      id = R.id.tv_ignore_title;
      TextView tvIgnoreTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvIgnoreTitle == null) {
        break missingId;
      }

      id = R.id.tv_title_ver;
      TextView tvTitleVer = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleVer == null) {
        break missingId;
      }

      // Reached only when all 14 child lookups returned a view. The root cast happens only here,
      // so a wrongly typed root is detected after every child has been found.
      return new ActivityToolsTestSettingBinding((ConstraintLayout) rootView, actionbarLayoutVer,
          btnAddCamera, etConnectInterval, etWifiNamePre, etWifiPassword, etWifiSign, rvIgnoreItem,
          settingAutoConnect, tilConnectInterval, tilWifiNamePre, tilWifiPassword, tilWifiSign,
          tvIgnoreTitle, tvTitleVer);
    }
    // Turns the numeric id into its full resource name, of the form package:id/tv_title_ver, so
    // the exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
