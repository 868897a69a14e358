/*
 * Binds the album_share_bottom_menu_layout views to typed fields: a cancel text view, a
 * RecyclerView and a title. The inflate overloads create the view tree and delegate to bind. bind
 * looks up the three children inside a LinearLayout root and either builds the instance or throws,
 * naming the first absent ID. Nothing here configures the RecyclerView; the binding only holds the
 * reference.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.app.R;

public final class AlbumShareBottomMenuLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView shareCancelBtn;

  @NonNull
  public final RecyclerView shareTypeRecyclerview;

  @NonNull
  public final TextView tvTitle;

  public AlbumShareBottomMenuLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView shareCancelBtn, @NonNull RecyclerView shareTypeRecyclerview,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.shareCancelBtn = shareCancelBtn;
    this.shareTypeRecyclerview = shareTypeRecyclerview;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attachment, so the root comes back detached and without
   * parent-derived layout params.
   */
  @NonNull
  public static AlbumShareBottomMenuLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because the root is added to it by
   * addView after inflating with attachToRoot false.
   */
  @NonNull
  public static AlbumShareBottomMenuLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.album_share_bottom_menu_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlbumShareBottomMenuLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its resource name.
    int id;
    // Checks run in the order share_cancel_btn, share_type_recyclerview, tv_title. If the
    // RecyclerView and the title are both absent, id still holds share_type_recyclerview when the
    // break fires, so that is the one reported.
    missingId: {
      id = R.id.share_cancel_btn;
      TextView shareCancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (shareCancelBtn == null) {
        break missingId;
      }

      id = R.id.share_type_recyclerview;
      RecyclerView shareTypeRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (shareTypeRecyclerview == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only once all three lookups return non-null views; the root cast fails with
      // ClassCastException if it is not a LinearLayout.
      return new AlbumShareBottomMenuLayoutBinding((LinearLayout) rootView, shareCancelBtn,
          shareTypeRecyclerview, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
