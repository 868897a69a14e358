/*
 * Binds a layout whose RelativeLayout root holds one required BargraphView, found by
 * R.id.bargraph_view. Both inflate overloads pass the inflated root to bind, which either returns
 * the binding or throws NullPointerException naming the missing id.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.app.R;
import com.dalterex.app.ui.widget.BargraphView;

public final class SettingFragmentGpssignalLayoutBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final BargraphView bargraphView;

  public SettingFragmentGpssignalLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull BargraphView bargraphView) {
    this.rootView = rootView;
    this.bargraphView = bargraphView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingFragmentGpssignalLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingFragmentGpssignalLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the inflated root rather than the parent; here the
    // parent only supplies LayoutParams.
    View root = inflater.inflate(R.layout.setting_fragment_gpssignal_layout, parent, false);
    // With attachToParent true, parent must be non-null, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingFragmentGpssignalLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bargraph_view;
      // The search looks below rootView and not at rootView itself, so the bar graph cannot be the
      // layout's top element.
      BargraphView bargraphView = ViewBindings.findChildViewById(rootView, id);
      if (bargraphView == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout; a root of another class fails with ClassCastException
      // instead of the missing-id error.
      return new SettingFragmentGpssignalLayoutBinding((RelativeLayout) rootView, bargraphView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
