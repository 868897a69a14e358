/*
 * Binds the views of the activity_goplus_player layout to typed final fields, so callers can reach
 * them without repeated lookups. Either inflate overload inflates the layout and passes its root
 * to bind. bind finds each of twenty required children by ID in a fixed order and passes them all,
 * with the root, to the constructor. bind can also be called directly on a view that is already
 * inflated. If any child is absent, bind throws and names the first missing ID; an instance holds
 * only the references set once in the constructor.
 */
package com.dalterex.app.databinding;

import android.opengl.GLSurfaceView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.app.R;
import com.dalterex.base.widget.FitsFrameLayout;
import com.dalterex.base.widget.FitsLinearLayout;
import com.dalterex.base.widget.FitsRelativeLayout;

public final class ActivityGoplusPlayerBinding implements ViewBinding {
  /**
   * The same object bind received, cast to FitsFrameLayout; getRoot returns this reference.
   */
  @NonNull
  public final FitsFrameLayout root;

  @NonNull
  public final LinearLayout fileDeleteBtnLay;

  @NonNull
  public final LinearLayout fileDownloadBtnLay;

  @NonNull
  public final LinearLayout fileSnapshotBtnLay;

  @NonNull
  public final RecyclerView imageHorListview;

  @NonNull
  public final LinearLayout imgCtrlMenuLayout;

  @NonNull
  public final ImageView ivPauseVideo;

  @NonNull
  public final FitsLinearLayout landscapeCtrlMenu;

  @NonNull
  public final ImageView landscapeFileDownload;

  @NonNull
  public final ImageView landscapeFileSnapshot;

  @NonNull
  public final LinearLayout llPlayerActionLayout;

  @NonNull
  public final GLSurfaceView playerGlSurface;

  @NonNull
  public final FrameLayout playerLayout;

  @NonNull
  public final FitsRelativeLayout protraitCtrlMenu;

  @NonNull
  public final ProgressBar timeProgressBar;

  @NonNull
  public final TextView tvCurrentVideoTime;

  @NonNull
  public final ImageView tvFitScreenSwitch;

  @NonNull
  public final ImageView tvPlayScreenSwitch;

  @NonNull
  public final TextView tvTotalVideoTime;

  @NonNull
  public final FitsLinearLayout vlcContainer;

  @NonNull
  public final ProgressBar waitProgress;

  /**
   * Stores each reference as given without checking it; the NonNull annotations are only hints to
   * tools, so non-null fields are guaranteed only for instances that come from bind.
   */
  public ActivityGoplusPlayerBinding(@NonNull FitsFrameLayout root,
      @NonNull LinearLayout fileDeleteBtnLay, @NonNull LinearLayout fileDownloadBtnLay,
      @NonNull LinearLayout fileSnapshotBtnLay, @NonNull RecyclerView imageHorListview,
      @NonNull LinearLayout imgCtrlMenuLayout, @NonNull ImageView ivPauseVideo,
      @NonNull FitsLinearLayout landscapeCtrlMenu, @NonNull ImageView landscapeFileDownload,
      @NonNull ImageView landscapeFileSnapshot, @NonNull LinearLayout llPlayerActionLayout,
      @NonNull GLSurfaceView playerGlSurface, @NonNull FrameLayout playerLayout,
      @NonNull FitsRelativeLayout protraitCtrlMenu, @NonNull ProgressBar timeProgressBar,
      @NonNull TextView tvCurrentVideoTime, @NonNull ImageView tvFitScreenSwitch,
      @NonNull ImageView tvPlayScreenSwitch, @NonNull TextView tvTotalVideoTime,
      @NonNull FitsLinearLayout vlcContainer, @NonNull ProgressBar waitProgress) {
    this.root = root;
    this.fileDeleteBtnLay = fileDeleteBtnLay;
    this.fileDownloadBtnLay = fileDownloadBtnLay;
    this.fileSnapshotBtnLay = fileSnapshotBtnLay;
    this.imageHorListview = imageHorListview;
    this.imgCtrlMenuLayout = imgCtrlMenuLayout;
    this.ivPauseVideo = ivPauseVideo;
    this.landscapeCtrlMenu = landscapeCtrlMenu;
    this.landscapeFileDownload = landscapeFileDownload;
    this.landscapeFileSnapshot = landscapeFileSnapshot;
    this.llPlayerActionLayout = llPlayerActionLayout;
    this.playerGlSurface = playerGlSurface;
    this.playerLayout = playerLayout;
    this.protraitCtrlMenu = protraitCtrlMenu;
    this.timeProgressBar = timeProgressBar;
    this.tvCurrentVideoTime = tvCurrentVideoTime;
    this.tvFitScreenSwitch = tvFitScreenSwitch;
    this.tvPlayScreenSwitch = tvPlayScreenSwitch;
    this.tvTotalVideoTime = tvTotalVideoTime;
    this.vlcContainer = vlcContainer;
    this.waitProgress = waitProgress;
  }

