/*
 * Wraps one inflated layout holding a cover ImageView, a RecyclerView, a VideoThumbSeekBar and
 * four text views, tvScreenshot, tvSelectDesc, tvTitle and tvToReportPage. Both inflate methods
 * end in bind, and bind can also take an already inflated root. bind resolves seven child ids in a
 * fixed order and throws with the first missing id's resource name, so no field of a returned
 * instance is null. Unlike the other screens in this package, no action bar view is looked up
 * here. The root must be a FitsLinearLayout, because bind casts it.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.app.R;
import com.dalterex.app.ui.widget.thumb.VideoThumbSeekBar;
import com.dalterex.base.widget.FitsLinearLayout;

public final class ActivitySelectVideoCoverBinding implements ViewBinding {
  @NonNull
  public final FitsLinearLayout rootView;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final RecyclerView rvSelectThumb;

  @NonNull
  public final TextView tvScreenshot;

  @NonNull
  public final TextView tvSelectDesc;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvToReportPage;

  @NonNull
  public final VideoThumbSeekBar videoThumbSeekBar;

  /**
   * Assigns the views unchecked; bind is the path that makes sure none is null before calling it.
   */
  public ActivitySelectVideoCoverBinding(@NonNull FitsLinearLayout rootView,
      @NonNull ImageView ivCover, @NonNull RecyclerView rvSelectThumb,
      @NonNull TextView tvScreenshot, @NonNull TextView tvSelectDesc, @NonNull TextView tvTitle,
      @NonNull TextView tvToReportPage, @NonNull VideoThumbSeekBar videoThumbSeekBar) {
    this.rootView = rootView;
    this.ivCover = ivCover;
    this.rvSelectThumb = rvSelectThumb;
    this.tvScreenshot = tvScreenshot;
    this.tvSelectDesc = tvSelectDesc;
    this.tvTitle = tvTitle;
    this.tvToReportPage = tvToReportPage;
    this.videoThumbSeekBar = videoThumbSeekBar;
  }

  /**
   * Returns the root with its concrete FitsLinearLayout type.
   */
  @Override
  @NonNull
  public FitsLinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with a null parent and without attaching, so the caller places the root, and the
   * root's XML layout params are not applied.
   */
  @NonNull
  public static ActivitySelectVideoCoverBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false; with true, addView is called on it.
   */
  @NonNull
  public static ActivitySelectVideoCoverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The fixed false stops the inflater from attaching, so the root is attached at most once.
    View root = inflater.inflate(R.layout.activity_select_video_cover, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves all seven children on every call and returns a fresh instance; the RecyclerView is
   * returned without any adapter or layout manager set.
   */
  @NonNull
  public static ActivitySelectVideoCoverBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Example: if tv_to_report_page is absent, the five lookups before it succeed, id is left at
    // R.id.tv_to_report_page, and the message names that id.
    missingId: {
      id = R.id.iv_cover;
      ImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.rv_select_thumb;
      RecyclerView rvSelectThumb = ViewBindings.findChildViewById(rootView, id);
      if (rvSelectThumb == null) {
        break missingId;
      }

      id = R.id.tv_screenshot;
      TextView tvScreenshot = ViewBindings.findChildViewById(rootView, id);
      if (tvScreenshot == null) {
        break missingId;
      }

      id = R.id.tv_select_desc;
      TextView tvSelectDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectDesc == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_to_report_page;
      TextView tvToReportPage = ViewBindings.findChildViewById(rootView, id);
      if (tvToReportPage == null) {
        break missingId;
      }

      id = R.id.video_thumb_seek_bar;
      VideoThumbSeekBar videoThumbSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (videoThumbSeekBar == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the cast throws ClassCastException if the root
      // is not a FitsLinearLayout.
      return new ActivitySelectVideoCoverBinding((FitsLinearLayout) rootView, ivCover,
          rvSelectThumb, tvScreenshot, tvSelectDesc, tvTitle, tvToReportPage, videoThumbSeekBar);
    }
    // The numeric id is converted to its resource name so the exception text names the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
