/*
 * Gives typed references to the child views of the camera_tab_fragment_layout resource, so callers
 * use fields instead of repeated lookups. inflate builds the view tree from that layout and passes
 * its root to bind. bind looks up each required child by resource id in a fixed order, and only
 * when every lookup succeeds does it call the constructor, which stores the root and each child in
 * a final field. A missing child stops binding with a NullPointerException that names the
 * resource, so no instance is ever built with a null field.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.csdn.roundview.RoundTextView;
import com.csdn.roundview.RoundView;
import com.dalterex.app.R;
import com.dalterex.app.device.widget.HomeSwitchDeviceButton;

/**
 * Every field is final and set once in the constructor, so a binding keeps pointing at the view
 * objects found at bind time; views added or replaced in the hierarchy later are not reflected in
 * these fields.
 */
public final class CameraTabFragmentLayoutBinding implements ViewBinding {
  /**
   * Top of the bound hierarchy and the value getRoot returns; it is a RelativeLayout because bind
   * casts the root it receives to that type.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout acitonbarLayout;

  @NonNull
  public final ImageView barAddCamera;

  @NonNull
  public final TextView barMyCamera;

  @NonNull
  public final TextView btnAddCamera;

  @NonNull
  public final LinearLayout btnCameraCloudAlbum;

  @NonNull
  public final LinearLayout btnCameraCloudMore;

  @NonNull
  public final LinearLayout btnCameraCloudTrack;

  @NonNull
  public final TextView btnCameraConn;

  @NonNull
  public final LinearLayout btnCameraConnBy4g;

  @NonNull
  public final LinearLayout btnCameraRemoteCheck;

  @NonNull
  public final LinearLayout btnCameraRemoteSimmgr;

  @NonNull
  public final ConstraintLayout btnDataOta;

  @NonNull
  public final LinearLayout btnEdogSetting;

  /**
   * Typed as the app's own HomeSwitchDeviceButton, so the layout must declare that class (or a
   * subclass) at btn_switch_device; otherwise the assignment in bind fails with a
   * ClassCastException rather than a missing-view error.
   */
  @NonNull
  public final HomeSwitchDeviceButton btnSwitchDevice;

  @NonNull
  public final LinearLayout btnTripTrack;

  @NonNull
  public final RelativeLayout emptyCameraLayout;

  @NonNull
  public final RelativeLayout existCameraLayout;

  @NonNull
  public final ImageView ivCamera4gConn;

  @NonNull
  public final ImageView ivCameraBattery;

  @NonNull
  public final ImageView ivCameraBrandLogo;

  @NonNull
  public final ImageView ivCameraConnExpLeft;

  @NonNull
  public final ImageView ivCameraConnExpRight;

  /**
   * Declared as a TextView even though most fields with this prefix are ImageViews; bind looks it
   * up with TextView as the target type, so code using it gets text methods, not image ones.
   */
  @NonNull
  public final TextView ivCenterConnectStatus;

  @NonNull
  public final ImageView ivDataOta;

  @NonNull
  public final ImageView ivDataOtaVipTag;

  @NonNull
  public final ImageView ivEmptyIcon;

  @NonNull
  public final ImageView ivRecordStatus;

  @NonNull
  public final LinearLayout llAddGuide;

  @NonNull
  public final LinearLayout llBatteryLayout;

  @NonNull
  public final RelativeLayout llCameraBottom;

  @NonNull
  public final RelativeLayout llCameraBottomBy4g;

  @NonNull
  public final RelativeLayout llCameraBottomByEDog;

  @NonNull
  public final RelativeLayout llCameraBottomLayout;

  @NonNull
  public final LinearLayout llCameraInfo;

  @NonNull
  public final LinearLayout llCameraInfoBy4g;

  @NonNull
  public final LinearLayout llConnInfoLayout;

  @NonNull
  public final LinearLayout llRecInfoLayout;

  @NonNull
  public final TextView tv4gCameraConn;

  @NonNull
  public final TextView tvBinderSync;

  @NonNull
  public final TextView tvCameraBattery;

  @NonNull
  public final TextView tvCameraBatteryValue;

  @NonNull
  public final TextView tvCameraExplain;

  /**
   * Declared as a LinearLayout container despite the tv prefix, so it exposes child-view and click
   * handling rather than setText.
   */
  @NonNull
  public final LinearLayout tvCameraHelp;

  @NonNull
  public final TextView tvCameraModel;

  @NonNull
  public final TextView tvCameraModelBy4g;

