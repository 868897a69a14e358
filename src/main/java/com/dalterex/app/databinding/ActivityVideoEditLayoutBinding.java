/*
 * Holds direct references to the views of R.layout.activity_video_edit_layout, so the edit
 * screen's code can use each child without its own lookups. The static inflate methods build the
 * view tree and hand its root to bind, which finds each of the 42 child views by ID and passes
 * them, with the root, to the constructor. A binding is created only when every lookup succeeds.
 * Otherwise bind throws before construction, so every field of a returned instance refers to a
 * real view.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.app.R;
import com.dalterex.app.ui.widget.MarqueeTextView;
import com.dalterex.app.ui.widget.player.PlaySpeedView;
import com.dalterex.app.ui.widget.player.PlayViewLayout;
import com.dalterex.app.ui.widget.player.PlayViewSimpleLayout;
import com.dalterex.base.widget.FitsLinearLayout;

/**
 * Implements ViewBinding, whose only contract is getRoot; the other members are the static
 * factories and the view fields they fill.
 */
public final class ActivityVideoEditLayoutBinding implements ViewBinding {
  /**
   * The layout's outermost view, typed as FitsLinearLayout because bind casts the root to that
   * class; getRoot returns it so callers can attach or display the whole tree.
   */
  @NonNull
  public final FitsLinearLayout rootView;

  @NonNull
  public final ImageView btnCancel;

  @NonNull
  public final ImageView ivVideoPointer;

  @NonNull
  public final LinearLayout llEditLeft;

  @NonNull
  public final LinearLayout llRangeSeekLayout;

  @NonNull
  public final RecyclerView musicRecyclerView;

  @NonNull
  public final TextView pipVideoAdd;

  @NonNull
  public final RelativeLayout playSurfacePipLayout;

  @NonNull
  public final PlayViewSimpleLayout playSurfacePipView;

  @NonNull
  public final PlayViewLayout playSurfaceView;

  @NonNull
  public final FrameLayout rangeSeekParentLayout;

  @NonNull
  public final RecyclerView tplConfigsRecyclerView;

  @NonNull
  public final RecyclerView tplRecyclerView;

  @NonNull
  public final TextView tvCcBy3;

  @NonNull
  public final TextView tvCropVideoPlayTime;

  @NonNull
  public final TextView tvCropVideoTotalTime;

  @NonNull
  public final TextView tvHeadCenterTitle;

  @NonNull
  public final ImageView tvSportPanelSwitch;

  @NonNull
  public final LinearLayout videoCropArea;

  @NonNull
  public final TextView videoEditAllDone;

  @NonNull
  public final RelativeLayout videoEditBar;

  @NonNull
  public final LinearLayout videoEditIntoMusic;

  @NonNull
  public final ImageView videoEditIntoMusicImg;

  @NonNull
  public final MarqueeTextView videoEditIntoMusicTxt;

  @NonNull
  public final LinearLayout videoEditMusicLayout;

  @NonNull
  public final ImageView videoEditMuteImg;

  @NonNull
  public final LinearLayout videoEditMuteLayout;

  @NonNull
  public final TextView videoEditMuteText;

  @NonNull
  public final LinearLayout videoEditPanelBar;

  @NonNull
  public final ImageView videoEditPanelCancel;

  @NonNull
  public final ImageView videoEditPanelDone;

  @NonNull
  public final RelativeLayout videoEditPanelLayout;

  @NonNull
  public final TextView videoEditPanelName;

  @NonNull
  public final LinearLayout videoEditSpeed;

  @NonNull
  public final ImageView videoEditSpeedImg;

  @NonNull
  public final PlaySpeedView videoEditSpeedLayout;

  @NonNull
  public final TextView videoEditSpeedTxt;

  @NonNull
  public final LinearLayout videoEditTpl;

  @NonNull
  public final ImageView videoEditTplImg;

  @NonNull
  public final LinearLayout videoEditTplLayout;

  @NonNull
  public final TextView videoEditTplTxt;

  @NonNull
  public final RelativeLayout videoFilterPlayerLayout;

  @NonNull
  public final RecyclerView videoThumbRecyclerView;

