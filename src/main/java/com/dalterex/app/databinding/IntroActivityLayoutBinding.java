/*
 * Binds the intro_activity_layout tree, which is rooted at a RelativeLayout. inflate builds the
 * views, and bind collects a LinearLayout, three TextViews and a MyViewPager by id; the
 * constructor stores them as final fields. Binding either succeeds completely or throws, so a
 * caller holding an instance can use every field without null checks.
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

import com.dalterex.app.R;
import com.dalterex.app.ui.widget.viewpager.MyViewPager;

public final class IntroActivityLayoutBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final LinearLayout directorLayout;

  @NonNull
  public final TextView startButton;

  @NonNull
  public final TextView introDes;

  @NonNull
  public final TextView introDesSmall;

  /**
   * Typed as MyViewPager, so bind assigns its lookup result without an explicit cast; a view of
   * another type under R.id.welcome_pager fails at that assignment with ClassCastException.
   */
  @NonNull
  public final MyViewPager welcomePager;

  public IntroActivityLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout directorLayout, @NonNull TextView startButton,
      @NonNull TextView introDes, @NonNull TextView introDesSmall,
      @NonNull MyViewPager welcomePager) {
    this.rootView = rootView;
    this.directorLayout = directorLayout;
    this.startButton = startButton;
    this.introDes = introDes;
    this.introDesSmall = introDesSmall;
    this.welcomePager = welcomePager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IntroActivityLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IntroActivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent here lets the inflater build layout parameters from it, while the actual
    // attach is left to the addView call.
    View root = inflater.inflate(R.layout.intro_activity_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IntroActivityLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child view that is missing.
    int id;
    missingId: {
      // Lookups run in this order and stop at the first miss. When several ids are missing, only
      // the earliest in this sequence (director_layout before start_button, and so on) appears in
      // the exception.
      id = R.id.director_layout;
      LinearLayout directorLayout = ViewBindings.findChildViewById(rootView, id);
      if (directorLayout == null) {
        break missingId;
      }

      id = R.id.start_button;
      TextView startButton = ViewBindings.findChildViewById(rootView, id);
      if (startButton == null) {
        break missingId;
      }

      id = R.id.tv_intro_des;
      TextView introDes = ViewBindings.findChildViewById(rootView, id);
      if (introDes == null) {
        break missingId;
      }

      id = R.id.tv_intro_des_small;
      TextView introDesSmall = ViewBindings.findChildViewById(rootView, id);
      if (introDesSmall == null) {
        break missingId;
      }

      id = R.id.welcome_pager;
      MyViewPager welcomePager = ViewBindings.findChildViewById(rootView, id);
      if (welcomePager == null) {
        break missingId;
      }

      return new IntroActivityLayoutBinding((RelativeLayout) rootView, directorLayout, startButton,
          introDes, introDesSmall, welcomePager);
    }
    // getResourceName turns the numeric id into a readable package:type/name string, and it is
    // only called on the failure path.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
