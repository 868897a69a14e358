/*
 * Gives typed access to a frame layout that holds a pointer image and a thumbnail recycler list,
 * built either by inflating the layout resource or by wrapping an existing view tree. Both inflate
 * paths inflate detached, attach to the parent only when asked, then hand the root to bind, which
 * looks up each required child by id and throws, naming the first one missing.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.app.R;

public final class WidgetThumbSeekbarBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView videoPointer;

  @NonNull
  public final RecyclerView videoThumbs;

  public WidgetThumbSeekbarBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView videoPointer, @NonNull RecyclerView videoThumbs) {
    this.rootView = rootView;
    this.videoPointer = videoPointer;
    this.videoThumbs = videoThumbs;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetThumbSeekbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetThumbSeekbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached so the returned view is the layout root, not the parent;
    // when attachToParent is true, parent must be non-null or addView fails.
    View root = inflater.inflate(R.layout.widget_thumb_seekbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetThumbSeekbarBinding bind(@NonNull View rootView) {
    // Tracks the id of the first required child that is missing, for the error message.
    int id;
    // Each lookup sets id before searching, so breaking out leaves id naming the child that was
    // not found.
    missingId: {
      id = R.id.iv_video_pointer;
      ImageView videoPointer = ViewBindings.findChildViewById(rootView, id);
      if (videoPointer == null) {
        break missingId;
      }

      id = R.id.rv_video_thumb;
      RecyclerView videoThumbs = ViewBindings.findChildViewById(rootView, id);
      if (videoThumbs == null) {
        break missingId;
      }

      // The root is cast without a check, so binding a root that is not a FrameLayout throws
      // ClassCastException.
      return new WidgetThumbSeekbarBinding((FrameLayout) rootView, videoPointer, videoThumbs);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
