/*
 * Wraps one inflated layout with only an action bar, a map view and a title text. The inflate
 * methods inflate and then call bind, which checks the three ids in order and throws with the
 * first missing one's resource name. Unlike the other bindings in this package, the root is typed
 * as a plain RelativeLayout, so bind's cast needs only that type.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.app.R;
import com.dalterex.app.core.libs.maps.VMapView;

public final class ActivityOfflineGoogleMapLayoutBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout actionbarLayoutVer;

  @NonNull
  public final VMapView mapview;

  @NonNull
  public final TextView tvTitleVer;

  /**
   * Stores the three views and the root unchecked; bind supplies them only after all lookups
   * succeeded.
   */
  public ActivityOfflineGoogleMapLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout actionbarLayoutVer, @NonNull VMapView mapview,
      @NonNull TextView tvTitleVer) {
    this.rootView = rootView;
    this.actionbarLayoutVer = actionbarLayoutVer;
    this.mapview = mapview;
    this.tvTitleVer = tvTitleVer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOfflineGoogleMapLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, since addView is called on it directly.
   */
  @NonNull
  public static ActivityOfflineGoogleMapLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, so the root is added to parent at most once.
    View root = inflater.inflate(R.layout.activity_offline_google_map_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOfflineGoogleMapLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Example: if mapview is missing, the action bar lookup succeeds, id is left at R.id.mapview,
    // and the message below names that resource.
    missingId: {
      id = R.id.acitonbar_layout_ver;
      RelativeLayout actionbarLayoutVer = ViewBindings.findChildViewById(rootView, id);
      if (actionbarLayoutVer == null) {
        break missingId;
      }

      id = R.id.mapview;
      VMapView mapview = ViewBindings.findChildViewById(rootView, id);
      if (mapview == null) {
        break missingId;
      }

      id = R.id.tv_title_ver;
      TextView tvTitleVer = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleVer == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a RelativeLayout.
      return new ActivityOfflineGoogleMapLayoutBinding((RelativeLayout) rootView,
          actionbarLayoutVer, mapview, tvTitleVer);
    }
    // Turns the numeric id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
