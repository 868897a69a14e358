/*
 * Gives typed, final references to the views of the album_grid_cloud_item layout: ten children
 * under a LinearLayout root. Both inflate overloads build the tree and pass it to bind, which
 * looks up each child by ID and builds the object only once all ten are found. Each instance is
 * tied to the one tree it was bound from; binding another tree needs another call to bind.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.app.R;
import com.dalterex.base.widget.progress.RoundProgressBar;

public final class AlbumGridCloudItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView fileCoverImg;

  @NonNull
  public final RelativeLayout itemImageLayout;

  @NonNull
  public final TextView positionInd;

  /**
   * bind's generic lookup casts to RoundProgressBar, so a view of another class under this ID
   * throws ClassCastException.
   */
  @NonNull
  public final RoundProgressBar roundProgressBar;

  @NonNull
  public final ImageView selectTagImgNew;

  @NonNull
  public final TextView tvFileItemDownload;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView videoDurationTxt;

  @NonNull
  public final TextView videoSizeTxt;

  @NonNull
  public final ImageView videoTypeInd;

  /**
   * Stores the eleven references without checks; only bind verifies that each ID was found.
   */
  public AlbumGridCloudItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView fileCoverImg, @NonNull RelativeLayout itemImageLayout,
      @NonNull TextView positionInd, @NonNull RoundProgressBar roundProgressBar,
      @NonNull ImageView selectTagImgNew, @NonNull TextView tvFileItemDownload,
      @NonNull TextView tvTime, @NonNull TextView videoDurationTxt,
      @NonNull TextView videoSizeTxt, @NonNull ImageView videoTypeInd) {
    this.rootView = rootView;
    this.fileCoverImg = fileCoverImg;
    this.itemImageLayout = itemImageLayout;
    this.positionInd = positionInd;
    this.roundProgressBar = roundProgressBar;
    this.selectTagImgNew = selectTagImgNew;
    this.tvFileItemDownload = tvFileItemDownload;
    this.tvTime = tvTime;
    this.videoDurationTxt = videoDurationTxt;
    this.videoSizeTxt = videoSizeTxt;
    this.videoTypeInd = videoTypeInd;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlbumGridCloudItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root's layout attributes are not turned into layout params until the
    // view is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlbumGridCloudItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only informs the layout params here; the manual addView attaches when asked and
    // throws if parent is null while attachToParent is true.
    View root = inflater.inflate(R.layout.album_grid_cloud_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlbumGridCloudItemBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first one missing ends in an exception naming its ID.
    int id;
    // A failed lookup breaks out here with id naming the missing view; nothing built so far is
    // kept, since the locals go out of scope.
    missingId: {
      id = R.id.file_cover_img;
      ImageView fileCoverImg = ViewBindings.findChildViewById(rootView, id);
      if (fileCoverImg == null) {
        break missingId;
      }

      id = R.id.item_image_layout;
      RelativeLayout itemImageLayout = ViewBindings.findChildViewById(rootView, id);
      if (itemImageLayout == null) {
        break missingId;
      }

      id = R.id.position_ind;
      TextView positionInd = ViewBindings.findChildViewById(rootView, id);
      if (positionInd == null) {
        break missingId;
      }

      id = R.id.round_progress_bar;
      RoundProgressBar roundProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (roundProgressBar == null) {
        break missingId;
      }

      id = R.id.select_tag_img_new;
      ImageView selectTagImgNew = ViewBindings.findChildViewById(rootView, id);
      if (selectTagImgNew == null) {
        break missingId;
      }

      // If this sixth lookup fails, the five views already found are dropped and the message names
      // tv_file_item_download.
      id = R.id.tv_file_item_download;
      TextView tvFileItemDownload = ViewBindings.findChildViewById(rootView, id);
      if (tvFileItemDownload == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.video_duration_txt;
      TextView videoDurationTxt = ViewBindings.findChildViewById(rootView, id);
      if (videoDurationTxt == null) {
        break missingId;
      }

      id = R.id.video_size_txt;
      TextView videoSizeTxt = ViewBindings.findChildViewById(rootView, id);
      if (videoSizeTxt == null) {
        break missingId;
      }

      id = R.id.video_type_ind;
      ImageView videoTypeInd = ViewBindings.findChildViewById(rootView, id);
      if (videoTypeInd == null) {
        break missingId;
      }

      // The root is cast only now, so a root that is not a LinearLayout fails with
      // ClassCastException after all ten lookups succeed.
      return new AlbumGridCloudItemBinding((LinearLayout) rootView, fileCoverImg, itemImageLayout,
          positionInd, roundProgressBar, selectTagImgNew, tvFileItemDownload, tvTime,
          videoDurationTxt, videoSizeTxt, videoTypeInd);
    }
    // getResourceName yields the package:type/entry form of the ID, so the message names the
    // missing view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
