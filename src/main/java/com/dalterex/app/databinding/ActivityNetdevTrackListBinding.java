/*
 * Binds the activity_netdev_track_list layout to a holder of final fields. The layout's
 * FitsLinearLayout root holds an action bar, a TrackListLayout and a title. inflate loads the
 * layout, attaches it only on request, and calls bind. bind checks the three views in order and
 * throws a NullPointerException naming the first id that is missing.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.app.R;
import com.dalterex.app.ui.handler.TrackListLayout;
import com.dalterex.base.widget.FitsLinearLayout;

public final class ActivityNetdevTrackListBinding implements ViewBinding {
  @NonNull
  public final FitsLinearLayout rootView;

  @NonNull
  public final RelativeLayout actionBarLayout;

  /**
   * Bound from R.id.pager_track and typed as TrackListLayout. The layout must declare that class
   * at this id, or the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final TrackListLayout pagerTrack;

  @NonNull
  public final TextView titleText;

  public ActivityNetdevTrackListBinding(@NonNull FitsLinearLayout rootView,
      @NonNull RelativeLayout actionBarLayout, @NonNull TrackListLayout pagerTrack,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.actionBarLayout = actionBarLayout;
    this.pagerTrack = pagerTrack;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public FitsLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNetdevTrackListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNetdevTrackListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false so the parent only shapes the layout params; addView below
    // attaches the root when asked.
    View root = inflater.inflate(R.layout.activity_netdev_track_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNetdevTrackListBinding bind(@NonNull View rootView) {
    int id;
    // A break leaves id at the lookup that failed. For example, a missing tv_title breaks after
    // two successful lookups with id equal to R.id.tv_title, and the constructor is skipped.
    missingId: {
      id = R.id.acitonbar_layout_ver;
      RelativeLayout actionBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionBarLayout == null) {
        break missingId;
      }

      id = R.id.pager_track;
      TrackListLayout pagerTrack = ViewBindings.findChildViewById(rootView, id);
      if (pagerTrack == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Reached only when all three views were found; the root must be a FitsLinearLayout for the
      // cast to succeed.
      return new ActivityNetdevTrackListBinding((FitsLinearLayout) rootView, actionBarLayout,
          pagerTrack, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