  public ActivityVideoEditLayoutBinding(@NonNull FitsLinearLayout rootView,
      @NonNull ImageView btnCancel, @NonNull ImageView ivVideoPointer,
      @NonNull LinearLayout llEditLeft, @NonNull LinearLayout llRangeSeekLayout,
      @NonNull RecyclerView musicRecyclerView, @NonNull TextView pipVideoAdd,
      @NonNull RelativeLayout playSurfacePipLayout, @NonNull PlayViewSimpleLayout playSurfacePipView,
      @NonNull PlayViewLayout playSurfaceView, @NonNull FrameLayout rangeSeekParentLayout,
      @NonNull RecyclerView tplConfigsRecyclerView, @NonNull RecyclerView tplRecyclerView,
      @NonNull TextView tvCcBy3, @NonNull TextView tvCropVideoPlayTime,
      @NonNull TextView tvCropVideoTotalTime, @NonNull TextView tvHeadCenterTitle,
      @NonNull ImageView tvSportPanelSwitch, @NonNull LinearLayout videoCropArea,
      @NonNull TextView videoEditAllDone, @NonNull RelativeLayout videoEditBar,
      @NonNull LinearLayout videoEditIntoMusic, @NonNull ImageView videoEditIntoMusicImg,
      @NonNull MarqueeTextView videoEditIntoMusicTxt,
      @NonNull LinearLayout videoEditMusicLayout, @NonNull ImageView videoEditMuteImg,
      @NonNull LinearLayout videoEditMuteLayout, @NonNull TextView videoEditMuteText,
      @NonNull LinearLayout videoEditPanelBar, @NonNull ImageView videoEditPanelCancel,
      @NonNull ImageView videoEditPanelDone, @NonNull RelativeLayout videoEditPanelLayout,
      @NonNull TextView videoEditPanelName, @NonNull LinearLayout videoEditSpeed,
      @NonNull ImageView videoEditSpeedImg, @NonNull PlaySpeedView videoEditSpeedLayout,
      @NonNull TextView videoEditSpeedTxt, @NonNull LinearLayout videoEditTpl,
      @NonNull ImageView videoEditTplImg, @NonNull LinearLayout videoEditTplLayout,
      @NonNull TextView videoEditTplTxt, @NonNull RelativeLayout videoFilterPlayerLayout,
      @NonNull RecyclerView videoThumbRecyclerView) {
    // Plain field copies. The binding keeps strong references to every view, so holding the
    // binding keeps the whole view tree reachable.
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.ivVideoPointer = ivVideoPointer;
    this.llEditLeft = llEditLeft;
    this.llRangeSeekLayout = llRangeSeekLayout;
    this.musicRecyclerView = musicRecyclerView;
    this.pipVideoAdd = pipVideoAdd;
    this.playSurfacePipLayout = playSurfacePipLayout;
    this.playSurfacePipView = playSurfacePipView;
    this.playSurfaceView = playSurfaceView;
    this.rangeSeekParentLayout = rangeSeekParentLayout;
    this.tplConfigsRecyclerView = tplConfigsRecyclerView;
    this.tplRecyclerView = tplRecyclerView;
    this.tvCcBy3 = tvCcBy3;
    this.tvCropVideoPlayTime = tvCropVideoPlayTime;
    this.tvCropVideoTotalTime = tvCropVideoTotalTime;
    this.tvHeadCenterTitle = tvHeadCenterTitle;
    this.tvSportPanelSwitch = tvSportPanelSwitch;
    this.videoCropArea = videoCropArea;
    this.videoEditAllDone = videoEditAllDone;
    this.videoEditBar = videoEditBar;
    this.videoEditIntoMusic = videoEditIntoMusic;
    this.videoEditIntoMusicImg = videoEditIntoMusicImg;
    this.videoEditIntoMusicTxt = videoEditIntoMusicTxt;
    this.videoEditMusicLayout = videoEditMusicLayout;
    this.videoEditMuteImg = videoEditMuteImg;
    this.videoEditMuteLayout = videoEditMuteLayout;
    this.videoEditMuteText = videoEditMuteText;
    this.videoEditPanelBar = videoEditPanelBar;
    this.videoEditPanelCancel = videoEditPanelCancel;
    this.videoEditPanelDone = videoEditPanelDone;
    this.videoEditPanelLayout = videoEditPanelLayout;
    this.videoEditPanelName = videoEditPanelName;
    this.videoEditSpeed = videoEditSpeed;
    this.videoEditSpeedImg = videoEditSpeedImg;
    this.videoEditSpeedLayout = videoEditSpeedLayout;
    this.videoEditSpeedTxt = videoEditSpeedTxt;
    this.videoEditTpl = videoEditTpl;
    this.videoEditTplImg = videoEditTplImg;
    this.videoEditTplLayout = videoEditTplLayout;
    this.videoEditTplTxt = videoEditTplTxt;
    this.videoFilterPlayerLayout = videoFilterPlayerLayout;
    this.videoThumbRecyclerView = videoThumbRecyclerView;
  }

