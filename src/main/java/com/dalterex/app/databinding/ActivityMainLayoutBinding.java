/*
 * Binds the activity_main_layout layout, a FitsRelativeLayout root with an ImageView, a
 * HomePagerSlidingTabStrip and a MyViewPager, to final fields. inflate builds the tree and hands
 * its root to bind, which finds the three children by id before calling the constructor. The first
 * child that cannot be found ends binding with a NullPointerException naming its id.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.app.R;
import com.dalterex.app.ui.widget.buttomTab.HomePagerSlidingTabStrip;
import com.dalterex.app.ui.widget.viewpager.MyViewPager;
import com.dalterex.base.widget.FitsRelativeLayout;

public final class ActivityMainLayoutBinding implements ViewBinding {
  @NonNull
  public final FitsRelativeLayout rootView;

  @NonNull
  public final ImageView ivHorDivider;

  @NonNull
  public final HomePagerSlidingTabStrip mainTabs;

  @NonNull
  public final MyViewPager pager;

  public ActivityMainLayoutBinding(@NonNull FitsRelativeLayout rootView,
      @NonNull ImageView ivHorDivider, @NonNull HomePagerSlidingTabStrip mainTabs,
      @NonNull MyViewPager pager) {
    this.rootView = rootView;
    this.ivHorDivider = ivHorDivider;
    this.mainTabs = mainTabs;
    this.pager = pager;
  }

  @Override
  @NonNull
  public FitsRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the returned view is the layout root and not the parent;
    // any attaching happens afterwards through addView.
    View root = inflater.inflate(R.layout.activity_main_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainLayoutBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out to the error.
    int id;
    // If main_tabs is absent, id is R.id.main_tabs when the block is left, and pager is never
    // looked up.
    missingId: {
      id = R.id.iv_hor_divider;
      ImageView ivHorDivider = ViewBindings.findChildViewById(rootView, id);
      if (ivHorDivider == null) {
        break missingId;
      }

      id = R.id.main_tabs;
      HomePagerSlidingTabStrip mainTabs = ViewBindings.findChildViewById(rootView, id);
      if (mainTabs == null) {
        break missingId;
      }

      id = R.id.pager;
      MyViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      // Requires the root to be a FitsRelativeLayout; otherwise the cast throws
      // ClassCastException.
      return new ActivityMainLayoutBinding((FitsRelativeLayout) rootView, ivHorDivider, mainTabs,
          pager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
