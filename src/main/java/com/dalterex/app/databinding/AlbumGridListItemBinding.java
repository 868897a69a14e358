/*
 * Binds the views of the album_grid_list_item layout to typed fields, so callers reach them
 * without repeated lookups. Both inflate overloads create the view tree and pass its root to bind.
 * Callers that already hold an inflated view can call bind directly. bind finds twelve required
 * children inside a LinearLayout root and passes them, with the root, to the constructor. A layout
 * missing any of them fails when bind runs, not at first use.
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

public final class AlbumGridListItemBinding implements ViewBinding {
  /**
   * Root of the inflated layout. bind casts the given view to LinearLayout, so a root of any other
   * type fails there with a ClassCastException.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView fileCoverImg;

  @NonNull
  public final RelativeLayout itemImageLayout;

  @NonNull
  public final ImageView ivCloudStatus;

  @NonNull
  public final TextView positionInd;

  @NonNull
  public final RelativeLayout rlVideoInfoContain;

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
   * Stores the references exactly as given and checks nothing itself; bind is the path that
   * verifies every child exists before calling it.
   */
  public AlbumGridListItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView fileCoverImg,
      @NonNull RelativeLayout itemImageLayout, @NonNull ImageView ivCloudStatus,
      @NonNull TextView positionInd, @NonNull RelativeLayout rlVideoInfoContain,
      @NonNull RoundProgressBar roundProgressBar, @NonNull ImageView selectTagImgNew,
      @NonNull TextView tvFileItemDownload, @NonNull TextView tvTime,
      @NonNull TextView videoDurationTxt, @NonNull TextView videoSizeTxt,
      @NonNull ImageView videoTypeInd) {
    this.rootView = rootView;
    this.fileCoverImg = fileCoverImg;
    this.itemImageLayout = itemImageLayout;
    this.ivCloudStatus = ivCloudStatus;
    this.positionInd = positionInd;
    this.rlVideoInfoContain = rlVideoInfoContain;
    this.roundProgressBar = roundProgressBar;
    this.selectTagImgNew = selectTagImgNew;
    this.tvFileItemDownload = tvFileItemDownload;
    this.tvTime = tvTime;
    this.videoDurationTxt = videoDurationTxt;
    this.videoSizeTxt = videoSizeTxt;
    this.videoTypeInd = videoTypeInd;
  }

  /**
   * Narrows the ViewBinding return type to LinearLayout so callers can use the root without a
   * cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the root gets no parent-derived layout
   * params and the caller must add it to a container itself.
   */
  @NonNull
  public static AlbumGridListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates with attachToRoot false and attaches by hand afterwards, so bind receives the
   * layout's own root rather than the parent that an attaching inflate would return. Passing
   * parent still lets the inflater build layout params for the root. attachToParent true with a
   * null parent fails at addView.
   */
  @NonNull
  public static AlbumGridListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.album_grid_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlbumGridListItemBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its resource name.
    int id;
    // The labeled block lets any failed lookup jump straight to the error code below. Checks run
    // in the fixed order shown, so if both tv_time and video_size_txt are absent, the break after
    // the tv_time lookup fires and only tv_time is named.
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

      id = R.id.iv_cloud_status;
      ImageView ivCloudStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivCloudStatus == null) {
        break missingId;
      }

      id = R.id.position_ind;
      TextView positionInd = ViewBindings.findChildViewById(rootView, id);
      if (positionInd == null) {
        break missingId;
      }

      id = R.id.rl_video_info_contain;
      RelativeLayout rlVideoInfoContain = ViewBindings.findChildViewById(rootView, id);
      if (rlVideoInfoContain == null) {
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

      // Reached only when all twelve lookups found a view; the cast assumes the layout root is a
      // LinearLayout.
      return new AlbumGridListItemBinding((LinearLayout) rootView, fileCoverImg, itemImageLayout,
          ivCloudStatus, positionInd, rlVideoInfoContain, roundProgressBar, selectTagImgNew,
          tvFileItemDownload, tvTime, videoDurationTxt, videoSizeTxt, videoTypeInd);
    }
    // id still holds the ID whose lookup failed; getResourceName turns it into the full
    // package:type/entry form, ending for example in id/tv_time.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
