/*
 * Holds typed references to the views of the track_list_item layout, so callers reach each one
 * without their own lookups. Both inflate methods end in bind, and bind can also be handed a root
 * that was inflated elsewhere. bind looks each view up once and passes all of them to the
 * constructor, and every field is final and set only there. If any expected view is absent, bind
 * throws instead of returning a partly filled object.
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

public final class TrackListItemBinding implements ViewBinding {
  /**
   * The layout's root. getRoot returns it, and bind fills it by casting the view it was given.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final View lineBottom;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvAltitude;

  @NonNull
  public final TextView tvDistance;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvSpeedAvg;

  @NonNull
  public final TextView tvSpeedMax;

  @NonNull
  public final TextView tvTime;

  public TrackListItemBinding(@NonNull LinearLayout rootView, @NonNull View lineBottom,
      @NonNull TextView tvAddress, @NonNull TextView tvAltitude, @NonNull TextView tvDistance,
      @NonNull TextView tvDuration, @NonNull TextView tvSpeedAvg, @NonNull TextView tvSpeedMax,
      @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.lineBottom = lineBottom;
    this.tvAddress = tvAddress;
    this.tvAltitude = tvAltitude;
    this.tvDistance = tvDistance;
    this.tvDuration = tvDuration;
    this.tvSpeedAvg = tvSpeedAvg;
    this.tvSpeedMax = tvSpeedMax;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TrackListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout params from a parent, and it is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TrackListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed so the root's layout params are built for it. Attaching is always false
    // here because attaching through the inflater returns parent rather than the new root, and
    // bind needs the root.
    View root = inflater.inflate(R.layout.track_list_item, parent, false);
    // When attachToParent is true, parent must be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so a missing view throws while the root is already in parent.
    return bind(root);
  }

  @NonNull
  public static TrackListItemBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.line_bottom;
      View lineBottom = ViewBindings.findChildViewById(rootView, id);
      if (lineBottom == null) {
        break missingId;
      }

      id = R.id.tv_address;
      TextView tvAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvAddress == null) {
        break missingId;
      }

      id = R.id.tv_altitude;
      TextView tvAltitude = ViewBindings.findChildViewById(rootView, id);
      if (tvAltitude == null) {
        break missingId;
      }

      id = R.id.tv_distance;
      TextView tvDistance = ViewBindings.findChildViewById(rootView, id);
      if (tvDistance == null) {
        break missingId;
      }

      id = R.id.tv_duration;
      TextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tv_speed_avg;
      TextView tvSpeedAvg = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeedAvg == null) {
        break missingId;
      }

      id = R.id.tv_speed_max;
      TextView tvSpeedMax = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeedMax == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // The LinearLayout cast runs only after all eight lookups succeed, so a missing view is
      // reported before a wrong root type is.
      return new TrackListItemBinding((LinearLayout) rootView, lineBottom, tvAddress, tvAltitude,
          tvDistance, tvDuration, tvSpeedAvg, tvSpeedMax, tvTime);
    }
    // This is reached only through a break, and id then holds the first lookup that failed in the
    // order above. For example, if tv_speed_max and tv_time are both absent, the message names the
    // resource ending in id/tv_speed_max.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