  /**
   * Returns the same object that was passed to bind, narrowed to FitsLinearLayout; the covariant
   * return type still satisfies ViewBinding.getRoot, which declares View.
   */
  @Override
  @NonNull
  public FitsLinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root receives no layout params from a container and stays
   * detached until the caller attaches it.
   */
  @NonNull
  public static ActivityVideoEditLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVideoEditLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here: with true, LayoutInflater would return the parent instead
    // of the layout root, and bind would then search and cast the wrong view. Passing parent still
    // lets the inflater build layout params for the root that match the parent's type.
    View root = inflater.inflate(R.layout.activity_video_edit_layout, parent, false);
    // Attaching by hand keeps root pointing at the layout itself. parent must be non-null whenever
    // attachToParent is true, because addView is then called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Fills a binding from a view tree that already exists, such as one inflated elsewhere. Each ID
   * is searched among the descendants of rootView, and the searches run in field order, so the
   * first absent ID stops the rest. For example, if btn_cancel is found but iv_video_pointer is
   * not, the exception names iv_video_pointer and no later lookups happen.
   */
  @NonNull
  public static ActivityVideoEditLayoutBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that the ID of the failed lookup is still readable
    // after break leaves the block.
    int id;
    // Every successful path ends in the return inside this block. break missingId is reached only
    // by a null lookup, which drops through to the throw below.
    missingId: {
      // Set before each search, not after, so that on a miss id already holds the ID that could
      // not be found.
      id = R.id.btn_cancel;
      // findChildViewById returns its generic type, so assigning the result to ImageView adds a
      // cast. A view with this ID but another class fails with ClassCastException, not with the
      // NullPointerException below.
      ImageView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.iv_video_pointer;
      ImageView ivVideoPointer = ViewBindings.findChildViewById(rootView, id);
      if (ivVideoPointer == null) {
        break missingId;
      }

      id = R.id.ll_edit_left;
      LinearLayout llEditLeft = ViewBindings.findChildViewById(rootView, id);
      if (llEditLeft == null) {
        break missingId;
      }

      id = R.id.ll_range_seek_layout;
      LinearLayout llRangeSeekLayout = ViewBindings.findChildViewById(rootView, id);
      if (llRangeSeekLayout == null) {
        break missingId;
      }

      id = R.id.music_recycler_view;
      RecyclerView musicRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (musicRecyclerView == null) {
        break missingId;
      }

      id = R.id.pip_video_add;
      TextView pipVideoAdd = ViewBindings.findChildViewById(rootView, id);
      if (pipVideoAdd == null) {
        break missingId;
      }

      id = R.id.play_surface_pip_layout;
      RelativeLayout playSurfacePipLayout = ViewBindings.findChildViewById(rootView, id);
      if (playSurfacePipLayout == null) {
        break missingId;
      }

      id = R.id.play_surface_pip_view;
      PlayViewSimpleLayout playSurfacePipView = ViewBindings.findChildViewById(rootView, id);
      if (playSurfacePipView == null) {
        break missingId;
      }

      id = R.id.play_surface_view;
      PlayViewLayout playSurfaceView = ViewBindings.findChildViewById(rootView, id);
      if (playSurfaceView == null) {
        break missingId;
      }

      id = R.id.range_seek_parent_layout;
      FrameLayout rangeSeekParentLayout = ViewBindings.findChildViewById(rootView, id);
      if (rangeSeekParentLayout == null) {
        break missingId;
      }

      id = R.id.tpl_configs_recycler_view;
      RecyclerView tplConfigsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (tplConfigsRecyclerView == null) {
        break missingId;
      }

      id = R.id.tpl_recycler_view;
      RecyclerView tplRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (tplRecyclerView == null) {
        break missingId;
      }

      id = R.id.tv_cc_by_3;
      TextView tvCcBy3 = ViewBindings.findChildViewById(rootView, id);
      if (tvCcBy3 == null) {
        break missingId;
      }

      id = R.id.tv_crop_video_play_time;
      TextView tvCropVideoPlayTime = ViewBindings.findChildViewById(rootView, id);
      if (tvCropVideoPlayTime == null) {
        break missingId;
      }

      id = R.id.tv_crop_video_total_time;
      TextView tvCropVideoTotalTime = ViewBindings.findChildViewById(rootView, id);
      if (tvCropVideoTotalTime == null) {
        break missingId;
      }

      id = R.id.tv_head_center_title;
      TextView tvHeadCenterTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHeadCenterTitle == null) {
        break missingId;
      }

