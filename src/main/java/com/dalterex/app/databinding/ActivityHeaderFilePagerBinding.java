/*
 * Binds the activity_header_file_pager layout, whose root is a FitsLinearLayout, to typed final
 * fields. inflate passes the inflated root to bind, which looks up five children by ID in order
 * and throws naming the first one that is absent. The container field is not looked up; it is the
 * root itself.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.app.R;
import com.dalterex.base.widget.FitsLinearLayout;

public final class ActivityHeaderFilePagerBinding implements ViewBinding {
  @NonNull
  public final FitsLinearLayout root;

  @NonNull
  public final RelativeLayout actionbarLayout;

  /**
   * Refers to the same object as root, because bind passes rootView for both, so either field
   * reaches one view.
   */
  @NonNull
  public final FitsLinearLayout container;

  @NonNull
  public final ImageView btnAlbumPageBack;

  @NonNull
  public final ImageView btnTitleAlbumDelete;

  @NonNull
  public final ImageView ivResHit;

  @NonNull
  public final TextView tvAlbumTitle;

  public ActivityHeaderFilePagerBinding(@NonNull FitsLinearLayout root,
      @NonNull RelativeLayout actionbarLayout, @NonNull FitsLinearLayout container,
      @NonNull ImageView btnAlbumPageBack, @NonNull ImageView btnTitleAlbumDelete,
      @NonNull ImageView ivResHit, @NonNull TextView tvAlbumTitle) {
    this.root = root;
    this.actionbarLayout = actionbarLayout;
    this.container = container;
    this.btnAlbumPageBack = btnAlbumPageBack;
    this.btnTitleAlbumDelete = btnTitleAlbumDelete;
    this.ivResHit = ivResHit;
    this.tvAlbumTitle = tvAlbumTitle;
  }

  @Override
  @NonNull
  public FitsLinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityHeaderFilePagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHeaderFilePagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that bind receives the layout root. When attachToParent is
    // true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.activity_header_file_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHeaderFilePagerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The lookup uses the resource ID acitonbar_layout while the field is actionbarLayout, so
      // any change to that ID in the layout must be matched here.
      id = R.id.acitonbar_layout;
      RelativeLayout actionbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionbarLayout == null) {
        break missingId;
      }

      // The cast comes after the first lookup. If acitonbar_layout is missing, the missing-ID
      // error is raised first; otherwise a root that is not a FitsLinearLayout throws
      // ClassCastException here.
      FitsLinearLayout container = (FitsLinearLayout) rootView;

      id = R.id.btn_album_page_back;
      ImageView btnAlbumPageBack = ViewBindings.findChildViewById(rootView, id);
      if (btnAlbumPageBack == null) {
        break missingId;
      }

      id = R.id.btn_title_album_delete;
      ImageView btnTitleAlbumDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnTitleAlbumDelete == null) {
        break missingId;
      }

      id = R.id.iv_res_hit;
      ImageView ivResHit = ViewBindings.findChildViewById(rootView, id);
      if (ivResHit == null) {
        break missingId;
      }

      id = R.id.tv_album_title;
      TextView tvAlbumTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAlbumTitle == null) {
        break missingId;
      }

      return new ActivityHeaderFilePagerBinding((FitsLinearLayout) rootView, actionbarLayout,
          container, btnAlbumPageBack, btnTitleAlbumDelete, ivResHit, tvAlbumTitle);
    }
    // id still holds the lookup that failed, for example tv_album_title when only that view is
    // absent, and it is resolved to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
