/*
 * Binds the image_recycle_item layout. inflate builds the view tree and passes its root to bind,
 * which looks up four child views in a fixed order and hands them, with the FrameLayout root, to
 * the constructor. The holder keeps direct references to one ImageView and three TextViews, so
 * callers can set content without repeating the id lookups.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.app.R;

public final class ImageRecycleItemBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  /**
   * Holds the view found under R.id.recycler_image, whose resource name differs from this field
   * name.
   */
  @NonNull
  public final ImageView thumb;

  @NonNull
  public final TextView download;

  @NonNull
  public final TextView duration;

  @NonNull
  public final TextView size;

  public ImageRecycleItemBinding(@NonNull FrameLayout rootView, @NonNull ImageView thumb,
      @NonNull TextView download, @NonNull TextView duration, @NonNull TextView size) {
    this.rootView = rootView;
    this.thumb = thumb;
    this.download = download;
    this.duration = duration;
    this.size = size;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageRecycleItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root gets no layout parameters from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageRecycleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.image_recycle_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageRecycleItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child view that is missing.
    int id;
    missingId: {
      id = R.id.recycler_image;
      ImageView thumb = ViewBindings.findChildViewById(rootView, id);
      if (thumb == null) {
        break missingId;
      }

      id = R.id.tv_file_item_download;
      TextView download = ViewBindings.findChildViewById(rootView, id);
      if (download == null) {
        break missingId;
      }

      id = R.id.video_thumb_duration_text;
      TextView duration = ViewBindings.findChildViewById(rootView, id);
      if (duration == null) {
        break missingId;
      }

      id = R.id.video_thumb_size_text;
      TextView size = ViewBindings.findChildViewById(rootView, id);
      if (size == null) {
        break missingId;
      }

      // The cast needs the layout's root to be a FrameLayout; any other root type fails here with
      // ClassCastException rather than with the missing-view error.
      return new ImageRecycleItemBinding((FrameLayout) rootView, thumb, download, duration, size);
    }
    // Worked case: if recycler_image and tv_file_item_download are found but
    // video_thumb_duration_text is not, id still holds R.id.video_thumb_duration_text, so that
    // resource's full name ends up in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
