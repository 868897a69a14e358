/*
 * Holds typed references to the views of the activity_netdev_preview layout, so callers reach them
 * without repeated id lookups. The inflate overloads build the view tree from that layout and pass
 * its root to bind. bind looks up every required child by resource id, stops at the first one that
 * is absent, and otherwise hands all of them to the constructor. The constructor only stores its
 * arguments in public final fields, and getRoot returns the root stored there. A binding object
 * keeps no static state, and its references stay fixed once built.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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
import com.dalterex.app.ui.widget.dialogs.LoadingView;
import com.dalterex.base.widget.FitsRelativeLayout;

/**
 * Implements ViewBinding by returning the top-level FitsRelativeLayout from getRoot; the other
 * members are views found beneath that root by id.
 */
public final class ActivityNetdevPreviewBinding implements ViewBinding {
  /**
   * Top-level view of the layout, returned by getRoot. bind requires the inflated root to be a
   * FitsRelativeLayout, otherwise its casts throw ClassCastException.
   */
  @NonNull
  public final FitsRelativeLayout rootView;

  @NonNull
  public final RelativeLayout acitonbarLayoutHor;

  @NonNull
  public final RelativeLayout acitonbarLayoutVer;

  @NonNull
  public final FrameLayout flSnapshotHor;

  @NonNull
  public final ImageView iv4gStatus;

  @NonNull
  public final ImageView ivAccoffSnapshot;

  @NonNull
  public final ImageView ivGpsStatus;

  @NonNull
  public final ImageView ivLocation;

  @NonNull
  public final ImageView ivOrientationHor;

  @NonNull
  public final ImageView ivOrientationVer;

  @NonNull
  public final ImageView ivPlayback;

  @NonNull
  public final ImageView ivSnapshotHor;

  @NonNull
  public final ImageView ivSnapshotProgressHor;

  @NonNull
  public final ImageView ivSnapshotProgressVer;

  @NonNull
  public final ImageView ivSnapshotThumb;

  @NonNull
  public final ImageView ivSnapshotVer;

  @NonNull
  public final LinearLayout llBottom;

  @NonNull
  public final LinearLayout llFlowUsed;

  @NonNull
  public final LinearLayout llFlowuse;

  @NonNull
  public final View mapCenterHor;

  @NonNull
  public final View mapCenterVer;

  @NonNull
  public final VMapView mapview;

  @NonNull
  public final RelativeLayout playerParentLayout;

  @NonNull
  public final LinearLayout renderLayout;

  @NonNull
  public final RelativeLayout rlCtrlBottom;

  @NonNull
  public final RelativeLayout rlMediaLoadingLayout;

  @NonNull
  public final RelativeLayout rlMediaRetryLayout;

  @NonNull
  public final RelativeLayout rlSignal;

  /**
   * Same object as rootView: bind fills it by casting the root view itself rather than by an id
   * lookup, so it is the one field whose presence is never checked.
   */
  @NonNull
  public final FitsRelativeLayout root;

  @NonNull
  public final ImageView switchCameraBtnVer;

  @NonNull
  public final TextView tvAccoffTime;

  @NonNull
  public final TextView tvFlowuseHor;

  @NonNull
  public final TextView tvFlowuseVer;

  @NonNull
  public final TextView tvLocationLab;

  @NonNull
  public final TextView tvLocationTime;

  @NonNull
  public final TextView tvLocationDetail;

  @NonNull
  public final TextView tvRetry;

  @NonNull
  public final TextView tvSdcardError;

  @NonNull
  public final TextView tvSpeed;

  @NonNull
  public final TextView tvTitleHor;

  @NonNull
  public final TextView tvTitleVer;

  @NonNull
  public final LoadingView waitProgress;

