/*
 * Gives typed access to the video_data_tpl_list_item layout: a LinearLayout root holding a
 * RoundProgressBar, three ImageViews and a TextView. inflate builds the tree from the resource and
 * calls bind. bind resolves the five children in declaration order and throws on the first one it
 * cannot find, so a returned binding has every field set. The fields are final and assigned only
 * in the constructor.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.app.R;
import com.dalterex.base.widget.progress.RoundProgressBar;

public final class VideoDataTplListItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RoundProgressBar downloadProgress;

  /**
   * First of three image views, resolved in the order ivTplCloud, ivTplImg, ivTplMask.
   */
  @NonNull
  public final ImageView ivTplCloud;

  @NonNull
  public final ImageView ivTplImg;

  @NonNull
  public final ImageView ivTplMask;

  @NonNull
  public final TextView tvTplName;

  public VideoDataTplListItemBinding(@NonNull LinearLayout rootView,
      @NonNull RoundProgressBar downloadProgress, @NonNull ImageView ivTplCloud,
      @NonNull ImageView ivTplImg, @NonNull ImageView ivTplMask, @NonNull TextView tvTplName) {
    this.rootView = rootView;
    this.downloadProgress = downloadProgress;
    this.ivTplCloud = ivTplCloud;
    this.ivTplImg = ivTplImg;
    this.ivTplMask = ivTplMask;
    this.tvTplName = tvTplName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoDataTplListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoDataTplListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached. attachToParent true triggers a manual addView, which needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.video_data_tpl_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoDataTplListItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.download_progress;
      // findChildViewById is generic, so the cast to RoundProgressBar happens at this assignment.
      // A view of another class under this id throws ClassCastException here rather than being
      // reported as missing.
      RoundProgressBar downloadProgress = ViewBindings.findChildViewById(rootView, id);
      if (downloadProgress == null) {
        break missingId;
      }

      id = R.id.iv_tpl_cloud;
      ImageView ivTplCloud = ViewBindings.findChildViewById(rootView, id);
      if (ivTplCloud == null) {
        break missingId;
      }

      id = R.id.iv_tpl_img;
      ImageView ivTplImg = ViewBindings.findChildViewById(rootView, id);
      if (ivTplImg == null) {
        break missingId;
      }

      id = R.id.iv_tpl_mask;
      ImageView ivTplMask = ViewBindings.findChildViewById(rootView, id);
      if (ivTplMask == null) {
        break missingId;
      }

      // Last lookup, so it is reported only when the four views before it were all found.
      id = R.id.tv_tpl_name;
      TextView tvTplName = ViewBindings.findChildViewById(rootView, id);
      if (tvTplName == null) {
        break missingId;
      }

      // Reached only after all five lookups return non-null; the root cast requires a
      // LinearLayout.
      return new VideoDataTplListItemBinding((LinearLayout) rootView, downloadProgress, ivTplCloud,
          ivTplImg, ivTplMask, tvTplName);
    }
    // The id held when the labeled block exited is turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
