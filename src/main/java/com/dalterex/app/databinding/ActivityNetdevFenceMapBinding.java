/*
 * Binds the activity_netdev_fence_map layout, rooted in a FitsRelativeLayout, to twelve required
 * children: a LinearLayout, a VMapView and ten TextViews. The inflate overloads create the tree
 * and end in bind. bind resolves each child under the root in a fixed order and either builds the
 * binding or throws a NullPointerException naming the first child it could not find. The binding
 * holds only final references, set once by the constructor, to views in the inflated tree.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.app.R;
import com.dalterex.app.core.libs.maps.VMapView;
import com.dalterex.base.widget.FitsRelativeLayout;

public final class ActivityNetdevFenceMapBinding implements ViewBinding {
  @NonNull
  public final FitsRelativeLayout rootView;

  @NonNull
  public final LinearLayout llFenceDetail;

  @NonNull
  public final VMapView mapview;

  @NonNull
  public final TextView tvBtnDel;

  @NonNull
  public final TextView tvBtnSave;

  @NonNull
  public final TextView tvLocationDetail;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvRadius1km;

  @NonNull
  public final TextView tvRadius2k;

  @NonNull
  public final TextView tvRadius500m;

  @NonNull
  public final TextView tvRadius5k;

  @NonNull
  public final TextView tvTypeIn;

  @NonNull
  public final TextView tvTypeOut;

  /**
   * Takes the twelve children in the same order bind finds them. It stores them without checking
   * for null, so the non-null guarantee comes from bind.
   */
  public ActivityNetdevFenceMapBinding(@NonNull FitsRelativeLayout rootView,
      @NonNull LinearLayout llFenceDetail, @NonNull VMapView mapview, @NonNull TextView tvBtnDel,
      @NonNull TextView tvBtnSave, @NonNull TextView tvLocationDetail, @NonNull TextView tvName,
      @NonNull TextView tvRadius1km, @NonNull TextView tvRadius2k, @NonNull TextView tvRadius500m,
      @NonNull TextView tvRadius5k, @NonNull TextView tvTypeIn, @NonNull TextView tvTypeOut) {
    this.rootView = rootView;
    this.llFenceDetail = llFenceDetail;
    this.mapview = mapview;
    this.tvBtnDel = tvBtnDel;
    this.tvBtnSave = tvBtnSave;
    this.tvLocationDetail = tvLocationDetail;
    this.tvName = tvName;
    this.tvRadius1km = tvRadius1km;
    this.tvRadius2k = tvRadius2k;
    this.tvRadius500m = tvRadius500m;
    this.tvRadius5k = tvRadius5k;
    this.tvTypeIn = tvTypeIn;
    this.tvTypeOut = tvTypeOut;
  }

  @Override
  @NonNull
  public FitsRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNetdevFenceMapBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false). The root is built without a parent, so its own
    // layout_ attributes are not turned into layout params, and the caller attaches it later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNetdevFenceMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing attachToRoot as true would make the inflater return the parent rather than the new
    // root, so this always passes false and attaches separately.
    View root = inflater.inflate(R.layout.activity_netdev_fence_map, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true fails here with NullPointerException, before bind
      // runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNetdevFenceMapBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.ll_fence_detail;
      LinearLayout llFenceDetail = ViewBindings.findChildViewById(rootView, id);
      if (llFenceDetail == null) {
        break missingId;
      }

      id = R.id.mapview;
      VMapView mapview = ViewBindings.findChildViewById(rootView, id);
      if (mapview == null) {
        break missingId;
      }

      id = R.id.tv_btn_del;
      TextView tvBtnDel = ViewBindings.findChildViewById(rootView, id);
      if (tvBtnDel == null) {
        break missingId;
      }

      id = R.id.tv_btn_save;
      TextView tvBtnSave = ViewBindings.findChildViewById(rootView, id);
      if (tvBtnSave == null) {
        break missingId;
      }

      id = R.id.tv_location_detail;
      TextView tvLocationDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvLocationDetail == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // The radius views are checked in the order written here: 1km, 2k, 500m, 5k. If
      // tv_radius_500m and tv_radius_5k were both removed, the message would name tv_radius_500m,
      // since its lookup comes first.
      id = R.id.tv_radius_1km;
      TextView tvRadius1km = ViewBindings.findChildViewById(rootView, id);
      if (tvRadius1km == null) {
        break missingId;
      }

      id = R.id.tv_radius_2k;
      TextView tvRadius2k = ViewBindings.findChildViewById(rootView, id);
      if (tvRadius2k == null) {
        break missingId;
      }

      id = R.id.tv_radius_500m;
      TextView tvRadius500m = ViewBindings.findChildViewById(rootView, id);
      if (tvRadius500m == null) {
        break missingId;
      }

      id = R.id.tv_radius_5k;
      TextView tvRadius5k = ViewBindings.findChildViewById(rootView, id);
      if (tvRadius5k == null) {
        break missingId;
      }

      id = R.id.tv_type_in;
      TextView tvTypeIn = ViewBindings.findChildViewById(rootView, id);
      if (tvTypeIn == null) {
        break missingId;
      }

      id = R.id.tv_type_out;
      // tv_type_out is the twelfth and last lookup. Reaching the return below means every field
      // will be non-null.
      TextView tvTypeOut = ViewBindings.findChildViewById(rootView, id);
      if (tvTypeOut == null) {
        break missingId;
      }

      return new ActivityNetdevFenceMapBinding((FitsRelativeLayout) rootView, llFenceDetail, mapview,
          tvBtnDel, tvBtnSave, tvLocationDetail, tvName, tvRadius1km, tvRadius2k, tvRadius500m,
          tvRadius5k, tvTypeIn, tvTypeOut);
    }
    // id still holds the last value assigned before the break, which is exactly the child that
    // returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
