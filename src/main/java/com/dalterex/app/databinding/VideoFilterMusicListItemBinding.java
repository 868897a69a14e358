/*
 * Binds the video_filter_music_list_item layout, a LinearLayout root with two ImageViews and a
 * MarqueeTextView. The inflate overloads create the view tree and pass it to bind. bind finds the
 * three children in order and either builds a binding holding all of them or throws a
 * NullPointerException naming the first id it could not resolve.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.app.R;
import com.dalterex.app.ui.widget.MarqueeTextView;

public final class VideoFilterMusicListItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView ivMusicItem;

  @NonNull
  public final ImageView ivMusicMask;

  /**
   * Declared as MarqueeTextView, not TextView, so the layout's tv_music_name view must be of that
   * class or a subclass.
   */
  @NonNull
  public final MarqueeTextView tvMusicName;

  public VideoFilterMusicListItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivMusicItem, @NonNull ImageView ivMusicMask,
      @NonNull MarqueeTextView tvMusicName) {
    this.rootView = rootView;
    this.ivMusicItem = ivMusicItem;
    this.ivMusicMask = ivMusicMask;
    this.tvMusicName = tvMusicName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoFilterMusicListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoFilterMusicListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here. The next step attaches by hand, which requires a non-null
    // parent when the flag is true.
    View root = inflater.inflate(R.layout.video_filter_music_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoFilterMusicListItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // Checks run iv_music_item, iv_music_mask, tv_music_name. With the first present and the
      // second absent, the exception names iv_music_mask.
      id = R.id.iv_music_item;
      ImageView ivMusicItem = ViewBindings.findChildViewById(rootView, id);
      if (ivMusicItem == null) {
        break missingId;
      }

      id = R.id.iv_music_mask;
      ImageView ivMusicMask = ViewBindings.findChildViewById(rootView, id);
      if (ivMusicMask == null) {
        break missingId;
      }

      id = R.id.tv_music_name;
      // The generic lookup casts at this assignment, so a view of a different class with this id
      // throws ClassCastException instead of the missing-view error.
      MarqueeTextView tvMusicName = ViewBindings.findChildViewById(rootView, id);
      if (tvMusicName == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout.
      return new VideoFilterMusicListItemBinding((LinearLayout) rootView, ivMusicItem, ivMusicMask,
          tvMusicName);
    }
    // Resolves the failing id to its resource name, in package:type/entry form, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
