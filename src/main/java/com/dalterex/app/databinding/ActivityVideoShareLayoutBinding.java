/*
 * Holds the root and eight child views of R.layout.activity_video_share_layout, so the share
 * screen's code can use them without its own lookups. inflate builds the tree, either detached or
 * added to a parent, and passes its root to bind. bind looks up each child by ID in field order
 * and calls the constructor only when all eight are present; otherwise it throws with the first
 * absent ID's resource name. The root must be a FitsRelativeLayout, because bind casts it to that
 * class.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.app.R;
import com.dalterex.app.ui.widget.player.PlayViewLayout;
import com.dalterex.app.ui.widget.player.SimplePlayerControllerLayout;
import com.dalterex.base.widget.FitsRelativeLayout;

public final class ActivityVideoShareLayoutBinding implements ViewBinding {
  @NonNull
  public final FitsRelativeLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final LinearLayout llShareContain;

  @NonNull
  public final SimplePlayerControllerLayout playControllerLayout;

  @NonNull
  public final PlayViewLayout playSurfaceView;

  @NonNull
  public final RelativeLayout shareActivityTitle;

  @NonNull
  public final TextView shareExitBtn;

  @NonNull
  public final RecyclerView shareTypeRecyclerview;

  @NonNull
  public final TextView tvHeadCenterTitle;

  public ActivityVideoShareLayoutBinding(@NonNull FitsRelativeLayout rootView,
      @NonNull ImageView btnBack, @NonNull LinearLayout llShareContain,
      @NonNull SimplePlayerControllerLayout playControllerLayout,
      @NonNull PlayViewLayout playSurfaceView, @NonNull RelativeLayout shareActivityTitle,
      @NonNull TextView shareExitBtn, @NonNull RecyclerView shareTypeRecyclerview,
      @NonNull TextView tvHeadCenterTitle) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.llShareContain = llShareContain;
    this.playControllerLayout = playControllerLayout;
    this.playSurfaceView = playSurfaceView;
    this.shareActivityTitle = shareActivityTitle;
    this.shareExitBtn = shareExitBtn;
    this.shareTypeRecyclerview = shareTypeRecyclerview;
    this.tvHeadCenterTitle = tvHeadCenterTitle;
  }

  @Override
  @NonNull
  public FitsRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVideoShareLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVideoShareLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag stays false so that the returned view is the layout root, which bind then
    // searches. parent serves only for layout params here, and it must be non-null when
    // attachToParent is true, since addView is then called on it.
    View root = inflater.inflate(R.layout.activity_video_share_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVideoShareLayoutBinding bind(@NonNull View rootView) {
    int id;
    // As in ActivityVideoEditLayoutBinding, break leaves this block only on a null lookup, and id
    // then holds the ID searched last.
    missingId: {
      id = R.id.btn_back;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.ll_share_contain;
      LinearLayout llShareContain = ViewBindings.findChildViewById(rootView, id);
      if (llShareContain == null) {
        break missingId;
      }

      // The lookup also checks the class: a view with this ID that is not a
      // SimplePlayerControllerLayout fails with ClassCastException on assignment.
      id = R.id.play_controller_layout;
      SimplePlayerControllerLayout playControllerLayout = ViewBindings.findChildViewById(rootView, id);
      if (playControllerLayout == null) {
        break missingId;
      }

      id = R.id.play_surface_view;
      PlayViewLayout playSurfaceView = ViewBindings.findChildViewById(rootView, id);
      if (playSurfaceView == null) {
        break missingId;
      }

      id = R.id.share_activity_title;
      RelativeLayout shareActivityTitle = ViewBindings.findChildViewById(rootView, id);
      if (shareActivityTitle == null) {
        break missingId;
      }

      id = R.id.share_exit_btn;
      TextView shareExitBtn = ViewBindings.findChildViewById(rootView, id);
      if (shareExitBtn == null) {
        break missingId;
      }

      id = R.id.share_type_recyclerview;
      RecyclerView shareTypeRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (shareTypeRecyclerview == null) {
        break missingId;
      }

      // tv_head_center_title is searched only below this root, so the same ID in another screen's
      // layout does not interfere.
      id = R.id.tv_head_center_title;
      TextView tvHeadCenterTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHeadCenterTitle == null) {
        break missingId;
      }

      // The root is cast to FitsRelativeLayout only after every child is found; a root of another
      // class fails here with ClassCastException.
      return new ActivityVideoShareLayoutBinding((FitsRelativeLayout) rootView, btnBack,
          llShareContain, playControllerLayout, playSurfaceView, shareActivityTitle, shareExitBtn,
          shareTypeRecyclerview, tvHeadCenterTitle);
    }
    // Converts the numeric ID to its resource name for the message; no partial binding is ever
    // returned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
