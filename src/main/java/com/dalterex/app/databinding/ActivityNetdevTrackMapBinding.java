/*
 * Wraps one inflated layout that holds a map view, start and end address rows with marker views,
 * distance, duration, speed and altitude readouts, a title, a time text and a play button, and
 * exposes each as a final field. Both inflate methods end in bind, and an already inflated root
 * can also be passed to bind directly. bind looks up every required id in a fixed order and throws
 * with the first absent id's resource name, so a returned instance never has a null field. The
 * root must be a FitsRelativeLayout, because bind casts it to that type.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.csdn.roundview.RoundConstraintLayout;
import com.csdn.roundview.RoundImageView;
import com.csdn.roundview.RoundView;
import com.dalterex.app.R;
import com.dalterex.app.core.libs.maps.VMapView;
import com.dalterex.base.widget.FitsRelativeLayout;

public final class ActivityNetdevTrackMapBinding implements ViewBinding {
  /**
   * Root of the layout, returned by getRoot and typed as FitsRelativeLayout so callers can use
   * that type without casting.
   */
  @NonNull
  public final FitsRelativeLayout rootView;

  @NonNull
  public final RelativeLayout actionbarLayoutVer;

  @NonNull
  public final RoundConstraintLayout clDataDetailContain;

  @NonNull
  public final RoundImageView ivPlayBtn;

  @NonNull
  public final LinearLayout llAltitude;

  @NonNull
  public final LinearLayout llDuration;

  @NonNull
  public final LinearLayout llSpeedAvg;

  @NonNull
  public final LinearLayout llSpeedMax;

  @NonNull
  public final VMapView mapview;

  @NonNull
  public final TextView tvAltitude;

  @NonNull
  public final TextView tvDistance;

  @NonNull
  public final TextView tvDistanceUnit;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvEndAddress;

  @NonNull
  public final TextView tvSpeedAvg;

  @NonNull
  public final TextView tvSpeedMax;

  @NonNull
  public final TextView tvStarAddress;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final RoundView vEndPoint;

  @NonNull
  public final RoundView vStarPoint;

  @NonNull
  public final View vVerLine;

  /**
   * Stores the views exactly as given and checks none of them; bind only calls it once all
   * twenty-one lookups are non-null, and anyone calling it directly has to keep the same rule.
   */
  public ActivityNetdevTrackMapBinding(@NonNull FitsRelativeLayout rootView,
      @NonNull RelativeLayout actionbarLayoutVer, @NonNull RoundConstraintLayout clDataDetailContain,
      @NonNull RoundImageView ivPlayBtn, @NonNull LinearLayout llAltitude,
      @NonNull LinearLayout llDuration, @NonNull LinearLayout llSpeedAvg,
      @NonNull LinearLayout llSpeedMax, @NonNull VMapView mapview, @NonNull TextView tvAltitude,
      @NonNull TextView tvDistance, @NonNull TextView tvDistanceUnit, @NonNull TextView tvDuration,
      @NonNull TextView tvEndAddress, @NonNull TextView tvSpeedAvg, @NonNull TextView tvSpeedMax,
      @NonNull TextView tvStarAddress, @NonNull TextView tvTime, @NonNull TextView tvTitle,
      @NonNull RoundView vEndPoint, @NonNull RoundView vStarPoint, @NonNull View vVerLine) {
    this.rootView = rootView;
    this.actionbarLayoutVer = actionbarLayoutVer;
    this.clDataDetailContain = clDataDetailContain;
    this.ivPlayBtn = ivPlayBtn;
    this.llAltitude = llAltitude;
    this.llDuration = llDuration;
    this.llSpeedAvg = llSpeedAvg;
    this.llSpeedMax = llSpeedMax;
    this.mapview = mapview;
    this.tvAltitude = tvAltitude;
    this.tvDistance = tvDistance;
    this.tvDistanceUnit = tvDistanceUnit;
    this.tvDuration = tvDuration;
    this.tvEndAddress = tvEndAddress;
    this.tvSpeedAvg = tvSpeedAvg;
    this.tvSpeedMax = tvSpeedMax;
    this.tvStarAddress = tvStarAddress;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
    this.vEndPoint = vEndPoint;
    this.vStarPoint = vStarPoint;
    this.vVerLine = vVerLine;
  }

  /**
   * Satisfies ViewBinding by returning the stored root with its concrete type rather than plain
   * View.
   */
  @Override
  @NonNull
  public FitsRelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with a null parent and no attaching; with no parent, LayoutInflater does not build
   * layout params for the root from the XML, so the caller decides how and where the root is
   * added.
   */
  @NonNull
  public static ActivityNetdevTrackMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout and binds it in one call; parent may be null only when attachToParent is
   * false.
   */
  @NonNull
  public static ActivityNetdevTrackMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the root get layout params built by that parent, while the fixed false
    // keeps the inflater from attaching it, so attaching happens at most once, on the next step.
    View root = inflater.inflate(R.layout.activity_netdev_track_map, parent, false);
    // With attachToParent true and a null parent this call throws NullPointerException before any
    // binding is attempted.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach, so if an id is missing the exception is thrown while the root
    // is already a child of parent.
    return bind(root);
  }

  /**
   * Resolves each required child id under rootView and builds the binding only when all twenty-one
   * views are found; nothing is cached, so each call repeats every lookup.
   */
  @NonNull
  public static ActivityNetdevTrackMapBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each failed lookup jumps to the error path with id still set to the id that failed. Example:
    // if tv_distance is absent, the nine lookups before it succeed, id stays at R.id.tv_distance,
    // and the message names that resource.
    missingId: {
      // id is set before each lookup so that the error path always reports the view whose lookup
      // has just failed, not an earlier one.
      id = R.id.acitonbar_layout_ver;
      RelativeLayout actionbarLayoutVer = ViewBindings.findChildViewById(rootView, id);
      if (actionbarLayoutVer == null) {
        break missingId;
      }

      id = R.id.cl_data_detail_contain;
      RoundConstraintLayout clDataDetailContain = ViewBindings.findChildViewById(rootView, id);
      if (clDataDetailContain == null) {
        break missingId;
      }

      id = R.id.iv_play_btn;
      RoundImageView ivPlayBtn = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayBtn == null) {
        break missingId;
      }

      id = R.id.ll_altitude;
      LinearLayout llAltitude = ViewBindings.findChildViewById(rootView, id);
      if (llAltitude == null) {
        break missingId;
      }

      id = R.id.ll_duration;
      LinearLayout llDuration = ViewBindings.findChildViewById(rootView, id);
      if (llDuration == null) {
        break missingId;
      }

      id = R.id.ll_speed_avg;
      LinearLayout llSpeedAvg = ViewBindings.findChildViewById(rootView, id);
      if (llSpeedAvg == null) {
        break missingId;
      }

      id = R.id.ll_speed_max;
      LinearLayout llSpeedMax = ViewBindings.findChildViewById(rootView, id);
      if (llSpeedMax == null) {
        break missingId;
      }

      id = R.id.mapview;
      VMapView mapview = ViewBindings.findChildViewById(rootView, id);
      if (mapview == null) {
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

      id = R.id.tv_distance_unit;
      TextView tvDistanceUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvDistanceUnit == null) {
        break missingId;
      }

      id = R.id.tv_duration;
      TextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tv_end_address;
      TextView tvEndAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvEndAddress == null) {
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

      id = R.id.tv_star_address;
      TextView tvStarAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvStarAddress == null) {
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

      id = R.id.v_end_point;
      RoundView vEndPoint = ViewBindings.findChildViewById(rootView, id);
      if (vEndPoint == null) {
        break missingId;
      }

      id = R.id.v_star_point;
      RoundView vStarPoint = ViewBindings.findChildViewById(rootView, id);
      if (vStarPoint == null) {
        break missingId;
      }

      id = R.id.v_ver_line;
      View vVerLine = ViewBindings.findChildViewById(rootView, id);
      if (vVerLine == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the cast throws ClassCastException if the given
      // root is not a FitsRelativeLayout.
      return new ActivityNetdevTrackMapBinding((FitsRelativeLayout) rootView, actionbarLayoutVer,
          clDataDetailContain, ivPlayBtn, llAltitude, llDuration, llSpeedAvg, llSpeedMax, mapview,
          tvAltitude, tvDistance, tvDistanceUnit, tvDuration, tvEndAddress, tvSpeedAvg, tvSpeedMax,
          tvStarAddress, tvTime, tvTitle, vEndPoint, vStarPoint, vVerLine);
    }
    // Converts the numeric id into its resource name in package:type/entry form, so the message
    // shows a readable id instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as NullPointerException, so code that wants to handle it has to
    // catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
