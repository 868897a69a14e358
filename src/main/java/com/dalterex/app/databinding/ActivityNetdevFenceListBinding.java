/*
 * Binds the activity_netdev_fence_list layout, rooted in a FitsRelativeLayout, to three required
 * children: a RecyclerView, a LinearLayout and a RelativeLayout. inflate creates the tree and
 * passes it to bind. bind resolves the children in the order written and builds the binding, or
 * throws naming the first absent id.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.app.R;
import com.dalterex.base.widget.FitsRelativeLayout;

public final class ActivityNetdevFenceListBinding implements ViewBinding {
  @NonNull
  public final FitsRelativeLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LinearLayout rootEmpty;

  @NonNull
  public final RelativeLayout rootFence;

  public ActivityNetdevFenceListBinding(@NonNull FitsRelativeLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull LinearLayout rootEmpty,
      @NonNull RelativeLayout rootFence) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.rootEmpty = rootEmpty;
    this.rootFence = rootFence;
  }

  @Override
  @NonNull
  public FitsRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNetdevFenceListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNetdevFenceListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params for the root. The binding wraps the
    // freshly inflated root whether or not it is then added to the parent.
    View root = inflater.inflate(R.layout.activity_netdev_fence_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNetdevFenceListBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      // recycler_view is checked first, so a layout lacking it is reported as missing
      // recycler_view even if root_empty and root_fence are absent too.
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.root_empty;
      LinearLayout rootEmpty = ViewBindings.findChildViewById(rootView, id);
      if (rootEmpty == null) {
        break missingId;
      }

      id = R.id.root_fence;
      RelativeLayout rootFence = ViewBindings.findChildViewById(rootView, id);
      if (rootFence == null) {
        break missingId;
      }

      // rootView must be a FitsRelativeLayout here, and getRoot returns it with that type, so
      // callers need no cast.
      return new ActivityNetdevFenceListBinding((FitsRelativeLayout) rootView, recyclerView,
          rootEmpty, rootFence);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
