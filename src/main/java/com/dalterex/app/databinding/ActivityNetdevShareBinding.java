/*
 * Typed view references for the activity_netdev_share layout. inflate builds the tree from that
 * layout, bind finds the four required children by id beneath the FitsRelativeLayout root, and the
 * constructor stores them in final fields. Lookup stops at the first absent id, which is then
 * reported by resource name in a NullPointerException.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.app.R;
import com.dalterex.base.widget.FitsRelativeLayout;

public final class ActivityNetdevShareBinding implements ViewBinding {
  @NonNull
  public final FitsRelativeLayout rootView;

  @NonNull
  public final RelativeLayout acitonbarLayoutVer;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvShare;

  @NonNull
  public final TextView tvTitle;

  public ActivityNetdevShareBinding(@NonNull FitsRelativeLayout rootView,
      @NonNull RelativeLayout acitonbarLayoutVer, @NonNull RecyclerView recyclerView,
      @NonNull TextView tvShare, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.acitonbarLayoutVer = acitonbarLayoutVer;
    this.recyclerView = recyclerView;
    this.tvShare = tvShare;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FitsRelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Checks acitonbar_layout_ver, recycler_view, tv_share and tv_title in that order; if tv_share
   * is absent, tv_title is never looked up and the message names tv_share.
   */
  @NonNull
  public static ActivityNetdevShareBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.acitonbar_layout_ver;
      RelativeLayout acitonbarLayoutVer = ViewBindings.findChildViewById(rootView, id);
      if (acitonbarLayoutVer == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_share;
      TextView tvShare = ViewBindings.findChildViewById(rootView, id);
      if (tvShare == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root cast happens only here, after all four lookups succeed, so a root of another
      // class throws ClassCastException instead of a missing-view error.
      return new ActivityNetdevShareBinding((FitsRelativeLayout) rootView, acitonbarLayoutVer,
          recyclerView, tvShare, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ActivityNetdevShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNetdevShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false so the inflater returns the root itself; a true request
    // is handled by addView below and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_netdev_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
