/*
 * Binds the sport_vertical_map_layout resource to typed references: a RelativeLayout root plus six
 * descendants, namely a map view, open and close controls, two icons and an inner RelativeLayout.
 * Both inflate overloads end in bind, and callers that already hold an inflated root can call bind
 * directly. bind resolves every view once, so after it returns all fields are non-null and later
 * code reads them without searching the tree again. If any of the six views is absent, bind throws
 * an exception that names it instead of returning a partial binding.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.app.R;
import com.dalterex.app.core.libs.maps.VMapView;

public final class SportVerticalMapLayoutBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView ivLocation;

  @NonNull
  public final ImageView ivOffline;

  @NonNull
  public final VMapView mapview;

  @NonNull
  public final LinearLayout mapviewBtnClose;

  @NonNull
  public final ImageView mapviewBtnOpen;

  @NonNull
  public final RelativeLayout mapviewLayout;

  public SportVerticalMapLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivLocation, @NonNull ImageView ivOffline, @NonNull VMapView mapview,
      @NonNull LinearLayout mapviewBtnClose, @NonNull ImageView mapviewBtnOpen,
      @NonNull RelativeLayout mapviewLayout) {
    this.rootView = rootView;
    this.ivLocation = ivLocation;
    this.ivOffline = ivOffline;
    this.mapview = mapview;
    this.mapviewBtnClose = mapviewBtnClose;
    this.mapviewBtnOpen = mapviewBtnOpen;
    this.mapviewLayout = mapviewLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SportVerticalMapLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no layout params from a container, so attaching it later
    // needs addView with explicit params or defaults.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SportVerticalMapLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout attributes are resolved against it; attaching
    // always happens in the next step, and a true attachToParent with a null parent fails there
    // with a NullPointerException.
    View root = inflater.inflate(R.layout.sport_vertical_map_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SportVerticalMapLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before searching, so a break leaves id set to the first missing view
    // in this order.
    missingId: {
      id = R.id.iv_location;
      ImageView ivLocation = ViewBindings.findChildViewById(rootView, id);
      if (ivLocation == null) {
        break missingId;
      }

      id = R.id.iv_offline;
      ImageView ivOffline = ViewBindings.findChildViewById(rootView, id);
      if (ivOffline == null) {
        break missingId;
      }

      id = R.id.mapview;
      VMapView mapview = ViewBindings.findChildViewById(rootView, id);
      if (mapview == null) {
        break missingId;
      }

      id = R.id.mapview_btn_close;
      LinearLayout mapviewBtnClose = ViewBindings.findChildViewById(rootView, id);
      if (mapviewBtnClose == null) {
        break missingId;
      }

      id = R.id.mapview_btn_open;
      ImageView mapviewBtnOpen = ViewBindings.findChildViewById(rootView, id);
      if (mapviewBtnOpen == null) {
        break missingId;
      }

      id = R.id.mapview_layout;
      RelativeLayout mapviewLayout = ViewBindings.findChildViewById(rootView, id);
      if (mapviewLayout == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a RelativeLayout; otherwise a ClassCastException
      // is thrown, but only after all six lookups have succeeded.
      return new SportVerticalMapLayoutBinding((RelativeLayout) rootView, ivLocation, ivOffline,
          mapview, mapviewBtnClose, mapviewBtnOpen, mapviewLayout);
    }
    // Example: if iv_location is found but iv_offline is not, id still holds R.id.iv_offline and
    // the message ends with its full name in the form <package>:id/iv_offline.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