  public ActivityNetdevPreviewBinding(@NonNull FitsRelativeLayout rootView,
      @NonNull RelativeLayout acitonbarLayoutHor, @NonNull RelativeLayout acitonbarLayoutVer,
      @NonNull FrameLayout flSnapshotHor, @NonNull ImageView iv4gStatus,
      @NonNull ImageView ivAccoffSnapshot, @NonNull ImageView ivGpsStatus,
      @NonNull ImageView ivLocation, @NonNull ImageView ivOrientationHor,
      @NonNull ImageView ivOrientationVer, @NonNull ImageView ivPlayback,
      @NonNull ImageView ivSnapshotHor, @NonNull ImageView ivSnapshotProgressHor,
      @NonNull ImageView ivSnapshotProgressVer, @NonNull ImageView ivSnapshotThumb,
      @NonNull ImageView ivSnapshotVer, @NonNull LinearLayout llBottom,
      @NonNull LinearLayout llFlowUsed, @NonNull LinearLayout llFlowuse, @NonNull View mapCenterHor,
      @NonNull View mapCenterVer, @NonNull VMapView mapview,
      @NonNull RelativeLayout playerParentLayout, @NonNull LinearLayout renderLayout,
      @NonNull RelativeLayout rlCtrlBottom, @NonNull RelativeLayout rlMediaLoadingLayout,
      @NonNull RelativeLayout rlMediaRetryLayout, @NonNull RelativeLayout rlSignal,
      @NonNull FitsRelativeLayout root, @NonNull ImageView switchCameraBtnVer,
      @NonNull TextView tvAccoffTime, @NonNull TextView tvFlowuseHor,
      @NonNull TextView tvFlowuseVer, @NonNull TextView tvLocationLab,
      @NonNull TextView tvLocationTime, @NonNull TextView tvLocationDetail,
      @NonNull TextView tvRetry, @NonNull TextView tvSdcardError, @NonNull TextView tvSpeed,
      @NonNull TextView tvTitleHor, @NonNull TextView tvTitleVer,
      @NonNull LoadingView waitProgress) {
    // Plain assignments only; the object has no other state, and since every field is final
    // nothing changes after construction.
    this.rootView = rootView;
    this.acitonbarLayoutHor = acitonbarLayoutHor;
    this.acitonbarLayoutVer = acitonbarLayoutVer;
    this.flSnapshotHor = flSnapshotHor;
    this.iv4gStatus = iv4gStatus;
    this.ivAccoffSnapshot = ivAccoffSnapshot;
    this.ivGpsStatus = ivGpsStatus;
    this.ivLocation = ivLocation;
    this.ivOrientationHor = ivOrientationHor;
    this.ivOrientationVer = ivOrientationVer;
    this.ivPlayback = ivPlayback;
    this.ivSnapshotHor = ivSnapshotHor;
    this.ivSnapshotProgressHor = ivSnapshotProgressHor;
    this.ivSnapshotProgressVer = ivSnapshotProgressVer;
    this.ivSnapshotThumb = ivSnapshotThumb;
    this.ivSnapshotVer = ivSnapshotVer;
    this.llBottom = llBottom;
    this.llFlowUsed = llFlowUsed;
    this.llFlowuse = llFlowuse;
    this.mapCenterHor = mapCenterHor;
    this.mapCenterVer = mapCenterVer;
    this.mapview = mapview;
    this.playerParentLayout = playerParentLayout;
    this.renderLayout = renderLayout;
    this.rlCtrlBottom = rlCtrlBottom;
    this.rlMediaLoadingLayout = rlMediaLoadingLayout;
    this.rlMediaRetryLayout = rlMediaRetryLayout;
    this.rlSignal = rlSignal;
    this.root = root;
    this.switchCameraBtnVer = switchCameraBtnVer;
    this.tvAccoffTime = tvAccoffTime;
    this.tvFlowuseHor = tvFlowuseHor;
    this.tvFlowuseVer = tvFlowuseVer;
    this.tvLocationLab = tvLocationLab;
    this.tvLocationTime = tvLocationTime;
    this.tvLocationDetail = tvLocationDetail;
    this.tvRetry = tvRetry;
    this.tvSdcardError = tvSdcardError;
    this.tvSpeed = tvSpeed;
    this.tvTitleHor = tvTitleHor;
    this.tvTitleVer = tvTitleVer;
    this.waitProgress = waitProgress;
  }

