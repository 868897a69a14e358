/*
 * Binds the intro_fragment_layout tree. inflate builds it from R.layout.intro_fragment_layout, and
 * bind collects a plain View and an ImageView under the LinearLayout root. The same bind can wrap
 * a view tree inflated elsewhere, as long as that tree contains both ids.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.app.R;

public final class IntroFragmentLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Typed as plain View, so any view class placed under R.id.adjust_weight satisfies the lookup.
   */
  @NonNull
  public final View adjustWeight;

  @NonNull
  public final ImageView welcomeImg;

  public IntroFragmentLayoutBinding(@NonNull LinearLayout rootView, @NonNull View adjustWeight,
      @NonNull ImageView welcomeImg) {
    this.rootView = rootView;
    this.adjustWeight = adjustWeight;
    this.welcomeImg = welcomeImg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IntroFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IntroFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.intro_fragment_layout, parent, false);
    // Calling this with attachToParent true and a null parent fails at addView, so a caller that
    // wants the view attached must pass a container.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IntroFragmentLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child view that is missing.
    int id;
    missingId: {
      id = R.id.adjust_weight;
      View adjustWeight = ViewBindings.findChildViewById(rootView, id);
      if (adjustWeight == null) {
        break missingId;
      }

      id = R.id.welcome_img;
      ImageView welcomeImg = ViewBindings.findChildViewById(rootView, id);
      if (welcomeImg == null) {
        break missingId;
      }

      // Reached only after both lookups succeed; the root cast requires a LinearLayout.
      return new IntroFragmentLayoutBinding((LinearLayout) rootView, adjustWeight, welcomeImg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
