/*
 * Binds the sport_horizontal_panel_layout tree, whose root is a RelativeLayout holding five
 * app-specific panel views and one TextView. The inflate overloads create the tree and pass its
 * root to bind. bind looks up each child by resource id and stores it in a final field, or throws
 * an exception naming the first id it could not find. Most of the children are custom view
 * classes, so a lookup can also fail with ClassCastException when the XML declares a different
 * class for an id.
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
import com.dalterex.app.ui.widget.sport.PanelAtitude;
import com.dalterex.app.ui.widget.sport.PanelRace;
import com.dalterex.app.ui.widget.sport.PanelSensor;
import com.dalterex.app.ui.widget.sport.PanelSpeed;
import com.dalterex.app.ui.widget.sport.PanelTrack;

/**
 * Keeps references to the panels so callers can reach each one directly; it does no updating of
 * them itself.
 */
public final class SportHorizontalPanelLayoutBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final PanelAtitude altitudePanel;

  @NonNull
  public final PanelRace racePanel;

  @NonNull
  public final PanelSensor sensorPanel;

  @NonNull
  public final PanelSpeed speedPanel;

  @NonNull
  public final PanelTrack trackPanel;

  @NonNull
  public final TextView raceCurTime;

  /**
   * Plain assignment of each argument with no null checks; bind supplies found views in the same
   * order as the parameters.
   */
  public SportHorizontalPanelLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull PanelAtitude altitudePanel, @NonNull PanelRace racePanel,
      @NonNull PanelSensor sensorPanel, @NonNull PanelSpeed speedPanel,
      @NonNull PanelTrack trackPanel, @NonNull TextView raceCurTime) {
    this.rootView = rootView;
    this.altitudePanel = altitudePanel;
    this.racePanel = racePanel;
    this.sensorPanel = sensorPanel;
    this.speedPanel = speedPanel;
    this.trackPanel = trackPanel;
    this.raceCurTime = raceCurTime;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SportHorizontalPanelLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SportHorizontalPanelLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attachment is left to the next step so the
    // layout's root is what gets bound.
    View root = inflater.inflate(R.layout.sport_horizontal_panel_layout, parent, false);
    // Requires a non-null parent when true, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SportHorizontalPanelLayoutBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the resource id that was not found.
    int id;
    // Leaving this block by break means a lookup failed; success returns from inside, so the lines
    // after it only build the error.
    missingId: {
      id = R.id.panel_altiude;
      // findChildViewById is generic, so the assignment casts the found view; a view with this id
      // but another class throws ClassCastException instead of reaching the null check.
      PanelAtitude altitudePanel = ViewBindings.findChildViewById(rootView, id);
      if (altitudePanel == null) {
        break missingId;
      }

      id = R.id.panel_race;
      PanelRace racePanel = ViewBindings.findChildViewById(rootView, id);
      if (racePanel == null) {
        break missingId;
      }

      id = R.id.panel_sensor;
      PanelSensor sensorPanel = ViewBindings.findChildViewById(rootView, id);
      if (sensorPanel == null) {
        break missingId;
      }

      id = R.id.panel_speed;
      PanelSpeed speedPanel = ViewBindings.findChildViewById(rootView, id);
      if (speedPanel == null) {
        break missingId;
      }

      id = R.id.panel_track;
      PanelTrack trackPanel = ViewBindings.findChildViewById(rootView, id);
      if (trackPanel == null) {
        break missingId;
      }

      id = R.id.race_cur_time;
      // Only plain TextView lookup in the file; any TextView subclass with this id is accepted.
      TextView raceCurTime = ViewBindings.findChildViewById(rootView, id);
      if (raceCurTime == null) {
        break missingId;
      }

      // The root itself is cast to RelativeLayout, so the layout's top element must be one.
      return new SportHorizontalPanelLayoutBinding((RelativeLayout) rootView, altitudePanel,
          racePanel, sensorPanel, speedPanel, trackPanel, raceCurTime);
    }
    // Converts the id that failed into its resource name so the exception shows which view is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