  @Override
  @NonNull
  public FitsRelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Works on an existing view tree, such as the one inflate builds; it does no inflation of its
   * own and never returns null, throwing instead when a required view is absent.
   */
  @NonNull
  public static ActivityNetdevPreviewBinding bind(@NonNull View rootView) {
    // Declared outside the labelled block so that, after a break, it still holds the id of the
    // lookup that failed and the error message can name it.
    int id;
    // Every failed check leaves the block through break missingId, skipping the constructor call.
    // The block's only normal exit is the return at its end, so reaching the code after it always
    // means a view was missing.
    missingId: {
      id = R.id.acitonbar_layout_hor;
      // ViewBindings.findChildViewById searches the descendants of rootView for the id and returns
      // null when none matches. The generic result is assigned to the declared type, so a view of
      // a different class under this id fails with ClassCastException rather than null.
      RelativeLayout acitonbarLayoutHor = ViewBindings.findChildViewById(rootView, id);
      // Checks run in declaration order and stop at the first absent view: if both iv_gps_status
      // and tv_speed were missing, the message names only iv_gps_status.
      if (acitonbarLayoutHor == null) {
        break missingId;
      }

      id = R.id.acitonbar_layout_ver;
      RelativeLayout acitonbarLayoutVer = ViewBindings.findChildViewById(rootView, id);
      if (acitonbarLayoutVer == null) {
        break missingId;
      }

      id = R.id.fl_snapshot_hor;
      FrameLayout flSnapshotHor = ViewBindings.findChildViewById(rootView, id);
      if (flSnapshotHor == null) {
        break missingId;
      }

      id = R.id.iv_4g_status;
      ImageView iv4gStatus = ViewBindings.findChildViewById(rootView, id);
      if (iv4gStatus == null) {
        break missingId;
      }

      id = R.id.iv_accoff_snapshot;
      ImageView ivAccoffSnapshot = ViewBindings.findChildViewById(rootView, id);
      if (ivAccoffSnapshot == null) {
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

      id = R.id.iv_playback;
      ImageView ivPlayback = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayback == null) {
        break missingId;
      }

      id = R.id.iv_snapshot_hor;
      ImageView ivSnapshotHor = ViewBindings.findChildViewById(rootView, id);
      if (ivSnapshotHor == null) {
        break missingId;
      }

      id = R.id.iv_snapshot_progress_hor;
      ImageView ivSnapshotProgressHor = ViewBindings.findChildViewById(rootView, id);
      if (ivSnapshotProgressHor == null) {
        break missingId;
      }

      id = R.id.iv_snapshot_progress_ver;
      ImageView ivSnapshotProgressVer = ViewBindings.findChildViewById(rootView, id);
      if (ivSnapshotProgressVer == null) {
        break missingId;
      }

      id = R.id.iv_snapshot_thumb;
      ImageView ivSnapshotThumb = ViewBindings.findChildViewById(rootView, id);
      if (ivSnapshotThumb == null) {
        break missingId;
      }

      id = R.id.iv_snapshot_ver;
      ImageView ivSnapshotVer = ViewBindings.findChildViewById(rootView, id);
      if (ivSnapshotVer == null) {
        break missingId;
      }

      id = R.id.ll_bottom;
      LinearLayout llBottom = ViewBindings.findChildViewById(rootView, id);
      if (llBottom == null) {
        break missingId;
      }

      id = R.id.ll_flow_used;
      LinearLayout llFlowUsed = ViewBindings.findChildViewById(rootView, id);
      if (llFlowUsed == null) {
        break missingId;
      }

      id = R.id.ll_flowuse;
      LinearLayout llFlowuse = ViewBindings.findChildViewById(rootView, id);
      if (llFlowuse == null) {
        break missingId;
      }

      id = R.id.map_center_hor;
      View mapCenterHor = ViewBindings.findChildViewById(rootView, id);
      if (mapCenterHor == null) {
        break missingId;
      }

      id = R.id.map_center_ver;
      View mapCenterVer = ViewBindings.findChildViewById(rootView, id);
      if (mapCenterVer == null) {
        break missingId;
      }

      id = R.id.mapview;
      VMapView mapview = ViewBindings.findChildViewById(rootView, id);
      if (mapview == null) {
        break missingId;
      }

      id = R.id.player_parent_layout;
      RelativeLayout playerParentLayout = ViewBindings.findChildViewById(rootView, id);
      if (playerParentLayout == null) {
        break missingId;
      }

      id = R.id.render_layout;
      LinearLayout renderLayout = ViewBindings.findChildViewById(rootView, id);
      if (renderLayout == null) {
        break missingId;
      }

      id = R.id.rl_ctrl_bottom;
      RelativeLayout rlCtrlBottom = ViewBindings.findChildViewById(rootView, id);
      if (rlCtrlBottom == null) {
        break missingId;
      }

      id = R.id.rl_media_loading_layout;
      RelativeLayout rlMediaLoadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (rlMediaLoadingLayout == null) {
        break missingId;
      }

      id = R.id.rl_media_retry_layout;
      RelativeLayout rlMediaRetryLayout = ViewBindings.findChildViewById(rootView, id);
      if (rlMediaRetryLayout == null) {
        break missingId;
      }

      id = R.id.rl_signal;
      RelativeLayout rlSignal = ViewBindings.findChildViewById(rootView, id);
      if (rlSignal == null) {
        break missingId;
      }

      // The root is cast directly instead of being looked up, so this step cannot break out of the
      // block. It also runs before the remaining lookups, so a root of another class throws
      // ClassCastException even if later views are missing.
      FitsRelativeLayout root = (FitsRelativeLayout) rootView;

      id = R.id.switch_camera_btn_ver;
      ImageView switchCameraBtnVer = ViewBindings.findChildViewById(rootView, id);
      if (switchCameraBtnVer == null) {
        break missingId;
      }

      id = R.id.tv_accoff_time;
      TextView tvAccoffTime = ViewBindings.findChildViewById(rootView, id);
      if (tvAccoffTime == null) {
        break missingId;
      }

      id = R.id.tv_flowuse_hor;
      TextView tvFlowuseHor = ViewBindings.findChildViewById(rootView, id);
      if (tvFlowuseHor == null) {
        break missingId;
      }

      id = R.id.tv_flowuse_ver;
      TextView tvFlowuseVer = ViewBindings.findChildViewById(rootView, id);
      if (tvFlowuseVer == null) {
        break missingId;
      }

      id = R.id.tv_localtion_lab;
      TextView tvLocationLab = ViewBindings.findChildViewById(rootView, id);
      if (tvLocationLab == null) {
        break missingId;
      }

      id = R.id.tv_localtion_time;
      TextView tvLocationTime = ViewBindings.findChildViewById(rootView, id);
      if (tvLocationTime == null) {
        break missingId;
      }

      id = R.id.tv_location_detail;
      TextView tvLocationDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvLocationDetail == null) {
        break missingId;
      }

      id = R.id.tv_retry;
      TextView tvRetry = ViewBindings.findChildViewById(rootView, id);
      if (tvRetry == null) {
        break missingId;
      }

      id = R.id.tv_sdcard_error;
      TextView tvSdcardError = ViewBindings.findChildViewById(rootView, id);
      if (tvSdcardError == null) {
        break missingId;
      }

      id = R.id.tv_speed;
      TextView tvSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeed == null) {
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
      LoadingView waitProgress = ViewBindings.findChildViewById(rootView, id);
      if (waitProgress == null) {
        break missingId;
      }

      // Reached only when every lookup above returned a view, so every constructor argument is
      // non-null. rootView is cast again here for the rootView field, while root carries the
      // earlier cast.
      return new ActivityNetdevPreviewBinding((FitsRelativeLayout) rootView, acitonbarLayoutHor,
          acitonbarLayoutVer, flSnapshotHor, iv4gStatus, ivAccoffSnapshot, ivGpsStatus, ivLocation,
          ivOrientationHor, ivOrientationVer, ivPlayback, ivSnapshotHor, ivSnapshotProgressHor,
          ivSnapshotProgressVer, ivSnapshotThumb, ivSnapshotVer, llBottom, llFlowUsed, llFlowuse,
          mapCenterHor, mapCenterVer, mapview, playerParentLayout, renderLayout, rlCtrlBottom,
          rlMediaLoadingLayout, rlMediaRetryLayout, rlSignal, root, switchCameraBtnVer,
          tvAccoffTime, tvFlowuseHor, tvFlowuseVer, tvLocationLab, tvLocationTime, tvLocationDetail,
          tvRetry, tvSdcardError, tvSpeed, tvTitleHor, tvTitleVer, waitProgress);
    }
    // Converts the id left by the failing step into its resource name, for example a name ending
    // in id/tv_retry, so the message identifies the view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as a NullPointerException thrown from bind, so inflate fails the
    // same way; nothing is returned and no partial binding exists.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Inflates without a parent, so the root gets no layout params from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static ActivityNetdevPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNetdevPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always passed to the inflater as false, even when true was requested. With
    // false, LayoutInflater returns the inflated root itself rather than the parent, and parent,
    // if given, still supplies the layout params the root is created with.
    View root = inflater.inflate(R.layout.activity_netdev_preview, parent, false);
    // Attaching is done by hand after inflation; true requires a non-null parent, since addView is
    // called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind then checks the fresh tree, so a layout lacking a required id throws here, after the
    // root may already have been added to parent.
    return bind(root);
  }
}
