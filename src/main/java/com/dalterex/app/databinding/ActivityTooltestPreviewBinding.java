/*
 * Binds the views of the activity_tooltest_preview layout to typed final fields: three kinds of
 * rendering surface, horizontal and vertical action bars, a device list, and status and loading
 * views. Both inflate overloads end in bind, which resolves each required child by id in a fixed
 * order, takes one field directly from the root, and calls the constructor last. A missing child
 * aborts with a NullPointerException naming the first absent id, so a partially filled binding is
 * never returned. Apart from these references, the instance keeps no state.
 */
package com.dalterex.app.databinding;

import android.opengl.GLSurfaceView;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.app.R;
import com.dalterex.base.widget.FitsRelativeLayout;
import com.dalterex.base.widget.dialogs.MyLoadingView;

public final class ActivityTooltestPreviewBinding implements ViewBinding {
  /**
   * Root of the tree, returned by getRoot. bind fills this field and rootFitsLayout from the same
   * view, so both refer to one object.
   */
  @NonNull
  public final FitsRelativeLayout rootView;

  @NonNull
  public final RelativeLayout actionbarLayoutHor;

  @NonNull
  public final RelativeLayout actionbarLayoutVer;

  @NonNull
  public final GLSurfaceView glSurfaceView;

  @NonNull
  public final ImageView ivOrientationHor;

  @NonNull
  public final ImageView ivOrientationVer;

  @NonNull
  public final ImageView ivWifiScan;

  @NonNull
  public final FrameLayout llSurfaceLayout;

  @NonNull
  public final TextView playErrInfo;

  @NonNull
  public final FitsRelativeLayout rlMediaLayout;

  @NonNull
  public final RelativeLayout rlMediaLoadingLayout;

  /**
   * Not looked up by id: bind sets it by casting the root view itself, so it is the same reference
   * as rootView.
   */
  @NonNull
  public final FitsRelativeLayout rootFitsLayout;

  @NonNull
  public final RecyclerView rvDevice;

  @NonNull
  public final SurfaceView surfaceView;

  @NonNull
  public final ImageView switchCameraBtnHor;

  @NonNull
  public final TextureView textureSurfaceView;

  @NonNull
  public final TextView tvStartTest;

  @NonNull
  public final TextView tvTipsInfo;

  @NonNull
  public final TextView tvTitleHor;

  @NonNull
  public final TextView tvTitleVer;

  @NonNull
  public final MyLoadingView waitProgress;

  /**
   * Stores the references as given, without checks. The parameter order must match the call in
   * bind, which passes rootFitsLayout between rlMediaLoadingLayout and rvDevice.
   */
  public ActivityTooltestPreviewBinding(@NonNull FitsRelativeLayout rootView,
      @NonNull RelativeLayout actionbarLayoutHor, @NonNull RelativeLayout actionbarLayoutVer,
      @NonNull GLSurfaceView glSurfaceView, @NonNull ImageView ivOrientationHor,
      @NonNull ImageView ivOrientationVer, @NonNull ImageView ivWifiScan,
      @NonNull FrameLayout llSurfaceLayout, @NonNull TextView playErrInfo,
      @NonNull FitsRelativeLayout rlMediaLayout, @NonNull RelativeLayout rlMediaLoadingLayout,
      @NonNull FitsRelativeLayout rootFitsLayout, @NonNull RecyclerView rvDevice,
      @NonNull SurfaceView surfaceView, @NonNull ImageView switchCameraBtnHor,
      @NonNull TextureView textureSurfaceView, @NonNull TextView tvStartTest,
      @NonNull TextView tvTipsInfo, @NonNull TextView tvTitleHor, @NonNull TextView tvTitleVer,
      @NonNull MyLoadingView waitProgress) {
    this.rootView = rootView;
    this.actionbarLayoutHor = actionbarLayoutHor;
    this.actionbarLayoutVer = actionbarLayoutVer;
    this.glSurfaceView = glSurfaceView;
    this.ivOrientationHor = ivOrientationHor;
    this.ivOrientationVer = ivOrientationVer;
    this.ivWifiScan = ivWifiScan;
    this.llSurfaceLayout = llSurfaceLayout;
    this.playErrInfo = playErrInfo;
    this.rlMediaLayout = rlMediaLayout;
    this.rlMediaLoadingLayout = rlMediaLoadingLayout;
    this.rootFitsLayout = rootFitsLayout;
    this.rvDevice = rvDevice;
    this.surfaceView = surfaceView;
    this.switchCameraBtnHor = switchCameraBtnHor;
    this.textureSurfaceView = textureSurfaceView;
    this.tvStartTest = tvStartTest;
    this.tvTipsInfo = tvTipsInfo;
    this.tvTitleHor = tvTitleHor;
    this.tvTitleVer = tvTitleVer;
    this.waitProgress = waitProgress;
  }

