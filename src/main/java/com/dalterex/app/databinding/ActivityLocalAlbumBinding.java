/*
 * Collects typed, final references to the nineteen required children of the activity_local_album
 * layout, whose root is a FitsFrameLayout. inflate builds the layout and passes its root to bind,
 * which looks up each child by id in a fixed order. Once all are found, it passes them in one
 * positional call to the constructor. If any lookup finds nothing, binding stops with a
 * NullPointerException that names the first absent id, so a partly filled binding is never
 * returned.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.app.R;
import com.dalterex.app.ui.widget.viewpager.MyViewPager;
import com.dalterex.base.widget.FitsFrameLayout;

public final class ActivityLocalAlbumBinding implements ViewBinding {
  /**
   * Typed as FitsFrameLayout, not a relative layout as in the other bindings, because bind casts
   * the received view to that class.
   */
  @NonNull
  public final FitsFrameLayout rootView;

  /**
   * Each btnAlbum field is declared as a plain TextView, so any view that extends TextView, a
   * Button included, passes the cast at its id.
   */
  @NonNull
  public final TextView btnAlbumAudio;

  @NonNull
  public final TextView btnAlbumImage;

  @NonNull
  public final TextView btnAlbumPark;

  @NonNull
  public final TextView btnAlbumPip;

  @NonNull
  public final TextView btnAlbumRace;

  @NonNull
  public final TextView btnAlbumSdSwitch;

  @NonNull
  public final TextView btnAlbumSelect;

  @NonNull
  public final TextView btnAlbumUrgent;

  @NonNull
  public final TextView btnAlbumVideo;

  @NonNull
  public final TextView btnIntoAlbum;

  /**
   * Declared as MyViewPager, so the view at fl_album_container must be that class or a subclass,
   * or bind throws ClassCastException.
   */
  @NonNull
  public final MyViewPager flAlbumContainer;

  @NonNull
  public final ImageView ivAlbumBack;

  @NonNull
  public final RelativeLayout llRemindTitle;

  @NonNull
  public final LinearLayout llTabLayout;

  /**
   * Filled from the view with id loading; the field name and the resource id differ, so lookups
   * and error messages use loading.
   */
  @NonNull
  public final ProgressBar loadingProgress;

  @NonNull
  public final TextView tvAlbumAllSelect;

  @NonNull
  public final TextView tvAlbumTitle;

  @NonNull
  public final TextView tvIntoAlbumAttention;

  @NonNull
  public final LinearLayout waitProgress;

  /**
   * The parameters follow the field order, and bind passes them by position; since many share the
   * TextView type, swapping two such arguments would still compile but leave fields pointing at
   * the wrong views.
   */
  public ActivityLocalAlbumBinding(@NonNull FitsFrameLayout rootView,
      @NonNull TextView btnAlbumAudio, @NonNull TextView btnAlbumImage,
      @NonNull TextView btnAlbumPark, @NonNull TextView btnAlbumPip, @NonNull TextView btnAlbumRace,
      @NonNull TextView btnAlbumSdSwitch, @NonNull TextView btnAlbumSelect,
      @NonNull TextView btnAlbumUrgent, @NonNull TextView btnAlbumVideo,
      @NonNull TextView btnIntoAlbum, @NonNull MyViewPager flAlbumContainer,
      @NonNull ImageView ivAlbumBack, @NonNull RelativeLayout llRemindTitle,
      @NonNull LinearLayout llTabLayout, @NonNull ProgressBar loadingProgress,
      @NonNull TextView tvAlbumAllSelect, @NonNull TextView tvAlbumTitle,
      @NonNull TextView tvIntoAlbumAttention, @NonNull LinearLayout waitProgress) {
    this.rootView = rootView;
    this.btnAlbumAudio = btnAlbumAudio;
    this.btnAlbumImage = btnAlbumImage;
    this.btnAlbumPark = btnAlbumPark;
    this.btnAlbumPip = btnAlbumPip;
    this.btnAlbumRace = btnAlbumRace;
    this.btnAlbumSdSwitch = btnAlbumSdSwitch;
    this.btnAlbumSelect = btnAlbumSelect;
    this.btnAlbumUrgent = btnAlbumUrgent;
    this.btnAlbumVideo = btnAlbumVideo;
    this.btnIntoAlbum = btnIntoAlbum;
    this.flAlbumContainer = flAlbumContainer;
    this.ivAlbumBack = ivAlbumBack;
    this.llRemindTitle = llRemindTitle;
    this.llTabLayout = llTabLayout;
    this.loadingProgress = loadingProgress;
    this.tvAlbumAllSelect = tvAlbumAllSelect;
    this.tvAlbumTitle = tvAlbumTitle;
    this.tvIntoAlbumAttention = tvIntoAlbumAttention;
    this.waitProgress = waitProgress;
  }

  @Override
  @NonNull
  public FitsFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLocalAlbumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLocalAlbumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that bind receives the layout root; asking the inflater to attach
    // would return the parent instead.
    View root = inflater.inflate(R.layout.activity_local_album, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLocalAlbumBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out to the error.
    int id;
    // On each failed check the method breaks out with id left at that lookup; for example, if
    // btn_album_sd_switch is absent, the five lookups before it succeed, id stays
    // R.id.btn_album_sd_switch, and no later ids are examined.
    missingId: {
      id = R.id.btn_album_audio;
      TextView btnAlbumAudio = ViewBindings.findChildViewById(rootView, id);
      if (btnAlbumAudio == null) {
        break missingId;
      }

      id = R.id.btn_album_image;
      TextView btnAlbumImage = ViewBindings.findChildViewById(rootView, id);
      if (btnAlbumImage == null) {
        break missingId;
      }

      id = R.id.btn_album_park;
      TextView btnAlbumPark = ViewBindings.findChildViewById(rootView, id);
      if (btnAlbumPark == null) {
        break missingId;
      }

      id = R.id.btn_album_pip;
      TextView btnAlbumPip = ViewBindings.findChildViewById(rootView, id);
      if (btnAlbumPip == null) {
        break missingId;
      }

      id = R.id.btn_album_race;
      TextView btnAlbumRace = ViewBindings.findChildViewById(rootView, id);
      if (btnAlbumRace == null) {
        break missingId;
      }

      id = R.id.btn_album_sd_switch;
      TextView btnAlbumSdSwitch = ViewBindings.findChildViewById(rootView, id);
      if (btnAlbumSdSwitch == null) {
        break missingId;
      }

      id = R.id.btn_album_select;
      TextView btnAlbumSelect = ViewBindings.findChildViewById(rootView, id);
      if (btnAlbumSelect == null) {
        break missingId;
      }

      id = R.id.btn_album_urgent;
      TextView btnAlbumUrgent = ViewBindings.findChildViewById(rootView, id);
      if (btnAlbumUrgent == null) {
        break missingId;
      }

      id = R.id.btn_album_video;
      TextView btnAlbumVideo = ViewBindings.findChildViewById(rootView, id);
      if (btnAlbumVideo == null) {
        break missingId;
      }

      id = R.id.btn_into_album;
      TextView btnIntoAlbum = ViewBindings.findChildViewById(rootView, id);
      if (btnIntoAlbum == null) {
        break missingId;
      }

      id = R.id.fl_album_container;
      MyViewPager flAlbumContainer = ViewBindings.findChildViewById(rootView, id);
      if (flAlbumContainer == null) {
        break missingId;
      }

      id = R.id.iv_album_back;
      ImageView ivAlbumBack = ViewBindings.findChildViewById(rootView, id);
      if (ivAlbumBack == null) {
        break missingId;
      }

      id = R.id.ll_remind_title;
      RelativeLayout llRemindTitle = ViewBindings.findChildViewById(rootView, id);
      if (llRemindTitle == null) {
        break missingId;
      }

      id = R.id.ll_tab_layout;
      LinearLayout llTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (llTabLayout == null) {
        break missingId;
      }

      // Because this lookup uses R.id.loading, its failure message names loading, which matches no
      // field name.
      id = R.id.loading;
      ProgressBar loadingProgress = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgress == null) {
        break missingId;
      }

      id = R.id.tv_album_all_select;
      TextView tvAlbumAllSelect = ViewBindings.findChildViewById(rootView, id);
      if (tvAlbumAllSelect == null) {
        break missingId;
      }

      id = R.id.tv_album_title;
      TextView tvAlbumTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAlbumTitle == null) {
        break missingId;
      }

      id = R.id.tv_into_album_attention;
      TextView tvIntoAlbumAttention = ViewBindings.findChildViewById(rootView, id);
      if (tvIntoAlbumAttention == null) {
        break missingId;
      }

      id = R.id.wait_progress;
      LinearLayout waitProgress = ViewBindings.findChildViewById(rootView, id);
      if (waitProgress == null) {
        break missingId;
      }

      // The cast requires a FitsFrameLayout root; a root of another class throws
      // ClassCastException even though every child was found.
      return new ActivityLocalAlbumBinding((FitsFrameLayout) rootView, btnAlbumAudio, btnAlbumImage,
          btnAlbumPark, btnAlbumPip, btnAlbumRace, btnAlbumSdSwitch, btnAlbumSelect, btnAlbumUrgent,
          btnAlbumVideo, btnIntoAlbum, flAlbumContainer, ivAlbumBack, llRemindTitle, llTabLayout,
          loadingProgress, tvAlbumAllSelect, tvAlbumTitle, tvIntoAlbumAttention, waitProgress);
    }
    // getResourceName gives the id's full package:type/entry name, so the message shows the
    // resource name rather than the raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
