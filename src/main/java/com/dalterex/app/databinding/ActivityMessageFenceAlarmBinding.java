/*
 * Binds the activity_message_fence_alarm layout, whose root is a FitsLinearLayout, to nine typed
 * child references plus the root. The two inflate methods create the tree and delegate to bind,
 * and bind can also be called directly on a root inflated elsewhere. bind checks the children in a
 * fixed order and throws at the first one absent. A layout missing several views therefore reports
 * only the earliest in that order.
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
import com.dalterex.base.widget.FitsLinearLayout;

public final class ActivityMessageFenceAlarmBinding implements ViewBinding {
  @NonNull
  public final FitsLinearLayout rootView;

  @NonNull
  public final RelativeLayout acitonbarLayoutVer;

  @NonNull
  public final VMapView mapview;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvDev;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvRadius;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTitleVer;

  @NonNull
  public final TextView tvType;

  /**
   * Performs no checks. Unlike bind, it accepts whatever views it is given, so a caller that skips
   * bind must supply the matching children itself.
   */
  public ActivityMessageFenceAlarmBinding(@NonNull FitsLinearLayout rootView,
      @NonNull RelativeLayout acitonbarLayoutVer, @NonNull VMapView mapview,
      @NonNull TextView tvAddress, @NonNull TextView tvDev, @NonNull TextView tvName,
      @NonNull TextView tvRadius, @NonNull TextView tvTime, @NonNull TextView tvTitleVer,
      @NonNull TextView tvType) {
    this.rootView = rootView;
    this.acitonbarLayoutVer = acitonbarLayoutVer;
    this.mapview = mapview;
    this.tvAddress = tvAddress;
    this.tvDev = tvDev;
    this.tvName = tvName;
    this.tvRadius = tvRadius;
    this.tvTime = tvTime;
    this.tvTitleVer = tvTitleVer;
    this.tvType = tvType;
  }

  @Override
  @NonNull
  public FitsLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMessageFenceAlarmBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the layout params written on the XML root are
    // dropped because there is no parent to build them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMessageFenceAlarmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false so the inflater returns the new root itself. With true it
    // would return the parent, and bind would look for children from the wrong view.
    View root = inflater.inflate(R.layout.activity_message_fence_alarm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMessageFenceAlarmBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.acitonbar_layout_ver;
      RelativeLayout acitonbarLayoutVer = ViewBindings.findChildViewById(rootView, id);
      if (acitonbarLayoutVer == null) {
        break missingId;
      }

      id = R.id.mapview;
      VMapView mapview = ViewBindings.findChildViewById(rootView, id);
      if (mapview == null) {
        break missingId;
      }

      id = R.id.tv_address;
      TextView tvAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvAddress == null) {
        break missingId;
      }

      id = R.id.tv_dev;
      TextView tvDev = ViewBindings.findChildViewById(rootView, id);
      if (tvDev == null) {
        break missingId;
      }

      // tv_name is checked after tv_dev and before tv_radius. For example, if tv_name and tv_type
      // are both missing, the exception names tv_name, because the block is left at its first
      // null.
      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_radius;
      TextView tvRadius = ViewBindings.findChildViewById(rootView, id);
      if (tvRadius == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_title_ver;
      TextView tvTitleVer = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleVer == null) {
        break missingId;
      }

      id = R.id.tv_type;
      TextView tvType = ViewBindings.findChildViewById(rootView, id);
      if (tvType == null) {
        break missingId;
      }

      // The cast runs only after all nine lookups succeed, so a wrong root type is reported as
      // ClassCastException, not as a missing view.
      return new ActivityMessageFenceAlarmBinding((FitsLinearLayout) rootView, acitonbarLayoutVer,
          mapview, tvAddress, tvDev, tvName, tvRadius, tvTime, tvTitleVer, tvType);
    }
    // getResourceName returns the package:type/entry form, so the message carries the package and
    // id name rather than the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
