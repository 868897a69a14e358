/*
 * Gives typed access to the three required children of the activity_image_super_layout layout: an
 * ImageView, a PhotoView and a TextView, under a FitsRelativeLayout root. inflate builds the
 * layout and hands its root to bind, which finds each child by id and then passes them with the
 * root to the constructor. If a child is absent, binding ends with an exception naming that
 * child's resource id.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.app.R;
import com.dalterex.app.ui.widget.photoviewer.PhotoView;
import com.dalterex.base.widget.FitsRelativeLayout;

public final class ActivityImageSuperLayoutBinding implements ViewBinding {
  @NonNull
  public final FitsRelativeLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final PhotoView superImageView;

  @NonNull
  public final TextView tvHeadCenterTitle;

  public ActivityImageSuperLayoutBinding(@NonNull FitsRelativeLayout rootView,
      @NonNull ImageView btnBack, @NonNull PhotoView superImageView,
      @NonNull TextView tvHeadCenterTitle) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.superImageView = superImageView;
    this.tvHeadCenterTitle = tvHeadCenterTitle;
  }

  @Override
  @NonNull
  public FitsRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityImageSuperLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityImageSuperLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the returned view is the layout root and not the parent; when
    // attaching is requested, addView does it afterwards.
    View root = inflater.inflate(R.layout.activity_image_super_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityImageSuperLayoutBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out to the error.
    int id;
    // If super_image_view is absent, id still holds R.id.super_image_view when the block is left,
    // so the message names it, and tv_head_center_title is never checked.
    missingId: {
      id = R.id.btn_back;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.super_image_view;
      PhotoView superImageView = ViewBindings.findChildViewById(rootView, id);
      if (superImageView == null) {
        break missingId;
      }

      id = R.id.tv_head_center_title;
      TextView tvHeadCenterTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHeadCenterTitle == null) {
        break missingId;
      }

      // Succeeds only when the root is a FitsRelativeLayout; otherwise a ClassCastException is
      // thrown.
      return new ActivityImageSuperLayoutBinding((FitsRelativeLayout) rootView, btnBack,
          superImageView, tvHeadCenterTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