  @Override
  @NonNull
  public FitsFrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityGoplusPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to the three-argument overload with a null parent and false. The caller must
    // attach the returned root itself, and the root element's layout_ attributes have no parent to
    // supply LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGoplusPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is always passed for attaching, because an attaching inflate returns the parent and
    // bind needs the layout's own root. The parent is still passed so its LayoutParams type is
    // used for the root's layout attributes.
    View root = inflater.inflate(R.layout.activity_goplus_player, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it
    // directly. The view is added before bind checks its children, so it stays attached even when
    // bind then throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGoplusPlayerBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block and set before every lookup, so after any break it still
    // holds the ID that was not found for the error path below.
    int id;
    // Each failed lookup breaks out of this block instead of returning, and only reaching the
    // return at its end means every required view exists. Lookups run in a fixed order, so when
    // several views are missing only the first in this sequence is reported. For example, if
    // file_delete_btn_lay and wait_progress are both absent, only file_delete_btn_lay is named.
    missingId: {
      id = R.id.file_delete_btn_lay;
      // findChildViewById searches below rootView, not rootView itself, and returns null when the
      // ID is absent. Assigning the result to a typed variable casts it, so a view of another
      // class under this ID throws ClassCastException here instead of reaching the missing-ID
      // path.
      LinearLayout fileDeleteBtnLay = ViewBindings.findChildViewById(rootView, id);
      if (fileDeleteBtnLay == null) {
        break missingId;
      }

      id = R.id.file_download_btn_lay;
      LinearLayout fileDownloadBtnLay = ViewBindings.findChildViewById(rootView, id);
      if (fileDownloadBtnLay == null) {
        break missingId;
      }

      id = R.id.file_snapshot_btn_lay;
      LinearLayout fileSnapshotBtnLay = ViewBindings.findChildViewById(rootView, id);
      if (fileSnapshotBtnLay == null) {
        break missingId;
      }

      id = R.id.image_hor_listview;
      RecyclerView imageHorListview = ViewBindings.findChildViewById(rootView, id);
      if (imageHorListview == null) {
        break missingId;
      }

      id = R.id.img_ctrl_menu_layout;
      LinearLayout imgCtrlMenuLayout = ViewBindings.findChildViewById(rootView, id);
      if (imgCtrlMenuLayout == null) {
        break missingId;
      }

      id = R.id.iv_pause_video;
      ImageView ivPauseVideo = ViewBindings.findChildViewById(rootView, id);
      if (ivPauseVideo == null) {
        break missingId;
      }

      id = R.id.landscape_ctrl_menu;
      FitsLinearLayout landscapeCtrlMenu = ViewBindings.findChildViewById(rootView, id);
      if (landscapeCtrlMenu == null) {
        break missingId;
      }

      id = R.id.landscape_file_download;
      ImageView landscapeFileDownload = ViewBindings.findChildViewById(rootView, id);
      if (landscapeFileDownload == null) {
        break missingId;
      }

      id = R.id.landscape_file_snapshot;
      ImageView landscapeFileSnapshot = ViewBindings.findChildViewById(rootView, id);
      if (landscapeFileSnapshot == null) {
        break missingId;
      }

      id = R.id.ll_player_action_layout;
      LinearLayout llPlayerActionLayout = ViewBindings.findChildViewById(rootView, id);
      if (llPlayerActionLayout == null) {
        break missingId;
      }

      id = R.id.player_gl_surface;
      GLSurfaceView playerGlSurface = ViewBindings.findChildViewById(rootView, id);
      if (playerGlSurface == null) {
        break missingId;
      }

      id = R.id.player_layout;
      FrameLayout playerLayout = ViewBindings.findChildViewById(rootView, id);
      if (playerLayout == null) {
        break missingId;
      }

      id = R.id.protrait_ctrl_menu;
      FitsRelativeLayout protraitCtrlMenu = ViewBindings.findChildViewById(rootView, id);
      if (protraitCtrlMenu == null) {
        break missingId;
      }

      id = R.id.time_progress_bar;
      ProgressBar timeProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (timeProgressBar == null) {
        break missingId;
      }

      id = R.id.tv_current_video_time;
      TextView tvCurrentVideoTime = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentVideoTime == null) {
        break missingId;
      }

      id = R.id.tv_fit_screen_switch;
      ImageView tvFitScreenSwitch = ViewBindings.findChildViewById(rootView, id);
      if (tvFitScreenSwitch == null) {
        break missingId;
      }

      id = R.id.tv_play_screen_switch;
      ImageView tvPlayScreenSwitch = ViewBindings.findChildViewById(rootView, id);
      if (tvPlayScreenSwitch == null) {
        break missingId;
      }

      id = R.id.tv_total_video_time;
      TextView tvTotalVideoTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalVideoTime == null) {
        break missingId;
      }

      id = R.id.vlc_container;
      FitsLinearLayout vlcContainer = ViewBindings.findChildViewById(rootView, id);
      if (vlcContainer == null) {
        break missingId;
      }

      id = R.id.wait_progress;
      ProgressBar waitProgress = ViewBindings.findChildViewById(rootView, id);
      if (waitProgress == null) {
        break missingId;
      }

      // The root cast happens only after all twenty children are found, so a root that is not a
      // FitsFrameLayout fails here with ClassCastException rather than with the missing-ID
      // message.
      return new ActivityGoplusPlayerBinding((FitsFrameLayout) rootView, fileDeleteBtnLay,
          fileDownloadBtnLay, fileSnapshotBtnLay, imageHorListview, imgCtrlMenuLayout, ivPauseVideo,
          landscapeCtrlMenu, landscapeFileDownload, landscapeFileSnapshot, llPlayerActionLayout,
          playerGlSurface, playerLayout, protraitCtrlMenu, timeProgressBar, tvCurrentVideoTime,
          tvFitScreenSwitch, tvPlayScreenSwitch, tvTotalVideoTime, vlcContainer, waitProgress);
    }
    // getResourceName turns the numeric ID into its package:type/entry name, so the message reads,
    // for example, as one ending in id/wait_progress.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means no caller of bind or inflate ever holds a binding
    // with absent views.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
