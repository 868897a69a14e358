/*
 * Binds the sport_race_panel_layout tree: a root LinearLayout with six container LinearLayouts
 * and, for six measures, a title and a value TextView each. The inflate overloads build the tree
 * and pass its root to bind. bind looks up the six containers, then the six titles, then the six
 * values, each by resource id. It stops at the first id it cannot find and throws an exception
 * naming it. Otherwise it passes all eighteen views and the root to the constructor in one
 * positional call. Measures share a name across fields, e.g. avgspeedLayout, titleAvgspeed and
 * valueAvgspeed, but nothing here links them beyond that naming.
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

/**
 * Holds view references only; reading or writing the shown values is left to whoever holds the
 * binding.
 */
public final class SportRacePanelLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Container fields are separate references from the text fields; nothing here shows which texts
   * each container holds, so changing a container does not by itself reach a given TextView.
   */
  @NonNull
  public final LinearLayout avgspeedLayout;

  @NonNull
  public final LinearLayout distanceLayout;

  @NonNull
  public final LinearLayout durationLayout;

  @NonNull
  public final LinearLayout maxspeedLayout;

  @NonNull
  public final LinearLayout slopeLayout;

  @NonNull
  public final LinearLayout raceTypeLayout;

  /**
   * Title fields are declared with slope before race type, while the constructor and bind list
   * race type before slope; only the argument order must match.
   */
  @NonNull
  public final TextView titleAvgspeed;

  @NonNull
  public final TextView titleDistance;

  @NonNull
  public final TextView titleDuration;

  @NonNull
  public final TextView titleMaxspeed;

  @NonNull
  public final TextView titleRaceType;

  @NonNull
  public final TextView titleSlope;

  @NonNull
  public final TextView valueAvgspeed;

  @NonNull
  public final TextView valueDistance;

  @NonNull
  public final TextView valueDuration;

  @NonNull
  public final TextView valueMaxspeed;

  @NonNull
  public final TextView valueRaceType;

  @NonNull
  public final TextView valueSlope;

  /**
   * Nineteen positional arguments, twelve of them TextViews and seven LinearLayouts, so swapping
   * two of the same type compiles silently and wires a view to the wrong field; keep bind's call
   * in step with this parameter order.
   */
  public SportRacePanelLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout avgspeedLayout, @NonNull LinearLayout distanceLayout,
      @NonNull LinearLayout durationLayout, @NonNull LinearLayout maxspeedLayout,
      @NonNull LinearLayout slopeLayout, @NonNull LinearLayout raceTypeLayout,
      @NonNull TextView titleAvgspeed, @NonNull TextView titleDistance,
      @NonNull TextView titleDuration, @NonNull TextView titleMaxspeed,
      @NonNull TextView titleRaceType, @NonNull TextView titleSlope, @NonNull TextView valueAvgspeed,
      @NonNull TextView valueDistance, @NonNull TextView valueDuration,
      @NonNull TextView valueMaxspeed, @NonNull TextView valueRaceType,
      @NonNull TextView valueSlope) {
    this.rootView = rootView;
    this.avgspeedLayout = avgspeedLayout;
    this.distanceLayout = distanceLayout;
    this.durationLayout = durationLayout;
    this.maxspeedLayout = maxspeedLayout;
    this.slopeLayout = slopeLayout;
    this.raceTypeLayout = raceTypeLayout;
    this.titleAvgspeed = titleAvgspeed;
    this.titleDistance = titleDistance;
    this.titleDuration = titleDuration;
    this.titleMaxspeed = titleMaxspeed;
    this.titleRaceType = titleRaceType;
    this.titleSlope = titleSlope;
    this.valueAvgspeed = valueAvgspeed;
    this.valueDistance = valueDistance;
    this.valueDuration = valueDuration;
    this.valueMaxspeed = valueMaxspeed;
    this.valueRaceType = valueRaceType;
    this.valueSlope = valueSlope;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SportRacePanelLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SportRacePanelLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the layout's own root is returned for binding; the parent, if any, only
    // supplies layout params.
    View root = inflater.inflate(R.layout.sport_race_panel_layout, parent, false);
    // Attaching with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SportRacePanelLayoutBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the resource id that was not found.
    int id;
    // Every lookup below breaks to the throw on failure; the constructor call inside the block is
    // reached only when all eighteen views exist.
    missingId: {
      id = R.id.race_avgspeed_layout;
      // findChildViewById searches the descendants of rootView and returns null when the id is
      // absent; the null check then makes that the reported id.
      LinearLayout avgspeedLayout = ViewBindings.findChildViewById(rootView, id);
      if (avgspeedLayout == null) {
        break missingId;
      }

      id = R.id.race_distance_layout;
      LinearLayout distanceLayout = ViewBindings.findChildViewById(rootView, id);
      if (distanceLayout == null) {
        break missingId;
      }

      id = R.id.race_duration_layout;
      LinearLayout durationLayout = ViewBindings.findChildViewById(rootView, id);
      if (durationLayout == null) {
        break missingId;
      }

      id = R.id.race_maxspeed_layout;
      LinearLayout maxspeedLayout = ViewBindings.findChildViewById(rootView, id);
      if (maxspeedLayout == null) {
        break missingId;
      }

      id = R.id.race_slope_layout;
      LinearLayout slopeLayout = ViewBindings.findChildViewById(rootView, id);
      if (slopeLayout == null) {
        break missingId;
      }

      id = R.id.race_type_layout;
      LinearLayout raceTypeLayout = ViewBindings.findChildViewById(rootView, id);
      if (raceTypeLayout == null) {
        break missingId;
      }

      // Titles are checked only after every container was found, so with both race_slope_layout
      // and tv_title_slope missing, the message names race_slope_layout.
      id = R.id.tv_title_avgspeed;
      TextView titleAvgspeed = ViewBindings.findChildViewById(rootView, id);
      if (titleAvgspeed == null) {
        break missingId;
      }

      id = R.id.tv_title_distance;
      TextView titleDistance = ViewBindings.findChildViewById(rootView, id);
      if (titleDistance == null) {
        break missingId;
      }

      id = R.id.tv_title_duration;
      TextView titleDuration = ViewBindings.findChildViewById(rootView, id);
      if (titleDuration == null) {
        break missingId;
      }

      id = R.id.tv_title_maxspeed;
      TextView titleMaxspeed = ViewBindings.findChildViewById(rootView, id);
      if (titleMaxspeed == null) {
        break missingId;
      }

      id = R.id.tv_title_race_type;
      TextView titleRaceType = ViewBindings.findChildViewById(rootView, id);
      if (titleRaceType == null) {
        break missingId;
      }

      id = R.id.tv_title_slope;
      TextView titleSlope = ViewBindings.findChildViewById(rootView, id);
      if (titleSlope == null) {
        break missingId;
      }

      // Values come last in the lookup order; a layout missing only value views reports the first
      // missing one here, e.g. tv_value_avgspeed before tv_value_slope.
      id = R.id.tv_value_avgspeed;
      TextView valueAvgspeed = ViewBindings.findChildViewById(rootView, id);
      if (valueAvgspeed == null) {
        break missingId;
      }

      id = R.id.tv_value_distance;
      TextView valueDistance = ViewBindings.findChildViewById(rootView, id);
      if (valueDistance == null) {
        break missingId;
      }

      id = R.id.tv_value_duration;
      TextView valueDuration = ViewBindings.findChildViewById(rootView, id);
      if (valueDuration == null) {
        break missingId;
      }

      id = R.id.tv_value_maxspeed;
      TextView valueMaxspeed = ViewBindings.findChildViewById(rootView, id);
      if (valueMaxspeed == null) {
        break missingId;
      }

      id = R.id.tv_value_race_type;
      TextView valueRaceType = ViewBindings.findChildViewById(rootView, id);
      if (valueRaceType == null) {
        break missingId;
      }

      id = R.id.tv_value_slope;
      TextView valueSlope = ViewBindings.findChildViewById(rootView, id);
      if (valueSlope == null) {
        break missingId;
      }

      // Casts the root to LinearLayout, so a root of another type throws ClassCastException here
      // even though every child was found.
      return new SportRacePanelLayoutBinding((LinearLayout) rootView, avgspeedLayout,
          distanceLayout, durationLayout, maxspeedLayout, slopeLayout, raceTypeLayout,
          titleAvgspeed, titleDistance, titleDuration, titleMaxspeed, titleRaceType,
          titleSlope, valueAvgspeed, valueDistance, valueDuration, valueMaxspeed,
          valueRaceType, valueSlope);
    }
    // Builds a readable name for the failed id, such as one ending in id/race_type_layout, so the
    // exception points at the absent XML view.
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked, so callers are not forced to handle it; the layout XML must define every id bound
    // above.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