      // Despite its prefix, this lookup requires an ImageView; if the layout puts a TextView under
      // this ID, the cast on assignment fails.
      id = R.id.tv_sport_panel_switch;
      ImageView tvSportPanelSwitch = ViewBindings.findChildViewById(rootView, id);
      if (tvSportPanelSwitch == null) {
        break missingId;
      }

      id = R.id.video_crop_area;
      LinearLayout videoCropArea = ViewBindings.findChildViewById(rootView, id);
      if (videoCropArea == null) {
        break missingId;
      }

      id = R.id.video_edit_all_done;
      TextView videoEditAllDone = ViewBindings.findChildViewById(rootView, id);
      if (videoEditAllDone == null) {
        break missingId;
      }

      id = R.id.video_edit_bar;
      RelativeLayout videoEditBar = ViewBindings.findChildViewById(rootView, id);
      if (videoEditBar == null) {
        break missingId;
      }

      id = R.id.video_edit_into_music;
      LinearLayout videoEditIntoMusic = ViewBindings.findChildViewById(rootView, id);
      if (videoEditIntoMusic == null) {
        break missingId;
      }

      id = R.id.video_edit_into_music_img;
      ImageView videoEditIntoMusicImg = ViewBindings.findChildViewById(rootView, id);
      if (videoEditIntoMusicImg == null) {
        break missingId;
      }

      id = R.id.video_edit_into_music_txt;
      // The same type check applies to custom widgets: the view with video_edit_into_music_txt
      // must be a MarqueeTextView or a subclass of it.
      MarqueeTextView videoEditIntoMusicTxt = ViewBindings.findChildViewById(rootView, id);
      if (videoEditIntoMusicTxt == null) {
        break missingId;
      }

      id = R.id.video_edit_music_layout;
      LinearLayout videoEditMusicLayout = ViewBindings.findChildViewById(rootView, id);
      if (videoEditMusicLayout == null) {
        break missingId;
      }

      id = R.id.video_edit_mute_img;
      ImageView videoEditMuteImg = ViewBindings.findChildViewById(rootView, id);
      if (videoEditMuteImg == null) {
        break missingId;
      }

      id = R.id.video_edit_mute_layout;
      LinearLayout videoEditMuteLayout = ViewBindings.findChildViewById(rootView, id);
      if (videoEditMuteLayout == null) {
        break missingId;
      }

      id = R.id.video_edit_mute_text;
      TextView videoEditMuteText = ViewBindings.findChildViewById(rootView, id);
      if (videoEditMuteText == null) {
        break missingId;
      }

      id = R.id.video_edit_panel_bar;
      LinearLayout videoEditPanelBar = ViewBindings.findChildViewById(rootView, id);
      if (videoEditPanelBar == null) {
        break missingId;
      }

      id = R.id.video_edit_panel_cancel;
      ImageView videoEditPanelCancel = ViewBindings.findChildViewById(rootView, id);
      if (videoEditPanelCancel == null) {
        break missingId;
      }

      id = R.id.video_edit_panel_done;
      ImageView videoEditPanelDone = ViewBindings.findChildViewById(rootView, id);
      if (videoEditPanelDone == null) {
        break missingId;
      }

      id = R.id.video_edit_panel_layout;
      RelativeLayout videoEditPanelLayout = ViewBindings.findChildViewById(rootView, id);
      if (videoEditPanelLayout == null) {
        break missingId;
      }

