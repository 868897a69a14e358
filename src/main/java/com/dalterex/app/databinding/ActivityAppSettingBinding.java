/*
 * Binds the app settings screen: an action bar with title, a ScrollView, and ten ConfigTableView
 * rows. inflate builds R.layout.activity_app_setting, attaches it to the parent only on request,
 * and passes the root to bind. bind resolves thirteen ids in a fixed sequence inside one labeled
 * block. The first id not found breaks out to a single error path, while a full match constructs
 * the binding with every row held in a final field.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.app.R;
import com.dalterex.app.ui.widget.config.ConfigTableView;
import com.dalterex.base.widget.FitsRelativeLayout;

public final class ActivityAppSettingBinding implements ViewBinding {
  @NonNull
  public final FitsRelativeLayout rootView;

  @NonNull
  public final RelativeLayout actionbarLayout;

  @NonNull
  public final ConfigTableView autoDownImgLayout;

  @NonNull
  public final ConfigTableView darkmodeLayout;

  @NonNull
  public final ConfigTableView languageLayout;

  @NonNull
  public final ConfigTableView offlineMapLayout;

  @NonNull
  public final ConfigTableView softDecoder;

  @NonNull
  public final ConfigTableView timeformatLayout;

  @NonNull
  public final ConfigTableView userDelete;

  @NonNull
  public final ConfigTableView userLogin;

  @NonNull
  public final ConfigTableView userLogout;

  @NonNull
  public final ConfigTableView appToolTestLayout;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView titleText;

  public ActivityAppSettingBinding(@NonNull FitsRelativeLayout rootView,
      @NonNull RelativeLayout actionbarLayout, @NonNull ConfigTableView autoDownImgLayout,
      @NonNull ConfigTableView darkmodeLayout, @NonNull ConfigTableView languageLayout,
      @NonNull ConfigTableView offlineMapLayout, @NonNull ConfigTableView softDecoder,
      @NonNull ConfigTableView timeformatLayout, @NonNull ConfigTableView userDelete,
      @NonNull ConfigTableView userLogin, @NonNull ConfigTableView userLogout,
      @NonNull ConfigTableView appToolTestLayout, @NonNull ScrollView scrollView,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.actionbarLayout = actionbarLayout;
    this.autoDownImgLayout = autoDownImgLayout;
    this.darkmodeLayout = darkmodeLayout;
    this.languageLayout = languageLayout;
    this.offlineMapLayout = offlineMapLayout;
    this.softDecoder = softDecoder;
    this.timeformatLayout = timeformatLayout;
    this.userDelete = userDelete;
    this.userLogin = userLogin;
    this.userLogout = userLogout;
    this.appToolTestLayout = appToolTestLayout;
    this.scrollView = scrollView;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public FitsRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAppSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAppSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent helps the inflater choose layout parameters; the false flag makes inflate return
    // the layout's own root, which bind then casts.
    View root = inflater.inflate(R.layout.activity_app_setting, parent, false);
    // A true flag needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAppSettingBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Thirteen lookups run in the order of the statements below, and id always holds the most
    // recent one, so the error path names exactly the first view that was absent.
    missingId: {
      id = R.id.acitonbar_layout_ver;
      RelativeLayout actionbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionbarLayout == null) {
        break missingId;
      }

      // Each of the ten ConfigTableView rows is required; a layout that drops one, for example the
      // tool test row, makes bind fail rather than leave a field null.
      id = R.id.app_setting_auto_down_img_layout;
      ConfigTableView autoDownImgLayout = ViewBindings.findChildViewById(rootView, id);
      if (autoDownImgLayout == null) {
        break missingId;
      }

      id = R.id.app_setting_darkmode_layout;
      ConfigTableView darkmodeLayout = ViewBindings.findChildViewById(rootView, id);
      if (darkmodeLayout == null) {
        break missingId;
      }

      id = R.id.app_setting_language_layout;
      ConfigTableView languageLayout = ViewBindings.findChildViewById(rootView, id);
      if (languageLayout == null) {
        break missingId;
      }

      id = R.id.app_setting_offline_map_layout;
      ConfigTableView offlineMapLayout = ViewBindings.findChildViewById(rootView, id);
      if (offlineMapLayout == null) {
        break missingId;
      }

      id = R.id.app_setting_soft_decoder;
      ConfigTableView softDecoder = ViewBindings.findChildViewById(rootView, id);
      if (softDecoder == null) {
        break missingId;
      }

      id = R.id.app_setting_timeformat_layout;
      ConfigTableView timeformatLayout = ViewBindings.findChildViewById(rootView, id);
      if (timeformatLayout == null) {
        break missingId;
      }

      id = R.id.app_setting_user_delete;
      ConfigTableView userDelete = ViewBindings.findChildViewById(rootView, id);
      if (userDelete == null) {
        break missingId;
      }

      id = R.id.app_setting_user_login;
      ConfigTableView userLogin = ViewBindings.findChildViewById(rootView, id);
      if (userLogin == null) {
        break missingId;
      }

      id = R.id.app_setting_user_logout;
      ConfigTableView userLogout = ViewBindings.findChildViewById(rootView, id);
      if (userLogout == null) {
        break missingId;
      }

      // A missing app_tool_test_layout is reported even if the scroll view and title that follow
      // are also absent, since the search stops here.
      id = R.id.app_tool_test_layout;
      ConfigTableView appToolTestLayout = ViewBindings.findChildViewById(rootView, id);
      if (appToolTestLayout == null) {
        break missingId;
      }

      id = R.id.device_setting_scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tv_title_ver;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Reached only when all thirteen views were found; the root cast requires a
      // FitsRelativeLayout.
      return new ActivityAppSettingBinding((FitsRelativeLayout) rootView, actionbarLayout,
          autoDownImgLayout, darkmodeLayout, languageLayout, offlineMapLayout, softDecoder,
          timeformatLayout, userDelete, userLogin, userLogout, appToolTestLayout, scrollView,
          titleText);
    }
    // Resolved only on failure, turning the saved id into its resource name for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
