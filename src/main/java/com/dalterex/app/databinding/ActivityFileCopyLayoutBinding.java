/*
 * Binds the activity_file_copy_layout views to typed fields: a cancel text, a RecyclerView list, a
 * statis info text and a header title, plus the root under a second name. The inflate overloads
 * produce the tree and pass it to bind. bind casts the root, checks four children by id, then
 * builds the holder or throws naming the first missing id.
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

public final class ActivityFileCopyLayoutBinding implements ViewBinding {
  @NonNull
  public final FitsLinearLayout rootView;

  /**
   * The same object as rootView. bind fills both from the one root view, so they always refer to
   * the same view.
   */
  @NonNull
  public final FitsLinearLayout activityFileCopyLayout;

  @NonNull
  public final TextView copyCancelBtn;

  @NonNull
  public final RecyclerView copyFileListview;

  @NonNull
  public final TextView copyStatisInfo;

  @NonNull
  public final TextView tvHeadCenterTitle;

  public ActivityFileCopyLayoutBinding(@NonNull FitsLinearLayout rootView,
      @NonNull FitsLinearLayout activityFileCopyLayout, @NonNull TextView copyCancelBtn,
      @NonNull RecyclerView copyFileListview, @NonNull TextView copyStatisInfo,
      @NonNull TextView tvHeadCenterTitle) {
    this.rootView = rootView;
    this.activityFileCopyLayout = activityFileCopyLayout;
    this.copyCancelBtn = copyCancelBtn;
    this.copyFileListview = copyFileListview;
    this.copyStatisInfo = copyStatisInfo;
    this.tvHeadCenterTitle = tvHeadCenterTitle;
  }

  @Override
  @NonNull
  public FitsLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFileCopyLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFileCopyLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The tree is inflated detached. The root is added to parent only when attachToParent is true,
    // so parent must be non-null in that case.
    View root = inflater.inflate(R.layout.activity_file_copy_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFileCopyLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child view that is missing.
    int id;
    missingId: {
      // The root field comes from a cast, not a lookup, because findChildViewById searches only
      // below the view it is given. This cast runs first, so a root of the wrong class fails
      // before any child is checked.
      FitsLinearLayout activityFileCopyLayout = (FitsLinearLayout) rootView;

      // The lookup order decides which id is reported. With copy_cancel_btn and
      // tv_head_center_title both missing, the message names copy_cancel_btn.
      id = R.id.copy_cancel_btn;
      TextView copyCancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (copyCancelBtn == null) {
        break missingId;
      }

      id = R.id.copy_file_listview;
      RecyclerView copyFileListview = ViewBindings.findChildViewById(rootView, id);
      if (copyFileListview == null) {
        break missingId;
      }

      id = R.id.copy_statis_info;
      TextView copyStatisInfo = ViewBindings.findChildViewById(rootView, id);
      if (copyStatisInfo == null) {
        break missingId;
      }

      id = R.id.tv_head_center_title;
      TextView tvHeadCenterTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHeadCenterTitle == null) {
        break missingId;
      }

      // Reached only when all four lookups succeed. The root is passed twice, as rootView and as
      // activityFileCopyLayout.
      return new ActivityFileCopyLayoutBinding((FitsLinearLayout) rootView,
          activityFileCopyLayout, copyCancelBtn, copyFileListview, copyStatisInfo,
          tvHeadCenterTitle);
    }
    // Maps the int id to its package:type/entry resource name, such as
    // com.dalterex.app:id/copy_file_listview.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
