/*
 * Wraps one inflated layout holding a map view, a search EditText with its own ListView, a second
 * ListView named downloadedList, an empty-state TextView, a ConfigTableView row, a LinearLayout
 * container, an action bar and two title texts. Both inflate methods end in bind, and bind can
 * also take an already inflated root. bind resolves ten child ids in a fixed order and throws with
 * the first missing id's resource name, so every field of a returned instance is non-null. The
 * class only holds references: it does not attach emptyView to either list or set any adapter, so
 * that work falls to the caller. The root must be a FitsLinearLayout, because bind casts it.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.app.R;
import com.dalterex.app.core.libs.maps.VMapView;
import com.dalterex.app.ui.widget.config.ConfigTableView;
import com.dalterex.base.widget.FitsLinearLayout;

public final class ActivityOfflineBaiduMapLayoutBinding implements ViewBinding {
  @NonNull
  public final FitsLinearLayout rootView;

  @NonNull
  public final RelativeLayout actionbarLayoutVer;

  @NonNull
  public final LinearLayout allMapArea;

  @NonNull
  public final ConfigTableView appSettingMapEnableLayout;

  @NonNull
  public final ListView downloadedList;

  @NonNull
  public final TextView emptyView;

  @NonNull
  public final VMapView mapview;

  @NonNull
  public final EditText searchEdit;

  @NonNull
  public final ListView searchList;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView tvTitleVer;

  /**
   * Stores the views unchecked; only bind guarantees they are non-null before calling it.
   */
  public ActivityOfflineBaiduMapLayoutBinding(@NonNull FitsLinearLayout rootView,
      @NonNull RelativeLayout actionbarLayoutVer, @NonNull LinearLayout allMapArea,
      @NonNull ConfigTableView appSettingMapEnableLayout, @NonNull ListView downloadedList,
      @NonNull TextView emptyView, @NonNull VMapView mapview, @NonNull EditText searchEdit,
      @NonNull ListView searchList, @NonNull TextView titleView, @NonNull TextView tvTitleVer) {
    this.rootView = rootView;
    this.actionbarLayoutVer = actionbarLayoutVer;
    this.allMapArea = allMapArea;
    this.appSettingMapEnableLayout = appSettingMapEnableLayout;
    this.downloadedList = downloadedList;
    this.emptyView = emptyView;
    this.mapview = mapview;
    this.searchEdit = searchEdit;
    this.searchList = searchList;
    this.titleView = titleView;
    this.tvTitleVer = tvTitleVer;
  }

  /**
   * Returns the root with its concrete FitsLinearLayout type.
   */
  @Override
  @NonNull
  public FitsLinearLayout getRoot() {
    return rootView;
  }

  /**
   * Uses a null parent and no attaching, so the root gets no layout params from the XML and the
   * caller adds it to a hierarchy.
   */
  @NonNull
  public static ActivityOfflineBaiduMapLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false, because addView is called on it when the
   * flag is true.
   */
  @NonNull
  public static ActivityOfflineBaiduMapLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The fixed false keeps the inflater from attaching, so the optional addView below is the only
    // attach.
    View root = inflater.inflate(R.layout.activity_offline_baidu_map_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up all ten children on every call and returns a new instance; a missing one ends the
   * method with an exception instead of a partial binding.
   */
  @NonNull
  public static ActivityOfflineBaiduMapLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Example: if search_list is absent, the seven lookups before it succeed, id is left at
    // R.id.search_list, and the message names that id.
    missingId: {
      id = R.id.acitonbar_layout_ver;
      RelativeLayout actionbarLayoutVer = ViewBindings.findChildViewById(rootView, id);
      if (actionbarLayoutVer == null) {
        break missingId;
      }

      id = R.id.all_map_area;
      LinearLayout allMapArea = ViewBindings.findChildViewById(rootView, id);
      if (allMapArea == null) {
        break missingId;
      }

      id = R.id.app_setting_map_enable_layout;
      ConfigTableView appSettingMapEnableLayout = ViewBindings.findChildViewById(rootView, id);
      if (appSettingMapEnableLayout == null) {
        break missingId;
      }

      id = R.id.downloaded_list;
      ListView downloadedList = ViewBindings.findChildViewById(rootView, id);
      if (downloadedList == null) {
        break missingId;
      }

      id = R.id.empty_view;
      TextView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      // This id name is also looked up by the other map layout's binding; each binding searches
      // only under its own root, so the two never clash.
      id = R.id.mapview;
      VMapView mapview = ViewBindings.findChildViewById(rootView, id);
      if (mapview == null) {
        break missingId;
      }

      id = R.id.search_edit;
      EditText searchEdit = ViewBindings.findChildViewById(rootView, id);
      if (searchEdit == null) {
        break missingId;
      }

      id = R.id.search_list;
      ListView searchList = ViewBindings.findChildViewById(rootView, id);
      if (searchList == null) {
        break missingId;
      }

      id = R.id.title_view;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.tv_title_ver;
      TextView tvTitleVer = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleVer == null) {
        break missingId;
      }

      // Reached only after every lookup succeeded; the cast throws ClassCastException if the root
      // is not a FitsLinearLayout.
      return new ActivityOfflineBaiduMapLayoutBinding((FitsLinearLayout) rootView,
          actionbarLayoutVer, allMapArea, appSettingMapEnableLayout, downloadedList, emptyView,
          mapview, searchEdit, searchList, titleView, tvTitleVer);
    }
    // Converts the failing id to its resource name so the exception text identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
