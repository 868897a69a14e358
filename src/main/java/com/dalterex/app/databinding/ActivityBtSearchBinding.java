/*
 * Binds the bt search screen, a ConstraintLayout holding a status icon and texts, an operate
 * control of type RoundTextView, a list and an included title bar. inflate builds
 * R.layout.activity_bt_search, adds it to the parent only when asked, and hands the root to bind.
 * bind resolves six ids in order and builds the instance, or throws on the first miss.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.csdn.roundview.RoundTextView;
import com.dalterex.app.R;

public final class ActivityBtSearchBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * The included title bar is kept as a plain View, so its children are reached through it rather
   * than through fields of this class.
   */
  @NonNull
  public final View includeTitleBack;

  @NonNull
  public final ImageView ivBtStatus;

  @NonNull
  public final RecyclerView rvBtList;

  @NonNull
  public final RoundTextView tvBtOperate;

  @NonNull
  public final TextView tvBtStatus;

  @NonNull
  public final TextView tvBtStatusDesc;

  public ActivityBtSearchBinding(@NonNull ConstraintLayout rootView,
      @NonNull View includeTitleBack, @NonNull ImageView ivBtStatus,
      @NonNull RecyclerView rvBtList, @NonNull RoundTextView tvBtOperate,
      @NonNull TextView tvBtStatus, @NonNull TextView tvBtStatusDesc) {
    this.rootView = rootView;
    this.includeTitleBack = includeTitleBack;
    this.ivBtStatus = ivBtStatus;
    this.rvBtList = rvBtList;
    this.tvBtOperate = tvBtOperate;
    this.tvBtStatus = tvBtStatus;
    this.tvBtStatusDesc = tvBtStatusDesc;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBtSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBtSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false here so the returned view is the layout root; addView below does the
    // attaching when requested.
    View root = inflater.inflate(R.layout.activity_bt_search, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBtSearchBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Six lookups run top to bottom, and the first null breaks to the error path with id naming
    // it; a missing rv_bt_list stops the search before tv_bt_operate.
    missingId: {
      id = R.id.include_title_back;
      View includeTitleBack = ViewBindings.findChildViewById(rootView, id);
      if (includeTitleBack == null) {
        break missingId;
      }

      id = R.id.iv_bt_status;
      ImageView ivBtStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivBtStatus == null) {
        break missingId;
      }

      id = R.id.rv_bt_list;
      RecyclerView rvBtList = ViewBindings.findChildViewById(rootView, id);
      if (rvBtList == null) {
        break missingId;
      }

      id = R.id.tv_bt_operate;
      // The operate control must be a RoundTextView; a view of another type under this id fails at
      // this assignment with ClassCastException.
      RoundTextView tvBtOperate = ViewBindings.findChildViewById(rootView, id);
      if (tvBtOperate == null) {
        break missingId;
      }

      id = R.id.tv_bt_status;
      TextView tvBtStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvBtStatus == null) {
        break missingId;
      }

      id = R.id.tv_bt_status_desc;
      TextView tvBtStatusDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvBtStatusDesc == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed.
      return new ActivityBtSearchBinding((ConstraintLayout) rootView, includeTitleBack, ivBtStatus,
          rvBtList, tvBtOperate, tvBtStatus, tvBtStatusDesc);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
