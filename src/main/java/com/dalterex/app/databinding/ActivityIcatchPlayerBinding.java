/*
 * Binds the views of the activity_icatch_player layout to typed final fields. It follows the same
 * flow as the Goplus binding: inflate passes the layout root to bind, which finds eighteen
 * children by ID in a fixed order. The binding is built only when all of them exist; otherwise
 * bind throws naming the first missing ID. Unlike that binding, player_texture_surface is a
 * TextureView, the time bar is a SeekBar, and there is no RecyclerView or fit-screen switch.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.app.R;
import com.dalterex.base.widget.FitsFrameLayout;
import com.dalterex.base.widget.FitsLinearLayout;
import com.dalterex.base.widget.FitsRelativeLayout;

public final class ActivityIcatchPlayerBinding implements ViewBinding {
  @NonNull
  public final FitsFrameLayout root;

  @NonNull
  public final LinearLayout fileDeleteBtnLay;

  @NonNull
  public final LinearLayout fileDownloadBtnLay;

  @NonNull
  public final LinearLayout fileSnapshotBtnLay;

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
  public final FrameLayout playerLayout;

  /**
   * Held as TextureView, where the other player layout uses a GLSurfaceView, so code written
   * against one binding's surface field does not fit the other.
   */
  @NonNull
  public final TextureView playerTextureSurface;

  @NonNull
  public final FitsRelativeLayout protraitCtrlMenu;

  /**
   * A SeekBar rather than the plain ProgressBar of the other player binding; this class only
   * stores it and sets no listener.
   */
  @NonNull
  public final SeekBar timeSeekBar;

  @NonNull
  public final TextView tvCurrentVideoTime;

  @NonNull
  public final ImageView tvPlayScreenSwitch;

  @NonNull
  public final TextView tvTotalVideoTime;

  @NonNull
  public final FitsLinearLayout vlcContainer;

  @NonNull
  public final ProgressBar waitProgress;

  /**
   * Performs no null checks, so instances built here directly do not carry the guarantee that
   * every view was found, which bind provides.
   */
  public ActivityIcatchPlayerBinding(@NonNull FitsFrameLayout root,
      @NonNull LinearLayout fileDeleteBtnLay, @NonNull LinearLayout fileDownloadBtnLay,
      @NonNull LinearLayout fileSnapshotBtnLay, @NonNull LinearLayout imgCtrlMenuLayout,
      @NonNull ImageView ivPauseVideo, @NonNull FitsLinearLayout landscapeCtrlMenu,
      @NonNull ImageView landscapeFileDownload, @NonNull ImageView landscapeFileSnapshot,
      @NonNull LinearLayout llPlayerActionLayout, @NonNull FrameLayout playerLayout,
      @NonNull TextureView playerTextureSurface, @NonNull FitsRelativeLayout protraitCtrlMenu,
      @NonNull SeekBar timeSeekBar, @NonNull TextView tvCurrentVideoTime,
      @NonNull ImageView tvPlayScreenSwitch, @NonNull TextView tvTotalVideoTime,
      @NonNull FitsLinearLayout vlcContainer, @NonNull ProgressBar waitProgress) {
    this.root = root;
    this.fileDeleteBtnLay = fileDeleteBtnLay;
    this.fileDownloadBtnLay = fileDownloadBtnLay;
    this.fileSnapshotBtnLay = fileSnapshotBtnLay;
    this.imgCtrlMenuLayout = imgCtrlMenuLayout;
    this.ivPauseVideo = ivPauseVideo;
    this.landscapeCtrlMenu = landscapeCtrlMenu;
    this.landscapeFileDownload = landscapeFileDownload;
    this.landscapeFileSnapshot = landscapeFileSnapshot;
    this.llPlayerActionLayout = llPlayerActionLayout;
    this.playerLayout = playerLayout;
    this.playerTextureSurface = playerTextureSurface;
    this.protraitCtrlMenu = protraitCtrlMenu;
    this.timeSeekBar = timeSeekBar;
    this.tvCurrentVideoTime = tvCurrentVideoTime;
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
  public static ActivityIcatchPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument overload with a null parent and false, so the caller attaches the
    // returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityIcatchPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value as the layout root that bind needs. With a null parent,
    // the root element's layout_ attributes are not applied.
    View root = inflater.inflate(R.layout.activity_icatch_player, parent, false);
    // Adds the view only after inflation and requires a non-null parent when attachToParent is
    // true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityIcatchPlayerBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress, so that after a break the code following the block
    // knows which view was missing.
    int id;
    // Every failed lookup jumps out of this block to one error path, and falling through to the
    // return means all eighteen views were found. The order of lookups decides which ID is
    // reported when several are missing.
    missingId: {
      id = R.id.file_delete_btn_lay;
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

      id = R.id.player_layout;
      FrameLayout playerLayout = ViewBindings.findChildViewById(rootView, id);
      if (playerLayout == null) {
        break missingId;
      }

      id = R.id.player_texture_surface;
      // The declared type decides the cast, so if the view under player_texture_surface is another
      // class, a ClassCastException is thrown here rather than the missing-ID error.
      TextureView playerTextureSurface = ViewBindings.findChildViewById(rootView, id);
      if (playerTextureSurface == null) {
        break missingId;
      }

      id = R.id.protrait_ctrl_menu;
      FitsRelativeLayout protraitCtrlMenu = ViewBindings.findChildViewById(rootView, id);
      if (protraitCtrlMenu == null) {
        break missingId;
      }

      id = R.id.time_seek_bar;
      SeekBar timeSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (timeSeekBar == null) {
        break missingId;
      }

      id = R.id.tv_current_video_time;
      TextView tvCurrentVideoTime = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentVideoTime == null) {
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

      // rootView is cast to FitsFrameLayout last, so a root of another type is detected only after
      // every child lookup has succeeded.
      return new ActivityIcatchPlayerBinding((FitsFrameLayout) rootView, fileDeleteBtnLay,
          fileDownloadBtnLay, fileSnapshotBtnLay, imgCtrlMenuLayout, ivPauseVideo,
          landscapeCtrlMenu, landscapeFileDownload, landscapeFileSnapshot, llPlayerActionLayout,
          playerLayout, playerTextureSurface, protraitCtrlMenu, timeSeekBar, tvCurrentVideoTime,
          tvPlayScreenSwitch, tvTotalVideoTime, vlcContainer, waitProgress);
    }
    // Turns the numeric ID into its resource name, for example one ending in id/time_seek_bar when
    // that view is absent, so the message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout lacking a required view ends in this exception, so bind never returns a partly
    // filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