  @NonNull
  public final TextView tvCameraName;

  @NonNull
  public final TextView tvCameraNameBy4g;

  /**
   * Declared as an ImageView despite the tv prefix; it takes drawables, not text.
   */
  @NonNull
  public final ImageView tvCameraSlogan;

  /**
   * A RoundTextView from the roundview library; the layout view at this id must be that class or a
   * subclass for the typed lookup in bind to succeed.
   */
  @NonNull
  public final RoundTextView tvCenterBtnConnect;

  @NonNull
  public final TextView tvPlatformLive;

  @NonNull
  public final TextView tvRecordStatus;

  @NonNull
  public final TextView tvSdcardError;

  @NonNull
  public final TextView tvTitleEmpty;

  /**
   * A RoundView from the same library; like every field here, its declared type must match the
   * layout's view class at v_red_point.
   */
  @NonNull
  public final RoundView vRedPoint;

  /**
   * Stores each argument unchanged and does no lookup or check of its own, so any caller other
   * than bind must pass views that really belong to rootView's tree. Arguments are positional and
   * many share a type, so swapping two LinearLayout or TextView arguments would still compile and
   * silently bind the wrong views.
   */
  public CameraTabFragmentLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout acitonbarLayout, @NonNull ImageView barAddCamera,
      @NonNull TextView barMyCamera, @NonNull TextView btnAddCamera,
      @NonNull LinearLayout btnCameraCloudAlbum, @NonNull LinearLayout btnCameraCloudMore,
      @NonNull LinearLayout btnCameraCloudTrack, @NonNull TextView btnCameraConn,
      @NonNull LinearLayout btnCameraConnBy4g, @NonNull LinearLayout btnCameraRemoteCheck,
      @NonNull LinearLayout btnCameraRemoteSimmgr, @NonNull ConstraintLayout btnDataOta,
      @NonNull LinearLayout btnEdogSetting, @NonNull HomeSwitchDeviceButton btnSwitchDevice,
      @NonNull LinearLayout btnTripTrack, @NonNull RelativeLayout emptyCameraLayout,
      @NonNull RelativeLayout existCameraLayout, @NonNull ImageView ivCamera4gConn,
      @NonNull ImageView ivCameraBattery, @NonNull ImageView ivCameraBrandLogo,
      @NonNull ImageView ivCameraConnExpLeft, @NonNull ImageView ivCameraConnExpRight,
      @NonNull TextView ivCenterConnectStatus, @NonNull ImageView ivDataOta,
      @NonNull ImageView ivDataOtaVipTag, @NonNull ImageView ivEmptyIcon,
      @NonNull ImageView ivRecordStatus, @NonNull LinearLayout llAddGuide,
      @NonNull LinearLayout llBatteryLayout, @NonNull RelativeLayout llCameraBottom,
      @NonNull RelativeLayout llCameraBottomBy4g, @NonNull RelativeLayout llCameraBottomByEDog,
      @NonNull RelativeLayout llCameraBottomLayout, @NonNull LinearLayout llCameraInfo,
      @NonNull LinearLayout llCameraInfoBy4g, @NonNull LinearLayout llConnInfoLayout,
      @NonNull LinearLayout llRecInfoLayout, @NonNull TextView tv4gCameraConn,
      @NonNull TextView tvBinderSync, @NonNull TextView tvCameraBattery,
      @NonNull TextView tvCameraBatteryValue, @NonNull TextView tvCameraExplain,
      @NonNull LinearLayout tvCameraHelp, @NonNull TextView tvCameraModel,
      @NonNull TextView tvCameraModelBy4g, @NonNull TextView tvCameraName,
      @NonNull TextView tvCameraNameBy4g, @NonNull ImageView tvCameraSlogan,
      @NonNull RoundTextView tvCenterBtnConnect, @NonNull TextView tvPlatformLive,
      @NonNull TextView tvRecordStatus, @NonNull TextView tvSdcardError,
      @NonNull TextView tvTitleEmpty, @NonNull RoundView vRedPoint) {
    this.rootView = rootView;
    this.acitonbarLayout = acitonbarLayout;
    this.barAddCamera = barAddCamera;
    this.barMyCamera = barMyCamera;
    this.btnAddCamera = btnAddCamera;
    this.btnCameraCloudAlbum = btnCameraCloudAlbum;
    this.btnCameraCloudMore = btnCameraCloudMore;
    this.btnCameraCloudTrack = btnCameraCloudTrack;
    this.btnCameraConn = btnCameraConn;
    this.btnCameraConnBy4g = btnCameraConnBy4g;
    this.btnCameraRemoteCheck = btnCameraRemoteCheck;
    this.btnCameraRemoteSimmgr = btnCameraRemoteSimmgr;
    this.btnDataOta = btnDataOta;
    this.btnEdogSetting = btnEdogSetting;
    this.btnSwitchDevice = btnSwitchDevice;
    this.btnTripTrack = btnTripTrack;
    this.emptyCameraLayout = emptyCameraLayout;
    this.existCameraLayout = existCameraLayout;
    this.ivCamera4gConn = ivCamera4gConn;
    this.ivCameraBattery = ivCameraBattery;
    this.ivCameraBrandLogo = ivCameraBrandLogo;
    this.ivCameraConnExpLeft = ivCameraConnExpLeft;
    this.ivCameraConnExpRight = ivCameraConnExpRight;
    this.ivCenterConnectStatus = ivCenterConnectStatus;
    this.ivDataOta = ivDataOta;
    this.ivDataOtaVipTag = ivDataOtaVipTag;
    this.ivEmptyIcon = ivEmptyIcon;
    this.ivRecordStatus = ivRecordStatus;
    this.llAddGuide = llAddGuide;
    this.llBatteryLayout = llBatteryLayout;
    this.llCameraBottom = llCameraBottom;
    this.llCameraBottomBy4g = llCameraBottomBy4g;
    this.llCameraBottomByEDog = llCameraBottomByEDog;
    this.llCameraBottomLayout = llCameraBottomLayout;
    this.llCameraInfo = llCameraInfo;
    this.llCameraInfoBy4g = llCameraInfoBy4g;
    this.llConnInfoLayout = llConnInfoLayout;
    this.llRecInfoLayout = llRecInfoLayout;
    this.tv4gCameraConn = tv4gCameraConn;
    this.tvBinderSync = tvBinderSync;
    this.tvCameraBattery = tvCameraBattery;
    this.tvCameraBatteryValue = tvCameraBatteryValue;
    this.tvCameraExplain = tvCameraExplain;
    this.tvCameraHelp = tvCameraHelp;
    this.tvCameraModel = tvCameraModel;
    this.tvCameraModelBy4g = tvCameraModelBy4g;
    this.tvCameraName = tvCameraName;
    this.tvCameraNameBy4g = tvCameraNameBy4g;
    this.tvCameraSlogan = tvCameraSlogan;
    this.tvCenterBtnConnect = tvCenterBtnConnect;
    this.tvPlatformLive = tvPlatformLive;
    this.tvRecordStatus = tvRecordStatus;
    this.tvSdcardError = tvSdcardError;
    this.tvTitleEmpty = tvTitleEmpty;
    this.vRedPoint = vRedPoint;
  }

  /**
   * Meets the ViewBinding contract with a covariant RelativeLayout return, so a caller can hand
   * binding.getRoot() back as a fragment's content view without a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent with attachToParent false, so the inflater has no container to build
   * layout params from and the root's own layout_* attributes take no effect until some container
   * adds it.
   */
  @NonNull
  public static CameraTabFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Here the parent supplies layout params for the root, and whether the root is added to it
   * depends only on attachToParent.
   */
  @NonNull
  public static CameraTabFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, even when attachToParent is true, so the adding
    // happens in exactly one place below; parent is still passed so the root's layout_* attributes
    // are turned into params suited to that container.
    View root = inflater.inflate(R.layout.camera_tab_fragment_layout, parent, false);
    // Attachment comes before bind, so if bind later throws for a missing child, the root has
    // already been added to parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // All lookups and the missing-view check are left to bind, so every inflate variant and a
    // direct bind on an existing view follow the same rules.
    return bind(root);
  }

  /**
   * Works on any view tree built from this layout, including one inflated elsewhere. rootView must
   * be a RelativeLayout: the cast in the final return throws ClassCastException, but only after
   * every child lookup has already passed.
   */
  @NonNull
  public static CameraTabFragmentLayoutBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    // The labeled block lets any failed lookup jump straight past the return to the error path
    // below. For example, if acitonbar_layout is found but bar_add_camera is not, id holds
    // R.id.bar_add_camera at the break, and the thrown message names that resource; children
    // listed after it are never searched.
    missingId: {
      // id is declared outside the block and reassigned just before each lookup, so after a break
      // it still holds the id that failed; moving an assignment after its lookup would report the
      // previous view instead.
      id = R.id.acitonbar_layout;
      // ViewBindings.findChildViewById searches beneath rootView and returns null when nothing
      // matches; the result is cast to the declared local type at assignment, so a view of the
      // wrong class fails here with ClassCastException, not through the null check.
      RelativeLayout acitonbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (acitonbarLayout == null) {
        break missingId;
      }

      id = R.id.bar_add_camera;
      ImageView barAddCamera = ViewBindings.findChildViewById(rootView, id);
      if (barAddCamera == null) {
        break missingId;
      }

      id = R.id.bar_my_camera;
      TextView barMyCamera = ViewBindings.findChildViewById(rootView, id);
      if (barMyCamera == null) {
        break missingId;
      }

      id = R.id.btn_add_camera;
      TextView btnAddCamera = ViewBindings.findChildViewById(rootView, id);
      if (btnAddCamera == null) {
        break missingId;
      }

      id = R.id.btn_camera_cloud_album;
      LinearLayout btnCameraCloudAlbum = ViewBindings.findChildViewById(rootView, id);
      if (btnCameraCloudAlbum == null) {
        break missingId;
      }

      id = R.id.btn_camera_cloud_more;
      LinearLayout btnCameraCloudMore = ViewBindings.findChildViewById(rootView, id);
      if (btnCameraCloudMore == null) {
        break missingId;
      }

      id = R.id.btn_camera_cloud_track;
      LinearLayout btnCameraCloudTrack = ViewBindings.findChildViewById(rootView, id);
      if (btnCameraCloudTrack == null) {
        break missingId;
      }

      id = R.id.btn_camera_conn;
      TextView btnCameraConn = ViewBindings.findChildViewById(rootView, id);
      if (btnCameraConn == null) {
        break missingId;
      }

      id = R.id.btn_camera_conn_by4g;
      LinearLayout btnCameraConnBy4g = ViewBindings.findChildViewById(rootView, id);
      if (btnCameraConnBy4g == null) {
        break missingId;
      }

      id = R.id.btn_camera_remote_check;
      LinearLayout btnCameraRemoteCheck = ViewBindings.findChildViewById(rootView, id);
      if (btnCameraRemoteCheck == null) {
        break missingId;
      }

      id = R.id.btn_camera_remote_simmgr;
      LinearLayout btnCameraRemoteSimmgr = ViewBindings.findChildViewById(rootView, id);
      if (btnCameraRemoteSimmgr == null) {
        break missingId;
      }

      id = R.id.btn_data_ota;
      ConstraintLayout btnDataOta = ViewBindings.findChildViewById(rootView, id);
      if (btnDataOta == null) {
        break missingId;
      }

      id = R.id.btn_edog_setting;
      LinearLayout btnEdogSetting = ViewBindings.findChildViewById(rootView, id);
      if (btnEdogSetting == null) {
        break missingId;
      }

      // The target type is the app's custom button, so the layout must inflate that class at
      // btn_switch_device for this assignment to succeed.
      id = R.id.btn_switch_device;
      HomeSwitchDeviceButton btnSwitchDevice = ViewBindings.findChildViewById(rootView, id);
      if (btnSwitchDevice == null) {
        break missingId;
      }

      id = R.id.btn_trip_track;
      LinearLayout btnTripTrack = ViewBindings.findChildViewById(rootView, id);
      if (btnTripTrack == null) {
        break missingId;
      }

      id = R.id.empty_camera_layout;
      RelativeLayout emptyCameraLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyCameraLayout == null) {
        break missingId;
      }

      id = R.id.exist_camera_layout;
      RelativeLayout existCameraLayout = ViewBindings.findChildViewById(rootView, id);
      if (existCameraLayout == null) {
        break missingId;
      }

      // The resource id is iv_4g_camera_conn while the field is ivCamera4gConn; the words come in
      // a different order, so match ids by the R.id constant, not by the field name.
      id = R.id.iv_4g_camera_conn;
      ImageView ivCamera4gConn = ViewBindings.findChildViewById(rootView, id);
      if (ivCamera4gConn == null) {
        break missingId;
      }

      id = R.id.iv_camera_battery;
      ImageView ivCameraBattery = ViewBindings.findChildViewById(rootView, id);
      if (ivCameraBattery == null) {
        break missingId;
      }

      id = R.id.iv_camera_brand_logo;
      ImageView ivCameraBrandLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivCameraBrandLogo == null) {
        break missingId;
      }

      id = R.id.iv_camera_conn_exp_left;
      ImageView ivCameraConnExpLeft = ViewBindings.findChildViewById(rootView, id);
      if (ivCameraConnExpLeft == null) {
        break missingId;
      }

      id = R.id.iv_camera_conn_exp_right;
      ImageView ivCameraConnExpRight = ViewBindings.findChildViewById(rootView, id);
      if (ivCameraConnExpRight == null) {
        break missingId;
      }

      // Looked up as a TextView, matching its field type rather than its prefix; changing the
      // layout's view at this id to an ImageView would fail the assignment.
      id = R.id.iv_center_connect_status;
      TextView ivCenterConnectStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivCenterConnectStatus == null) {
        break missingId;
      }

      id = R.id.iv_data_ota;
      ImageView ivDataOta = ViewBindings.findChildViewById(rootView, id);
      if (ivDataOta == null) {
        break missingId;
      }

      id = R.id.iv_data_ota_vip_tag;
      ImageView ivDataOtaVipTag = ViewBindings.findChildViewById(rootView, id);
      if (ivDataOtaVipTag == null) {
        break missingId;
      }

      id = R.id.iv_empty_icon;
      ImageView ivEmptyIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivEmptyIcon == null) {
        break missingId;
      }

      id = R.id.iv_record_status;
      ImageView ivRecordStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivRecordStatus == null) {
        break missingId;
      }

      id = R.id.ll_add_guide;
      LinearLayout llAddGuide = ViewBindings.findChildViewById(rootView, id);
      if (llAddGuide == null) {
        break missingId;
      }

      id = R.id.ll_battery_layout;
      LinearLayout llBatteryLayout = ViewBindings.findChildViewById(rootView, id);
      if (llBatteryLayout == null) {
        break missingId;
      }

      id = R.id.ll_camera_bottom;
      RelativeLayout llCameraBottom = ViewBindings.findChildViewById(rootView, id);
      if (llCameraBottom == null) {
        break missingId;
      }

      id = R.id.ll_camera_bottom_by4g;
      RelativeLayout llCameraBottomBy4g = ViewBindings.findChildViewById(rootView, id);
      if (llCameraBottomBy4g == null) {
        break missingId;
      }

      // The id keeps its mixed-case spelling ll_camera_bottom_byEDog; the R.id constant must match
      // the layout exactly or this line will not compile.
      id = R.id.ll_camera_bottom_byEDog;
      RelativeLayout llCameraBottomByEDog = ViewBindings.findChildViewById(rootView, id);
      if (llCameraBottomByEDog == null) {
        break missingId;
      }

      id = R.id.ll_camera_bottom_layout;
      RelativeLayout llCameraBottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (llCameraBottomLayout == null) {
        break missingId;
      }

      id = R.id.ll_camera_info;
      LinearLayout llCameraInfo = ViewBindings.findChildViewById(rootView, id);
      if (llCameraInfo == null) {
        break missingId;
      }

      id = R.id.ll_camera_info_by4g;
      LinearLayout llCameraInfoBy4g = ViewBindings.findChildViewById(rootView, id);
      if (llCameraInfoBy4g == null) {
        break missingId;
      }

      id = R.id.ll_conn_info_layout;
      LinearLayout llConnInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (llConnInfoLayout == null) {
        break missingId;
      }

      id = R.id.ll_rec_info_layout;
      LinearLayout llRecInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (llRecInfoLayout == null) {
        break missingId;
      }

      id = R.id.tv_4g_camera_conn;
      TextView tv4gCameraConn = ViewBindings.findChildViewById(rootView, id);
      if (tv4gCameraConn == null) {
        break missingId;
      }

      id = R.id.tv_binder_sync;
      TextView tvBinderSync = ViewBindings.findChildViewById(rootView, id);
      if (tvBinderSync == null) {
        break missingId;
      }

      id = R.id.tv_camera_battery;
      TextView tvCameraBattery = ViewBindings.findChildViewById(rootView, id);
      if (tvCameraBattery == null) {
        break missingId;
      }

      id = R.id.tv_camera_battery_value;
      TextView tvCameraBatteryValue = ViewBindings.findChildViewById(rootView, id);
      if (tvCameraBatteryValue == null) {
        break missingId;
      }

      id = R.id.tv_camera_explain;
      TextView tvCameraExplain = ViewBindings.findChildViewById(rootView, id);
      if (tvCameraExplain == null) {
        break missingId;
      }

      // Target type is LinearLayout, so the layout must keep a LinearLayout at tv_camera_help even
      // though the id carries a tv prefix.
      id = R.id.tv_camera_help;
      LinearLayout tvCameraHelp = ViewBindings.findChildViewById(rootView, id);
      if (tvCameraHelp == null) {
        break missingId;
      }

      id = R.id.tv_camera_model;
      TextView tvCameraModel = ViewBindings.findChildViewById(rootView, id);
      if (tvCameraModel == null) {
        break missingId;
      }

      id = R.id.tv_camera_model_by4g;
      TextView tvCameraModelBy4g = ViewBindings.findChildViewById(rootView, id);
      if (tvCameraModelBy4g == null) {
        break missingId;
      }

      id = R.id.tv_camera_name;
      TextView tvCameraName = ViewBindings.findChildViewById(rootView, id);
      if (tvCameraName == null) {
        break missingId;
      }

      id = R.id.tv_camera_name_by4g;
      TextView tvCameraNameBy4g = ViewBindings.findChildViewById(rootView, id);
      if (tvCameraNameBy4g == null) {
        break missingId;
      }

      // Target type is ImageView; changing the layout's view at tv_camera_slogan to a TextView
      // would make this assignment throw ClassCastException.
      id = R.id.tv_camera_slogan;
      ImageView tvCameraSlogan = ViewBindings.findChildViewById(rootView, id);
      if (tvCameraSlogan == null) {
        break missingId;
      }

      id = R.id.tv_center_btn_connect;
      RoundTextView tvCenterBtnConnect = ViewBindings.findChildViewById(rootView, id);
      if (tvCenterBtnConnect == null) {
        break missingId;
      }

      id = R.id.tv_platform_live;
      TextView tvPlatformLive = ViewBindings.findChildViewById(rootView, id);
      if (tvPlatformLive == null) {
        break missingId;
      }

      id = R.id.tv_record_status;
      TextView tvRecordStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordStatus == null) {
        break missingId;
      }

      id = R.id.tv_sdcard_error;
      TextView tvSdcardError = ViewBindings.findChildViewById(rootView, id);
      if (tvSdcardError == null) {
        break missingId;
      }

      // The id constant is tv_title_emtpy and the field is tvTitleEmpty; renaming the id in the
      // layout alone would leave this constant undefined and stop compilation, so both sides must
      // change together.
      id = R.id.tv_title_emtpy;
      TextView tvTitleEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleEmpty == null) {
        break missingId;
      }

      // Last lookup; once it passes, every local above is known to be non-null, which is what the
      // @NonNull fields rely on.
      id = R.id.v_red_point;
      RoundView vRedPoint = ViewBindings.findChildViewById(rootView, id);
      if (vRedPoint == null) {
        break missingId;
      }

      // Reached only when every lookup returned a view. Arguments must follow the constructor's
      // parameter order exactly, since many neighbours share a type and a swap would not be caught
      // by the compiler.
      return new CameraTabFragmentLayoutBinding((RelativeLayout) rootView, acitonbarLayout,
          barAddCamera, barMyCamera, btnAddCamera, btnCameraCloudAlbum, btnCameraCloudMore,
          btnCameraCloudTrack, btnCameraConn, btnCameraConnBy4g, btnCameraRemoteCheck,
          btnCameraRemoteSimmgr, btnDataOta, btnEdogSetting, btnSwitchDevice, btnTripTrack,
          emptyCameraLayout, existCameraLayout, ivCamera4gConn, ivCameraBattery, ivCameraBrandLogo,
          ivCameraConnExpLeft, ivCameraConnExpRight, ivCenterConnectStatus, ivDataOta,
          ivDataOtaVipTag, ivEmptyIcon, ivRecordStatus, llAddGuide, llBatteryLayout,
          llCameraBottom, llCameraBottomBy4g, llCameraBottomByEDog, llCameraBottomLayout,
          llCameraInfo, llCameraInfoBy4g, llConnInfoLayout, llRecInfoLayout, tv4gCameraConn,
          tvBinderSync, tvCameraBattery, tvCameraBatteryValue, tvCameraExplain, tvCameraHelp,
          tvCameraModel, tvCameraModelBy4g, tvCameraName, tvCameraNameBy4g, tvCameraSlogan,
          tvCenterBtnConnect, tvPlatformLive, tvRecordStatus, tvSdcardError, tvTitleEmpty,
          vRedPoint);
    }
    // Reached only through a break, with id holding the first child that was not found.
    // getResourceName returns the full package:type/entry form, so a failure at bar_add_camera
    // yields a name ending in id/bar_add_camera.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException whose message carries that resource name, so the failing
    // child can be read straight from the stack trace without a debugger.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
