/*
 * Binds the views of the tutk_activity_camera_preview layout to public final fields, so callers
 * use them without their own id lookups. Callers either inflate the layout through one of the
 * inflate methods or pass an existing root to bind; both paths end in bind. bind walks the ids in
 * a fixed order, takes the root itself as rootFits, and hands every reference to the constructor.
 * If any lookup comes back empty, it throws with that id's resource name, so a returned object
 * always has every field filled.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.app.R;
import com.dalterex.base.widget.FitsRelativeLayout;

public final class TutkActivityCameraPreviewBinding implements ViewBinding {
  /**
   * The root given to bind. The same object is also stored in rootFits, so these two fields always
   * refer to one view.
   */
  @NonNull
  public final FitsRelativeLayout rootView;

  @NonNull
  public final ImageView battery;

  @NonNull
  public final ImageView batteryLan;

  @NonNull
  public final TextView batteryValue;

  /**
   * The next two are RelativeLayouts, and bind requires their ids to resolve to that class or a
   * subclass.
   */
  @NonNull
  public final RelativeLayout bgLandscape;

  @NonNull
  public final RelativeLayout bgPortrait;

  /**
   * A LinearLayout. Its field type, the local in bind and the layout must all agree on the class.
   */
  @NonNull
  public final LinearLayout bgRecCnt;

  /**
   * btnBack, btnGofile and btnGoset are ImageViews, not Buttons, so the layout must declare them
   * as ImageView or a subclass for bind to accept them.
   */
  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final ImageView btnGofile;

  @NonNull
  public final ImageView btnGoset;

  /**
   * Every field from here through btnStartLan is a Button. Changing any of these views in the
   * layout to another class makes bind fail with a ClassCastException, not the missing-view error.
   */
  @NonNull
  public final Button btnSetCapturemode;

  @NonNull
  public final Button btnSetCapturemodeLan;

  @NonNull
  public final Button btnSetResolution;

  @NonNull
  public final Button btnSetResolution2;

  @NonNull
  public final Button btnSetResolutionIcon;

  @NonNull
  public final Button btnSetResolutionIconLan;

  @NonNull
  public final Button btnSetResolutionLan;

  @NonNull
  public final Button btnSetVideomode;

  @NonNull
  public final Button btnSetVideomodeLan;

  @NonNull
  public final Button btnSettime;

  @NonNull
  public final Button btnSettimeIcon;

  @NonNull
  public final Button btnSettimeIconLan;

  @NonNull
  public final Button btnSettimeLan;

  @NonNull
  public final Button btnStart;

  @NonNull
  public final Button btnStartLan;

  /**
   * A LinearLayout despite its prefix, looked up as one in bind.
   */
  @NonNull
  public final LinearLayout btnsBg;

  @NonNull
  public final ImageView ivRecIcon;

  @NonNull
  public final ImageView ivRecIconLan;

  @NonNull
  public final LinearLayout lanStartBtnBg;

  /**
   * The six RelativeLayout fields from here to rlLanBgOptions are each found by id. rootFits,
   * unlike them, is not found by id.
   */
  @NonNull
  public final RelativeLayout level1;

  @NonNull
  public final RelativeLayout levelRecordTm;

  @NonNull
  public final RelativeLayout previewbg;

  @NonNull
  public final RelativeLayout previewbgLanscape;

  @NonNull
  public final RelativeLayout rlLanBgOptions;

  /**
   * bind sets this by casting rootView, not by a lookup, so it adds no view beyond the root
   * itself.
   */
  @NonNull
  public final FitsRelativeLayout rootFits;

  /**
   * The remaining fields mix TextViews with the LinearLayout top, and each type must match the
   * layout.
   */
  @NonNull
  public final TextView storage;

  @NonNull
  public final TextView storageLan;

  @NonNull
  public final LinearLayout top;

  @NonNull
  public final TextView tvCountTime;

  @NonNull
  public final TextView tvCountTimeLan;

  @NonNull
  public final TextView tvMode;

  @NonNull
  public final TextView tvModeLan;

  /**
   * Stores each argument as given. bind is the caller that first checks every view was found.
   */
  public TutkActivityCameraPreviewBinding(@NonNull FitsRelativeLayout rootView,
      @NonNull ImageView battery, @NonNull ImageView batteryLan, @NonNull TextView batteryValue,
      @NonNull RelativeLayout bgLandscape, @NonNull RelativeLayout bgPortrait,
      @NonNull LinearLayout bgRecCnt, @NonNull ImageView btnBack, @NonNull ImageView btnGofile,
      @NonNull ImageView btnGoset, @NonNull Button btnSetCapturemode,
      @NonNull Button btnSetCapturemodeLan, @NonNull Button btnSetResolution,
      @NonNull Button btnSetResolution2, @NonNull Button btnSetResolutionIcon,
      @NonNull Button btnSetResolutionIconLan, @NonNull Button btnSetResolutionLan,
      @NonNull Button btnSetVideomode, @NonNull Button btnSetVideomodeLan,
      @NonNull Button btnSettime, @NonNull Button btnSettimeIcon,
      @NonNull Button btnSettimeIconLan, @NonNull Button btnSettimeLan, @NonNull Button btnStart,
      @NonNull Button btnStartLan, @NonNull LinearLayout btnsBg, @NonNull ImageView ivRecIcon,
      @NonNull ImageView ivRecIconLan, @NonNull LinearLayout lanStartBtnBg,
      @NonNull RelativeLayout level1, @NonNull RelativeLayout levelRecordTm,
      @NonNull RelativeLayout previewbg, @NonNull RelativeLayout previewbgLanscape,
      @NonNull RelativeLayout rlLanBgOptions, @NonNull FitsRelativeLayout rootFits,
      @NonNull TextView storage, @NonNull TextView storageLan, @NonNull LinearLayout top,
      @NonNull TextView tvCountTime, @NonNull TextView tvCountTimeLan, @NonNull TextView tvMode,
      @NonNull TextView tvModeLan) {
    this.rootView = rootView;
    this.battery = battery;
    this.batteryLan = batteryLan;
    this.batteryValue = batteryValue;
    this.bgLandscape = bgLandscape;
    this.bgPortrait = bgPortrait;
    this.bgRecCnt = bgRecCnt;
    this.btnBack = btnBack;
    this.btnGofile = btnGofile;
    this.btnGoset = btnGoset;
    this.btnSetCapturemode = btnSetCapturemode;
    this.btnSetCapturemodeLan = btnSetCapturemodeLan;
    this.btnSetResolution = btnSetResolution;
    this.btnSetResolution2 = btnSetResolution2;
    this.btnSetResolutionIcon = btnSetResolutionIcon;
    this.btnSetResolutionIconLan = btnSetResolutionIconLan;
    this.btnSetResolutionLan = btnSetResolutionLan;
    this.btnSetVideomode = btnSetVideomode;
    this.btnSetVideomodeLan = btnSetVideomodeLan;
    this.btnSettime = btnSettime;
    this.btnSettimeIcon = btnSettimeIcon;
    this.btnSettimeIconLan = btnSettimeIconLan;
    this.btnSettimeLan = btnSettimeLan;
    this.btnStart = btnStart;
    this.btnStartLan = btnStartLan;
    this.btnsBg = btnsBg;
    this.ivRecIcon = ivRecIcon;
    this.ivRecIconLan = ivRecIconLan;
    this.lanStartBtnBg = lanStartBtnBg;
    this.level1 = level1;
    this.levelRecordTm = levelRecordTm;
    this.previewbg = previewbg;
    this.previewbgLanscape = previewbgLanscape;
    this.rlLanBgOptions = rlLanBgOptions;
    this.rootFits = rootFits;
    this.storage = storage;
    this.storageLan = storageLan;
    this.top = top;
    this.tvCountTime = tvCountTime;
    this.tvCountTimeLan = tvCountTimeLan;
    this.tvMode = tvMode;
    this.tvModeLan = tvModeLan;
  }

  @Override
  @NonNull
  public FitsRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TutkActivityCameraPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout params are not built for any container, and the result
    // stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TutkActivityCameraPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is given only so the root's layout params are made for it. Attaching is always false
    // here because attaching through the inflater returns parent, not the new root that bind
    // needs.
    View root = inflater.inflate(R.layout.tutk_activity_camera_preview, parent, false);
    // attachToParent true requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // Attaching happens before bind, so when a view is missing the root is already in parent when
    // bind throws.
    return bind(root);
  }

  @NonNull
  public static TutkActivityCameraPreviewBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id kept for the error message.
    int id;
    missingId: {
      // Lookups run in field order and stop at the first null. With several views absent, only the
      // earliest is named: if both battery and storage are missing, only battery is reported.
      id = R.id.battery;
      // findChildViewById is generic, so the declared local type acts as a cast. A view with this
      // id but of another class throws ClassCastException on assignment instead of taking the
      // missing-id break.
      ImageView battery = ViewBindings.findChildViewById(rootView, id);
      if (battery == null) {
        break missingId;
      }

      id = R.id.battery_lan;
      ImageView batteryLan = ViewBindings.findChildViewById(rootView, id);
      if (batteryLan == null) {
        break missingId;
      }

      id = R.id.battery_value;
      TextView batteryValue = ViewBindings.findChildViewById(rootView, id);
      if (batteryValue == null) {
        break missingId;
      }

      // Here the local and field are bgLandscape, while the layout id is bgLanscape, so a text
      // search for one spelling does not find the other.
      id = R.id.bgLanscape;
      RelativeLayout bgLandscape = ViewBindings.findChildViewById(rootView, id);
      if (bgLandscape == null) {
        break missingId;
      }

      id = R.id.bgPortrait;
      RelativeLayout bgPortrait = ViewBindings.findChildViewById(rootView, id);
      if (bgPortrait == null) {
        break missingId;
      }

      id = R.id.bg_rec_cnt;
      LinearLayout bgRecCnt = ViewBindings.findChildViewById(rootView, id);
      if (bgRecCnt == null) {
        break missingId;
      }

      id = R.id.btn_back;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_gofile;
      ImageView btnGofile = ViewBindings.findChildViewById(rootView, id);
      if (btnGofile == null) {
        break missingId;
      }

      id = R.id.btn_goset;
      ImageView btnGoset = ViewBindings.findChildViewById(rootView, id);
      if (btnGoset == null) {
        break missingId;
      }

      // The Button lookups below depend on the same type rule as above: each id must resolve to a
      // Button or subclass.
      id = R.id.btn_set_capturemode;
      Button btnSetCapturemode = ViewBindings.findChildViewById(rootView, id);
      if (btnSetCapturemode == null) {
        break missingId;
      }

      id = R.id.btn_set_capturemode_lan;
      Button btnSetCapturemodeLan = ViewBindings.findChildViewById(rootView, id);
      if (btnSetCapturemodeLan == null) {
        break missingId;
      }

      id = R.id.btn_set_resolution;
      Button btnSetResolution = ViewBindings.findChildViewById(rootView, id);
      if (btnSetResolution == null) {
        break missingId;
      }

      id = R.id.btn_set_resolution2;
      Button btnSetResolution2 = ViewBindings.findChildViewById(rootView, id);
      if (btnSetResolution2 == null) {
        break missingId;
      }

      id = R.id.btn_set_resolution_icon;
      Button btnSetResolutionIcon = ViewBindings.findChildViewById(rootView, id);
      if (btnSetResolutionIcon == null) {
        break missingId;
      }

      id = R.id.btn_set_resolution_icon_lan;
      Button btnSetResolutionIconLan = ViewBindings.findChildViewById(rootView, id);
      if (btnSetResolutionIconLan == null) {
        break missingId;
      }

      id = R.id.btn_set_resolution_lan;
      Button btnSetResolutionLan = ViewBindings.findChildViewById(rootView, id);
      if (btnSetResolutionLan == null) {
        break missingId;
      }

      id = R.id.btn_set_videomode;
      Button btnSetVideomode = ViewBindings.findChildViewById(rootView, id);
      if (btnSetVideomode == null) {
        break missingId;
      }

      id = R.id.btn_set_videomode_lan;
      Button btnSetVideomodeLan = ViewBindings.findChildViewById(rootView, id);
      if (btnSetVideomodeLan == null) {
        break missingId;
      }

      id = R.id.btn_settime;
      Button btnSettime = ViewBindings.findChildViewById(rootView, id);
      if (btnSettime == null) {
        break missingId;
      }

      id = R.id.btn_settime_icon;
      Button btnSettimeIcon = ViewBindings.findChildViewById(rootView, id);
      if (btnSettimeIcon == null) {
        break missingId;
      }

      id = R.id.btn_settime_icon_lan;
      Button btnSettimeIconLan = ViewBindings.findChildViewById(rootView, id);
      if (btnSettimeIconLan == null) {
        break missingId;
      }

      id = R.id.btn_settime_lan;
      Button btnSettimeLan = ViewBindings.findChildViewById(rootView, id);
      if (btnSettimeLan == null) {
        break missingId;
      }

      id = R.id.btn_start;
      Button btnStart = ViewBindings.findChildViewById(rootView, id);
      if (btnStart == null) {
        break missingId;
      }

      id = R.id.btn_start_lan;
      Button btnStartLan = ViewBindings.findChildViewById(rootView, id);
      if (btnStartLan == null) {
        break missingId;
      }

      id = R.id.btns_bg;
      LinearLayout btnsBg = ViewBindings.findChildViewById(rootView, id);
      if (btnsBg == null) {
        break missingId;
      }

      id = R.id.iv_rec_icon;
      ImageView ivRecIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivRecIcon == null) {
        break missingId;
      }

      id = R.id.iv_rec_icon_lan;
      ImageView ivRecIconLan = ViewBindings.findChildViewById(rootView, id);
      if (ivRecIconLan == null) {
        break missingId;
      }

      id = R.id.lan_start_btn_bg;
      LinearLayout lanStartBtnBg = ViewBindings.findChildViewById(rootView, id);
      if (lanStartBtnBg == null) {
        break missingId;
      }

      id = R.id.level1;
      RelativeLayout level1 = ViewBindings.findChildViewById(rootView, id);
      if (level1 == null) {
        break missingId;
      }

      id = R.id.level_record_tm;
      RelativeLayout levelRecordTm = ViewBindings.findChildViewById(rootView, id);
      if (levelRecordTm == null) {
        break missingId;
      }

      id = R.id.previewbg;
      RelativeLayout previewbg = ViewBindings.findChildViewById(rootView, id);
      if (previewbg == null) {
        break missingId;
      }

      id = R.id.previewbg_lanscape;
      RelativeLayout previewbgLanscape = ViewBindings.findChildViewById(rootView, id);
      if (previewbgLanscape == null) {
        break missingId;
      }

      id = R.id.rl_lan_bg_options;
      RelativeLayout rlLanBgOptions = ViewBindings.findChildViewById(rootView, id);
      if (rlLanBgOptions == null) {
        break missingId;
      }

      // The root is cast rather than searched for. If it is not a FitsRelativeLayout, the
      // ClassCastException comes here, before storage and the later ids are checked, so a missing
      // later view is not the error seen.
      FitsRelativeLayout rootFits = (FitsRelativeLayout) rootView;

      // Lookups resume after the root cast, and a missing view from here on still takes the
      // labeled break.
      id = R.id.storage;
      TextView storage = ViewBindings.findChildViewById(rootView, id);
      if (storage == null) {
        break missingId;
      }

      id = R.id.storage_lan;
      TextView storageLan = ViewBindings.findChildViewById(rootView, id);
      if (storageLan == null) {
        break missingId;
      }

      id = R.id.top;
      LinearLayout top = ViewBindings.findChildViewById(rootView, id);
      if (top == null) {
        break missingId;
      }

      id = R.id.tv_count_time;
      TextView tvCountTime = ViewBindings.findChildViewById(rootView, id);
      if (tvCountTime == null) {
        break missingId;
      }

      id = R.id.tv_count_time_lan;
      TextView tvCountTimeLan = ViewBindings.findChildViewById(rootView, id);
      if (tvCountTimeLan == null) {
        break missingId;
      }

      id = R.id.tv_mode;
      TextView tvMode = ViewBindings.findChildViewById(rootView, id);
      if (tvMode == null) {
        break missingId;
      }

      id = R.id.tv_mode_lan;
      TextView tvModeLan = ViewBindings.findChildViewById(rootView, id);
      if (tvModeLan == null) {
        break missingId;
      }

      // This cast of rootView cannot fail, since the same cast already succeeded for rootFits. It
      // leaves rootView and rootFits as the same object.
      return new TutkActivityCameraPreviewBinding((FitsRelativeLayout) rootView, battery, batteryLan,
          batteryValue, bgLandscape, bgPortrait, bgRecCnt, btnBack, btnGofile, btnGoset,
          btnSetCapturemode, btnSetCapturemodeLan, btnSetResolution, btnSetResolution2,
          btnSetResolutionIcon, btnSetResolutionIconLan, btnSetResolutionLan, btnSetVideomode,
          btnSetVideomodeLan, btnSettime, btnSettimeIcon, btnSettimeIconLan, btnSettimeLan,
          btnStart, btnStartLan, btnsBg, ivRecIcon, ivRecIconLan, lanStartBtnBg, level1,
          levelRecordTm, previewbg, previewbgLanscape, rlLanBgOptions, rootFits, storage,
          storageLan, top, tvCountTime, tvCountTimeLan, tvMode, tvModeLan);
    }
    // This is reached only through a break, and id holds the first failed lookup. getResourceName
    // renders it as package:type/entry, so if only tv_mode_lan is missing, the name ends in
    // id/tv_mode_lan.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means neither bind nor the inflate methods ever hand back
    // a binding with an unset field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
