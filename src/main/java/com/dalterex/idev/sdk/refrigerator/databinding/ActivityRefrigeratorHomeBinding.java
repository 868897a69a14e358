/*
 * Holds typed references to the views of the activity_refrigerator_home layout. inflate builds the
 * layout and passes its root to bind, which looks up the nav_host FragmentContainerView and
 * returns a binding, or throws if that view is absent.
 */
package com.dalterex.idev.sdk.refrigerator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.dalterex.idev.sdk.base.ui.widget.FitsFrameLayout;
import com.dalterex.idev.sdk.refrigerator.R;

public final class ActivityRefrigeratorHomeBinding implements ViewBinding {
  @NonNull
  public final FitsFrameLayout rootView;

  @NonNull
  public final FragmentContainerView navHost;

  public ActivityRefrigeratorHomeBinding(@NonNull FitsFrameLayout rootView,
      @NonNull FragmentContainerView navHost) {
    this.rootView = rootView;
    this.navHost = navHost;
  }

  @Override
  @NonNull
  public FitsFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRefrigeratorHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRefrigeratorHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets the parent supply layout params without attaching the view. The view is
    // added below only when asked, and a null parent with attachToParent true throws a
    // NullPointerException there.
    View root = inflater.inflate(R.layout.activity_refrigerator_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRefrigeratorHomeBinding bind(@NonNull View rootView) {
    int id;
    // id keeps the last looked-up id, so breaking out of this block reports exactly the view that
    // was missing.
    missingId: {
      id = R.id.nav_host;
      FragmentContainerView navHost = rootView.findViewById(id);
      if (navHost == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a FitsFrameLayout.
      return new ActivityRefrigeratorHomeBinding((FitsFrameLayout) rootView, navHost);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
