/*
 * Binds the activity_netdev_location layout, rooted in a FitsRelativeLayout, to eight required
 * children, including an ImageView, a VMapView and four TextViews. Data flows one way. inflate
 * creates the view tree, bind locates the children by id under its root, and the constructor
 * stores them in final fields. getRoot returns the same root that bind received.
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
import com.dalterex.app.core.libs.maps.VMapView;
import com.dalterex.base.widget.FitsRelativeLayout;

public final class ActivityNetdevLocationBinding implements ViewBinding {
  @NonNull
  public final FitsRelativeLayout rootView;

  @NonNull
  public final RelativeLayout acitonbarLayoutVer;

  @NonNull
  public final LinearLayout filelistContainer;

  @NonNull
  public final ImageView ivPlayback;

  @NonNull
  public final VMapView mapview;

  @NonNull
  public final TextView tvLocationDetail;

  @NonNull
  public final TextView tvShare;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTitle;

  /**
   * Stores the references as given without checks. Only bind guarantees that each one was actually
   * found in the root's tree.
   */
  public ActivityNetdevLocationBinding(@NonNull FitsRelativeLayout rootView,
      @NonNull RelativeLayout acitonbarLayoutVer, @NonNull LinearLayout filelistContainer,
      @NonNull ImageView ivPlayback, @NonNull VMapView mapview,
      @NonNull TextView tvLocationDetail, @NonNull TextView tvShare, @NonNull TextView tvTime,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.acitonbarLayoutVer = acitonbarLayoutVer;
    this.filelistContainer = filelistContainer;
    this.ivPlayback = ivPlayback;
    this.mapview = mapview;
    this.tvLocationDetail = tvLocationDetail;
    this.tvShare = tvShare;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FitsRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNetdevLocationBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's own layout params from the XML are not applied until the caller
    // adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNetdevLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so the returned view is the new root. Attaching, when asked,
    // happens below so that bind still receives that root.
    View root = inflater.inflate(R.layout.activity_netdev_location, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNetdevLocationBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.acitonbar_layout_ver;
      RelativeLayout acitonbarLayoutVer = ViewBindings.findChildViewById(rootView, id);
      if (acitonbarLayoutVer == null) {
        break missingId;
      }

      id = R.id.filelist_container;
      LinearLayout filelistContainer = ViewBindings.findChildViewById(rootView, id);
      if (filelistContainer == null) {
        break missingId;
      }

      // iv_playback is the only ImageView lookup. A view with this id of an unrelated class fails
      // the cast on assignment with ClassCastException rather than reaching the missing-view path.
      id = R.id.iv_playback;
      ImageView ivPlayback = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayback == null) {
        break missingId;
      }

      id = R.id.mapview;
      VMapView mapview = ViewBindings.findChildViewById(rootView, id);
      if (mapview == null) {
        break missingId;
      }

      id = R.id.tv_location_detail;
      TextView tvLocationDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvLocationDetail == null) {
        break missingId;
      }

      id = R.id.tv_share;
      TextView tvShare = ViewBindings.findChildViewById(rootView, id);
      if (tvShare == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root's cast needs it to be a FitsRelativeLayout. The children's types were already
      // fixed by their assignments above.
      return new ActivityNetdevLocationBinding((FitsRelativeLayout) rootView, acitonbarLayoutVer,
          filelistContainer, ivPlayback, mapview, tvLocationDetail, tvShare, tvTime, tvTitle);
    }
    // For example, with tv_share absent, the first five lookups succeed, the break leaves id at
    // R.id.tv_share, and the message ends with that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