      id = R.id.video_edit_panel_name;
      TextView videoEditPanelName = ViewBindings.findChildViewById(rootView, id);
      if (videoEditPanelName == null) {
        break missingId;
      }

      id = R.id.video_edit_speed;
      LinearLayout videoEditSpeed = ViewBindings.findChildViewById(rootView, id);
      if (videoEditSpeed == null) {
        break missingId;
      }

      id = R.id.video_edit_speed_img;
      ImageView videoEditSpeedImg = ViewBindings.findChildViewById(rootView, id);
      if (videoEditSpeedImg == null) {
        break missingId;
      }

      id = R.id.video_edit_speed_layout;
      // The view with video_edit_speed_layout must be a PlaySpeedView, not a plain layout, or the
      // assignment throws ClassCastException.
      PlaySpeedView videoEditSpeedLayout = ViewBindings.findChildViewById(rootView, id);
      if (videoEditSpeedLayout == null) {
        break missingId;
      }

      id = R.id.video_edit_speed_txt;
      TextView videoEditSpeedTxt = ViewBindings.findChildViewById(rootView, id);
      if (videoEditSpeedTxt == null) {
        break missingId;
      }

      id = R.id.video_edit_tpl;
      LinearLayout videoEditTpl = ViewBindings.findChildViewById(rootView, id);
      if (videoEditTpl == null) {
        break missingId;
      }

      id = R.id.video_edit_tpl_img;
      ImageView videoEditTplImg = ViewBindings.findChildViewById(rootView, id);
      if (videoEditTplImg == null) {
        break missingId;
      }

      id = R.id.video_edit_tpl_layout;
      LinearLayout videoEditTplLayout = ViewBindings.findChildViewById(rootView, id);
      if (videoEditTplLayout == null) {
        break missingId;
      }

      id = R.id.video_edit_tpl_txt;
      TextView videoEditTplTxt = ViewBindings.findChildViewById(rootView, id);
      if (videoEditTplTxt == null) {
        break missingId;
      }

      id = R.id.video_filter_player_layout;
      RelativeLayout videoFilterPlayerLayout = ViewBindings.findChildViewById(rootView, id);
      if (videoFilterPlayerLayout == null) {
        break missingId;
      }

      // This is the last lookup. Because the searches stop at the first miss, a layout lacking
      // several IDs reports only the earliest in this order, so restoring one may expose the next.
      id = R.id.video_thumb_recycler_view;
      RecyclerView videoThumbRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (videoThumbRecyclerView == null) {
        break missingId;
      }

      // Reached only after all 42 lookups succeed. The cast of rootView to FitsLinearLayout is not
      // checked earlier, so a root of any other class throws ClassCastException here, after the
      // child searches have already passed.
      return new ActivityVideoEditLayoutBinding((FitsLinearLayout) rootView, btnCancel,
          ivVideoPointer, llEditLeft, llRangeSeekLayout, musicRecyclerView, pipVideoAdd,
          playSurfacePipLayout, playSurfacePipView, playSurfaceView, rangeSeekParentLayout,
          tplConfigsRecyclerView, tplRecyclerView, tvCcBy3, tvCropVideoPlayTime,
          tvCropVideoTotalTime, tvHeadCenterTitle, tvSportPanelSwitch, videoCropArea,
          videoEditAllDone, videoEditBar, videoEditIntoMusic, videoEditIntoMusicImg,
          videoEditIntoMusicTxt, videoEditMusicLayout, videoEditMuteImg, videoEditMuteLayout,
          videoEditMuteText, videoEditPanelBar, videoEditPanelCancel, videoEditPanelDone,
          videoEditPanelLayout, videoEditPanelName, videoEditSpeed, videoEditSpeedImg,
          videoEditSpeedLayout, videoEditSpeedTxt, videoEditTpl, videoEditTplImg,
          videoEditTplLayout, videoEditTplTxt, videoFilterPlayerLayout, videoThumbRecyclerView);
    }
    // getResourceName turns the numeric ID into its package:type/name form, so the message names
    // the view as the layout declares it rather than as a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // No binding is returned on this path, so callers never receive a partly filled instance; the
    // exception carries the resource name of the first absent view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
