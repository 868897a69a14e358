/*
 * Gives typed access to the two children of setting_fragment_second_layout, a ConfigTableGroup and
 * a ScrollView, under a FitsRelativeLayout root. The inflate overloads build the tree and route it
 * through bind. bind resolves each child by id and either returns a complete instance or throws
 * with the first absent id.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.app.R;
import com.dalterex.app.ui.widget.config.ConfigTableGroup;
import com.dalterex.base.widget.FitsRelativeLayout;

public final class SettingFragmentSecondLayoutBinding implements ViewBinding {
  @NonNull
  public final FitsRelativeLayout rootView;

  @NonNull
  public final ConfigTableGroup group;

  @NonNull
  public final ScrollView scrollView;

  public SettingFragmentSecondLayoutBinding(@NonNull FitsRelativeLayout rootView,
      @NonNull ConfigTableGroup group, @NonNull ScrollView scrollView) {
    this.rootView = rootView;
    this.group = group;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public FitsRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingFragmentSecondLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingFragmentSecondLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params here, and attaching is done by hand afterwards, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.setting_fragment_second_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingFragmentSecondLayoutBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with the id of the missing view.
    int id;
    missingId: {
      id = R.id.setting_group;
      ConfigTableGroup group = ViewBindings.findChildViewById(rootView, id);
      if (group == null) {
        break missingId;
      }

      id = R.id.setting_scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // getRoot returns this same view, so the cast fixes the root's type. A layout whose root is
      // not a FitsRelativeLayout throws ClassCastException here.
      return new SettingFragmentSecondLayoutBinding((FitsRelativeLayout) rootView, group,
          scrollView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
