/*
 * Binds the sport_vertical_panel_layout resource to typed references for its RelativeLayout root
 * and twenty-five descendants. These cover GPS status, mode and map controls, altitude and
 * sensor-speed readouts with their unit labels, a speed-cycle value and unit, a speed panel and a
 * warning text. Construction runs through inflate, which always calls bind, or through bind on an
 * existing root. bind looks each view up once, in a fixed order, and either returns a binding
 * whose fields are all non-null or throws, naming the first view it could not find. Several ids,
 * including iv_location, iv_offline and mapview, also appear in the map layout binding, but each
 * binding holds its own references.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.app.R;
import com.dalterex.app.core.libs.maps.VMapView;
import com.dalterex.app.ui.widget.sport.PanelSpeedVer;

public final class SportVerticalPanelLayoutBinding implements ViewBinding {
  /**
   * Same object that bind received, cast to RelativeLayout; getRoot hands this back, and it is the
   * view to add to a container.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final LinearLayout gpsHolder;

  @NonNull
  public final LinearLayout gpsTitle;

  @NonNull
  public final ImageView ivBtnMode;

  @NonNull
  public final ImageView ivGpsStatus;

  @NonNull
  public final ImageView ivLocation;

  @NonNull
  public final ImageView ivOffline;

  @NonNull
  public final LinearLayout llOsdAltitudeCurrent;

  @NonNull
  public final LinearLayout llOsdAltitudeUp;

  @NonNull
  public final LinearLayout llOsdSensorSpeed;

  @NonNull
  public final LinearLayout llPanelOsdMap;

  @NonNull
  public final LinearLayout llPanelOsdNor;

  @NonNull
  public final LinearLayout llSpeedBar;

  /**
   * Typed as VMapView by the assignment in bind, so a layout whose mapview id sits on a view of
   * another class fails with a ClassCastException at that assignment rather than later.
   */
  @NonNull
  public final VMapView mapview;

  /**
   * Custom view type; like mapview, its type is enforced when bind assigns the lookup result.
   */
  @NonNull
  public final PanelSpeedVer panelSpeed1;

  @NonNull
  public final TextView previewResWarnTxt;

  @NonNull
  public final LinearLayout speedCycleLayout;

  @NonNull
  public final TextView tvOsdAltitudeCurrent;

  @NonNull
  public final TextView tvOsdAltitudeUp;

  @NonNull
  public final TextView tvOsdSensorSpeed;

  @NonNull
  public final TextView tvSpeedCycleUnit;

  @NonNull
  public final TextView tvSpeedCycleValue;

  @NonNull
  public final TextView tvTitleSpeed;

  @NonNull
  public final TextView tvUnitAltitudeCurrent;

  @NonNull
  public final TextView tvUnitAltitudeUp;

  @NonNull
  public final TextView tvUnitSensorSpeed;

  /**
   * Stores all twenty-six references as given with no checks of its own; callers that bypass bind
   * must supply every view themselves, since the annotations do not enforce non-null values at run
   * time.
   */
  public SportVerticalPanelLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout gpsHolder, @NonNull LinearLayout gpsTitle, @NonNull ImageView ivBtnMode,
      @NonNull ImageView ivGpsStatus, @NonNull ImageView ivLocation, @NonNull ImageView ivOffline,
      @NonNull LinearLayout llOsdAltitudeCurrent, @NonNull LinearLayout llOsdAltitudeUp,
      @NonNull LinearLayout llOsdSensorSpeed, @NonNull LinearLayout llPanelOsdMap,
      @NonNull LinearLayout llPanelOsdNor, @NonNull LinearLayout llSpeedBar,
      @NonNull VMapView mapview, @NonNull PanelSpeedVer panelSpeed1,
      @NonNull TextView previewResWarnTxt, @NonNull LinearLayout speedCycleLayout,
      @NonNull TextView tvOsdAltitudeCurrent, @NonNull TextView tvOsdAltitudeUp,
      @NonNull TextView tvOsdSensorSpeed, @NonNull TextView tvSpeedCycleUnit,
      @NonNull TextView tvSpeedCycleValue, @NonNull TextView tvTitleSpeed,
      @NonNull TextView tvUnitAltitudeCurrent, @NonNull TextView tvUnitAltitudeUp,
      @NonNull TextView tvUnitSensorSpeed) {
    this.rootView = rootView;
    this.gpsHolder = gpsHolder;
    this.gpsTitle = gpsTitle;
    this.ivBtnMode = ivBtnMode;
    this.ivGpsStatus = ivGpsStatus;
    this.ivLocation = ivLocation;
    this.ivOffline = ivOffline;
    this.llOsdAltitudeCurrent = llOsdAltitudeCurrent;
    this.llOsdAltitudeUp = llOsdAltitudeUp;
    this.llOsdSensorSpeed = llOsdSensorSpeed;
    this.llPanelOsdMap = llPanelOsdMap;
    this.llPanelOsdNor = llPanelOsdNor;
    this.llSpeedBar = llSpeedBar;
    this.mapview = mapview;
    this.panelSpeed1 = panelSpeed1;
    this.previewResWarnTxt = previewResWarnTxt;
    this.speedCycleLayout = speedCycleLayout;
    this.tvOsdAltitudeCurrent = tvOsdAltitudeCurrent;
    this.tvOsdAltitudeUp = tvOsdAltitudeUp;
    this.tvOsdSensorSpeed = tvOsdSensorSpeed;
    this.tvSpeedCycleUnit = tvSpeedCycleUnit;
    this.tvSpeedCycleValue = tvSpeedCycleValue;
    this.tvTitleSpeed = tvTitleSpeed;
    this.tvUnitAltitudeCurrent = tvUnitAltitudeCurrent;
    this.tvUnitAltitudeUp = tvUnitAltitudeUp;
    this.tvUnitSensorSpeed = tvUnitSensorSpeed;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Narrows the interface's View return type to RelativeLayout, so callers can use
    // layout-specific methods without a cast.
    return rootView;
  }

  @NonNull
  public static SportVerticalPanelLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent: the root is neither measured against a
    // container nor attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SportVerticalPanelLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; the parent is used only to build layout params for the root, and
    // addView below does the attaching, so parent must be non-null whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.sport_vertical_panel_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing view can throw even though the root has already
    // been added to parent.
    return bind(root);
  }

  @NonNull
  public static SportVerticalPanelLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Every step sets id before its lookup; breaking out of this block skips the constructor call
    // and reaches the error path with id naming the view that was not found.
    missingId: {
      id = R.id.gps_holder;
      // findChildViewById is generic, so the found view is cast to the declared local type here; a
      // view of the wrong class raises a ClassCastException instead of returning null.
      LinearLayout gpsHolder = ViewBindings.findChildViewById(rootView, id);
      if (gpsHolder == null) {
        break missingId;
      }

      id = R.id.gps_title;
      LinearLayout gpsTitle = ViewBindings.findChildViewById(rootView, id);
      if (gpsTitle == null) {
        break missingId;
      }

      id = R.id.iv_btn_mode;
      ImageView ivBtnMode = ViewBindings.findChildViewById(rootView, id);
      if (ivBtnMode == null) {
        break missingId;
      }

      id = R.id.iv_gps_status;
      ImageView ivGpsStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivGpsStatus == null) {
        break missingId;
      }

      id = R.id.iv_location;
      ImageView ivLocation = ViewBindings.findChildViewById(rootView, id);
      if (ivLocation == null) {
        break missingId;
      }

      id = R.id.iv_offline;
      ImageView ivOffline = ViewBindings.findChildViewById(rootView, id);
      if (ivOffline == null) {
        break missingId;
      }

      id = R.id.ll_osd_altitude_current;
      LinearLayout llOsdAltitudeCurrent = ViewBindings.findChildViewById(rootView, id);
      if (llOsdAltitudeCurrent == null) {
        break missingId;
      }

      id = R.id.ll_osd_altitude_up;
      LinearLayout llOsdAltitudeUp = ViewBindings.findChildViewById(rootView, id);
      if (llOsdAltitudeUp == null) {
        break missingId;
      }

      id = R.id.ll_osd_sensor_speed;
      LinearLayout llOsdSensorSpeed = ViewBindings.findChildViewById(rootView, id);
      if (llOsdSensorSpeed == null) {
        break missingId;
      }

      // ll_panel_osd_map and ll_panel_osd_nor are both required, so the layout must contain both
      // containers even if only one is shown at a time.
      id = R.id.ll_panel_osd_map;
      LinearLayout llPanelOsdMap = ViewBindings.findChildViewById(rootView, id);
      if (llPanelOsdMap == null) {
        break missingId;
      }

      id = R.id.ll_panel_osd_nor;
      LinearLayout llPanelOsdNor = ViewBindings.findChildViewById(rootView, id);
      if (llPanelOsdNor == null) {
        break missingId;
      }

      id = R.id.ll_speed_bar;
      LinearLayout llSpeedBar = ViewBindings.findChildViewById(rootView, id);
      if (llSpeedBar == null) {
        break missingId;
      }

      id = R.id.mapview;
      VMapView mapview = ViewBindings.findChildViewById(rootView, id);
      if (mapview == null) {
        break missingId;
      }

      id = R.id.panel_speed1;
      PanelSpeedVer panelSpeed1 = ViewBindings.findChildViewById(rootView, id);
      if (panelSpeed1 == null) {
        break missingId;
      }

      id = R.id.preview_res_warn_txt;
      TextView previewResWarnTxt = ViewBindings.findChildViewById(rootView, id);
      if (previewResWarnTxt == null) {
        break missingId;
      }

      id = R.id.speed_cycle_layout;
      LinearLayout speedCycleLayout = ViewBindings.findChildViewById(rootView, id);
      if (speedCycleLayout == null) {
        break missingId;
      }

      id = R.id.tv_osd_altitude_current;
      TextView tvOsdAltitudeCurrent = ViewBindings.findChildViewById(rootView, id);
      if (tvOsdAltitudeCurrent == null) {
        break missingId;
      }

      id = R.id.tv_osd_altitude_up;
      TextView tvOsdAltitudeUp = ViewBindings.findChildViewById(rootView, id);
      if (tvOsdAltitudeUp == null) {
        break missingId;
      }

      id = R.id.tv_osd_sensor_speed;
      TextView tvOsdSensorSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvOsdSensorSpeed == null) {
        break missingId;
      }

      id = R.id.tv_speed_cycle_unit;
      TextView tvSpeedCycleUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeedCycleUnit == null) {
        break missingId;
      }

      id = R.id.tv_speed_cycle_value;
      TextView tvSpeedCycleValue = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeedCycleValue == null) {
        break missingId;
      }

      id = R.id.tv_title_speed;
      TextView tvTitleSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleSpeed == null) {
        break missingId;
      }

      id = R.id.tv_unit_altitude_current;
      TextView tvUnitAltitudeCurrent = ViewBindings.findChildViewById(rootView, id);
      if (tvUnitAltitudeCurrent == null) {
        break missingId;
      }

      id = R.id.tv_unit_altitude_up;
      TextView tvUnitAltitudeUp = ViewBindings.findChildViewById(rootView, id);
      if (tvUnitAltitudeUp == null) {
        break missingId;
      }

      id = R.id.tv_unit_sensor_speed;
      TextView tvUnitSensorSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvUnitSensorSpeed == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameter order exactly; several neighbours
      // share a type, so a swap would still compile but bind the wrong views. The root cast throws
      // a ClassCastException if the layout root is not a RelativeLayout.
      return new SportVerticalPanelLayoutBinding((RelativeLayout) rootView, gpsHolder, gpsTitle,
          ivBtnMode, ivGpsStatus, ivLocation, ivOffline, llOsdAltitudeCurrent, llOsdAltitudeUp,
          llOsdSensorSpeed, llPanelOsdMap, llPanelOsdNor, llSpeedBar, mapview, panelSpeed1,
          previewResWarnTxt, speedCycleLayout, tvOsdAltitudeCurrent, tvOsdAltitudeUp,
          tvOsdSensorSpeed, tvSpeedCycleUnit, tvSpeedCycleValue, tvTitleSpeed,
          tvUnitAltitudeCurrent, tvUnitAltitudeUp, tvUnitSensorSpeed);
    }
    // Example: if gps_holder through ll_speed_bar are found but mapview is not, id holds
    // R.id.mapview and getResourceName turns it into a string ending in id/mapview, which becomes
    // part of the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
