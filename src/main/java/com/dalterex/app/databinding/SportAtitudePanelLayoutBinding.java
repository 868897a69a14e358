/*
 * Wraps the sport_atitude_panel_layout tree in a binding that exposes its root LinearLayout and
 * six TextViews as final fields. The inflate overloads build the tree and pass its root to bind.
 * bind looks up the three title views first and then the three value views, by resource id. It
 * then either returns a complete binding or throws an exception naming the first id it did not
 * find. The fields pair up by suffix, one title and one value each for current, hpa and up;
 * nothing here sets their text.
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
 * Holds only the view references passed to its constructor and does no work of its own after bind.
 */
public final class SportAtitudePanelLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView titleCurrent;

  @NonNull
  public final TextView titleHpa;

  @NonNull
  public final TextView titleUp;

  @NonNull
  public final TextView valueCurrent;

  @NonNull
  public final TextView valueHpa;

  @NonNull
  public final TextView valueUp;

  /**
   * All six text arguments share the TextView type, so swapping two of them still compiles and
   * silently wires a title to a value slot; keep the order matching bind's call.
   */
  public SportAtitudePanelLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView titleCurrent, @NonNull TextView titleHpa, @NonNull TextView titleUp,
      @NonNull TextView valueCurrent, @NonNull TextView valueHpa, @NonNull TextView valueUp) {
    this.rootView = rootView;
    this.titleCurrent = titleCurrent;
    this.titleHpa = titleHpa;
    this.titleUp = titleUp;
    this.valueCurrent = valueCurrent;
    this.valueHpa = valueHpa;
    this.valueUp = valueUp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SportAtitudePanelLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SportAtitudePanelLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the returned view is this layout's root and not the parent,
    // which bind needs.
    View root = inflater.inflate(R.layout.sport_atitude_panel_layout, parent, false);
    // Attaching with a null parent throws NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SportAtitudePanelLayoutBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the resource id that was not found.
    int id;
    // Each failed lookup breaks to the throw below; only a full set of views reaches the return
    // inside the block.
    missingId: {
      id = R.id.tv_title_current;
      // Returns null, not an exception, when no view under rootView has this id; the null check
      // turns that into the error path.
      TextView titleCurrent = ViewBindings.findChildViewById(rootView, id);
      if (titleCurrent == null) {
        break missingId;
      }

      id = R.id.tv_title_hpa;
      TextView titleHpa = ViewBindings.findChildViewById(rootView, id);
      if (titleHpa == null) {
        break missingId;
      }

      id = R.id.tv_title_up;
      TextView titleUp = ViewBindings.findChildViewById(rootView, id);
      if (titleUp == null) {
        break missingId;
      }

      id = R.id.tv_value_current;
      TextView valueCurrent = ViewBindings.findChildViewById(rootView, id);
      if (valueCurrent == null) {
        break missingId;
      }

      id = R.id.tv_value_hpa;
      TextView valueHpa = ViewBindings.findChildViewById(rootView, id);
      if (valueHpa == null) {
        break missingId;
      }

      id = R.id.tv_value_up;
      TextView valueUp = ViewBindings.findChildViewById(rootView, id);
      if (valueUp == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other root type throws ClassCastException here, after
      // all six lookups succeeded.
      return new SportAtitudePanelLayoutBinding((LinearLayout) rootView, titleCurrent, titleHpa,
          titleUp, valueCurrent, valueHpa, valueUp);
    }
    // Maps the failed id back to its resource name, e.g. a missing tv_value_up gives a name ending
    // in id/tv_value_up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
