/*
 * Gives typed access to the views of the album tab layout so that code using it can reach each one
 * without its own lookups. inflate builds the view tree from the album_tab_fragment_layout
 * resource, attaches it to a parent if asked, and passes the root to bind. bind can also be called
 * directly on a tree that is already inflated. It resolves 34 descendant views by ID in a fixed
 * sequence, then hands them to the constructor. An instance holds only final view references that
 * are set once, so it keeps no other state between calls.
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

/**
 * The only way to obtain an instance with checked views is through bind. The public constructor
 * accepts whatever it is given, so every view that bind returns has passed its own null check
 * first.
 */
public final class AlbumTabFragmentLayoutBinding implements ViewBinding {
  /**
   * This is the root that bind received, cast to RelativeLayout. The fields below are its
   * descendants, not copies of them.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout actionBarLayout;

  /**
   * The audio, image, pip, video and warn groups each have the same five views: a more layout, a
   * num and a title text, an area layout and a file list container. Renaming or removing one of
   * them in the layout means changing its field, the constructor parameter and the lookup in bind
   * together.
   */
  @NonNull
  public final RelativeLayout albumAudioGroupMoreLayout;

  @NonNull
  public final TextView albumAudioGroupNum;

  @NonNull
  public final TextView albumAudioGroupTitle;

  @NonNull
  public final RelativeLayout albumImageGroupMoreLayout;

  @NonNull
  public final TextView albumImageGroupNum;

  @NonNull
  public final TextView albumImageGroupTitle;

  @NonNull
  public final RelativeLayout albumPipGroupMoreLayout;

  @NonNull
  public final TextView albumPipGroupNum;

  @NonNull
  public final TextView albumPipGroupTitle;

  @NonNull
  public final LinearLayout albumTabContainer;

  @NonNull
  public final RelativeLayout albumVideoGroupMoreLayout;

  @NonNull
  public final TextView albumVideoGroupNum;

  @NonNull
  public final TextView albumVideoGroupTitle;

  @NonNull
  public final RelativeLayout albumWarnGroupMoreLayout;

  @NonNull
  public final TextView albumWarnGroupNum;

  @NonNull
  public final TextView albumWarnGroupTitle;

  @NonNull
  public final LinearLayout audioAreaLayout;

  @NonNull
  public final LinearLayout audioFileListContainer;

  @NonNull
  public final LinearLayout emptyLayout;

  @NonNull
  public final LinearLayout imageAreaLayout;

  @NonNull
  public final LinearLayout imageFileListContainer;

  @NonNull
  public final ImageView albumListDisplayEmptyImage;

  @NonNull
  public final ImageView baiduPanImage;

  /**
   * loadingProgress is a ProgressBar while waitProgress is a LinearLayout. Each declared type must
   * match the element in the layout, because the generic lookup in bind is cast to the local
   * variable's type and a mismatch fails there with a ClassCastException.
   */
  @NonNull
  public final ProgressBar loadingProgress;

  @NonNull
  public final LinearLayout pipAreaLayout;

  @NonNull
  public final LinearLayout pipFileListContainer;

  @NonNull
  public final TextView albumListDisplayEmptyText;

  @NonNull
  public final TextView localAlbumTips;

  @NonNull
  public final LinearLayout videoAreaLayout;

  @NonNull
  public final LinearLayout videoFileListContainer;

  @NonNull
  public final LinearLayout waitProgress;

  @NonNull
  public final LinearLayout warnAreaLayout;

  @NonNull
  public final LinearLayout warnFileListContainer;

