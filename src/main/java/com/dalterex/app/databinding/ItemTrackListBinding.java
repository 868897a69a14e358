/*
 * Binds the item_track_list layout, which is rooted at a RoundConstraintLayout. inflate creates
 * the tree from R.layout.item_track_list, bind looks up one ImageView and five TextViews, and the
 * constructor stores them all as final fields. inflate always routes through bind, so freshly
 * inflated trees and trees supplied by a caller are checked the same way.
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

import com.csdn.roundview.RoundConstraintLayout;
import com.dalterex.app.R;

public final class ItemTrackListBinding implements ViewBinding {
  @NonNull
  public final RoundConstraintLayout rootView;

  /**
   * Filled from R.id.iv_track_tag, the first id that bind checks.
   */
  @NonNull
  public final ImageView tag;

  @NonNull
  public final TextView address;

  @NonNull
  public final TextView distance;

  @NonNull
  public final TextView duration;

  /**
   * Filled from R.id.tv_speed_avg; the other TextViews map to tv_address, tv_distance, tv_duration
   * and tv_time.
   */
  @NonNull
  public final TextView speedAvg;

  @NonNull
  public final TextView time;

  public ItemTrackListBinding(@NonNull RoundConstraintLayout rootView, @NonNull ImageView tag,
      @NonNull TextView address, @NonNull TextView distance, @NonNull TextView duration,
      @NonNull TextView speedAvg, @NonNull TextView time) {
    this.rootView = rootView;
    this.tag = tag;
    this.address = address;
    this.distance = distance;
    this.duration = duration;
    this.speedAvg = speedAvg;
    this.time = time;
  }

  @Override
  @NonNull
  public RoundConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTrackListBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent, so the attach flag is false and the null parent is never
    // dereferenced.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTrackListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_track_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTrackListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child view that is missing.
    int id;
    missingId: {
      // Worked case: with tag, address and distance found but tv_duration missing, the block exits
      // after three successes, and tv_speed_avg and tv_time are never searched.
      id = R.id.iv_track_tag;
      ImageView tag = ViewBindings.findChildViewById(rootView, id);
      if (tag == null) {
        break missingId;
      }

      id = R.id.tv_address;
      TextView address = ViewBindings.findChildViewById(rootView, id);
      if (address == null) {
        break missingId;
      }

      id = R.id.tv_distance;
      TextView distance = ViewBindings.findChildViewById(rootView, id);
      if (distance == null) {
        break missingId;
      }

      id = R.id.tv_duration;
      TextView duration = ViewBindings.findChildViewById(rootView, id);
      if (duration == null) {
        break missingId;
      }

      id = R.id.tv_speed_avg;
      TextView speedAvg = ViewBindings.findChildViewById(rootView, id);
      if (speedAvg == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      // duration, speedAvg and time are all TextViews, so passing them in the wrong order would
      // compile and quietly bind the wrong views to the fields.
      return new ItemTrackListBinding((RoundConstraintLayout) rootView, tag, address, distance,
          duration, speedAvg, time);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
