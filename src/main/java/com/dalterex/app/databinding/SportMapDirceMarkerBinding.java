/*
 * Binds the sport_map_dirce_marker layout: a RelativeLayout root with one ImageView and two
 * TextViews. Either inflate overload creates the tree and hands its root to bind, which looks up
 * dirce, speed and tv_speed_unit in that order. A missing id stops the lookups and raises an
 * exception naming that id; otherwise all three views and the root go into final fields.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.app.R;

public final class SportMapDirceMarkerBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView dirceIcon;

  @NonNull
  public final TextView speedText;

  @NonNull
  public final TextView speedUnitText;

  /**
   * Stores the root and three children as given; bind is the only caller shown and guarantees none
   * is null.
   */
  public SportMapDirceMarkerBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView dirceIcon, @NonNull TextView speedText, @NonNull TextView speedUnitText) {
    this.rootView = rootView;
    this.dirceIcon = dirceIcon;
    this.speedText = speedText;
    this.speedUnitText = speedUnitText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SportMapDirceMarkerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SportMapDirceMarkerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached here, so the inflated root, not the parent, comes back and can be bound.
    View root = inflater.inflate(R.layout.sport_map_dirce_marker, parent, false);
    // A true flag needs a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SportMapDirceMarkerBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the resource id that was not found.
    int id;
    // Each null lookup breaks out to the throw; reaching the return means all three views were
    // found.
    missingId: {
      id = R.id.dirce;
      ImageView dirceIcon = ViewBindings.findChildViewById(rootView, id);
      if (dirceIcon == null) {
        break missingId;
      }

      id = R.id.speed;
      TextView speedText = ViewBindings.findChildViewById(rootView, id);
      if (speedText == null) {
        break missingId;
      }

      id = R.id.tv_speed_unit;
      // speedText and speedUnitText are both TextViews, so swapping their lookups would still
      // compile but bind the wrong view to each field.
      TextView speedUnitText = ViewBindings.findChildViewById(rootView, id);
      if (speedUnitText == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout, otherwise ClassCastException is
      // thrown.
      return new SportMapDirceMarkerBinding((RelativeLayout) rootView, dirceIcon, speedText,
          speedUnitText);
    }
    // getResourceName gives the full name of the failed id, e.g. one ending in id/tv_speed_unit.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