  @Override
  @NonNull
  public FitsRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTooltestPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attachment, so the caller must still add getRoot to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTooltestPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params for the root. Attaching is always false here and is
    // done below, so bind gets the layout's root rather than the parent.
    View root = inflater.inflate(R.layout.activity_tooltest_preview, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must be non-null, or this throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTooltestPreviewBinding bind(@NonNull View rootView) {
    // Assigned before each lookup, so after a break it holds the id that failed, which is used for
    // the error message.
    int id;
    missingId: {
      // The field actionbarLayoutHor is found under R.id.acitonbar_layout_hor, and the next lookup
      // uses acitonbar_layout_ver. The layout must declare the ids in exactly this form.
      id = R.id.acitonbar_layout_hor;
      RelativeLayout actionbarLayoutHor = ViewBindings.findChildViewById(rootView, id);
      if (actionbarLayoutHor == null) {
        break missingId;
      }

      id = R.id.acitonbar_layout_ver;
      RelativeLayout actionbarLayoutVer = ViewBindings.findChildViewById(rootView, id);
      if (actionbarLayoutVer == null) {
        break missingId;
      }

      id = R.id.gl_surface_view;
      GLSurfaceView glSurfaceView = ViewBindings.findChildViewById(rootView, id);
      if (glSurfaceView == null) {
        break missingId;
      }

      id = R.id.iv_orientation_hor;
      ImageView ivOrientationHor = ViewBindings.findChildViewById(rootView, id);
      if (ivOrientationHor == null) {
        break missingId;
      }

      id = R.id.iv_orientation_ver;
      ImageView ivOrientationVer = ViewBindings.findChildViewById(rootView, id);
      if (ivOrientationVer == null) {
        break missingId;
      }

      id = R.id.iv_wifi_scan;
      ImageView ivWifiScan = ViewBindings.findChildViewById(rootView, id);
      if (ivWifiScan == null) {
        break missingId;
      }

      id = R.id.ll_surface_layout;
      FrameLayout llSurfaceLayout = ViewBindings.findChildViewById(rootView, id);
      if (llSurfaceLayout == null) {
        break missingId;
      }

      id = R.id.play_err_info;
      TextView playErrInfo = ViewBindings.findChildViewById(rootView, id);
      if (playErrInfo == null) {
        break missingId;
      }

      id = R.id.rl_media_layout;
      FitsRelativeLayout rlMediaLayout = ViewBindings.findChildViewById(rootView, id);
      if (rlMediaLayout == null) {
        break missingId;
      }

      id = R.id.rl_media_loading_layout;
      RelativeLayout rlMediaLoadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (rlMediaLoadingLayout == null) {
        break missingId;
      }

      // Cast instead of a lookup. A root that is not a FitsRelativeLayout throws a
      // ClassCastException here, partway through the sequence, before the lookups below run.
      FitsRelativeLayout rootFitsLayout = (FitsRelativeLayout) rootView;

      id = R.id.rv_device;
      RecyclerView rvDevice = ViewBindings.findChildViewById(rootView, id);
      if (rvDevice == null) {
        break missingId;
      }

      id = R.id.surface_view;
      SurfaceView surfaceView = ViewBindings.findChildViewById(rootView, id);
      if (surfaceView == null) {
        break missingId;
      }

      id = R.id.switch_camera_btn_hor;
      ImageView switchCameraBtnHor = ViewBindings.findChildViewById(rootView, id);
      if (switchCameraBtnHor == null) {
        break missingId;
      }

      id = R.id.texture_surface_view;
      TextureView textureSurfaceView = ViewBindings.findChildViewById(rootView, id);
      if (textureSurfaceView == null) {
        break missingId;
      }

      id = R.id.tv_start_test;
      TextView tvStartTest = ViewBindings.findChildViewById(rootView, id);
      if (tvStartTest == null) {
        break missingId;
      }

      id = R.id.tv_tips_info;
      TextView tvTipsInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvTipsInfo == null) {
        break missingId;
      }

      id = R.id.tv_title_hor;
      TextView tvTitleHor = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleHor == null) {
        break missingId;
      }

      id = R.id.tv_title_ver;
      TextView tvTitleVer = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleVer == null) {
        break missingId;
      }

      id = R.id.wait_progress;
      MyLoadingView waitProgress = ViewBindings.findChildViewById(rootView, id);
      if (waitProgress == null) {
        break missingId;
      }

      // Reached after all 19 child lookups succeed. The root is passed twice, once as rootView and
      // once as rootFitsLayout. The cast here cannot fail, because the same cast already succeeded
      // above.
      return new ActivityTooltestPreviewBinding((FitsRelativeLayout) rootView, actionbarLayoutHor,
          actionbarLayoutVer, glSurfaceView, ivOrientationHor, ivOrientationVer, ivWifiScan,
          llSurfaceLayout, playErrInfo, rlMediaLayout, rlMediaLoadingLayout, rootFitsLayout,
          rvDevice, surfaceView, switchCameraBtnHor, textureSurfaceView, tvStartTest, tvTipsInfo,
          tvTitleHor, tvTitleVer, waitProgress);
    }
    // Resolves the failing id to a name of the form package:id/wait_progress for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
