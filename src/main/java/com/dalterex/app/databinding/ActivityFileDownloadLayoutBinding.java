/*
 * Binds the activity_file_download_layout views to typed fields: a RecyclerView list, a statis
 * info text, a cancel text and a header title, plus the root kept under a second field. bind casts
 * the root first, then resolves the four children by id in order. It either builds the holder or
 * throws with the first missing id's resource name.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.app.R;
import com.dalterex.base.widget.FitsLinearLayout;

public final class ActivityFileDownloadLayoutBinding implements ViewBinding {
  @NonNull
  public final FitsLinearLayout rootView;

  /**
   * Holds the same object as rootView, set from the one cast in bind.
   */
  @NonNull
  public final FitsLinearLayout activityFileDownloadLayout;

  @NonNull
  public final RecyclerView dowloadFileListview;

  @NonNull
  public final TextView downStatisInfo;

  @NonNull
  public final TextView downloadCancelBtn;

  @NonNull
  public final TextView tvHeadCenterTitle;

  public ActivityFileDownloadLayoutBinding(@NonNull FitsLinearLayout rootView,
      @NonNull FitsLinearLayout activityFileDownloadLayout,
      @NonNull RecyclerView dowloadFileListview, @NonNull TextView downStatisInfo,
      @NonNull TextView downloadCancelBtn, @NonNull TextView tvHeadCenterTitle) {
    this.rootView = rootView;
    this.activityFileDownloadLayout = activityFileDownloadLayout;
    this.dowloadFileListview = dowloadFileListview;
    this.downStatisInfo = downStatisInfo;
    this.downloadCancelBtn = downloadCancelBtn;
    this.tvHeadCenterTitle = tvHeadCenterTitle;
  }

  @Override
  @NonNull
  public FitsLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFileDownloadLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached tree; the caller must place getRoot in a view hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFileDownloadLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the root's layout_ attributes resolve against it even when not attached.
    // addView then attaches the root only on request.
    View root = inflater.inflate(R.layout.activity_file_download_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFileDownloadLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child view that is missing.
    int id;
    missingId: {
      FitsLinearLayout activityFileDownloadLayout = (FitsLinearLayout) rootView;

      // If dowload_file_listview is absent, id already holds its value when the block breaks, so
      // the message names that id.
      id = R.id.dowload_file_listview;
      RecyclerView dowloadFileListview = ViewBindings.findChildViewById(rootView, id);
      if (dowloadFileListview == null) {
        break missingId;
      }

      id = R.id.down_statis_info;
      TextView downStatisInfo = ViewBindings.findChildViewById(rootView, id);
      if (downStatisInfo == null) {
        break missingId;
      }

      id = R.id.download_cancel_btn;
      TextView downloadCancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (downloadCancelBtn == null) {
        break missingId;
      }

      // tv_head_center_title is checked last, so it is reported only when the three views before
      // it were all found.
      id = R.id.tv_head_center_title;
      TextView tvHeadCenterTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHeadCenterTitle == null) {
        break missingId;
      }

      // All four lookups succeeded; the holder is built with the root passed twice.
      return new ActivityFileDownloadLayoutBinding((FitsLinearLayout) rootView,
          activityFileDownloadLayout, dowloadFileListview, downStatisInfo, downloadCancelBtn,
          tvHeadCenterTitle);
    }
    // The resource name replaces the raw int in the message, for example
    // com.dalterex.app:id/download_cancel_btn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
