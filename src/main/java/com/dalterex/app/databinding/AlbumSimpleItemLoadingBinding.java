/*
 * Binds the album_simple_item_loading layout, a LinearLayout root with one ProgressBar, to typed
 * fields; inflate creates the tree and bind verifies the bar exists before building the instance.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.app.R;

public final class AlbumSimpleItemLoadingBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ProgressBar loading;

  public AlbumSimpleItemLoadingBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar loading) {
    this.rootView = rootView;
    this.loading = loading;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlbumSimpleItemLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching, so bind always receives the layout root itself. The parent is
   * added to only if attachToParent is true, and it must then be non-null.
   */
  @NonNull
  public static AlbumSimpleItemLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.album_simple_item_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlbumSimpleItemLoadingBinding bind(@NonNull View rootView) {
    // A null result means no view with the loading ID exists inside the root; it is reported by
    // its full resource name.
    ProgressBar loading = ViewBindings.findChildViewById(rootView, R.id.loading);
    if (loading == null) {
      String missingId = rootView.getResources().getResourceName(R.id.loading);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast requires a LinearLayout root; any other root type throws ClassCastException here.
    return new AlbumSimpleItemLoadingBinding((LinearLayout) rootView, loading);
  }
}