  /**
   * The parameters are positional and many share a type. Swapping two TextView or LinearLayout
   * arguments still compiles and silently binds the wrong views, so the order here must stay
   * aligned with the call at the end of bind.
   */
  public AlbumTabFragmentLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout actionBarLayout, @NonNull RelativeLayout albumAudioGroupMoreLayout,
      @NonNull TextView albumAudioGroupNum, @NonNull TextView albumAudioGroupTitle,
      @NonNull RelativeLayout albumImageGroupMoreLayout, @NonNull TextView albumImageGroupNum,
      @NonNull TextView albumImageGroupTitle, @NonNull RelativeLayout albumPipGroupMoreLayout,
      @NonNull TextView albumPipGroupNum, @NonNull TextView albumPipGroupTitle,
      @NonNull LinearLayout albumTabContainer, @NonNull RelativeLayout albumVideoGroupMoreLayout,
      @NonNull TextView albumVideoGroupNum, @NonNull TextView albumVideoGroupTitle,
      @NonNull RelativeLayout albumWarnGroupMoreLayout, @NonNull TextView albumWarnGroupNum,
      @NonNull TextView albumWarnGroupTitle, @NonNull LinearLayout audioAreaLayout,
      @NonNull LinearLayout audioFileListContainer, @NonNull LinearLayout emptyLayout,
      @NonNull LinearLayout imageAreaLayout, @NonNull LinearLayout imageFileListContainer,
      @NonNull ImageView albumListDisplayEmptyImage, @NonNull ImageView baiduPanImage,
      @NonNull ProgressBar loadingProgress, @NonNull LinearLayout pipAreaLayout,
      @NonNull LinearLayout pipFileListContainer, @NonNull TextView albumListDisplayEmptyText,
      @NonNull TextView localAlbumTips, @NonNull LinearLayout videoAreaLayout,
      @NonNull LinearLayout videoFileListContainer, @NonNull LinearLayout waitProgress,
      @NonNull LinearLayout warnAreaLayout, @NonNull LinearLayout warnFileListContainer) {
    // These are plain reference assignments with no validation. The @NonNull marks are annotations
    // and are not enforced at runtime here.
    this.rootView = rootView;
    this.actionBarLayout = actionBarLayout;
    this.albumAudioGroupMoreLayout = albumAudioGroupMoreLayout;
    this.albumAudioGroupNum = albumAudioGroupNum;
    this.albumAudioGroupTitle = albumAudioGroupTitle;
    this.albumImageGroupMoreLayout = albumImageGroupMoreLayout;
    this.albumImageGroupNum = albumImageGroupNum;
    this.albumImageGroupTitle = albumImageGroupTitle;
    this.albumPipGroupMoreLayout = albumPipGroupMoreLayout;
    this.albumPipGroupNum = albumPipGroupNum;
    this.albumPipGroupTitle = albumPipGroupTitle;
    this.albumTabContainer = albumTabContainer;
    this.albumVideoGroupMoreLayout = albumVideoGroupMoreLayout;
    this.albumVideoGroupNum = albumVideoGroupNum;
    this.albumVideoGroupTitle = albumVideoGroupTitle;
    this.albumWarnGroupMoreLayout = albumWarnGroupMoreLayout;
    this.albumWarnGroupNum = albumWarnGroupNum;
    this.albumWarnGroupTitle = albumWarnGroupTitle;
    this.audioAreaLayout = audioAreaLayout;
    this.audioFileListContainer = audioFileListContainer;
    this.emptyLayout = emptyLayout;
    this.imageAreaLayout = imageAreaLayout;
    this.imageFileListContainer = imageFileListContainer;
    this.albumListDisplayEmptyImage = albumListDisplayEmptyImage;
    this.baiduPanImage = baiduPanImage;
    this.loadingProgress = loadingProgress;
    this.pipAreaLayout = pipAreaLayout;
    this.pipFileListContainer = pipFileListContainer;
    this.albumListDisplayEmptyText = albumListDisplayEmptyText;
    this.localAlbumTips = localAlbumTips;
    this.videoAreaLayout = videoAreaLayout;
    this.videoFileListContainer = videoFileListContainer;
    this.waitProgress = waitProgress;
    this.warnAreaLayout = warnAreaLayout;
    this.warnFileListContainer = warnFileListContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlbumTabFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, LayoutInflater does not generate LayoutParams for the root. Any layout_
    // attributes on the root element then have no effect until the view is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlbumTabFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The call always passes false, so LayoutInflater returns the layout's own root instead of the
    // parent. The parent is still used to build fitting LayoutParams, and the explicit addView
    // below performs the attachment.
    View root = inflater.inflate(R.layout.album_tab_fragment_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attachment, so a missing view throws only once the tree has already been
    // added to the parent.
    return bind(root);
  }

  @NonNull
  public static AlbumTabFragmentLayoutBinding bind(@NonNull View rootView) {
    // Every required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // This is a labelled block rather than a loop. Every break jumps past the return to the
    // throwing code below. Because id is reassigned just before each lookup, it still holds the ID
    // that failed. For example, if album_pip_group_num is absent, the ninth lookup breaks, the
    // remaining 25 are skipped, and the message names that ID.
    missingId: {
      id = R.id.acitonbar_layout;
      // ViewBindings.findChildViewById calls findViewById on each direct child of rootView. It
      // therefore finds nested descendants but never matches rootView itself, and with duplicate
      // IDs the first child subtree that contains one wins.
      RelativeLayout actionBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionBarLayout == null) {
        break missingId;
      }

      id = R.id.album_audio_group_more_layout;
      RelativeLayout albumAudioGroupMoreLayout = ViewBindings.findChildViewById(rootView, id);
      if (albumAudioGroupMoreLayout == null) {
        break missingId;
      }

      id = R.id.album_audio_group_num;
      TextView albumAudioGroupNum = ViewBindings.findChildViewById(rootView, id);
      if (albumAudioGroupNum == null) {
        break missingId;
      }

      id = R.id.album_audio_group_title;
      TextView albumAudioGroupTitle = ViewBindings.findChildViewById(rootView, id);
      if (albumAudioGroupTitle == null) {
        break missingId;
      }

      id = R.id.album_image_group_more_layout;
      RelativeLayout albumImageGroupMoreLayout = ViewBindings.findChildViewById(rootView, id);
      if (albumImageGroupMoreLayout == null) {
        break missingId;
      }

      id = R.id.album_image_group_num;
      TextView albumImageGroupNum = ViewBindings.findChildViewById(rootView, id);
      if (albumImageGroupNum == null) {
        break missingId;
      }

      id = R.id.album_image_group_title;
      TextView albumImageGroupTitle = ViewBindings.findChildViewById(rootView, id);
      if (albumImageGroupTitle == null) {
        break missingId;
      }

      id = R.id.album_pip_group_more_layout;
      RelativeLayout albumPipGroupMoreLayout = ViewBindings.findChildViewById(rootView, id);
      if (albumPipGroupMoreLayout == null) {
        break missingId;
      }

      id = R.id.album_pip_group_num;
      TextView albumPipGroupNum = ViewBindings.findChildViewById(rootView, id);
      if (albumPipGroupNum == null) {
        break missingId;
      }

      id = R.id.album_pip_group_title;
      TextView albumPipGroupTitle = ViewBindings.findChildViewById(rootView, id);
      if (albumPipGroupTitle == null) {
        break missingId;
      }

      id = R.id.album_tab_container;
      LinearLayout albumTabContainer = ViewBindings.findChildViewById(rootView, id);
      if (albumTabContainer == null) {
        break missingId;
      }

      id = R.id.album_video_group_more_layout;
      RelativeLayout albumVideoGroupMoreLayout = ViewBindings.findChildViewById(rootView, id);
      if (albumVideoGroupMoreLayout == null) {
        break missingId;
      }

      id = R.id.album_video_group_num;
      TextView albumVideoGroupNum = ViewBindings.findChildViewById(rootView, id);
      if (albumVideoGroupNum == null) {
        break missingId;
      }

      id = R.id.album_video_group_title;
      TextView albumVideoGroupTitle = ViewBindings.findChildViewById(rootView, id);
      if (albumVideoGroupTitle == null) {
        break missingId;
      }

      id = R.id.album_warn_group_more_layout;
      RelativeLayout albumWarnGroupMoreLayout = ViewBindings.findChildViewById(rootView, id);
      if (albumWarnGroupMoreLayout == null) {
        break missingId;
      }

      id = R.id.album_warn_group_num;
      TextView albumWarnGroupNum = ViewBindings.findChildViewById(rootView, id);
      if (albumWarnGroupNum == null) {
        break missingId;
      }

      id = R.id.album_warn_group_title;
      TextView albumWarnGroupTitle = ViewBindings.findChildViewById(rootView, id);
      if (albumWarnGroupTitle == null) {
        break missingId;
      }

      id = R.id.audio_area_layout;
      LinearLayout audioAreaLayout = ViewBindings.findChildViewById(rootView, id);
      if (audioAreaLayout == null) {
        break missingId;
      }

      id = R.id.audio_file_list_container;
      LinearLayout audioFileListContainer = ViewBindings.findChildViewById(rootView, id);
      if (audioFileListContainer == null) {
        break missingId;
      }

      // The lookups run in the same order as the fields and constructor parameters. Only the first
      // absent view is ever reported, even if several are missing.
      id = R.id.empty_layout;
      LinearLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = R.id.image_area_layout;
      LinearLayout imageAreaLayout = ViewBindings.findChildViewById(rootView, id);
      if (imageAreaLayout == null) {
        break missingId;
      }

      id = R.id.image_file_list_container;
      LinearLayout imageFileListContainer = ViewBindings.findChildViewById(rootView, id);
      if (imageFileListContainer == null) {
        break missingId;
      }

      id = R.id.iv_album_list_display_empty;
      ImageView albumListDisplayEmptyImage = ViewBindings.findChildViewById(rootView, id);
      if (albumListDisplayEmptyImage == null) {
        break missingId;
      }

      id = R.id.iv_baidu_pan;
      ImageView baiduPanImage = ViewBindings.findChildViewById(rootView, id);
      if (baiduPanImage == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loadingProgress = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgress == null) {
        break missingId;
      }

      id = R.id.pip_area_layout;
      LinearLayout pipAreaLayout = ViewBindings.findChildViewById(rootView, id);
      if (pipAreaLayout == null) {
        break missingId;
      }

      id = R.id.pip_file_list_container;
      LinearLayout pipFileListContainer = ViewBindings.findChildViewById(rootView, id);
      if (pipFileListContainer == null) {
        break missingId;
      }

      id = R.id.tv_album_list_display_empty;
      TextView albumListDisplayEmptyText = ViewBindings.findChildViewById(rootView, id);
      if (albumListDisplayEmptyText == null) {
        break missingId;
      }

      id = R.id.tv_local_album_tips;
      TextView localAlbumTips = ViewBindings.findChildViewById(rootView, id);
      if (localAlbumTips == null) {
        break missingId;
      }

      id = R.id.video_area_layout;
      LinearLayout videoAreaLayout = ViewBindings.findChildViewById(rootView, id);
      if (videoAreaLayout == null) {
        break missingId;
      }

      id = R.id.video_file_list_container;
      LinearLayout videoFileListContainer = ViewBindings.findChildViewById(rootView, id);
      if (videoFileListContainer == null) {
        break missingId;
      }

      id = R.id.wait_progress;
      LinearLayout waitProgress = ViewBindings.findChildViewById(rootView, id);
      if (waitProgress == null) {
        break missingId;
      }

      id = R.id.warn_area_layout;
      LinearLayout warnAreaLayout = ViewBindings.findChildViewById(rootView, id);
      if (warnAreaLayout == null) {
        break missingId;
      }

      // This is the last of the 34 checks. Reaching the next statement means every lookup returned
      // non-null.
      id = R.id.warn_file_list_container;
      LinearLayout warnFileListContainer = ViewBindings.findChildViewById(rootView, id);
      if (warnFileListContainer == null) {
        break missingId;
      }

      // The cast happens only after all children are found. A root that is not a RelativeLayout
      // therefore fails with a ClassCastException rather than the missing-view message.
      return new AlbumTabFragmentLayoutBinding((RelativeLayout) rootView, actionBarLayout,
          albumAudioGroupMoreLayout, albumAudioGroupNum, albumAudioGroupTitle,
          albumImageGroupMoreLayout, albumImageGroupNum, albumImageGroupTitle,
          albumPipGroupMoreLayout, albumPipGroupNum, albumPipGroupTitle, albumTabContainer,
          albumVideoGroupMoreLayout, albumVideoGroupNum, albumVideoGroupTitle,
          albumWarnGroupMoreLayout, albumWarnGroupNum, albumWarnGroupTitle, audioAreaLayout,
          audioFileListContainer, emptyLayout, imageAreaLayout, imageFileListContainer,
          albumListDisplayEmptyImage, baiduPanImage, loadingProgress, pipAreaLayout,
          pipFileListContainer, albumListDisplayEmptyText, localAlbumTips, videoAreaLayout,
          videoFileListContainer, waitProgress, warnAreaLayout, warnFileListContainer);
    }
    // getResourceName returns the full name in package:id/entry form, which makes the error point
    // to a specific ID in the layout. The id variable always holds a valid resource ID here,
    // because it was assigned from R.id just before the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view throws instead of returning null or a partly filled binding. Callers
    // therefore never see an instance with an absent field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
