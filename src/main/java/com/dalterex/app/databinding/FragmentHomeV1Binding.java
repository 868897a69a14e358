/*
 * Binds the fragment_home_v1 layout, a LinearLayout root with a FrameLayout and two LinearLayouts
 * found under it, to final fields. The inflate overloads inflate the layout and hand the root to
 * bind. bind looks up fl_home_contain, ll_album and ll_more in that order and builds the binding
 * only when all three exist; otherwise it throws with the first missing id.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.app.R;

public final class FragmentHomeV1Binding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Looked up first in bind, so if several ids are missing and fl_home_contain is among them, it
   * is the one reported.
   */
  @NonNull
  public final FrameLayout flHomeContain;

  @NonNull
  public final LinearLayout llAlbum;

  @NonNull
  public final LinearLayout llMore;

  public FragmentHomeV1Binding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout flHomeContain, @NonNull LinearLayout llAlbum,
      @NonNull LinearLayout llMore) {
    this.rootView = rootView;
    this.flHomeContain = flHomeContain;
    this.llAlbum = llAlbum;
    this.llMore = llMore;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeV1Binding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeV1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; attachToParent only decides whether addView runs, after parent
    // has supplied layout params.
    View root = inflater.inflate(R.layout.fragment_home_v1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeV1Binding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below, reporting its id.
    int id;
    missingId: {
      id = R.id.fl_home_contain;
      FrameLayout flHomeContain = ViewBindings.findChildViewById(rootView, id);
      if (flHomeContain == null) {
        break missingId;
      }

      id = R.id.ll_album;
      LinearLayout llAlbum = ViewBindings.findChildViewById(rootView, id);
      if (llAlbum == null) {
        break missingId;
      }

      id = R.id.ll_more;
      LinearLayout llMore = ViewBindings.findChildViewById(rootView, id);
      if (llMore == null) {
        break missingId;
      }

      // rootView must be a LinearLayout for this cast to succeed; any other root type throws
      // ClassCastException.
      return new FragmentHomeV1Binding((LinearLayout) rootView, flHomeContain, llAlbum, llMore);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
