/*
 * Gives typed, final references to the views of the album_day_list_view_content_layout layout: a
 * StickyGridHeadersGridView, an empty-state group, a bottom holder, a placeholder view and a
 * progress bar under a RelativeLayout root. The inflate overloads build the tree and hand it to
 * bind, which looks up the seven children by ID and passes them to the constructor. There is no
 * separate root field; getRoot is the only route to the root.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.app.R;
import com.dalterex.app.ui.widget.gridview.StickyGrid.StickyGridHeadersGridView;

public final class AlbumDayListViewContentLayoutBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * Typed as plain View, so any view class carrying this ID is accepted without a cast failure.
   */
  @NonNull
  public final View bottomMenuPlacehold;

  @NonNull
  public final LinearLayout emptyLayout;

  @NonNull
  public final StickyGridHeadersGridView gridview;

  @NonNull
  public final ImageView ivAlbumListDisplayEmpty;

  @NonNull
  public final LinearLayout lyBottomHolder;

  @NonNull
  public final TextView tvAlbumListDisplayEmpty;

  @NonNull
  public final ProgressBar waitProgress;

  public AlbumDayListViewContentLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull View bottomMenuPlacehold, @NonNull LinearLayout emptyLayout,
      @NonNull StickyGridHeadersGridView gridview,
      @NonNull ImageView ivAlbumListDisplayEmpty, @NonNull LinearLayout lyBottomHolder,
      @NonNull TextView tvAlbumListDisplayEmpty,
      @NonNull ProgressBar waitProgress) {
    this.rootView = rootView;
    this.bottomMenuPlacehold = bottomMenuPlacehold;
    this.emptyLayout = emptyLayout;
    this.gridview = gridview;
    this.ivAlbumListDisplayEmpty = ivAlbumListDisplayEmpty;
    this.lyBottomHolder = lyBottomHolder;
    this.tvAlbumListDisplayEmpty = tvAlbumListDisplayEmpty;
    this.waitProgress = waitProgress;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlbumDayListViewContentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlbumDayListViewContentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching resolves the root's layout params; the addView
    // below needs parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.album_day_list_view_content_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlbumDayListViewContentLayoutBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first one missing ends in an exception naming its ID.
    int id;
    // On any break, id still holds the ID of the lookup that failed, which the code after the
    // block turns into the message.
    missingId: {
      id = R.id.bottom_menu_placehold;
      View bottomMenuPlacehold = ViewBindings.findChildViewById(rootView, id);
      if (bottomMenuPlacehold == null) {
        break missingId;
      }

      id = R.id.empty_layout;
      LinearLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = R.id.gridview;
      // The generic lookup casts on assignment, so a view with this ID that is not a
      // StickyGridHeadersGridView throws ClassCastException rather than the missing-view error.
      StickyGridHeadersGridView gridview = ViewBindings.findChildViewById(rootView, id);
      if (gridview == null) {
        break missingId;
      }

      id = R.id.iv_album_list_display_empty;
      ImageView ivAlbumListDisplayEmpty = ViewBindings.findChildViewById(rootView, id);
      if (ivAlbumListDisplayEmpty == null) {
        break missingId;
      }

      id = R.id.ly_bottom_holder;
      LinearLayout lyBottomHolder = ViewBindings.findChildViewById(rootView, id);
      if (lyBottomHolder == null) {
        break missingId;
      }

      id = R.id.tv_album_list_display_empty;
      TextView tvAlbumListDisplayEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvAlbumListDisplayEmpty == null) {
        break missingId;
      }

      id = R.id.wait_progress;
      ProgressBar waitProgress = ViewBindings.findChildViewById(rootView, id);
      if (waitProgress == null) {
        break missingId;
      }

      // The root cast happens only here, after all seven lookups, so a root that is not a
      // RelativeLayout fails with ClassCastException only when every child was found.
      return new AlbumDayListViewContentLayoutBinding((RelativeLayout) rootView,
          bottomMenuPlacehold, emptyLayout, gridview, ivAlbumListDisplayEmpty, lyBottomHolder,
          tvAlbumListDisplayEmpty, waitProgress);
    }
    // For example, a layout without wait_progress reaches this point with id equal to
    // R.id.wait_progress, and the message ends in its entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
